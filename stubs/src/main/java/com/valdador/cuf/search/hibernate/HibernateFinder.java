// Stand-in for the platform's Hibernate finder: runs a query definition on the H2 archive.
package com.valdador.cuf.search.hibernate;

import com.valdador.pwfl.search.SortDirection;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class HibernateFinder {

    @Autowired
    private SessionFactory sessionFactory;

    @SuppressWarnings("unchecked")
    public <T> List<T> find(HibernateQueryDefinition definition) {
        DetachedCriteria criteria = DetachedCriteria.forClass(definition.getType());
        definition.getSorters().forEach(sorter -> criteria.addOrder(sorter.getDirection() == SortDirection.ASC
                ? Order.asc(sorter.getProperty()) : Order.desc(sorter.getProperty())));
        Criteria query = criteria.getExecutableCriteria(sessionFactory.getCurrentSession()).setFirstResult(definition.getStart());
        if (definition.getLimit() > 0) {
            query.setMaxResults(definition.getLimit());
        }
        return query.list();
    }
}
