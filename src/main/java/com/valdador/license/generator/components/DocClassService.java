/*
 * Contract the chooser and the creating application use to list directories and to create the
 * license document class.
 */
package com.valdador.license.generator.components;

import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.search.Pagination;

import java.util.List;

public interface DocClassService {

    List<Directory> getDirectories(Pagination pagination);

    List<Directory> getDirectories();

    void createLicenseDocumentClass(Long directoryId);
}
