/*
 * Keeps a player's items in numbered slots of a rows-by-columns grid and draws them as a HUD
 * visible with a backdrop and a name label. Every add or remove rebuilds the icon canvas in
 * updateInventory. render layers that canvas over the slot grid with a hover highlight and, while
 * an item is held, drop and equip boxes plus the held icon at the cursor. tick acts on left clicks
 * only while this object has mouse focus, moving items between slots, dropping or equipping them,
 * and it calls hide as soon as focus goes elsewhere. show, hide and toggle keep render
 * registration, the isShowing flag and mouse focus in step.
 */
package lorvitec.src;

import lorvitec.io.MouseListener;
import lorvitec.io.TextBox;

import java.util.HashMap;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class Inventory extends Visible
{

    /**
     * Maps slot index to item; an empty slot has no key, so the map size is the count of filled
     * slots that hasRoom compares with maxSize.
     */
    private final HashMap<Integer, Item> inventory = new HashMap<>();
    private final Player owner;
    private final int maxSize;
    private final int columns;
    private final int rows;
    /**
     * Side of one slot, in pixels, in the grid and icon sprites; on screen each slot is this times
     * 5, the 100 pixels used by render's hover box.
     */
    private final int SIZE_CONSTANT = 20;
    private boolean isShowing = false;
    private boolean showEquip = false;

    private Item clickedItem = null;
    private final TextBox description = new TextBox();
    private Sprite invItems;
    private Sprite inventoryTex;

    public Inventory(Player p, int columns, int rows, boolean withHotBar)
    {
        // With 9 columns and 4 rows this gives 900 by 400, so x becomes screen width / 2 - 450 and
        // y screen height / 2 - 200, both taken before the sides are made square below.
        this.width = SIZE_CONSTANT * columns * 5;
        this.height = SIZE_CONSTANT * rows * 5;
        this.x = Screen.getWidth() / 2 - width / 2;
        this.y = Screen.getHeight() / 2 - height / 2;
        // Squaring to the larger side, 900 by 900 in the example, lets render use width for both
        // axes in its translations; getWidth and getHeight then report the square.
        if (width > height) height = width;
        if (height > width) width = height;
        owner = p;
        this.columns = columns;
        this.rows = rows;
        this.maxSize = rows * columns;
        int index = 0;
        Sprite[] sprites = new Sprite[columns * rows];
        int[] xs = new int[columns * rows];
        int[] ys = new int[columns * rows];
        int[] scales = new int[columns * rows];
        // The row index j changes fastest; each tile sits at (i, j) times SIZE_CONSTANT, and the
        // first columns entries in this fill order use the hotbar tile.
        for (int i = 0; i < columns; i++)
        {
            for (int j = 0; j < rows; j++)
            {
                sprites[index] = (index < columns ? Sprite.inventory_hotbar : Sprite.inventory);
                xs[index] = i * SIZE_CONSTANT;
                ys[index] = j * SIZE_CONSTANT;
                scales[index] = 1;
                index++;
            }
        }

        description.setText(p.getName());
        description.setWidth(Screen.getWidth());
        description.setTextSize(64);
        description.setSpacing(10);
        description.setX(Screen.getWidth() / 2);
        description.setY(y + height + 72);

        // The grid sprite is the squared size divided by 5, 180 by 180 in the example, so one tile
        // of SIZE_CONSTANT pixels is drawn 100 pixels wide.
        inventoryTex = new Sprite(sprites, xs, ys, scales, width / 5, height / 5);
        description.setRenderPosition(Visible.HUD);
        background.setRenderPosition(Visible.HUD);
    }

    @Override
    public int renderPosition()
    {
        return Visible.HUD;
    }

    public void setShowEquip(boolean show)
    {
        this.showEquip = show;
    }

    /**
     * Takes mouse focus last; tick handles clicks only while this object has focus and hides the
     * inventory otherwise.
     */
    public void show()
    {
        background.addToRender();
        this.addToRender();
        this.isShowing = true;
        description.addToRender();
        MouseListener.setFocus(this);
    }

    /**
     * Undoes show: leaves the render list, frees the label text box, releases focus and removes
     * the backdrop.
     */
    public void hide()
    {
        this.removeFromRender();
        description.destroy();
        this.isShowing = false;
        MouseListener.setFocus(null);
        background.removeFromRender();
    }

    public boolean isShowing()
    {
        return isShowing;
    }

    /**
     * Scans from slot 0 upward and returns the first with no item, e.g. 2 when slots 0 and 1 are
     * filled; -1 when all are filled.
     */
    public int getNextOpenSlot()
    {
        for (int i = 0; i < getMaxSize(); i++)
        {
            if (get(i) == null) return i;
        }
        return -1;
    }

    public int getMaxSize()
    {
        return maxSize;
    }

    /**
     * When every slot is filled, hasRoom is false inside add(Item, int), so the -1 from
     * getNextOpenSlot is never stored.
     */
    public void add(Item e)
    {
        add(e, getNextOpenSlot());
    }

    public void toggle()
    {
        if (!isShowing) show();
        else hide();
    }

    /**
     * Builds a canvas at twice the slot grid size holding each stored item's texture scaled to 32
     * by 32; entries for empty slots stay null.
     */
    public void updateInventory()
    {
        Sprite[] sprites = new Sprite[getColumns() * getRows()];
        int[] xs = new int[getColumns() * getRows()];
        int[] ys = new int[getColumns() * getRows()];
        int[] scales = new int[getColumns() * getRows()];
        for (int index : inventory.keySet())
        {
            sprites[index] = inventory.get(index).getTexture().scaleTo(32, 32);
            // Slot 10 with 9 columns is row 1, column 1, placed at x = (20 + 2) * 2 = 44 and y =
            // 44, or 52 when the texture is not square.
            int row = index / getColumns();
            int column = index - getColumns() * row;
            xs[index] = (column * SIZE_CONSTANT + 2) * 2;
            ys[index] = (row * SIZE_CONSTANT + 2 + (inventory.get(index).getTexture().trueHeight == inventory.get(index).getTexture().trueWidth ? 0 : 4)) * 2;
            scales[index] = 1;
        }
        invItems = new Sprite(sprites, xs, ys, scales, SIZE_CONSTANT * getColumns() * 2, SIZE_CONSTANT * getRows() * 2);
    }

    /**
     * Turns a screen point into a slot index: offset from (x, y), divide by the draw scale (900 /
     * (20 * 9) = 5), then by SIZE_CONSTANT, all in int arithmetic. A point 230 right and 50 up
     * gives 46 and 10, so column 2 and row 0, which flips to 3 with 4 rows and yields 2 + 3 * 9 =
     * 29.
     */
    public int getSlotAt(int x, int y)
    {
        x -= this.x;
        y -= this.y;
        float scale = (getWidth() / (float) (SIZE_CONSTANT * (getRows() > getColumns() ? getRows() : getColumns())));
        x /= scale;
        y /= scale;

        int column = Math.round(x / SIZE_CONSTANT);
        int row = Math.round(y / SIZE_CONSTANT);
        // Mouse Y counts upward from the bottom of the window, so the row is mirrored; results at
        // or past columns * rows become -1.
        row = Math.abs(row - (getRows() - 1));
        column += row * getColumns();
        return column < getColumns() * getRows() ? column : -1;
    }

    /**
     * Storing into an occupied slot replaces its item; tick reads the old item before calling this
     * to make a swap. Nothing is stored when e is null or the map already holds maxSize items.
     */
    public void add(Item e, int slot)
    {
        if (hasRoom() && e != null)
        {
            inventory.put(slot, e);
            updateInventory();
        }
    }

    /**
     * Compares by reference, so each slot holding this exact instance gets j; if none does, j goes
     * to the next open slot.
     */
    public void replace(Item i, Item j)
    {
        if (inventory.containsValue(i))
        {
            for (int k = 0; k < getMaxSize(); k++)
            {
                if (inventory.get(k) == i) inventory.put(k, j);
            }
        } else add(j);
        updateInventory();
    }

    public boolean hasRoom()
    {
        return inventory.size() < maxSize;
    }

    public Item get(Item i)
    {
        for (int in = 0; in < getMaxSize(); in++)
        {
            // Matches by equals(), unlike contains(), which uses containsValue. Empty slots are
            // passed over.
            if (inventory.get(in) != null && inventory.get(in).equals(i)) return inventory.get(in);
        }
        return null;
    }

    /**
     * Returns the first key whose item equals i in the map's key order, or -1; remove(Item) then
     * removes key -1, which leaves the map unchanged.
     */
    public int getPosition(Item i)
    {
        for (int in : inventory.keySet())
        {
            if (inventory.get(in).equals(i)) return in;
        }
        return -1;
    }

    public int getSize()
    {
        return inventory.size();
    }

    /**
     * Removing an empty slot changes nothing but still rebuilds the icon canvas.
     */
    public void remove(int slot)
    {
        inventory.remove(slot);
        updateInventory();
    }

    public void remove(Item i)
    {
        remove(getPosition(i));
    }

    /**
     *
     * @return The player who is the owner of this <code>Inventory</code>
     */
    public Player getOwner()
    {
        return owner;
    }

    /**
     * Checks to see if the inventory contains a specific item by reference.
     *
     * @param i The reference of the desired item to check against
     *
     * @return Whether the inventory has the specified item
     */
    public boolean contains(Item i)
    {
        return inventory.containsValue(i);
    }

    /**
     * These initializers run before the constructor body, so x and y are first centred with zero
     * sizes and then set again there.
     */
    private int width = 0, height = 0;
    public int x = Screen.getWidth() / 2 - width / 4, y = Screen.getHeight() / 2 - height / 2;
    /**
     * Single-colour sprite drawn over the slot under the cursor.
     */
    private Sprite hoverOverlay = new Sprite(new Color(0x7766CCFF, 0));
    /**
     * Backdrop added with the inventory in show and removed in hide; the constructor puts it in
     * the HUD layer.
     */
    private Background background = new Background(new Sprite(Color.BLACK), 0.7F);

    /**
     * Later layers cover earlier ones: slot grid, hover highlight, item icons, then, while an item
     * is held, the drop box, the equip box when showEquip is set, and the held icon at the cursor.
     * The boxes sit at the screen areas that tick tests for clicks.
     */
    @Override
    public void render()
    {
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glTranslatef(x, y, 0);
        GL11.glRotated(180, 0, 0, 1);
        // After the half turn, shifting by -width on both axes puts the quad on the square from
        // (x, y) to (x + width, y + width), which holds because the constructor made width equal
        // height.
        GL11.glTranslatef(-width, -width, 0);

        inventoryTex.genTexture();

        GL11.glBegin(GL11.GL_QUADS);{
            GL11.glTexCoord2f(0, 0);
            GL11.glVertex2f(0, 0);

            GL11.glTexCoord2f(0, 1);
            GL11.glVertex2f(0, height);

            GL11.glTexCoord2f(1, 1);
            GL11.glVertex2f(width, height);

            GL11.glTexCoord2f(1, 0);
            GL11.glVertex2f(width, 0);
        }
        GL11.glEnd();
        GL11.glPopMatrix();

        if (Mouse.getX() >= x && Mouse.getX() < x + getWidth() && Mouse.getY() >= y && Mouse.getY() < y + getHeight() && MouseListener.getFocusedObject() == this)
        {
            int index = getSlotAt(Mouse.getX(), Mouse.getY());
            GL11.glPushMatrix();
            {
                GL11.glLoadIdentity();
                // Reverses the flip done in getSlotAt so the highlight lands on the hovered cell,
                // 100 pixels per slot from (x, y).
                int row = index / getColumns();
                int column = index - getColumns() * row;
                row = Math.abs(row - (getRows() - 1));
                GL11.glTranslatef(x + column * 100, y + row * 100, 0);
                hoverOverlay.genTexture();
                GL11.glBegin(GL11.GL_QUADS);{
                    GL11.glTexCoord2f(0, 0);
                    GL11.glVertex2f(0, 0);

                    GL11.glTexCoord2f(0, 1);
                    GL11.glVertex2f(0, 100);

                    GL11.glTexCoord2f(1, 1);
                    GL11.glVertex2f(100, 100);

                    GL11.glTexCoord2f(1, 0);
                    GL11.glVertex2f(100, 0);
                }
                GL11.glEnd();
            }
            GL11.glPopMatrix();
        }

        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glTranslatef(x, y, 0);
        // A quarter turn with a -width shift lays the icon canvas over the same square as the
        // grid.
        GL11.glRotated(270, 0, 0, 1);
        GL11.glTranslatef(-width, 0, 0);
        
        invItems.genTexture();
        
        GL11.glBegin(GL11.GL_QUADS);{
            GL11.glTexCoord2f(0, 0);
            GL11.glVertex2f(0, 0);

            GL11.glTexCoord2f(0, 1);
            GL11.glVertex2f(0, height);

            GL11.glTexCoord2f(1, 1);
            GL11.glVertex2f(width, height);

            GL11.glTexCoord2f(1, 0);
            GL11.glVertex2f(width, 0);
        }
        GL11.glEnd();
        GL11.glPopMatrix();

        if (clickedItem != null)
        {
            GL11.glPushMatrix();
            GL11.glLoadIdentity();
            GL11.glTranslatef(0, 100, 0);
            GL11.glRotated(270, 0, 0, 1);
            Sprite.inventory_drop.genTexture();
            GL11.glBegin(GL11.GL_QUADS);{
                GL11.glTexCoord2f(0, 0);
                GL11.glVertex2f(0, 0);

                GL11.glTexCoord2f(0, 1);
                GL11.glVertex2f(0, 100);

                GL11.glTexCoord2f(1, 1);
                GL11.glVertex2f(100, 100);

                GL11.glTexCoord2f(1, 0);
                GL11.glVertex2f(100, 0);
            }
            GL11.glEnd();
            if (showEquip)
            {
                // Each box gets its own push; when showEquip is false, the pop below closes the
                // push made for the drop box.
                GL11.glPopMatrix();
                GL11.glPushMatrix();
                GL11.glLoadIdentity();
                GL11.glTranslatef(105, 100, 0);
                GL11.glRotated(270, 0, 0, 1);
                Sprite.inventory_equip.genTexture();
                GL11.glBegin(GL11.GL_QUADS);{
                    GL11.glTexCoord2f(0, 0);
                    GL11.glVertex2f(0, 0);

                    GL11.glTexCoord2f(0, 1);
                    GL11.glVertex2f(0, 100);

                    GL11.glTexCoord2f(1, 1);
                    GL11.glVertex2f(100, 100);

                    GL11.glTexCoord2f(1, 0);
                    GL11.glVertex2f(100, 0);
                }
                GL11.glEnd();
            }
            GL11.glPopMatrix();
            GL11.glPushMatrix();
            {
                GL11.glLoadIdentity();
                // The held icon is 80 pixels square, shifted from the cursor in the rotated frame
                // so it follows the mouse.
                GL11.glTranslatef(Mouse.getX(), Mouse.getY(), 0);
                GL11.glRotated(270, 0, 0, 1);
                GL11.glTranslatef(-20, -40, 0);
                clickedItem.getTexture().genTexture();
                GL11.glBegin(GL11.GL_QUADS);{
                    GL11.glTexCoord2f(0, 0);
                    GL11.glVertex2f(0, 0);

                    GL11.glTexCoord2f(0, 1);
                    GL11.glVertex2f(0, 80);

                    GL11.glTexCoord2f(1, 1);
                    GL11.glVertex2f(80, 80);

                    GL11.glTexCoord2f(1, 0);
                    GL11.glVertex2f(80, 0);
                }
                GL11.glEnd();
            }
            GL11.glPopMatrix();
        }
    }

    /**
     * Returns null for a slot with no stored item.
     */
    public Item get(int index)
    {
        try
        {
            return inventory.get(index);
        } catch (IndexOutOfBoundsException e)
        {
            return null;
        }
    }

    /**
     * Set when a press is handled and cleared only once both buttons are up, so a held button acts
     * once per press.
     */
    private boolean dBounce = false;

    /**
     * @return the columns
     */
    public int getColumns()
    {
        return columns;
    }

    /**
     * @return the rows
     */
    public int getRows()
    {
        return rows;
    }

    @Override
    public void tick()
    {
        if (MouseListener.getFocusedObject() == this)
        {
            if (Mouse.isButtonDown(0))
            {
                if (!dBounce)
                {
                    if (Mouse.getX() >= x && Mouse.getX() < x + getWidth() &&
                            Mouse.getY() >= y && Mouse.getY() < y + getHeight())
                    {
                        dBounce = true;
                        int slot = getSlotAt(Mouse.getX(), Mouse.getY());
                        // Picking up takes the slot's item, possibly null, and clears the slot.
                        // Placing puts the held item in the slot and picks up what was there, so
                        // clicking an occupied slot swaps the two. Outside the slots (-1) the
                        // held item stays held.
                        if (clickedItem == null)
                        {
                            clickedItem = get(slot);
                            remove(slot);
                        } else if (slot >= 0)
                        {
                            Item newClick = get(slot);
                            add(clickedItem, slot);
                            clickedItem = newClick;
                        }
                    } else if (Mouse.getX() >= 0 && Mouse.getX() <= 100 && Mouse.getY() >= 0 && Mouse.getY() <= 100)
                    {
                        if (clickedItem != null)
                        {
                            clickedItem.drop(owner.getX(), owner.getY(), owner.getZ());
                            clickedItem = null;
                        }
                    } else if (Mouse.getX() >= 105 && Mouse.getX() <= 205 && Mouse.getY() >= 0 && Mouse.getY() <= 100)
                    {
                        if (clickedItem != null)
                        {
                            add(clickedItem);
                            owner.setEquipedItem(clickedItem);
                            clickedItem = null;
                        }
                    }
                }
            }
            if (!Mouse.isButtonDown(0) && !Mouse.isButtonDown(1)) dBounce = false;
        } else hide();
    }

    @Override
    public void hardTick()
    {

    }

    /**
     * Both sizes are the squared side set in the constructor, so getWidth equals getHeight.
     */
    @Override
    public float getWidth()
    {
        return width;
    }

    @Override
    public float getHeight()
    {
        return height;
    }
}
