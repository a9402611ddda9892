// Stand-in for the platform's Hibernate query definition; a limit of 0 means no limit.
package com.valdador.cuf.search.hibernate;

import com.valdador.pwfl.search.Sorter;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class HibernateQueryDefinition {

    private Class<?> type;
    private final List<Sorter> sorters = new ArrayList<>();
    private int start;
    private int limit;
}
