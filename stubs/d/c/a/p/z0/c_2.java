// Stand-in for the rich-text editor library's align-left tool item: not served by any registry here.
package d.c.a.p.z0;

public abstract class c_2 extends ToolItem {
}
