/*
 * Static arcade state: the current level, the living zombie count and the player.
 * generateArcadeMode resets the render list and adds one of four random maps, the player at screen
 * center and a turret, then asks for the next level. createNextArcadeLevel holds currentLevel at
 * COOLDOWN_LEVEL until Render.notifyAfter's delay of 100 passes, then raises the level and spawns
 * zombies. Each zombie death reported to alertDeath scores a point, and the last one in arcade
 * mode adds a progress arrow.
 */
package lorvitec.src;

import java.util.Random;

public class Level {
    
    public static final int NO_LEVEL = -1;
    public static final int COOLDOWN_LEVEL = -2;
    
    private static int currentLevel = NO_LEVEL;
    private static int zombiesAlive = 0;
    
    private static int spawnTimer = 5;
    
    private static Player currentPlayer = null;
    
    
    public static void alertDeath(Being b){
        if (b.isType(Zombie.class)){
            currentPlayer.setScore(currentPlayer.getScore()+1);
            zombiesAlive--;
            if (zombiesAlive <= 0 && Game.getGameMode() == Game.ARCADE){
                World.addBeing(new ProgressArrow(), Screen.getWidth()/2 - 64, 3, Screen.getHeight() - 224);
            }
        }
    }
    
    public static int getCurrentLevel(){
        return currentLevel;
    }
    
    public static void generateArcadeMode(int startingLevel, Character c){
        if (c == null) return;
        Game.setGameMode(Game.ARCADE);
        // One below the start because the scheduled step increments first, so starting level 1
        // spawns level 1.
        currentLevel = startingLevel-1;
        Render.removeAll();
        new Map(new Random().nextInt(4)).addToRender();
        currentPlayer = c.createPlayer();
        World.addBeing(currentPlayer, Screen.getWidth()/2, 3, Screen.getHeight()/2);
        World.addBeing(new Turret(World.generateID()), 512f, 3, 512f);
        createNextArcadeLevel();
    }
    
    public static void createNextArcadeLevel(){
        if (Game.getGameMode() == Game.ARCADE && currentPlayer != null){
            final int actualLevel = currentLevel;
            currentLevel = COOLDOWN_LEVEL;
            Render.notifyAfter(100, new NotificationEvent(){
            @Override
                public void onNotify(){
                    if (Game.getGameMode() == Game.ARCADE){ //a safety check to make sure the mode doesn't change
                    currentLevel = actualLevel;
                    currentLevel++;
                    // Level 3 gives 1 + 3 + a value from 0 to 2, so 4 to 6 zombies; the bound of 4
                    // covers levels below 1, where nextInt needs a positive bound.
                    zombiesAlive = 1 + currentLevel + new Random().nextInt(currentLevel > 0 ? currentLevel : 4);
                     for (int i = 0; i < zombiesAlive; i++){
                         int x = new Random().nextInt(Screen.getWidth()-32) + 16;
                         int z = new Random().nextInt(Screen.getHeight()-32) + 16;
                         Zombie zombie = new Zombie(Zombie.NORMAL, World.generateID());
                         World.addBeing(zombie, x, 3, z);
                     }
                    }
                }
            });
        }
    }
    
}
