// Stand-in for the platform's document service: stores the document in the H2 archive.
package com.valdador.pwfl.archive;

import com.valdador.pwfl.archive.util.DocumentDefinition;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class DocumentService {

    @Autowired
    private SessionFactory sessionFactory;

    /**
     * Reads the whole file from the definition's stream within the call.
     */
    public void addDocument(DocumentDefinition definition) {
        Document document = new Document();
        document.setDocumentClassId(definition.getDocumentClassId());
        document.setFileName(definition.getFileName());
        document.setUserName(definition.getUserName());
        document.setProcessId(definition.getProcessId());
        document.setActivityId(definition.getActivityId());
        definition.getIndexes().forEach((indexId, value) -> document.getIndexes().put(indexId, String.valueOf(value)));
        try {
            document.setContent(definition.getInputStream().readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sessionFactory.getCurrentSession().save(document);
    }
}
