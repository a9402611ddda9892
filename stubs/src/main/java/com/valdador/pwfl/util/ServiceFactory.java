// Stand-in for the platform's old static service access: hands out the Spring beans.
package com.valdador.pwfl.util;

import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.DocumentClassService;

public class ServiceFactory {

    public static DocumentClassService getDocumentClassService() {
        return SpringContext.getBean(DocumentClassService.class);
    }

    public static ArchiveStorageService getArchiveStorageService() {
        return SpringContext.getBean(ArchiveStorageService.class);
    }
}
