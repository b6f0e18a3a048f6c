/*
 * Data record for an item with title, text, options, sort order and flags; the age range, step and
 * expiry keep their defaults unless set later.
 */
package app.pelnefen;

import org.json.JSONArray;

public class ItemData {
    public int sortOrder = 0, minAge = 0, maxAge = 9999, step = 1, flags = 0;
    public String text, title;
    public JSONArray options;
    //timestamp in milliseconds
    public long expiry = 1924885800000L;

    public ItemData(String title, String text, JSONArray options, int sortOrder, int flags) {

        this.title = title;
        this.text = text;
        this.options = options;
        this.sortOrder = sortOrder;
        this.flags = flags;
    }
}
