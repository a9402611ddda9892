// Stand-in for the platform's archive storage service, on the H2 archive through Hibernate.
package com.valdador.pwfl.archive;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ArchiveStorageService {

    @Autowired
    private SessionFactory sessionFactory;

    /**
     * Returns null for an unknown id.
     */
    public Directory getDirectory(Long id, String... associations) {
        return sessionFactory.getCurrentSession().get(Directory.class, id);
    }

    @SuppressWarnings("unchecked")
    public List<Directory> findDirectoriesByCriteria(DetachedCriteria criteria) {
        return criteria.getExecutableCriteria(sessionFactory.getCurrentSession()).list();
    }
}
