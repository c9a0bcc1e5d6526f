// Stand-in for the rich-text editor library's align-centre tool item: not served by any registry here.
package d.c.a.p.z0;

public abstract class b_2 extends ToolItem {
}
