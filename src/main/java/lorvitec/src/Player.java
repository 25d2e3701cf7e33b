/*
 * Controls the user's character each frame: classTick reads mouse and keyboard to aim, move, fire,
 * switch among the first three inventory slots and reload, while hardTick counts down the grenade
 * cooldown and the colour-shift timer. Construction copies speed, name, health and encoded
 * metadata from a Character. That Character stays the store that health and metadata are written
 * back to, so classTick and onMetaDataChanged keep the two in step. The inventory, the HUD and the
 * hurt overlay are owned here and shown or hidden as health changes.
 */
package lorvitec.src;

import lorvitec.io.MouseListener;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Player extends Being{
	private boolean grenade = false, firing;
	/**
	 * Starts holding a new pistol, which the constructor also puts in the inventory so the
	 * equipped item is present there.
	 */
	private Item itemInHand = Item.pistol.createNewItem();
	private final Inventory inv;
	private int score = 0;
	/**
	 * grenadeTicks counts the hard ticks left in the grenade cooldown and is reset to 100 when it
	 * ends; ticksToColorReset clears colour shifts when it reaches zero.
	 */
	private int grenadeTicks = 100, ticksToColorReset = 0;
	private final NotificationPanel notificationPanel = new NotificationPanel();
	private String name = "";
	private final HeadsUpDisplay hotbarGUI;
	private final Character parent;
	public static final float MAXIMUM_HEALTH = 16;
	public static final float MAXIMUM_SPEED = .5f;
	public static final float MAXIMUM_ACCURACY = 1;
	
	public Player(int id, Character character){
		super(id);
		// Speed scales the cap by the character, e.g. a factor of 0.8 gives 0.5 * 0.8 = 0.4.
		setSpeed(MAXIMUM_SPEED * character.getSpeedFactor());
		setName(character.getName());
		setHealth(character.getHealth());
		this.parent = character;
		// The stored metadata is a list of key=value entries, each ending in "_&&end", with commas
		// in values written as "_&&break". Entries without "=" are skipped, and only the text
		// between the first and second "=" becomes the value, which may be empty.
		for(String s : character.getAllMetaData().split("_&&end")){
			if(!s.contains("=")) continue;
			addMetaData(s.split("=", -1)[0], s.split("=", -1)[1].replaceAll("_&&break", ","));
		}
		// Only the value TRUE, in any letter case, turns on invincibility; a missing key leaves it
		// off.
		if(getMetaDataValue("INVINCIBLE") != null && getMetaDataValue("INVINCIBLE").equalsIgnoreCase("TRUE")) setInvincibilityState(true);
		inv = new Inventory(this, 3, 3, true);
		inv.setShowEquip(true);
		inv.add(itemInHand);
		hotbarGUI = new HeadsUpDisplay(this);
		hotbarGUI.addToRender();
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	public NotificationPanel getNotificationPanel(){
		return notificationPanel;
	}
	public Item getItemInHand(){
		return itemInHand;
	}
	public int getScore(){
		return score;
	}
	public void setScore(int newScore){
		score = newScore;
	}
	public Inventory getInventory(){
		return inv;
	}
	public void onDamage(DamageEvent e){
		try{
			// A failure to play the sound is logged and does not stop the damage handling.
			Lorvitec.playSound("hurt");
		}catch(Exception ex){Lorvitec.log(ex.getMessage());}
	}
	public void onDeath(){
		new DeathGUI().showAndBeginWaiting(this);
		hotbarGUI.removeFromRender();
		// Restores the stored character to full health so a later game starts with it.
		getCharacter().setHealth(getMaxHealth());
		hurtOverlay.removeFromRender();
	}
	public void onMetaDataChanged(){
		// Rebuilds the encoding the constructor parses: each entry becomes key=value_&&end, then
		// every comma, in keys as well as values, is written as _&&break.
		String newMetadata = "";
		for(String key : getMetaData().keySet()){
			String value = getMetaDataValue(key);
			newMetadata = newMetadata.concat(key+"="+value+"_&&end");
		}
		newMetadata = newMetadata.replaceAll(",", "_&&break");
		getCharacter().setMetaData(newMetadata);
	}
	public boolean isKeyDown(int key){
		return Keyboard.isKeyDown(key);
	}
	public void classTick(){
		// Drops the equipped item once it is no longer in the inventory, so later checks see null
		// instead of a removed item.
		if(!inv.contains(itemInHand)) itemInHand = null;
		if(getCharacter().getHealth() != getHealth()) getCharacter().setHealth(getHealth());
		// acos of the horizontal offset over the distance gives 0 to 180 degrees, negated when the
		// cursor is not above the centre; a cursor straight right gives 0, straight above 90,
		// straight below -90.
		setAngle((float)(Mouse.getY() > getCenterZ() ? Math.toDegrees(Math.acos((Mouse.getX() - getCenterX())/Math.hypot(Mouse.getX() - getCenterX(), Mouse.getY() - getCenterZ()))) : -Math.toDegrees(Math.acos((Mouse.getX() - getCenterX())/Math.hypot(Mouse.getX() - getCenterX(), Mouse.getY() - getCenterZ())))));
		Vector2f v = getDirectionVector();
		// Holding W moves along the aim direction and releasing it clears the velocity, but while
		// colliding with something solid the velocity is left as it is.
		if(Keyboard.isKeyDown(Keyboard.KEY_W) && !isCollidingSolid()) setVelocity(v);
		else if(!isCollidingSolid())setVelocity(null);
		// The right button both launches a grenade, if the cooldown allows, and sends a
		// RIGHT_CLICK use of the held item further down.
		if(Mouse.isButtonDown(1) && !MouseListener.isFocused()) shootGrenade(v);
		if(Mouse.isButtonDown(0) && !MouseListener.isFocused() && itemInHand != null){
			if(itemInHand.isType(Gun.class)){
				Gun currentGun = (Gun)itemInHand;
				// The gun's accuracy is taken from the character before every left-click use.
				currentGun.setAccuracy(getCharacter().getAccuracyFactor());
			}
			new ItemUseEvent(itemInHand, this, Action.LEFT_CLICK);
		}
		if(Mouse.isButtonDown(1) && !MouseListener.isFocused() && itemInHand != null) new ItemUseEvent(itemInHand, this, Action.RIGHT_CLICK);
		if(Render.isKeyPressed(Keyboard.KEY_LSHIFT)) inv.toggle();
		if(Keyboard.isKeyDown(Keyboard.KEY_R) && itemInHand != null && itemInHand.isType(Gun.class)){
			Gun currentGun = (Gun)itemInHand;
			currentGun.reload();
		}
		// Keys 1 to 3 pick inventory slots 0 to 2, and an empty slot keeps the current item;
		// Render.isKeyPressed reports each key on its release.
		if(Render.isKeyPressed(Keyboard.KEY_1)) itemInHand = inv.get(0) != null ? inv.get(0) : itemInHand;
		if(Render.isKeyPressed(Keyboard.KEY_2)) itemInHand = inv.get(1) != null ? inv.get(1) : itemInHand;
		if(Render.isKeyPressed(Keyboard.KEY_3)) itemInHand = inv.get(2) != null ? inv.get(2) : itemInHand;
		// With the base maximum of 16 and factor 1, the overlay appears at 6 health or less and
		// switches to its major form at 3 or less.
		if(getHealth()/getMaxHealth() <= .375D){
			if(getHealth()/getMaxHealth() <= .1875D) hurtOverlay.setMajorValue(true);
			else hurtOverlay.setMajorValue(false);
			hurtOverlay.addToRender();
		}else{
			hurtOverlay.setMajorValue(false);
			hurtOverlay.removeFromRender();
		}
	}
	public void setEquipedItem(Item item){
		itemInHand = item;
	}
	public boolean isFiring(){
		return firing;
	}
	public void setFiring(boolean firing){
		this.firing = firing;
	}
	private final HurtOverlay hurtOverlay = new HurtOverlay();
	private void shootGrenade(Vector2f v){
		// Allows one grenade per cooldown; hardTick clears the flag after 100 hard ticks.
		if(!grenade){
			// grenades leave from the top or bottom edge when aiming roughly up or down
			new Grenade(World.generateID(), this).fire(v, getCenterX(), getY(), getCenterZ()+((getAngle() >= 45 && getAngle() <= 135 ? getHeight() : (getAngle() <= -45 && getAngle() >= -135 ? -getHeight() : 0))));
			grenade = true;
		}
	}
	public void hardTick(){
		if(grenade){
			grenadeTicks--;
			if(grenadeTicks <= 0){
				grenade = false;
				grenadeTicks = 100;
			}
		}
		if(ticksToColorReset > 0){
			ticksToColorReset--;
			if(ticksToColorReset <= 0) resetColorShifts();
		}
	}
	public float getMaxHealth(){
		// For example, a health factor of 1.5 gives 16 * 1.5 = 24.
		return MAXIMUM_HEALTH * getCharacter().getHealthFactor();
	}
	public float getWidth(){
		return 32;
	}
	public float getHeight(){
		return 32;
	}
	public Sprite getTexture(){
		return Sprite.player;
	}
	public Character getCharacter(){
		return parent;
	}
}
