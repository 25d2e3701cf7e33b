/*
 * Consumable item that, when a player left-clicks with it, restores up to three health and removes
 * itself from that player's inventory.
 */
package lorvitec.src;

public class HealthPack extends Item
{
    public HealthPack()
    {
        super(ItemType.HEALTH_PACK.getID(), Sprite.health_pack, ItemType.HEALTH_PACK);
    }
    
    @Override
    public void onLeftClick(ItemUseEvent e)
    {
        System.out.println("Health pack");
        if (e.getBeing().isType(Player.class))
        {
            Player p = (Player) e.getBeing();
            
            // Adds the smaller of 3 and the missing health, so at 8 of 10 it adds 2 and stops at
            // 10.
            p.setHealth(p.getHealth() + (p.getMaxHealth() - p.getHealth() > 3 ? 3 : p.getMaxHealth() - p.getHealth()));
            
            p.getInventory().remove(this);
            
        }
    }
    
    @Override
    public Item createNewItem()
    {
        return new HealthPack();
    }
}
