/*
 * A collectible item: left-clicked by a Player, it plays the coin sound, adds one to that player's
 * score and removes itself from their inventory.
 */
package lorvitec.src;

public class Coin extends Item {

	public Coin() {
		super(ItemType.COIN.getID(), Sprite.coin, ItemType.COIN);
	}
	
	@Override
	public void onLeftClick(ItemUseEvent e) {
		if (e.getBeing().isType(Player.class)) {
			Lorvitec.playSound("coin");
			Player p = (Player) e.getBeing();
			p.setScore(p.getScore() + 1);
			p.getInventory().remove(this);
		}
	}

	@Override
	public Item createNewItem() {
		return new Coin();
	}

}
