package lorvitec.src;

/**
 * Holds who was damaged, by whom and by how much. The fields are set once in the constructor and
 * have no setters.
 */
public class DamageEvent
{
	private Being being;
	private Being damagingBeing;
	private float damage;
	
	/**
	 * Constructor to create a DamageEvent
	 * @param being The being that was damaged
	 * @param damagingBeing The being that did the damage
	 * @param amount The amount of damage that was done
	 */
	public DamageEvent(Being being, Being damagingBeing, float amount)
	{
		this.being = being;
		this.damagingBeing = damagingBeing;
		this.damage = amount;
	}
	
	/**
	 * Gets the being that was damaged
	 * @return The being that was damaged
	 */
	public Being getBeing()
	{
		return being;
	}
	
	/**
	 * Gets the being that damaged another being
	 * @return The being that damaged another being
	 */
	public Being getDamagingBeing()
	{
		return damagingBeing;
	}
	
	/**
	 * Gets the amount that the being was damaged
	 * @return The amount that the being was damaged
	 */
	public float getDamage()
	{
		return damage;
	}

}
