/*
 * Holds the ordered list of everything drawn, where list order is draw order, and runs one frame
 * per render() call. add and remove only queue changes; render() applies the removals, then the
 * additions, then any pending view change, before measuring the frame time and calling tick().
 * tick() draws every object, ticks those in the current view and counts down notifications. While
 * shouldListsBeModified is false, requests go to backup lists, so code reached from the apply
 * loops never changes the lists being iterated. The class also supplies key-release detection,
 * frame delta, FPS and screen pixel reads.
 */
package lorvitec.src;

import lorvitec.io.MouseListener;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import org.lwjgl.BufferUtils;
import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class Render{
	private static final ArrayList<Visible> stuffs = new ArrayList<>(), toBeRemovedFromStuffs = new ArrayList<>(), toBeAddedToStuffs = new ArrayList<>(), backup_toBeRemovedFromStuffs = new ArrayList<>(), backup_toBeAddedToStuffs = new ArrayList<>();
	private static final HashMap<NotificationEvent, Integer> classesToNotify = new HashMap<>();
	private static final ArrayList<Integer> keysDown = new ArrayList<>();
	/**
	 * systemTime and delta are in milliseconds; fpsCounter and tickCounter hold getTime() marks
	 * one second and 50 ms apart, and ticks counts frames since the last 50 ms mark, with hard
	 * ticks running only while it is 0.
	 */
	private static double systemTime = (System.nanoTime() / 1000000.0), delta = 0, fps = 0, ticks = 0, fpsCounter = getTime(), tickCounter = getTime(), frameCounter = 0;
	private static int hudItems = 0;
	private static boolean shouldListsBeModified = false, pendingViewChange = false, removeAllOnViewChange = true;
	private static View previousView = null, currentView = null, pendingView = null;
	
	public static BufferedImage getScreenImage(){
		GL11.glReadBuffer(GL11.GL_FRONT);
		ByteBuffer buffer = BufferUtils.createByteBuffer(Screen.getWidth()*Screen.getHeight()*4);
		GL11.glReadPixels(0, 0, Screen.getWidth(), Screen.getHeight(), GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
		BufferedImage ret = new BufferedImage(Screen.getWidth(), Screen.getHeight(), BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < Screen.getWidth(); x++){
			for(int y = 0; y < Screen.getHeight(); y++){
				// Pixels are four bytes each in rows stored from the bottom, so the byte offset is
				// (x + width*y)*4, and row y is written to image row height-y-1; on a 1920x1080
				// screen, y 0 lands on row 1079.
				int i = (x + (Screen.getWidth() * y))*4;
				int r = buffer.get(i) & 0xFF;
				int g = buffer.get(i + 1) & 0xFF;
				int b = buffer.get(i + 2) & 0xFF;
				ret.setRGB(x, Screen.getHeight() - (y + 1), (0xFF << 24) | (r << 16) | (g << 8) | b);
			}
		}
		return ret;
	}
	public static int getColorAt(int x, int y){
		GL11.glReadBuffer(GL11.GL_FRONT);
		ByteBuffer buffer = BufferUtils.createByteBuffer(Screen.getWidth()*Screen.getHeight()*4);
		// Reads one pixel in OpenGL coordinates, with the origin at the bottom left, and returns
		// it as opaque ARGB.
		GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
		int i = 0;
		int r = buffer.get(i) & 0xFF;
		int g = buffer.get(i + 1) & 0xFF;
		int b = buffer.get(i + 2) & 0xFF;
		return (0xFF << 24) | (r << 16) | (g << 8) | b;
	}
	
	public static void add(Visible visible){
		if(shouldListsBeModified)
			toBeAddedToStuffs.add(visible);
		else
			backup_toBeAddedToStuffs.add(visible);
	}
	public static void changeViews(View newView){
		// Removes every current object by default.
		changeViews(newView, true);
	}
	public static void changeViews(View newView, boolean remove){
		// Only records the request; the switch happens in the next render().
		pendingViewChange = true;
		pendingView = newView;
		removeAllOnViewChange = remove;
	}
	public static View getCurrentView(){
		return currentView;
	}
	public static float getScale(){
		// Scale relative to a 1920-wide layout, e.g. a width of 1280 gives 0.667.
		return Screen.getWidth()/1920f;
	}
	public static boolean isKeyPressed(int key){
		// Reports a key once, on release: the first call that sees it down records it and returns
		// false, and the first call that sees it up again removes it and returns true. It must be
		// polled every frame, and two callers polling the same key share one record, so whichever
		// sees the release first takes it.
		if(Keyboard.isKeyDown(key) && !keysDown.contains(key)){
			keysDown.add(key);
			return false;
		}
		if(!Keyboard.isKeyDown(key) && keysDown.contains(key)){
			keysDown.remove(keysDown.indexOf(key));
			return true;
		}
		return false;
	}
	public static double getDelta(){
		return delta;
	}
	public static boolean contains(Visible v){
		return stuffs.contains(v);
	}
	public static ArrayList<Visible> getObjectsOfType(Class<? extends Visible> type){
		ArrayList<Visible> returnList = new ArrayList<>();
		for(Object stuff : stuffs){
			try{
				// Class.cast throws for objects not of the type, which filters the list down to
				// its instances.
				Visible v = type.cast(stuff);
				returnList.add(v);
			}catch(ClassCastException e){}
		}
		return returnList;
	}
	public static void removeObjectsOfType(Class<? extends Visible> type){
		for(Visible stuff : stuffs){
			try{
				type.cast(stuff).destroy();
			}catch(ClassCastException e){}
		}
	}
	public static void removeObjectsNotOfType(Class<? extends Visible> type){
		for(Visible stuff : stuffs){
			try{
				// A successful cast keeps the object; a failed one destroys it.
				type.cast(stuff);
			}catch(ClassCastException e){
				stuff.destroy();
			}
		}
	}
	public static Object getObjectAt(int index){
		return stuffs.get(index);
	}
	public static void removeObjectAt(int index){
		remove(stuffs.get(index));
	}
	public static ArrayList<Visible> getEntities(){
		return stuffs;
	}
	public static int indexOf(Object o){
		return stuffs.indexOf(o);
	}
	public static int getSize(){
		return stuffs.size();
	}
	public static void remove(Visible visible){
		if(shouldListsBeModified)
			toBeRemovedFromStuffs.add(visible);
		else
			backup_toBeRemovedFromStuffs.add(visible);
	}
	public static void removeAll(){
		// Queues every object for removal; nothing leaves the list until the next render().
		for(Visible stuff : stuffs){
			remove(stuff);
		}
	}
	public static double getFPS(){
		return fps;
	}
	public static long getTime(){
		// Converts the LWJGL timer to milliseconds.
		return (Sys.getTime() * 1000) / Sys.getTimerResolution();
	}
	public static void render(){
		// While false, add and remove go to the backup lists, so events fired below cannot change
		// the lists being iterated.
		shouldListsBeModified = false;
		for(Visible stuff : toBeRemovedFromStuffs){
			
			if(stuffs.contains(stuff)){
				Lorvitec.getEventListener().fireEvent(new Event(){
					public EventType getEventType(){
						return EventType.VISIBLE_REMOVED;
					}
					public Visible getVisible(){
						return stuff;
					}
				});
				// A removed object loses the mouse focus, and a HUD entry lowers hudItems so later
				// insertion indices stay correct.
				if(MouseListener.getFocusedObject() == stuff) MouseListener.setFocus(null);
				if(stuff.renderPosition() == Visible.HUD){
					hudItems--;
				}
				stuffs.remove(stuff);
			}
		}
		toBeRemovedFromStuffs.clear();
		for(Visible stuff : toBeAddedToStuffs){
			// Objects already flagged for removal or already in the list are skipped, so nothing
			// is added twice.
			if(stuff.flagged_to_remove || stuffs.contains(stuff)) continue;
			int index;
			// List order is draw order. BEHIND_ALL goes first (drawn underneath), BEHIND_BEINGS goes
			// just before the first Being (or before the HUD block when there is none), HUD goes
			// last (on top), and everything else goes just before the HUD block. hudItems counts the
			// HUD entries.
			switch(stuff.renderPosition()){
			case Visible.HUD:
				hudItems++;
				index = stuffs.size();
				break;
			case Visible.BEHIND_BEINGS:
				ArrayList<Visible> beings = getObjectsOfType(Being.class);
				index = beings.isEmpty() ? stuffs.size() - hudItems : stuffs.indexOf(beings.get(0));
				break;
			case Visible.BEHIND_ALL:
				index = 0;
				break;
			case Visible.BEHIND_HUD:
				index = stuffs.size() - hudItems;
				break;
			default:
				index = stuffs.size() - hudItems;
				break;
			}
			Lorvitec.getEventListener().fireEvent(new Event(){
				public EventType getEventType(){
					return EventType.VISIBLE_ADDED;
				}
				public Visible getVisible(){
					return stuff;
				}
			});
			// Clamps the index to the list size, falling back to just before the HUD block.
			stuffs.add(index <= stuffs.size() ? index : (stuffs.size()-hudItems) <= stuffs.size() ? (stuffs.size()-hudItems) : stuffs.size(), stuff);
			stuff.setParentView(getCurrentView());
		}
		toBeAddedToStuffs.clear();
		shouldListsBeModified = true;
		// Requests made while the lists were being applied move into the live queues and are
		// applied in the next render().
		toBeAddedToStuffs.addAll(backup_toBeAddedToStuffs);
		backup_toBeAddedToStuffs.clear();
		toBeRemovedFromStuffs.addAll(backup_toBeRemovedFromStuffs);
		backup_toBeRemovedFromStuffs.clear();
		if(pendingViewChange){
			// Removals queued here take effect in the next render(), before whatever the new
			// view's show() adds.
			if(removeAllOnViewChange) removeAll();
			// On the first change previousView is still null, so the new view is recorded as its
			// own previous view; after that the previous view is the one being replaced.
			if(previousView != null){
				previousView = currentView;
			}else{
				previousView = pendingView;
			}
			currentView = pendingView;
			currentView.setPreviousView(previousView);
			pendingView = null;
			pendingViewChange = false;
			currentView.show();
			MouseListener.setFocus(null);
			Lorvitec.getEventListener().fireEvent(new Event(){
				public EventType getEventType(){
					return EventType.VIEW_CHANGED;
				}
				public View getView(){
					return currentView;
				}
			});
		}
		double time = (System.nanoTime() / 1000000.0);
		// delta is the milliseconds since the previous frame, which movement code multiplies by to
		// stay independent of frame rate.
		delta = time - systemTime;
		systemTime = (System.nanoTime() / 1000000.0);
		frameCounter++;
		tick();
		ticks++;
		// fps is the number of frames counted in the last full second; adding 1000 instead of
		// resetting keeps the one-second windows aligned.
		if(getTime() - fpsCounter > 1000){
			fps = frameCounter;
			frameCounter = 0;
			fpsCounter += 1000;
		}
		// Resetting ticks every 50 ms makes the next frame's tick() run hard ticks, so they happen
		// about 20 times a second while the frame rate is higher than that.
		if(getTime() - tickCounter > 50){
			tickCounter += 50;
			ticks = 0;
		}
	}
	public static void notifyAfter(int ticks, NotificationEvent e){
		// A notification that is already scheduled keeps its original count.
		if(!classesToNotify.containsKey(e)) classesToNotify.put(e, ticks);
		return;
	}
	public static void tick(){
		for(Visible v : stuffs){
			v.render();
			// Every object is drawn, but only those belonging to the current view tick, and Beings
			// stop ticking while the game is paused while other objects keep ticking.
			if(v.getParentView() == getCurrentView()){
				try{
					Being b = Being.class.cast(v);
					if(!Game.isPaused()){
						b.tick();
						if(ticks < 1) b.hardTick();
						
					}
				}catch(ClassCastException e){
					v.tick();
					if(ticks < 1) v.hardTick();
				}
			}
		}
		if(ticks < 1){
			// Each hard tick lowers every remaining count by one, so notifyAfter(3, e) fires on
			// the third. The loop breaks after one fires, because removing from the map ends the
			// iteration over its keys. At most one fires per hard tick, and the entries after it
			// are not counted down that time.
			for(NotificationEvent e : classesToNotify.keySet()){
				int ticksLeft = classesToNotify.get(e);
				if(--ticksLeft <= 0){
					classesToNotify.remove(e);
					e.onNotify();
					break;
				}else classesToNotify.put(e, ticksLeft);
			}
		}
		// Advances the keyboard event queue, then presents the frame.
		Keyboard.next();
		Screen.update();
	}
}
