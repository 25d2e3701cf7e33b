/*
 * Loads PNG images from the classpath, or builds images from other sprites or from a single Color,
 * and turns each one into a square RGBA byte buffer ready for an OpenGL texture. Every constructor
 * pads the image to a square of its larger side, fills pixels and spriteBuffer from it, and ends
 * by reserving a texture name with glGenTextures, so construction needs a current GL context on
 * the calling thread. getSubImage and getSubImageRight cut fully transparent columns off the left
 * and right, so the stitching constructors can place glyphs and pieces tightly side by side.
 * genTexture later binds the reserved name, sets filtering and wrapping, and uploads the buffer;
 * until then the name holds no image.
 */
package lorvitec.src;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL12.GL_CLAMP_TO_EDGE;
import static org.lwjgl.opengl.GL14.GL_GENERATE_MIPMAP;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;

/**
 * After any constructor that finishes, width equals height, and trueWidth/trueHeight hold the
 * content size before that square padding.
 */
public class Sprite {

   
    /**
     * ARGB ints of the padded square, row-major with a row stride of width; padding cells stay 0
     * (fully transparent).
     */
    int[] pixels;
    /**
     * width and height are the padded square size that genTexture uploads, so the two are always
     * equal once a constructor has run.
     */
    public int width;
    public int height;
    /**
     * Content size before squaring. For loaded sprites this is the image after its transparent
     * side columns are trimmed; for the spacing constructors it includes one trailing gap.
     */
    public int trueWidth;
    public int trueHeight;
    /**
     * Texture name from glGenTextures, reserved in the constructor but given image data only when
     * genTexture runs.
     */
    public int spriteID;
    
    /**
     * Drawing cursors used by the stitching constructors; they start at 0 and are only advanced
     * during construction.
     */
    int startX = 0, startY = 0;

    /**
     * RGBA bytes, four per pixel, already flipped so a GL upload reads them from the start.
     */
    ByteBuffer spriteBuffer;

    /**
     * Square padded image for every constructor except Sprite(BufferedImage), which keeps the
     * caller's image at its own size.
     */
    private BufferedImage spriteImg;
    
  /**
   * These are created during class initialization in declaration order; each reads its PNG, and a
   * path with no file falls back to the missing_img image.
   */
  public static Sprite shadow = new Sprite("gui/shadow");
  public static Sprite zombie_1 = new Sprite("zombies/zombie1");
  public static Sprite zombie_2 = new Sprite("zombies/zombie2");
  public static Sprite zombie_boss = new Sprite("zombies/zombie_boss");
  public static Sprite overlay = new Sprite("gui/overlay");

  public static Sprite close = new Sprite("gui/close1");
  public static Sprite close_hover = new Sprite("gui/close2");
  public static Sprite button = new Sprite("gui/button1");
  public static Sprite loading_arrow = new Sprite("gui/loading_arrow");
  public static Sprite rounded_square = new Sprite("gui/rounded_square");
  public static Sprite splash_screen = new Sprite("gui/splash_screen");
  public static Sprite menu_background = new Sprite("gui/menu_background");
  public static Sprite button_hov = new Sprite("gui/button2");
  public static Sprite button_inactive = new Sprite("gui/button3");
  public static Sprite button_press = new Sprite("gui/button4");
  public static Sprite toggle_button_on = new Sprite("gui/toggle_button1");
  public static Sprite toggle_button_off = new Sprite("gui/toggle_button2");
  public static Sprite icon_16 = new Sprite("gui/icon_16");
  public static Sprite icon_32 = new Sprite("gui/icon_32");
  public static Sprite pause_background = new Sprite("gui/pause_background");
  public static Sprite icon_256 = new Sprite("gui/icon_256");
  public static Sprite inventory = new Sprite("gui/inventory_menu");
  public static Sprite inventory_hotbar = new Sprite("gui/hotbar");
  public static Sprite inventory_drop = new Sprite("gui/inventory_drop");
  public static Sprite inventory_equip = new Sprite("gui/inventory_equip");
  
  /**
   * Built from a Color rather than a file, so this is a 4x4 block filled with that one color
   * value.
   */
  public static Sprite hotbar = new Sprite(new Color(-1683445592, -16777216));
  public static Sprite progress_arrow = new Sprite("gui/progress_arrow");
  public static Sprite tooltipEdge = new Sprite(new Color(-14277082, -16777216));
  public static Sprite tooltipCenter = new Sprite(new Color(-11776948, -16777216));

  
  public static Sprite scroll_arrow = new Sprite("gui/scroll_arrow");
  public static Sprite scroll_arrow_hover = new Sprite("gui/scroll_arrow_hover");
  public static Sprite scroll_arrow_disabled = new Sprite("gui/scroll_arrow_disabled");
  public static Sprite scroll_arrow_click = new Sprite("gui/scroll_arrow_click");
  
  public static Sprite player = new Sprite("player/player");
  public static Sprite player_firing = new Sprite("player/player_firing");
  public static Sprite health_point = new Sprite("gui/health_point");
  public static Sprite bullet = new Sprite("player/bullet");
  public static Sprite pistol = new Sprite("player/pistol");
  public static Sprite muzzle_flash = new Sprite("player/muzzle_flash");
  public static Sprite machine_gun = new Sprite("player/machine_gun");
  public static Sprite pwnr = new Sprite("player/pwnr");
  public static Sprite health_pack = new Sprite("player/healthPack");
  public static Sprite grenade = new Sprite("player/grenade");
  public static Sprite darkness_vignette = new Sprite("gui/darkness_vignette");
  public static Sprite hurt_vignette = new Sprite("gui/hurt_vignette");
  public static Sprite hurt_vignette_major = new Sprite("gui/hurt_vignette_major");
  public static Sprite turret_base = new Sprite("player/turret_base");
  public static Sprite turret_gun = new Sprite("player/turret_gun");
  public static Sprite turret_broken = new Sprite("player/turret_broken");
  public static Sprite coin = new Sprite("player/coin");
  public static Sprite missing_img = new Sprite("player/missing_img");
  
  public static Sprite grass = new Sprite("environment/grass");
  public static Sprite chest_closed = new Sprite("environment/chest_closed");
  public static Sprite chest_open = new Sprite("environment/chest_open");
  public static Sprite cobble = new Sprite("environment/cobble");
  public static Sprite dirt = new Sprite("environment/dirt");
  public static Sprite fence = new Sprite("environment/fence");
  public static Sprite palm_tree = new Sprite("environment/palm_tree");
  public static Sprite ice = new Sprite("environment/ice");
  public static Sprite road = new Sprite("environment/road");
  public static Sprite sand = new Sprite("environment/sand");
  public static Sprite smooth_stone = new Sprite("environment/smooth_stone");
  public static Sprite snow = new Sprite("environment/snow");
  public static Sprite house = new Sprite("environment/house");
  public static Sprite planks = new Sprite("environment/planks");
  public static Sprite house_rotted = new Sprite("environment/house_rotted");
  public static Sprite water_1 = new Sprite("environment/water_1");
  public static Sprite water_2 = new Sprite("environment/water_2");
  public static Sprite map_type_grass = new Sprite("environment/map_type_grass");
  public static Sprite map_type_snow = new Sprite("environment/map_type_snow");
  public static Sprite map_type_castle = new Sprite("environment/map_type_castle");
  public static Sprite map_type_beach = new Sprite("environment/map_type_beach");
  
  public static Sprite explosion_1 = new Sprite("environment/explosion_1");
  public static Sprite explosion_2 = new Sprite("environment/explosion_2");
  
  
  /**
   * Glyph sprites, one per file under gui/text, used as the pieces that the spacing constructors
   * stitch into text.
   */
  public static Sprite zero = new Sprite("gui/text/0");
  public static Sprite one = new Sprite("gui/text/1");
  public static Sprite two = new Sprite("gui/text/2");
  public static Sprite three = new Sprite("gui/text/3");
  public static Sprite four = new Sprite("gui/text/4");
  public static Sprite five = new Sprite("gui/text/5");
  public static Sprite six = new Sprite("gui/text/6");
  public static Sprite seven = new Sprite("gui/text/7");
  public static Sprite eight = new Sprite("gui/text/8");
  public static Sprite nine = new Sprite("gui/text/9");
  public static Sprite a = new Sprite("gui/text/a");
  public static Sprite b = new Sprite("gui/text/b");
  public static Sprite c = new Sprite("gui/text/c");
  public static Sprite d = new Sprite("gui/text/d");
  public static Sprite e = new Sprite("gui/text/e");
  public static Sprite f = new Sprite("gui/text/f");
  public static Sprite g = new Sprite("gui/text/g");
  public static Sprite h = new Sprite("gui/text/h");
  public static Sprite i = new Sprite("gui/text/i");
  public static Sprite j = new Sprite("gui/text/j");
  public static Sprite k = new Sprite("gui/text/k");
  public static Sprite l = new Sprite("gui/text/l");
  public static Sprite m = new Sprite("gui/text/m");
  public static Sprite n = new Sprite("gui/text/n");
  public static Sprite o = new Sprite("gui/text/o");
  public static Sprite p = new Sprite("gui/text/p");
  public static Sprite q = new Sprite("gui/text/q");
  public static Sprite r = new Sprite("gui/text/r");
  public static Sprite s = new Sprite("gui/text/s");
  public static Sprite t = new Sprite("gui/text/t");
  public static Sprite u = new Sprite("gui/text/u");
  public static Sprite v = new Sprite("gui/text/v");
  public static Sprite w = new Sprite("gui/text/w");
  public static Sprite x = new Sprite("gui/text/x");
  public static Sprite y = new Sprite("gui/text/y");
  public static Sprite z = new Sprite("gui/text/z");


  public static Sprite a_lowercase = new Sprite("gui/text/a_lowercase");
  public static Sprite b_lowercase = new Sprite("gui/text/b_lowercase");
  public static Sprite c_lowercase = new Sprite("gui/text/c_lowercase");
  public static Sprite d_lowercase = new Sprite("gui/text/d_lowercase");
  public static Sprite e_lowercase = new Sprite("gui/text/e_lowercase");
  public static Sprite f_lowercase = new Sprite("gui/text/f_lowercase");
  public static Sprite g_lowercase = new Sprite("gui/text/g_lowercase");
  public static Sprite h_lowercase = new Sprite("gui/text/h_lowercase");
  public static Sprite i_lowercase = new Sprite("gui/text/i_lowercase");
  public static Sprite j_lowercase = new Sprite("gui/text/j_lowercase");
  public static Sprite k_lowercase = new Sprite("gui/text/k_lowercase");
  public static Sprite l_lowercase = new Sprite("gui/text/l_lowercase");
  public static Sprite m_lowercase = new Sprite("gui/text/m_lowercase");
  public static Sprite n_lowercase = new Sprite("gui/text/n_lowercase");
  public static Sprite o_lowercase = new Sprite("gui/text/o_lowercase");
  public static Sprite p_lowercase = new Sprite("gui/text/p_lowercase");
  public static Sprite q_lowercase = new Sprite("gui/text/q_lowercase");
  public static Sprite r_lowercase = new Sprite("gui/text/r_lowercase");
  public static Sprite s_lowercase = new Sprite("gui/text/s_lowercase");
  public static Sprite t_lowercase = new Sprite("gui/text/t_lowercase");
  public static Sprite u_lowercase = new Sprite("gui/text/u_lowercase");
  public static Sprite v_lowercase = new Sprite("gui/text/v_lowercase");
  public static Sprite w_lowercase = new Sprite("gui/text/w_lowercase");
  public static Sprite x_lowercase = new Sprite("gui/text/x_lowercase");
  public static Sprite y_lowercase = new Sprite("gui/text/y_lowercase");
  public static Sprite z_lowercase = new Sprite("gui/text/z_lowercase");


  /**
   * Punctuation glyphs load from the file names written here, some of them shortened to four
   * letters.
   */
  public static Sprite colon = new Sprite("gui/text/colo");
  public static Sprite comma = new Sprite("gui/text/comm");
  public static Sprite exclamation = new Sprite("gui/text/excl");
  public static Sprite hyphon = new Sprite("gui/text/hyph");
  public static Sprite percent = new Sprite("gui/text/perc");
  public static Sprite period = new Sprite("gui/text/peri");
  public static Sprite question = new Sprite("gui/text/ques");
  public static Sprite semicolon = new Sprite("gui/text/semi");
  public static Sprite space = new Sprite("gui/text/space");
  public static Sprite quot = new Sprite("gui/text/quot");
  public static Sprite apos = new Sprite("gui/text/apos");
  public static Sprite underscore = new Sprite("gui/text/underscore");
  public static Sprite tilda = new Sprite("gui/text/tilda");
  public static Sprite right_parenthesis = new Sprite("gui/text/right_parenth");
  public static Sprite left_parenthesis = new Sprite("gui/text/left_parenth");
  public static Sprite right_bracket = new Sprite("gui/text/right_bracket");
  public static Sprite left_bracket = new Sprite("gui/text/left_bracket");
  public static Sprite dollar_sign = new Sprite("gui/text/dollar_sign");
  public static Sprite plus = new Sprite("gui/text/plus");
  public static Sprite equals = new Sprite("gui/text/equals");
  public static Sprite asterisk = new Sprite("gui/text/asterisk");
  public static Sprite forward_slash = new Sprite("gui/text/forward_slash");

    /**
     * Wraps bi directly as spriteImg, without copying it. The pixels of a non-square bi are padded
     * to the square with transparency.
     */
    public Sprite(BufferedImage bi) {
        // The true size keeps the input's size, and the lines below grow the shorter side to match
        // the longer.
        width = bi.getWidth();
        height = bi.getHeight();
        trueWidth = bi.getWidth();
        trueHeight = bi.getHeight();
        
        //Make the texture square - avoid this on big textures!
        if(width>height)
            height=width;
        else if(height>width)
            width=height;
 
        // The caller's image is kept as is, so getBufferedImage returns it at its unpadded size.
        spriteImg = bi;

        pixels = new int[width * height];
        // The scansize of width lays each true row into the wider padded stride: a 10x6 image
        // becomes 10x10, with rows 6 to 9 left at 0.
        pixels = spriteImg.getRGB(0, 0, trueWidth, trueHeight, pixels, 0, width);

        // Four bytes per texel for the width by height RGBA8 upload in genTexture.
        spriteBuffer = BufferUtils.createByteBuffer(width * height * 4); //*4 for RGBA

        // Bytes are written column by column (x outer, y inner), so the first width*4 bytes hold
        // image column 0; because width equals height, the byte count matches the upload size
        // either way.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int intPix = pixels[x + (y*width)];
                // getRGB packs pixels as ARGB with alpha in the top byte, but GL_RGBA with
                // unsigned bytes wants R, G, B, then A, so alpha is moved last.
                spriteBuffer.put((byte) ((intPix >> 16) & 0xFF));   //Red
                spriteBuffer.put((byte) ((intPix >> 8) & 0xFF));    //Green
                spriteBuffer.put((byte) ((intPix) & 0xFF));         //Blue
                spriteBuffer.put((byte) ((intPix >> 24) & 0xFF));   //Alpha
            }
        }

        // After the puts, the position sits at the end; flip sets the limit there and the position
        // back to 0, so GL reads the whole image rather than nothing.
        spriteBuffer.flip();
        // Only reserves the name; no image is attached until genTexture binds it and uploads
        // spriteBuffer.
        spriteID = glGenTextures();
    }
    /**
     * Colored Sprite
     */
    public Sprite(Sprite s, Color c) {
        // The size comes from s's image, which for a loaded sprite is already its padded square.
        width = s.getBufferedImage().getWidth();
        height = s.getBufferedImage().getHeight();
        trueWidth = width;
        trueHeight=height;
        //Make the texture square - avoid this on big textures!
        if(width>height)
            height=width;
        else if(height>width)
            width=height;

        spriteImg = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        BufferedImage bi = s.getBufferedImage();
        for(int x = 0; x < bi.getWidth();x++){
            for(int y = 0; y < bi.getHeight();y++){
                // The shift is arithmetic, so any nonzero alpha gives a nonzero result: a
                // half-transparent edge pixel (alpha 0x40) becomes fully c, and only alpha 0 stays
                // transparent.
                spriteImg.setRGB(x, y, ((bi.getRGB(x,y)>>24)!=0x00 ? c.getValue() : 0x00000000));
            }
        }

        pixels = new int[width * height];
        pixels = spriteImg.getRGB(0, 0, width, height, pixels, 0, width);

        spriteBuffer = BufferUtils.createByteBuffer(width * height * 4); //*4 for RGBA

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int intPix = pixels[x + (y*width)];
                spriteBuffer.put((byte) ((intPix >> 16) & 0xFF));   //Red
                spriteBuffer.put((byte) ((intPix >> 8) & 0xFF));    //Green
                spriteBuffer.put((byte) ((intPix) & 0xFF));         //Blue
                spriteBuffer.put((byte) ((intPix >> 24) & 0xFF));   //Alpha
            }
        }

        spriteBuffer.flip();
        spriteID = glGenTextures();
    }
    
    /**
     * Stitches the sprites horizontally, drawing every non-transparent pixel in one color
     * @param s
     * @param c the color to draw the sprites in
     */
    public Sprite(Sprite[] s, Color c) {
        // Widths add up across all sprites, while the height is taken from the last one only, so
        // the pieces are expected to share a height. An empty array leaves both sizes at 0, which
        // BufferedImage rejects.
        for(int i=0;i<s.length;i++){
            Sprite s1 = s[i];
        width += s1.getBufferedImage().getWidth();
        height = s1.getBufferedImage().getHeight();
        }
        trueWidth=width;
        trueHeight=height;
        
        //Make the texture square - avoid this on big textures!
        if(width>height)
            height=width;
        else if(height>width)
            width=height;
        spriteImg = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        for(int i=0;i<s.length;i++){
        Sprite s1 = s[i];
        BufferedImage bi = s1.getBufferedImage();
        // Trimming removes the transparent side columns, so each piece is drawn from its first
        // opaque column.
        bi=getSubImage(bi);
        for(int x = startX; x < bi.getWidth() + startX;x++){
            for(int y = 0; y < bi.getHeight();y++){
                // Any pixel with nonzero alpha is painted c, so the result is a one-color
                // silhouette of every piece.
                spriteImg.setRGB(x, y, ((bi.getRGB(x-startX,y)>>24)!=0x00 ? c.getValue() : 0x00000000));
            }
        }
        // The cursor moves by the sprite's full padded width, not by the trimmed width. For two
        // 8-wide sprites trimmed to 5 and 3, the pieces land at x 0 to 4 and x 8 to 10.
        startX=startX+s1.width;
        }
        pixels = new int[width * height];
        pixels = spriteImg.getRGB(0, 0, width, height, pixels, 0, width);

        spriteBuffer = BufferUtils.createByteBuffer(width * height * 4); //*4 for RGBA

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int intPix = pixels[x + (y*width)];
                spriteBuffer.put((byte) ((intPix >> 16) & 0xFF));   //Red
                spriteBuffer.put((byte) ((intPix >> 8) & 0xFF));    //Green
                spriteBuffer.put((byte) ((intPix) & 0xFF));         //Blue
                spriteBuffer.put((byte) ((intPix >> 24) & 0xFF));   //Alpha
            }
        }

        spriteBuffer.flip();
        spriteID = glGenTextures();
    }
    
    public Sprite(Sprite[] s,int[] xs,int[] ys,int[]scales,int sWidth,int sHeight) {
        // The canvas size comes from the caller, not from the pieces, and is then padded to a
        // square like the others.
        trueWidth=sWidth;
        trueHeight=sHeight;
        width = sWidth;
        height =sHeight;
        //Make the texture square - avoid this on big textures!
        if(width>height)
            height=width;
        else if(height>width)
            width=height;
        spriteImg = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        for(int i=0;i<s.length;i++){
            // Null entries are skipped, so a slot in the arrays can be left empty. xs, ys and
            // scales are indexed in step with s.
            if(s[i]!=null){
            // scaleTo builds a new Sprite, so every placed piece reserves a texture name of its
            // own, given back once the piece is drawn in.
            Sprite scaled = s[i].scaleTo(s[i].trueWidth*scales[i], s[i].trueHeight*scales[i]);
            // With xs[i]=4, that 32-wide piece covers canvas columns 4 to 35.
            for(int x = xs[i]; x < xs[i]+scaled.trueWidth;x++){
                for(int y = ys[i]; y < ys[i]+scaled.trueHeight;y++){
                    // Only the right and bottom edges are clipped, so xs and ys are expected to be
                    // non-negative.
                    if(x>=this.width)break;
                    if(y>=this.height)break;
                    // setRGB replaces rather than blends, so a later piece's transparent pixels
                    // erase whatever earlier pieces drew beneath them.
                    spriteImg.setRGB(x, y, scaled.getBufferedImage().getRGB(x-xs[i],y-ys[i]));
                }
            }
            glDeleteTextures(scaled.spriteID);
            }
        }


        pixels = new int[width * height];
        pixels = spriteImg.getRGB(0, 0, width, height, pixels, 0, width);

        spriteBuffer = BufferUtils.createByteBuffer(width * height * 4); //*4 for RGBA

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int intPix = pixels[x + (y*width)];
                spriteBuffer.put((byte) ((intPix >> 16) & 0xFF));   //Red
                spriteBuffer.put((byte) ((intPix >> 8) & 0xFF));    //Green
                spriteBuffer.put((byte) ((intPix) & 0xFF));         //Blue
                spriteBuffer.put((byte) ((intPix >> 24) & 0xFF));   //Alpha
            }
        }

        spriteBuffer.flip();
        spriteID = glGenTextures();
    }
    
    /**
     * 
     * @param s
     * @param stitchX
     */
    public Sprite(Sprite[] s,boolean stitchX) {
        // When stitching across, the trimmed widths add up. For two sprites trimmed to 5 and 3,
        // the canvas is 8 wide.
        for(Sprite s1 : s){
            if(stitchX){
                width += getSubImage(s1.getBufferedImage()).getWidth();
                // The height takes the last image's width, which equals its height for the square
                // images of loaded sprites.
                height = s1.getBufferedImage().getWidth();
            }
            else{
                width = s1.getBufferedImage().getWidth();
                // getSubImage trims only columns, so in the vertical case the full image heights
                // are summed.
                height += getSubImage(s1.getBufferedImage()).getHeight();
            }
        }
        trueWidth=width;
        trueHeight=height;
        //Make the texture square - avoid this on big textures!
        if(width>height)
            height=width;
        else if(height>width)
            width=height;

        spriteImg = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        for(int i=0;i<s.length;i++){
            Sprite s1 = s[i];
            BufferedImage bi = s1.getBufferedImage();
            bi=getSubImage(bi);
            if(stitchX){
                for(int x = startX; x < bi.getWidth() + startX;x++){
                    for(int y = 0; y < bi.getHeight();y++){
                        // Pixels are copied unchanged, keeping the original colors and alpha.
                        spriteImg.setRGB(x, y,bi.getRGB(x-startX,y));
                    }
                }
                // Across, the cursor moves by the trimmed width, so the pieces touch with no gap.
                startX=startX+bi.getWidth();
            }
            else{
                for(int x = 0; x < bi.getWidth();x++){
                    for(int y = startY; y < bi.getHeight() + startY;y++){
                        // Each piece starts at the left edge, and startY places it below the
                        // pieces already drawn.
                        spriteImg.setRGB(x, y,bi.getRGB(x,y-startY));
                    }
                }
                // Down, the cursor moves by the sprite's trueHeight, which for loaded sprites is
                // the image height before padding.
                startY=startY+s1.trueHeight;
            }
        }


        pixels = new int[width * height];
        pixels = spriteImg.getRGB(0, 0, width, height, pixels, 0, width);

        spriteBuffer = BufferUtils.createByteBuffer(width * height * 4); //*4 for RGBA

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int intPix = pixels[x + (y*width)];
                spriteBuffer.put((byte) ((intPix >> 16) & 0xFF));   //Red
                spriteBuffer.put((byte) ((intPix >> 8) & 0xFF));    //Green
                spriteBuffer.put((byte) ((intPix) & 0xFF));         //Blue
                spriteBuffer.put((byte) ((intPix >> 24) & 0xFF));   //Alpha
            }
        }

        spriteBuffer.flip();
        spriteID = glGenTextures();
    }
    
    public Sprite(Color c){
        // A fixed 4x4 size, already square, so no padding step is needed.
        trueWidth=4;
        trueHeight=4;
        height=4;
        width=4;
        spriteImg = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        for(int x = 0; x < 4;x++){
            for(int y = 0; y < 4;y++){
            // Every cell gets the same color value, used directly as an ARGB pixel.
            spriteImg.setRGB(x,y,c.getValue());
            }
        }


        pixels = new int[width * height];
        pixels = spriteImg.getRGB(0, 0, width, height, pixels, 0, width);

        spriteBuffer = BufferUtils.createByteBuffer(width * height * 4); //*4 for RGBA

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int intPix = pixels[x + (y*width)];
                spriteBuffer.put((byte) ((intPix >> 16) & 0xFF));   //Red
                spriteBuffer.put((byte) ((intPix >> 8) & 0xFF));    //Green
                spriteBuffer.put((byte) ((intPix) & 0xFF));         //Blue
                spriteBuffer.put((byte) ((intPix >> 24) & 0xFF));   //Alpha
            }
        }

        spriteBuffer.flip();
        spriteID = glGenTextures();
    }
    
    /**
     * Scans columns from the left and stops at the first one holding any pixel with nonzero alpha.
     * It crops from there, then lets getSubImageRight trim the right side. For an 8-wide image
     * that is opaque only in columns 2 to 5, the crop here is 6 wide, and the result is 4 wide.
     */
    private BufferedImage getSubImage(BufferedImage bi){
        for(int x = 0; x < bi.getWidth();x++){
            for(int y = 0; y < bi.getHeight();y++){
                java.awt.Color pixelColor = new java.awt.Color(bi.getRGB(x, y),true);
                if(pixelColor.getAlpha()!=0){
                    // getSubimage shares the source's pixel data, so the returned image is a view
                    // onto bi, not a copy.
                    return(getSubImageRight(bi.getSubimage(x, 0, bi.getWidth()-x, bi.getHeight())));
                }
            }
        }
        // A fully transparent image, such as a space glyph, comes back unchanged at full width.
        return bi;
    }
    /**
     * Works like the left trim, mirrored: it scans columns from the right edge inward, keeping
     * every row.
     */
    private BufferedImage getSubImageRight(BufferedImage bi){
        for(int x = bi.getWidth()-1; x >=0;x--){
            for(int y = 0; y < bi.getHeight();y++){
                java.awt.Color pixelColor = new java.awt.Color(bi.getRGB(x, y),true);
                if(pixelColor.getAlpha()!=0){
                    // x is the index of the last opaque column, so x+1 is the width that keeps it.
                    return(bi.getSubimage(0, 0, x+1, bi.getHeight()));
                }
            }
        }
        return bi;
    }
    
    /**
     * For images with transparent spacing between letters etc
     * @param s
     * @param spacing
     * @param c
     */
    public Sprite(Sprite[] s,int spacing,Color c) {
        // Each trimmed glyph adds its width plus one gap. Glyphs 5, 3 and 5 wide with spacing 1
        // give 16, and the height is taken from the last glyph's image.
        for(Sprite s1 : s){
                width += getSubImage(s1.getBufferedImage()).getWidth()+spacing;
                height = s1.getBufferedImage().getHeight();
        }
        // trueWidth is read before the trailing gap is removed, so it stays 16 in that example.
        trueWidth=width;
        trueHeight=height;
        // With more than one glyph, the trailing gap is dropped (16 becomes 15). A single glyph
        // keeps its gap.
        if(s.length>1)
        width-=spacing;
        //Make the texture square - avoid this on big textures!
        if(width>height)
            height=width;
        else if(height>width)
            width=height;

        spriteImg = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        for(int i=0;i<s.length;i++){
            Sprite s1 = s[i];
            BufferedImage bi = s1.getBufferedImage();
            bi=getSubImage(bi);
            for(int x = startX; x < bi.getWidth() + startX;x++){
                for(int y = 0; y < bi.getHeight();y++){
                    // Glyph pixels with any alpha are drawn in c, and all others become fully
                    // transparent.
                    spriteImg.setRGB(x, y,((bi.getRGB(x-startX,y)>>24)!=0x00 ? c.getValue() : 0x00000000));
                }
            }
            // With that example the glyphs start at x 0, 6 and 10.
            startX+=bi.getWidth()+spacing;
        }


        pixels = new int[width * height];
        pixels = spriteImg.getRGB(0, 0, width, height, pixels, 0, width);

        spriteBuffer = BufferUtils.createByteBuffer(width * height * 4); //*4 for RGBA

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int intPix = pixels[x + (y*width)];
                spriteBuffer.put((byte) ((intPix >> 16) & 0xFF));   //Red
                spriteBuffer.put((byte) ((intPix >> 8) & 0xFF));    //Green
                spriteBuffer.put((byte) ((intPix) & 0xFF));         //Blue
                spriteBuffer.put((byte) ((intPix >> 24) & 0xFF));   //Alpha
            }
        }

        spriteBuffer.flip();
        spriteID = glGenTextures();
    }
    /**
     * For images with transparent spacing between letters etc
     * @param s
     * @param spacing
     */
    public Sprite(Sprite[] s,int spacing) {
        // Same layout as the colored variant: trimmed widths plus one gap each, with the height
        // taken from the last sprite.
        for(Sprite s1 : s){
                width += getSubImage(s1.getBufferedImage()).getWidth()+spacing;
                height = s1.getBufferedImage().getHeight();
        }
        trueWidth=width;
        trueHeight=height;
        if(s.length>1)
            width-=spacing;
        //Make the texture square - avoid this on big textures!
        if(width>height)
            height=width;
        else if(height>width)
            width=height;

        spriteImg = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        for(int i=0;i<s.length;i++){
            Sprite s1 = s[i];
            BufferedImage bi = s1.getBufferedImage();
            bi=getSubImage(bi);
            for(int x = startX; x < bi.getWidth() + startX;x++){
                for(int y = 0; y < bi.getHeight();y++){
                    // Unlike the colored variant, pixels are copied with their own colors and
                    // alpha.
                    spriteImg.setRGB(x, y, bi.getRGB(x-startX,y));
                }
            }
            startX+=bi.getWidth()+spacing;
        }

        width = spriteImg.getWidth();

        pixels = new int[width * height];
        pixels = spriteImg.getRGB(0, 0, width, height, pixels, 0, width);

        spriteBuffer = BufferUtils.createByteBuffer(width * height * 4); //*4 for RGBA

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int intPix = pixels[x + (y*width)];
                spriteBuffer.put((byte) ((intPix >> 16) & 0xFF));   //Red
                spriteBuffer.put((byte) ((intPix >> 8) & 0xFF));    //Green
                spriteBuffer.put((byte) ((intPix) & 0xFF));         //Blue
                spriteBuffer.put((byte) ((intPix >> 24) & 0xFF));   //Alpha
            }
        }

        spriteBuffer.flip();
        spriteID = glGenTextures();
    }

    /**
     * location is a path under the sprite/ resource folder, without the .png extension, for
     * example "gui/button1".
     */
    public Sprite(String location) {
        // An IOException from reading is only logged with its message, so the sprite keeps default
        // fields: no image or buffer, a texture name of 0 and a size of 0.
        try {
            BufferedImage bi;
            try{
              // A missing resource gives a null URL, and ImageIO.read rejects null with
              // IllegalArgumentException. That is what triggers the fallback image below. If the
              // fallback is absent as well, that exception is not caught here. Reading from the
              // URL closes its stream.
              bi = ImageIO.read(this.getClass().getClassLoader().getResource("sprite/"+location+".png"));
            }
            catch(IllegalArgumentException ex){
              bi = ImageIO.read(this.getClass().getClassLoader().getResource("sprite/player/missing_img.png"));
            }
            // Loaded images lose their transparent side columns, so trueWidth is the trimmed
            // width, not the file width.
            bi = getSubImage(bi);
            trueWidth=bi.getWidth();
            trueHeight=bi.getHeight();
            // These three cases pick the larger side for both dimensions, the same squaring as in
            // the other constructors.
            if(bi.getWidth()>bi.getHeight()){
                width=bi.getWidth();
                height=bi.getWidth();
            }
            if(bi.getWidth()<bi.getHeight()){
                width=bi.getHeight();
                height=bi.getHeight();
            }
            if(bi.getWidth()==bi.getHeight()){
                width=bi.getWidth();
                height=bi.getHeight();
            }
            // A new ARGB image starts fully transparent, so after the copy into its top-left
            // corner, the padding stays clear.
            spriteImg = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
            for(int x = 0; x < bi.getWidth();x++){
                for(int y = 0; y < bi.getHeight();y++){
                    spriteImg.setRGB(x, y, bi.getRGB(x,y));
                }
            }
            pixels = new int[width * height];
            pixels = spriteImg.getRGB(0, 0, width, height, pixels, 0, width);

            spriteBuffer = BufferUtils.createByteBuffer(width * height * 4); //*4 for RGBA

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    int intPix = pixels[x + (y*width)];
                    spriteBuffer.put((byte) ((intPix >> 16) & 0xFF));   //Red
                    spriteBuffer.put((byte) ((intPix >> 8) & 0xFF));    //Green
                    spriteBuffer.put((byte) ((intPix) & 0xFF));         //Blue
                    spriteBuffer.put((byte) ((intPix >> 24) & 0xFF));   //Alpha
                }
            }

            spriteBuffer.flip();
            spriteID = glGenTextures();
        } catch (IOException ex) {Lorvitec.log(ex.getMessage());}
    }

    /**
     * Stretches the whole image from getBufferedImage to the given size and wraps it through
     * Sprite(BufferedImage).
     */
    public Sprite scaleTo(int width, int height){
        BufferedImage bi = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        // The target image is drawn onto through its Graphics, which is disposed once the single
        // drawImage is done.
        Graphics g = bi.getGraphics();
        Image im = getBufferedImage().getScaledInstance(width, height, BufferedImage.TYPE_INT_ARGB);
        g.drawImage(im,0,0,null);
        g.dispose();
        // The result reserves a texture name of its own. A caller that only reads its pixels, as
        // the composite constructor does, should delete that name.
        return new Sprite(bi);
    }

    public BufferedImage getBufferedImage() {
        return spriteImg;
    }

    public ByteBuffer getByteBuffer() {
        return spriteBuffer;
    }

    /**
     * Returns the internal array itself, so any change to it changes this sprite's pixels, but not
     * spriteBuffer, which was filled at construction.
     */
    public int[] getPixels() {
        return pixels;
    }

    /**
     * Must run on the thread with the current GL context. Each call uploads spriteBuffer again
     * into spriteID and returns that name.
     */
    public int genTexture() {
        // These calls switch global GL state, so blending and texturing stay enabled for whatever
        // is drawn afterwards, not just this texture.
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

        glEnable(GL_TEXTURE_2D);

        glBindTexture(GL_TEXTURE_2D, spriteID);

        // Nearest filtering keeps pixel art sharp when the texture is scaled up or down.
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST); //Scale up filter
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST); //Scale down filter

        // Clamping stops texture coordinates at the edge from sampling the opposite side of the
        // texture.
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE); //If the u,v coordinates
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE); //are going outside the texture

        // This has to be set before glTexImage2D, because GL builds the mipmap levels when level 0
        // is loaded.
        glTexParameterf(GL_TEXTURE_2D, GL_GENERATE_MIPMAP, GL_TRUE); //Auto-Mipmapping
        // The upload uses the padded square size and reads the flipped buffer from its start, four
        // bytes per texel.
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, spriteBuffer);
        return spriteID;
    }
}
