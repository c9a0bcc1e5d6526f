// Stand-in for the rich-text editor library's font-colour tool item: not served by any registry here.
package d.c.a.p.z0;

public abstract class h_2 extends ToolItem {
}
