// Stand-in for the rich-text editor library's italic tool item: not served by any registry here.
package d.c.a.p.z0;

public abstract class k extends ToolItem {
}
