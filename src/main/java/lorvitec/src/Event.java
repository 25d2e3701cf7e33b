/*
 * Base for events. A subclass must report its EventType and overrides only the getters it carries.
 * The rest return null, and howMuch returns 0.
 */
package lorvitec.src;

import java.util.HashMap;

public abstract class Event
{
	public abstract EventType getEventType();

	public Being getBeing()
	{
		return null;
	}
	
	public Block getBlock()
	{
		return null;
	}
	
	public Being getAffectedBeing()
	{
		return null;
	}
	
	public HashMap<String, String> getMetaData()
	{
		return null;
	}
	
	public Item getItem()
	{
		return null;
	}
	
	public Visible getVisible()
	{
		return null;
	}
	
	public float howMuch()
	{
		return 0f;
	}
	
	public View getView()
	{
		return null;
	}
}
