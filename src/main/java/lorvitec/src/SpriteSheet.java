package lorvitec.src;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class SpriteSheet {

   private final String location;
   private BufferedImage spriteSheet;

   public static SpriteSheet tooltipBackgroundParts = new SpriteSheet("gui/tooltipBackground");
   public static SpriteSheet fonts = new SpriteSheet("gui/text/font");

   /**
    * Creates a new sprite sheet for images on disk.
    * @param location The location for the image within the resources folder
    */
   public SpriteSheet(String location) {
      this.location = location;
      try {
         // Loads "sprite/<location>.png". A missing resource yields a null URL, and
         // ImageIO.read then throws IllegalArgumentException. Reading from the URL closes its
         // stream.
         spriteSheet = ImageIO.read(this.getClass().getClassLoader().getResource("sprite/" + location + ".png"));
      } catch(IllegalArgumentException | IOException ex) {
         // Falls back to the placeholder image, also when the image can't be read. If that
         // cannot be read either, spriteSheet stays null.
         try {
            spriteSheet = ImageIO.read(this.getClass().getClassLoader().getResource("sprite/player/missing_img.png"));
         } catch(IOException ex1) {
         }
      }
   }

   /**
    * Create a new sprite sheet for images in the buffer (only exists when game is running).
    * @param bi The image
    */
   public SpriteSheet(BufferedImage bi) {
      // Marks sheets built in memory, which have no resource path.
      location = "BUFFERED_IMAGE";
      spriteSheet = bi;
   }

   /**
    * Get the location within the resources folder of the sprite sheet.
    * @return Location of sprite sheet
    */
   public String getLocation() {
      return location;
   }

   /**
    * The width of the sprite sheet.
    * @return Width
    */
   public int getWidth() { return spriteSheet.getWidth(); }

   /**
    * The height of the sprite sheet.
    * @return Height
    */
   public int getHeight() { return spriteSheet.getHeight(); }

   /**
    * Combine multiple sprites and create a sprite sheet with the result.
    * @param coordinateSprites The sprites and where they are located at
    * @return A new sprite sheet
    */
   public static SpriteSheet createNewSpriteSheet(HashMap<Integer[], Sprite> coordinateSprites) {
      // Takes the farthest offset plus drawn size over all sprites, so the canvas reaches every
      // sprite's far edge. Two 16x16 sprites at (0,0) and (16,0) give width 32 and height 16,
      // squared to 32x32 below.
      int width = 0, height = 0;

      for(Integer[] i : coordinateSprites.keySet()) {
         Sprite s = coordinateSprites.get(i);

         height = Math.max(height, i[1] + s.height);
         width = Math.max(width, i[0] + s.width);
      }

      return createNewSpriteSheet(coordinateSprites, width, height);
   }
   
   /**
    * Combine multiple sprites and create a sprite sheet with the result.
    * @param coordinateSprites The sprites and where they are located at
    * @param width The width
    * @param height The height
    * @return A new sprite sheet
    */
   public static SpriteSheet createNewSpriteSheet(HashMap<Integer[], Sprite> coordinateSprites, int width, int height) {
      // Makes the canvas square, using the larger side.
      if(width > height) height = width;
      if(height > width) width = height;

      BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

      // Array keys hash by identity, so equal coordinates stay separate entries. Overlapping
      // pixels end up from whichever is drawn last, and HashMap order is unspecified.
      for(Integer[] i : coordinateSprites.keySet()) {
         Sprite s = coordinateSprites.get(i);

         int x = i[0];
         int y = i[1];

         for(int spriteX = 0; spriteX < s.width; spriteX++) {
            for(int spriteY = 0; spriteY < s.height; spriteY++) {
               // setRGB throws ArrayIndexOutOfBoundsException for a pixel that falls outside the
               // canvas.
               bi.setRGB(x + spriteX, y + spriteY, s.getBufferedImage().getRGB(spriteX, spriteY));
            }
         }
      }

      return new SpriteSheet(bi);
   }

   /**
    * Get the entire image of the sprite sheet as a sprite.
    * @return The image as a sprite
    */
   public Sprite asSprite() {
      return new Sprite(spriteSheet);
   }

   /**
    * Get a sprite at the specified location within the sprite sheet.
    * @param x The X coordinate
    * @param y The Y coordinate
    * @param width The width of the returned sprite image
    * @param height The height of the returned sprite image
    * @return The retrieved sprite
    */
   public Sprite getSpriteAt(int x, int y, int width, int height) {
      // The returned subimage shares pixel data with the sheet. The region must lie inside the
      // sheet, or getSubimage throws RasterFormatException.
      return new Sprite(spriteSheet.getSubimage(x, y, width, height));
   }
}
