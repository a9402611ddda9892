// Stand-in for the platform's paginated list.
package com.valdador.pwfl.util;

import java.util.List;

public class PaginatedList<T> {

    private final List<T> list;
    private final int limit;

    public PaginatedList(List<T> list, int limit) {
        this.list = list;
        this.limit = limit;
    }

    /**
     * The items from start up to start + limit, cut at the end of the list.
     */
    public List<T> getRange(int start) {
        return list.subList(Math.min(start, list.size()), Math.min(start + limit, list.size()));
    }
}
