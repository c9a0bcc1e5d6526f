// Stand-in for the rich-text editor library's tool-item updater: not served by any registry here.
package d.c.a.p.z0;

public class t {

    public final ToolItem item;
    /** The colour of the item when its style is on, and when it is off. */
    public final int checkedColor, uncheckedColor;

    public t(ToolItem item, int checkedColor, int uncheckedColor) {
        this.item = item;
        this.checkedColor = checkedColor;
        this.uncheckedColor = uncheckedColor;
    }
}
