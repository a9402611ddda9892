// Stand-in for the platform's data chooser query.
package com.valdador.pwfl.workflow.component;

import com.valdador.pwfl.search.Pagination;

import lombok.Value;

@Value
public class ComponentQueryData {

    Pagination pagination;
}
