/*
 * Draws strings in a bitmap font: each supported character maps to a glyph sprite in a shared
 * table, and a string becomes one combined sprite built from those glyphs. The constructors and
 * edit build single-line sprites, while draw wraps the string into lines, builds a foreground and
 * a backdrop image, binds the Text to a TextHolder and adds it to render. render then places quads
 * at the holder's text position. tick steps the chosen TextEffect, and hardTick paces the
 * letter-by-letter reveal. draw must run before render, getX or getY, because those read the
 * holder that draw sets.
 */
package lorvitec.src;

import org.lwjgl.opengl.GL11;

/**
 * Generates a Text object to be rendered.
 *
 */
public final class Text extends Visible {

  public static int AUTOFIT = -1;
  /**
   * Glyph table that pairs each font sprite with the single character it draws; every lookup below
   * scans it in order. The entries are shared instances, so the setSize call in valueOf changes
   * the entry that every caller gets back.
   */
  private static final Text[] allLetters = {
    new Text(Sprite.zero, "0"),
    new Text(Sprite.one, "1"),
    new Text(Sprite.two, "2"),
    new Text(Sprite.three, "3"),
    new Text(Sprite.four, "4"),
    new Text(Sprite.five, "5"),
    new Text(Sprite.six, "6"),
    new Text(Sprite.seven, "7"),
    new Text(Sprite.eight, "8"),
    new Text(Sprite.nine, "9"),
    new Text(Sprite.a, "A"),
    new Text(Sprite.b, "B"),
    new Text(Sprite.c, "C"),
    new Text(Sprite.d, "D"),
    new Text(Sprite.e, "E"),
    new Text(Sprite.f, "F"),
    new Text(Sprite.g, "G"),
    new Text(Sprite.h, "H"),
    new Text(Sprite.i, "I"),
    new Text(Sprite.j, "J"),
    new Text(Sprite.k, "K"),
    new Text(Sprite.l, "L"),
    new Text(Sprite.m, "M"),
    new Text(Sprite.n, "N"),
    new Text(Sprite.o, "O"),
    new Text(Sprite.p, "P"),
    new Text(Sprite.q, "Q"),
    new Text(Sprite.r, "R"),
    new Text(Sprite.s, "S"),
    new Text(Sprite.t, "T"),
    new Text(Sprite.u, "U"),
    new Text(Sprite.v, "V"),
    new Text(Sprite.w, "W"),
    new Text(Sprite.x, "X"),
    new Text(Sprite.y, "Y"),
    new Text(Sprite.z, "Z"),
    new Text(Sprite.colon, ":"),
    new Text(Sprite.comma, ","),
    new Text(Sprite.exclamation, "!"),
    new Text(Sprite.hyphon, "-"),
    new Text(Sprite.percent, "%"),
    new Text(Sprite.period, "."),
    new Text(Sprite.question, "?"),
    new Text(Sprite.semicolon, ";"),
    new Text(Sprite.space, " "),
    new Text(Sprite.forward_slash, "/"),
    new Text(Sprite.quot, "\""),
    new Text(Sprite.apos, "'"),
    new Text(Sprite.underscore, "_"),
    new Text(Sprite.tilda, "~"),
    new Text(Sprite.left_parenthesis, "("),
    new Text(Sprite.right_parenthesis, ")"),
    new Text(Sprite.left_bracket, "["),
    new Text(Sprite.right_bracket, "]"),
    new Text(Sprite.dollar_sign, "$"),
    new Text(Sprite.plus, "+"),
    new Text(Sprite.equals, "="),
    new Text(Sprite.asterisk, "*")
  };

  /**
   * spriteToRender holds the foreground image and invSpriteToRender the same glyphs in the
   * backdrop color; sprite is set only for glyph-table entries.
   */
  private Sprite sprite, spriteToRender, invSpriteToRender;
  /**
   * originalText is the full string that LETTER_APPEAR reveals, while text grows toward it.
   */
  private String meaning = "", text = "", originalText = text;
  /**
   * size drives the scaling in getWidth and getSizeRatio, and originalSize is the size SHRINK
   * returns to; position 0 means no explicit render position, and ticksUntilReady counts hard
   * ticks between LETTER_APPEAR steps.
   */
  private int size = 32, originalSize = 32, width, height, spacing = 2, direction = 0, ticksUntilReady = 10, position = 0;

  private float angle = 0f;
  private float alphaScale = 1f;
  private float originalX;
  private float originalY;
  private Color color = Color.BLACK;
  private Color backdropColor = Color.BLACK;
  private boolean hasBackdrop = false;
  /**
   * isEffectReady gates the effect step in tick: LETTER_APPEAR clears it and hardTick sets it
   * again. hasEffectHappened records that an effect's one-time first step has run.
   */
  private boolean hasEffectHappened = false, isEffectReady = true;
  private boolean isCentered = true;
  private boolean hasTransparentBackground = false;

  private TextEffect textEffect = TextEffect.NONE;

  private TextHolder textHolder;

  /**
   * Builds a glyph-table entry whose width and height come straight from the sprite's true size.
   */
  private Text(Sprite sprite, String meaning) {

    this.sprite = sprite;
    this.meaning = meaning;

    this.width = sprite.trueWidth;
    this.height = sprite.trueHeight;
  }

  /**
   * An explicit position set through setRenderPosition wins; otherwise a drawn text reports one
   * more than its holder's Render.indexOf value, and a text with no holder reports 0.
   */
  public int renderPosition() {

    if (position != 0) {
      return position;
    } else if (textHolder != null) {
      return Render.indexOf(textHolder) + 1;
    } else {
      return 0;
    }
  }

  public void setRenderPosition(int position) {

    this.position = position;
  }

  /**
   * Valid only after draw has set textHolder; before that textHolder is null and this throws a
   * NullPointerException.
   */
  public float getX() {

    return textHolder.getTextX();
  }

  public void setTransparentBackground(boolean bg) {

    this.hasTransparentBackground = bg;
  }

  public boolean hasTransparentBackground() {

    return hasTransparentBackground;
  }

  public float getY() {

    return textHolder.getTextY();
  }

  public int getSpacing() {

    return spacing;
  }

  public char characterAt(int i) {

    return text.charAt(i);
  }

  /**
   * Matching here is exact, so a lowercase letter returns false, while valueOf and
   * getIndividualSprites match letters ignoring case.
   */
  public static boolean isCharacterInFont(char c) {

    for (Text t : allLetters) {
      if (t.getMeaning().equals(String.valueOf(c))) {
        return true;
      }
    }

    return false;
  }

  public static Text valueOf(char c) {
    return valueOf(c, 32);
  }

  /**
   * Returns the shared table entry itself, not a copy, after setting its size; a character with no
   * entry gives null.
   */
  public static Text valueOf(char c, int size) {

    for (Text t : allLetters) {
      if (t.getMeaning().equalsIgnoreCase(String.valueOf(c))) {
        t.setSize(size);
        return t;
      }
    }

    return null;
  }

  /**
   * calculateDimensions builds a provisional one-line sprite so that width and height are set
   * before draw lays the text out.
   */
  public Text(String text, boolean centered) {

    this.text = text;
    this.isCentered = centered;
    this.originalText = text;

    calculateDimensions();
  }

  /**
   * Leaves isCentered at its default of true.
   */
  public Text(String text) {

    this.text = text;
    this.originalText = text;

    calculateDimensions();
  }

  /**
   * Setting the same effect again leaves direction untouched. Only SHAKE gets a nonzero direction.
   * A new effect runs its first step again.
   */
  public void setTextEffect(TextEffect effect) {

    if (this.textEffect != effect) {

      this.textEffect = effect;
      this.hasEffectHappened = false;

      switch (effect) {
        case SHAKE:
          direction = 2;
          break;

        default:
          direction = 0;
          break;
      }
    }
  }

  public Sprite getSprite() {

    return sprite;
  }

  public String getMeaning() {

    return meaning;
  }

  public String getText() {

    return text;
  }

  /**
   * Draws up to three quads in this order: an optional hotbar background, the backdrop-colored
   * copy when hasBackdrop is set, and the text itself. Each pass resets the modelview matrix,
   * moves to the holder's text position (shifted left by half the width when centered) and rotates
   * by 270 degrees plus angle. The alpha scale applies only while the texture is generated and is
   * set back to 1 afterwards, so later uploads are not faded.
   */
  @Override
  public void render() {

    if (hasTransparentBackground()) {
      GL11.glPushMatrix();
      GL11.glLoadIdentity();
      GL11.glTranslatef(
        textHolder.getTextX() - 2 - (isCentered ? getWidth() / 2f : 0),
        textHolder.getTextY() + 32 - 4f * (float)getSizeRatio(),
        0
      );

      GL11.glRotatef(270f + angle, 0f, 0f, 1f);
      GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, alphaScale);
      Sprite.hotbar.genTexture();
      GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, 1f);

      GL11.glBegin(GL11.GL_QUADS);

      GL11.glTexCoord2f(0f, 0f); // TOP LEFT
      GL11.glVertex2f(0f, 0f);

      GL11.glTexCoord2f(0f, 1f); // BOTTOM LEFT
      // The background quad is 4 units longer than the text, plus 2 more when a backdrop is drawn.
      GL11.glVertex2f(0, getWidth() + 4f + (hasBackdrop ? 2 : 0));

      GL11.glTexCoord2f(1f, 1f); // BOTTOM RIGHT
      GL11.glVertex2f(getSize(), getWidth() + 4f + (hasBackdrop ? 2 : 0));

      GL11.glTexCoord2f(1f, 0f); // TOP RIGHT
      GL11.glVertex2f(getSize(), 0f);

      GL11.glEnd();
      GL11.glPopMatrix();
    }

    if (hasBackdrop) {
      GL11.glPushMatrix();
      GL11.glLoadIdentity();
      // The backdrop's y offset is 32 minus 2 times getSizeRatio, against 32 for the text; at size
      // 16 the ratio is 0, so the backdrop lies exactly under the text.
      GL11.glTranslatef(
        textHolder.getTextX() - (isCentered ? getWidth() / 2f : 0),
        textHolder.getTextY() + (32f - 2f * (float)getSizeRatio()),
        0
      );

      GL11.glRotatef(270f + angle, 0f, 0f, 1f);
      GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, alphaScale);
      invSpriteToRender.genTexture();
      GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, 1f);

      GL11.glBegin(GL11.GL_QUADS);

      GL11.glTexCoord2f(0f, 0f); // TOP LEFT
      GL11.glVertex2f(0f, 0f);

      GL11.glTexCoord2f(0f, 1f); // BOTTOM LEFT
      GL11.glVertex2f(0, getWidth());

      GL11.glTexCoord2f(1f, 1f); // BOTTOM RIGHT
      GL11.glVertex2f(getWidth(), getWidth());

      GL11.glTexCoord2f(1f, 0f); // TOP RIGHT
      GL11.glVertex2f(getWidth(), 0f);

      GL11.glEnd();
      GL11.glPopMatrix();
    }

    GL11.glPushMatrix();
    GL11.glLoadIdentity();
    GL11.glTranslatef(
      textHolder.getTextX() - (isCentered ? getWidth() / 2f : 0),
      textHolder.getTextY() + 32f,
      0
    );

    GL11.glRotatef(270f + angle, 0f, 0f, 1f);
    GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, alphaScale);
    spriteToRender.genTexture();
    GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, 1f);

    GL11.glBegin(GL11.GL_QUADS);

    GL11.glTexCoord2f(0f, 0f); // TOP LEFT
    GL11.glVertex2f(0f, 0f);

    GL11.glTexCoord2f(0f, 1f); // BOTTOM LEFT
    GL11.glVertex2f(0, getWidth());

    GL11.glTexCoord2f(1f, 1f); // BOTTOM RIGHT
    GL11.glVertex2f(getWidth(), getWidth());

    GL11.glTexCoord2f(1f, 0f); // TOP RIGHT
    GL11.glVertex2f(getWidth(), 0f);

    GL11.glEnd();
    GL11.glPopMatrix();
  }

  public Sprite getSpriteRepresentation() {

    return spriteToRender;
  }

  public float getAlphaScale() {

    return alphaScale;
  }

  public void setAlpha(float alphaScale) {

    this.alphaScale = alphaScale;
  }

  public void setRotation(float angle) {

    this.angle = angle;
  }

  /**
   * For each character, scans the whole table ignoring case; a character with no entry leaves null
   * at its index.
   */
  public Sprite[] getIndividualSprites() {
    Sprite[] sentenceToDraw = new Sprite[text.length()];

    for (int i = 0; i < text.length(); i++) {

      for (Text allLetter : allLetters) {

        String txt = String.valueOf(text.charAt(i));

        if (allLetter.getMeaning().equalsIgnoreCase(txt)) { // texture found

          sentenceToDraw[i] = allLetter.getSprite();
        }
      }
    }

    return sentenceToDraw;
  }

  /**
   * Compares by reference and only stores the color; the drawn image changes when edit,
   * editKeepOriginal or draw rebuilds the sprites.
   */
  public void editColor(Color c) {

    if (c != this.color) {
      color = c;
    }
  }

  public void editBackdropColor(Color c) {

    if (c != this.backdropColor) {
      backdropColor = c;
    }
  }

  /**
   * Rebuilds both sprites as one unwrapped line using the current spacing and colors, and resets
   * originalText, so LETTER_APPEAR now reveals toward this string.
   */
  public void edit(String newText) {

    text = newText;
    originalText = newText;

    Sprite[] sentenceToDraw = getIndividualSprites();
    spriteToRender = new Sprite(sentenceToDraw, spacing, color);
    invSpriteToRender = new Sprite(sentenceToDraw, spacing, backdropColor);
    width = spriteToRender.width;
    height = spriteToRender.height;
  }

  /**
   * Same rebuild as edit, but originalText stays as it is; LETTER_APPEAR relies on this so that
   * each added character leaves the full target intact.
   */
  public void editKeepOriginal(String newText) {

    text = newText;

    Sprite[] sentenceToDraw = getIndividualSprites();
    spriteToRender = new Sprite(sentenceToDraw, spacing, color);
    invSpriteToRender = new Sprite(sentenceToDraw, spacing, backdropColor);
    width = spriteToRender.width;
    height = spriteToRender.height;
  }

  /**
   * Builds only the foreground sprite, passing 12 instead of the spacing field; invSpriteToRender
   * keeps its old value until edit or draw runs.
   */
  public void calculateDimensions() {

    Sprite[] sentenceToDraw = getIndividualSprites();
    spriteToRender = new Sprite(sentenceToDraw, 12);
    width = spriteToRender.width;
    height = spriteToRender.height;
  }

  /**
   * Does nothing while the text is already on render, so a holder can call this every frame and
   * only the first call lays the text out. It wraps the text into lines, builds a foreground and a
   * backdrop sprite for each line, stacks the lines, records the holder and adds the text to
   * render.
   */
  public void draw(Color color, Color backdrop, int spacing, boolean withBackdrop, TextHolder t) {

    if (!isOnRender()) {

      this.spacing = spacing;
      this.hasBackdrop = withBackdrop;
      this.color = color;
      this.backdropColor = backdrop;

      int currentWidth = 0;
      int lettersThatFit = 0;

      // Counts letters until the running sum of glyph width plus spacing reaches half the holder
      // width. Example: holder width 200, glyphs 10 wide, spacing 2; after 8 letters the sum is 96
      // and the 9th letter makes 108, so 9 letters fit per line. Every character must be in the
      // font, because valueOf returns null otherwise and getSprite then throws.
      for (int i = 0; i < text.length(); i++) { // find how many letters can fit on a line

        Text spriteText = valueOf(text.charAt(i), getSize());

        currentWidth += spriteText.getSprite().trueWidth + spacing;
        lettersThatFit++;

        if (currentWidth >= t.getWidth() / 2f) {
          break;
        }
      }

      // The line count is rounded up, not truncated. With 9 letters at 4 per line, 2.25 gives 3
      // lines of 4, 4 and 1. Empty text divides 0 by 0, and (int) Math.ceil(NaN) gives 0 lines.
      Sprite[] spritesToStitch = new Sprite[(int) Math.ceil(text.length() / (double) lettersThatFit)]; // this is how many lines there will be
      Sprite[] invSpritesToStitch = new Sprite[(int) Math.ceil(text.length() / (double) lettersThatFit)]; // this is how many lines there will be
      int index = 0, lettersRemaining = text.length();

      for (int i = 0; i < (int) Math.ceil(text.length() / (double) lettersThatFit); i++) {

        currentWidth = 0;
        // A full line unless fewer letters remain, in which case the last line takes the
        // remainder.
        int lettersInLine = lettersRemaining - lettersThatFit >= 0 ? lettersThatFit : lettersRemaining;

        Sprite[] sentenceToDraw = new Sprite[lettersInLine];

        for (int j = 0; j < lettersInLine; j++) {

          Text spriteText = valueOf(' '); // just an empty Text sprite

          if (index < text.length()) { // text is bigger than lettersInLine due to rounding, this check is needed

            spriteText = valueOf(text.charAt(index), getSize());
            currentWidth += spriteText.getSprite().trueWidth + spacing;
          }

          sentenceToDraw[j] = spriteText.getSprite();

          --lettersRemaining;
          ++index;

          if (j == lettersInLine - 1) {
            // Both line sprites are built once the last glyph of the line is in place.
            spritesToStitch[i] = new Sprite(sentenceToDraw, spacing, color);
            invSpritesToStitch[i] = new Sprite(sentenceToDraw, spacing, backdrop);
            break;
          }
        }
      }

      textHolder = t;
      // Stacks the line sprites into one image, so width and height describe the whole wrapped
      // block.
      spriteToRender = new Sprite(spritesToStitch, false);
      invSpriteToRender = new Sprite(invSpritesToStitch, false);
      width = spriteToRender.width;
      height = spriteToRender.height;

      addToRender();
    }
  }

  public void draw(Color color, int spacing, boolean withBackdrop, TextHolder t) {

    draw(color, backdropColor, spacing, withBackdrop, t);
  }

  public void draw(Color color, int spacing, TextHolder t) {

    draw(color, backdropColor, spacing, false, t);
  }

  public void draw(Color color, boolean withBackdrop, TextHolder t) {

    draw(color, backdropColor, spacing, withBackdrop, t);
  }

  public void draw(Color color, TextHolder t) {

    draw(color, backdropColor, spacing, false, t);
  }

  public void draw(int spacing, TextHolder t) {

    draw(color, backdropColor, spacing, false, t);
  }

  public void draw(TextHolder t) {

    draw(color, backdropColor, spacing, false, t);
  }

  public void draw(int spacing, boolean withBackdrop, TextHolder t) {

    draw(color, backdropColor, spacing, withBackdrop, t);
  }

  public void draw(boolean withBackdrop, TextHolder t) {

    draw(color, backdropColor, spacing, withBackdrop, t);
  }

  public Color getColor() {

    return color;
  }

  public Color getBackdropColor() {

    return backdropColor;
  }

  public void erase() {

    destroy();
  }

  public static boolean isTextOnRender(Text t) {

    return t.isOnRender();
  }

  public int getSize() {

    return size;
  }

  /**
   * Updates originalSize too, so a running SHRINK shrinks toward the new size.
   */
  public void setSize(int size) {

    if (this.size != size) {
      this.size = size;
      this.originalSize = size;
    }
  }

  public int getNumberOfCharacters() {

    return text.length();
  }

  /**
   * Scales by size / 16 in integer division: size 32 doubles the width, sizes 16 and 24 keep it,
   * and any size below 16 gives 0.
   */
  @Override
  public float getWidth() {

    return width * (size / 16);
  }

  /**
   * The integer division happens before widening to double: size 16 gives 0, and sizes 32 to 63
   * give 1.
   */
  public double getSizeRatio() {

    return size / 32;
  }

  @Override
  public float getHeight() {

    return height;
  }

  /**
   * Runs one effect step per tick while the text is on render and ready. Effects with no case
   * here, SHAKE among them, change nothing in tick.
   */
  @Override
  public void tick() {

    if (isOnRender()) {

      if (isEffectReady) {

        switch (textEffect) {
          case SPIN:
            angle += 0.05 * Render.getDelta();
            break;

          // Quadruples size once, then lowers it by 1 per tick until it reaches originalSize; from
          // 16 it jumps to 64 and needs 48 more ticks.
          case SHRINK:
            if (!hasEffectHappened) {
              size *= 4;
              hasEffectHappened = true;
            }

            if (size > originalSize) {
              --size;
            }
            break;

          // The first step clears text and adds the first character of originalText in the same
          // tick; each later step adds one character and waits for hardTick. For "HI" the text
          // becomes "H", waits 10 hard ticks, then becomes "HI" and stops changing.
          case LETTER_APPEAR:
            if (!hasEffectHappened) {
              text = "";
              hasEffectHappened = true;
            }

            if (!text.equals(originalText)) {
              text += String.valueOf(originalText.charAt(text.length()));
              editKeepOriginal(text);
              isEffectReady = false;
            }
            break;

          // Starts from alpha 0 and adds 0.02 per tick, so alpha reaches about 1 after 50 ticks.
          case FADE_IN:
            if (!hasEffectHappened) {
              setAlpha(0f);
              hasEffectHappened = true;
            }

            setAlpha(getAlphaScale() + 0.02f);
            break;

          default:
            break;
        }
      }
    }
  }

  @Override
  public void hardTick() {

    // after an effect step, wait a number of hard ticks before the next one
    if (!isEffectReady) {
      ticksUntilReady--;

      // The counter goes back to 10 on expiry, so every LETTER_APPEAR step waits 10 hard ticks.
      if (ticksUntilReady <= 0) {
        ticksUntilReady = 10;
        isEffectReady = true;
      }
    }
  }
}
