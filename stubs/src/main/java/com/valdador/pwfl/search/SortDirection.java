// Stand-in for the platform's sort direction.
package com.valdador.pwfl.search;

public enum SortDirection {
    ASC, DESC
}
