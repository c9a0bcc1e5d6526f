// Stand-in for the rich-text editor library's bullet-list tool item: not served by any registry here.
package d.c.a.p.z0;

public abstract class m extends ToolItem {
}
