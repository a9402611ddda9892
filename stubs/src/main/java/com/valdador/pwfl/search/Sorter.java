// Stand-in for the platform's query sorter.
package com.valdador.pwfl.search;

import lombok.Value;

@Value
public class Sorter {

    String property;
    SortDirection direction;
}
