/*
 * Plain mutable record of one history row. The six-argument constructor fills everything except
 * id, extra2 and selected, which keep the Java defaults 0, null and false until set.
 */
package app.history;

/**
 * One row of table "my" or "his" (columns _id, title, time, ctype, form, o, x1, x2).
 */
public final class HistoryEntry {
    public long id;
    public String title, time, ctype, form, content, extra1, extra2;
    public boolean selected;

    public HistoryEntry() {
    }

    public HistoryEntry(String title, String time, String ctype, String form, String content, String extra1) {
        this.title = title;
        this.time = time;
        this.ctype = ctype;
        this.form = form;
        this.content = content;
        this.extra1 = extra1;
    }
}
