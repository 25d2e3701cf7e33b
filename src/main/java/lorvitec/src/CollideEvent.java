/*
 * Carries one collision: the being involved, a point x/y, and either a second being or a block.
 * Each constructor fills only one of the two, so the other getter returns null.
 */
package lorvitec.src;

public class CollideEvent
{
	private Being being;
	private Being collidingBeing;
	private Block block;
	private float x;
	private float y;
	
	public CollideEvent(Being being, Being collidingBeing, float x, float y)
	{
		this.being = being;
		this.collidingBeing = collidingBeing;
		this.x = x;
		this.y = y;
	}
	
	public CollideEvent(Being being, Block block, float x, float y)
	{
		this.being = being;
		this.block = block;
		this.x = x;
		this.y = y;
	}
	
	public Being getBeing()
	{
		return being;
	}
	
	public Being getCollidingBeing()
	{
		return collidingBeing;
	}
	
	public Block getCollidingBlock()
	{
		return block;
	}
	
	public float getX()
	{
		return x;
	}
	
	public float getY()
	{
		return y;
	}
}
