// Stand-in for LitePal's LitePalSupport (org.litepal, not served by any registry here):
// a row object of the store in org.litepal.LitePal, kept in the app's own SQLite database.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the row, or updates it when it came from the store or was saved before. */
    public boolean save() {
        return LitePal.save(this);
    }
}
