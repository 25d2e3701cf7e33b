/*
 * Grass block that beings can pass through, with no per-tick behaviour, drawn with the shared
 * grass sprite.
 */
package lorvitec.src;

public class GrassBlock extends Block
{
	public GrassBlock()
	{
		super("GRASS");
	}

	@Override
	public void blockTick()
	{
		
	}

	@Override
	public void hardTick()
	{
		
	}

	@Override
	public Sprite getTexture()
	{
		return Sprite.grass;
	}

	@Override
	public boolean isSolid()
	{
		return false;
	}
}
