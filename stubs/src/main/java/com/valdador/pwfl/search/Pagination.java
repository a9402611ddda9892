// Stand-in for the platform's page request.
package com.valdador.pwfl.search;

import lombok.Value;

@Value
public class Pagination {

    int start;
    int limit;
}
