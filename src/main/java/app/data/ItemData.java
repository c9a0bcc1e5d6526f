/*
 * Holds one list entry as public fields that callers read and write directly, with no logic beyond
 * its three constructors.
 */
package app.data;

// A plain data holder for a list entry.
public class ItemData {

    public String subject;
    public String content;
    public String createdDate;
    public int contentId;
    public int count;
    public int level;
    public String path;
    public String subtitle;
    public boolean selected;

    /**
     * Leaves every field at its default, so callers assign the fields they need one by one.
     */
    public ItemData() {}

    /**
     * subject, createdDate, level and selected keep their defaults (null, 0, false) with this constructor.
     */
    public ItemData(int contentId, String content, int count, String path, String subtitle) {
        this.contentId = contentId;
        this.content = content;
        this.count = count;
        this.path = path;
        this.subtitle = subtitle;
    }

    /**
     * The argument order differs from the five-argument constructor: contentId comes fourth here
     * but first there, so the two forms cannot be swapped by position.
     */
    public ItemData(String subject, String content, String createdDate, int contentId, int count, int level, String path, String subtitle) {
        this.content = content;
        this.createdDate = createdDate;
        this.contentId = contentId;
        this.selected = selected;
        this.count = count;
        this.path = path;
        this.subtitle = subtitle;
        this.subject = subject;
        this.level = level;
    }
}
