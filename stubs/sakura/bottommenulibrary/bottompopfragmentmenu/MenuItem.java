// Stand-in for the sakura bottom menu library: one text entry of the bottom menu.
package sakura.bottommenulibrary.bottompopfragmentmenu;

public class MenuItem {

    private final String text;

    public MenuItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
