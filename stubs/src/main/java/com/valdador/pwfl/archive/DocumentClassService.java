// Stand-in for the platform's document class service, on the H2 archive through Hibernate.
package com.valdador.pwfl.archive;

import java.util.Arrays;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class DocumentClassService {

    @Autowired
    private SessionFactory sessionFactory;

    /**
     * Returns null when no class has that name. The lazy indexes are filled only when "indexes" is
     * among the associations to fetch.
     */
    public DocumentClass getDocumentClass(String name, String... associations) {
        DocumentClass documentClass = session().createQuery("from DocumentClass where name = :name", DocumentClass.class)
                .setParameter("name", name).uniqueResult();
        if (documentClass != null && Arrays.asList(associations).contains("indexes")) {
            Hibernate.initialize(documentClass.getIndexes());
        }
        return documentClass;
    }

    @SuppressWarnings("unchecked")
    public List<DocumentClass> findByCriteria(DetachedCriteria criteria, int firstResult, int maxResults) {
        return criteria.getExecutableCriteria(session()).setFirstResult(firstResult).setMaxResults(maxResults).list();
    }

    public void createDocumentClass(DocumentClass documentClass) {
        session().save(documentClass);
    }

    public void addIndexToDocumentClass(Long documentClassId, DocumentClassIndex index) {
        index.setDocumentClass(session().load(DocumentClass.class, documentClassId));
        session().save(index);
    }

    private Session session() {
        return sessionFactory.getCurrentSession();
    }
}
