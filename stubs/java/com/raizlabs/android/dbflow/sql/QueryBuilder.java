// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): QueryBuilder's identifier quoting helpers.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    private static final char QUOTE = '`';

    /**
     * Wraps a name in backticks, e.g. order becomes `order`; a name already in backticks and
     * "*" are returned unchanged, as is null.
     */
    public static String quoteIfNeeded(String name) {
        if (name != null && !isQuoted(name)) {
            return quote(name);
        }
        return name;
    }

    public static String quote(String name) {
        // DBFlow quotes "a.b" as `a`.`b`; this stub gives `a.b`.
        return QUOTE + name.replace("`", "") + QUOTE;
    }

    public static boolean isQuoted(String name) {
        return name.equals("*")
                || (name.length() >= 2 && name.charAt(0) == QUOTE && name.charAt(name.length() - 1) == QUOTE);
    }

    /**
     * Removes the surrounding backticks, if any: `order` becomes order.
     */
    public static String stripQuotes(String name) {
        if (name != null && name.length() >= 2 && isQuoted(name) && !name.equals("*")) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }
}
