/*
 * Base for anything Render draws. Subclasses supply the size, drawing and two tick methods, and
 * this class tracks a render position, a parent view and membership in Render's list. addToRender
 * and removeFromRender avoid duplicate list entries, set flagged_to_remove to match, and then call
 * overridable hooks.
 */
package lorvitec.src;

public abstract class Visible extends EventReceiver {

  /**
   * Values accepted by setRenderPosition; the default position is 0, equal to BEHIND_HUD.
   */
  public static final int
          BEHIND_HUD = 0,
          BEHIND_ALL = -1,
          BEHIND_BEINGS = -2,
          HUD = -3;

  private int position = 0;

  private View parentView = null;

  public abstract float getWidth();

  public abstract float getHeight();

  public int renderPosition() {
    return position;
  }

  public void setRenderPosition(int position) {
    this.position = position;
  }

  public void setParentView(View v) {
    parentView = v;
  }

  public View getParentView() {
    return parentView;
  }

  public abstract void render();

  public abstract void tick();

  public abstract void hardTick();

  /**
   * Calling this again is harmless because the contains check prevents a second entry; the flag is
   * still reset and the hook still runs.
   */
  public void addToRender() {
    if(!Render.contains(this)) {
    	Render.add(this);
    }
    flagged_to_remove = false;
    onAddedToRender();
  }

  public void onAddedToRender() {
  }

  public boolean flagged_to_remove = false;

  public final void removeFromRender() {
    if(Render.contains(this)) {
    	Render.remove(this);
    }
    // The flag is set and the hook runs even when the object was not in Render's list.
    flagged_to_remove = true;
    onRemovedFromRender();
  }

  public void onRemovedFromRender() {
  }

  public void destroy() {
    removeFromRender();
  }

  public boolean isOnRender() {
    return Render.contains(this);
  }

  public void onEventReceive(Event e) {
  }

}
