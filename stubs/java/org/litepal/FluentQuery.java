// Stand-in for LitePal's FluentQuery (org.litepal, not served by any registry here):
// LitePal.where(clause, args...).order(...).find(Class) on the store in org.litepal.LitePal.
package org.litepal;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String where;
    private final String[] args;
    private String order;

    FluentQuery(String[] conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, where, args, order, null);
    }
}
