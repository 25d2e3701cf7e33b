/*
 * A view listing each loaded mod as "name - vversion" in a scroll menu, under a title with a back
 * button. The list is read once at construction, so mods loaded later appear only in a new
 * ModsMenu.
 */
package lorvitec.src;

import lorvitec.io.Button;
import lorvitec.io.ClickListener;
import lorvitec.io.ScrollMenu;
import lorvitec.io.ScrollMenuItem;
import lorvitec.io.TextBox;

public class ModsMenu extends View {

    private TextBox titleBox = new TextBox();

    private Button backButton = new Button(Screen.getWidth() / 2, 64);

    private final Background background = new Background();

    /**
     * Placed at a quarter of the screen size with half its size, so it is centered.
     */
    private ScrollMenu scrollMenu = new ScrollMenu(Screen.getWidth() / 4, Screen.getHeight() / 4, Screen.getWidth() / 2, Screen.getHeight() / 2);

    public ModsMenu() {
        titleBox.setText("Mods");
        titleBox.setX(Screen.getWidth() / 2);
        titleBox.setY(Screen.getHeight() - 36);
        titleBox.setSpacing(10);
        titleBox.setTextSize(64);
        titleBox.setWidth(1024f);
        for (Mod m : ModLoader.getAllMods()) {
            ScrollMenuItem smi = new ScrollMenuItem(m.getName() + " - v" + m.getVersion());
            scrollMenu.addItem(smi);
        }
    }

    @Override
    public void show() {
        background.addToRender();
        titleBox.addToRender();
        backButton.onClick(new ClickListener() {
            @Override
            public void onClick() {
                // Returns to whichever view came before this one.
                Render.changeViews(getPreviousView());
            }
        });
        backButton.addText("Back");
        backButton.addToRender();
        scrollMenu.addToRender();
    }

}
