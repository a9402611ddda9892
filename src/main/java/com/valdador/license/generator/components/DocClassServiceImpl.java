/*
 * Implements DocClassService: it lists directories through a Hibernate query sorted by name, and
 * it creates the "Licencje" document class with its ten indexes. Creation runs as a fixed
 * sequence: reject an existing class, load the directory, build the class with the next order id,
 * persist it, then attach the indexes using the id the class received. The index names built here
 * are the ones CheckingDocClassApplication looks for, so renaming one on either side makes that
 * check report it missing.
 */
package com.valdador.license.generator.components;

import com.valdador.cuf.search.hibernate.HibernateFinder;
import com.valdador.cuf.search.hibernate.HibernateQueryDefinition;
import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.IndexType;
import com.valdador.pwfl.search.Pagination;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.util.PaginatedList;
import com.valdador.pwfl.util.SpringContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
@Transactional
public class DocClassServiceImpl implements DocClassService {

    @Autowired
    private DocumentClassService documentClassService;

    @Autowired
    private ArchiveStorageService archiveStorageService;

    /**
     * Looked up from SpringContext when the bean is constructed, not injected, so the context must
     * already expose a HibernateFinder at that point.
     */
    private HibernateFinder hibernateFinder = SpringContext.getBean(HibernateFinder.class);

    @Override
    public List<Directory> getDirectories(Pagination pagination) {
        List<Directory> directories = this.getDirectories();
        directories = this.applyPagination(directories, pagination);
        return directories;
    }

    @Override
    public List<Directory> getDirectories() {
        HibernateQueryDefinition criteria = new HibernateQueryDefinition();

        criteria.setType(Directory.class);
        criteria.getSorters().add(new Sorter("directoryName", SortDirection.ASC));

        return hibernateFinder.find(criteria);
    }

    private List<Directory> applyPagination(List<Directory> directories, Pagination pagination) {
        return new PaginatedList<>(directories, pagination.getLimit()).getRange(pagination.getStart());
    }

    @Override
    public void createLicenseDocumentClass(Long directoryId) {
        // Both checks run before anything is written, and indexes are added only after
        // createDocumentClass, using the id read back from the class object.
        this.ensureDocumentClassNotExists();
        Directory directory = this.getNonNullDirectory(directoryId);
        DocumentClass documentClass = this.buildDocumentClass(directory);
        documentClassService.createDocumentClass(documentClass);
        this.addIndecies(documentClass.getId());
    }

    /**
     * Spring's Assert.isNull throws IllegalArgumentException with this message when the class
     * already exists.
     */
    private void ensureDocumentClassNotExists() {
        DocumentClass documentClass = documentClassService.getDocumentClass("Licencje");
        Assert.isNull(documentClass, "Klasa dokumentów \"Licencje\" istnieje już w systemie.");
    }

    private Directory getNonNullDirectory(Long directoryId) {
        Directory directory = archiveStorageService.getDirectory(directoryId);
        Assert.notNull(directory, "Katalog o id " + directoryId + " nie istnieje w systemie.");
        return directory;
    }

    private DocumentClass buildDocumentClass(Directory directory) {
        DocumentClass documentClass = new DocumentClass();
        documentClass.setName("Licencje");
        documentClass.setDescription("Wygenerowane pliki licencyjne");
        documentClass.setDirectory(directory);
        documentClass.setIndexing(false);
        documentClass.setEncoding(false);
        documentClass.setCipherAlgorithm("");
        documentClass.setKeyLength(0L);
        documentClass.setCompressing(false);
        documentClass.setExpiration("");
        documentClass.setExpirationType("on");
        documentClass.setOrderId(this.getOrderId());
        return documentClass;
    }

    // next order id after the highest existing one
    private Long getOrderId() {
        HibernateQueryDefinition criteria = new HibernateQueryDefinition();

        criteria.setType(DocumentClass.class);
        criteria.setStart(0);
        criteria.setLimit(1);
        criteria.getSorters().add(new Sorter("orderId", SortDirection.DESC));
        List<DocumentClass> classes = hibernateFinder.find(criteria);
        return classes.isEmpty() ? 0L : classes.get(0).getOrderId() + 1L;
    }

    private void addIndecies(Long docClassId) {
        Set<DocumentClassIndex> indecies = this.buildIndecies();
        // HashSet iteration order is unspecified, so indexes are added in arbitrary order; their
        // intended order is carried only by the orderId each one holds.
        for (DocumentClassIndex index : indecies) {
            documentClassService.addIndexToDocumentClass(docClassId, index);
        }
    }

    private Set<DocumentClassIndex> buildIndecies() {
        Set<DocumentClassIndex> indecies = new HashSet<>();
        indecies.add(this.buildIndex("Typ licencji", IndexType.STRING, 0L));
        indecies.add(this.buildIndex("Id wtyczki", IndexType.STRING, 1L));
        indecies.add(this.buildIndex("Id rozszerzenia", IndexType.STRING, 1L));
        indecies.add(this.buildIndex("Nazwa klienta", IndexType.STRING, 2L));
        indecies.add(this.buildIndex("Adres MAC", IndexType.STRING, 3L));
        indecies.add(this.buildIndex("Maksymalna liczba użytkowników", IndexType.LONG, 4L));
        indecies.add(this.buildIndex("Maksymalna liczba jednoczesnych użytkowników", IndexType.LONG, 5L));
        indecies.add(this.buildIndex("Data zakończenia", IndexType.DATE, 6L));
        indecies.add(this.buildIndex("Maksymalna liczba definicji procesów", IndexType.LONG, 7L));
        indecies.add(this.buildIndex("Procesy", IndexType.STRING, 8L));
        return indecies;
    }

    private DocumentClassIndex buildIndex(String name, IndexType type, Long order) {
        DocumentClassIndex index = new DocumentClassIndex();
        index.setName(name);
        index.setType(type);
        index.setOrderId(order);
        return index;
    }
}
