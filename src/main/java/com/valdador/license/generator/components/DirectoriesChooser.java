/*
 * Data chooser that lists system directories sorted by name for a form. It exposes each
 * directory's id through the hidden directoryId mapping, which is the parameter
 * CreatingDocClassApplication takes.
 */
package com.valdador.license.generator.components;

import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.workflow.component.ComponentQueryData;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserDefinitionBuilder;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserResult;
import com.valdador.pwfl.workflow.form.datachooser.annotation.DataChooser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@DataChooser
public class DirectoriesChooser
{

    @Autowired
    private DocClassService docClassService;

    @Define
    public void definition(DataChooserDefinitionBuilder builder) {
        builder
            .id("system-directories")
            .name("Wyświetlanie katalogów z systemu")
            .description("")
            .category(LicenseCategory.NAME)
            .mapping()
                .id("directoryId")
                .name("Id katalogu")
                .hidden()
                .create();
    }

    /**
     * The rows come from the query's pagination, while the total comes from a second load of all
     * directories, so the chooser can report the full count. Ids are written as strings, and the
     * directory name goes into the value column.
     */
    public void data(DataChooserResult result, ComponentQueryData query) {
        List<Directory> directories = docClassService.getDirectories(query.getPagination());
        result.setTotal(docClassService.getDirectories().size());
        directories.forEach(directory ->
            result.row().value("directoryId", String.valueOf(directory.getId())).value("value", directory.getDirectoryName())
        );
    }

}
