package app.data;

// A plain data holder for a list entry.
public class ItemData {

    public String key;
    public String title;
    public String summary;
    public int type;
    public int count;
    public int level;
    public String path;
    public String subtitle;
    public boolean selected;

    public ItemData() {}

    /**
     * key, summary, level and selected keep their defaults (null, 0, false) with this constructor.
     */
    public ItemData(int type, String title, int count, String path, String subtitle) {
        this.type = type;
        this.title = title;
        this.count = count;
        this.path = path;
        this.subtitle = subtitle;
    }

    public ItemData(String key, String title, String summary, int type, int count, int level, String path, String subtitle) {
        this.title = title;
        this.summary = summary;
        this.type = type;
        this.selected = selected;
        this.count = count;
        this.path = path;
        this.subtitle = subtitle;
        this.key = key;
        this.level = level;
    }
}
