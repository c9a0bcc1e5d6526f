// Stand-in for the rich-text editor library's background-colour (brush) tool item: not served by any registry here.
package d.c.a.p.z0;

public abstract class f_2 extends ToolItem {
}
