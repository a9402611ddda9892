/*
 * Workflow application that creates the license document class in a directory chosen by id. It
 * delegates to DocClassService and, if that fails, records the exception text in the process
 * variable "przyczyna" before rethrowing, so the activity still fails.
 */
package com.valdador.license.generator.components;

import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;

import org.springframework.beans.factory.annotation.Autowired;

@Application
public class CreatingDocClassApplication {

    @Autowired
    private DocClassService docClassService;

    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
        builder
            .id("creating-license-docclass")
            .name("Tworzenie klasy dokumentów dla licencji")
            .description("Zadanie tworzy klasę dokumentów w podanym katalogu dla generowanych plików licencyjnych")
            .category(LicenseCategory.NAME)
            .parameter()
                .id("directoryId")
                .name("Id katalogu")
                .description("Id katalogu, w którym zostanie utworzona klasa dokumentów")
                .type(Types.INTEGER)
                .create();
    }

    /**
     * The rethrow compiles without a throws clause because the service call declares no checked
     * exceptions, so e can only be unchecked. The variable is set first so the cause stays
     * readable after the exception propagates.
     */
    public void execute(@Param Long directoryId, ActivityContextMap context) {
        try {
            docClassService.createLicenseDocumentClass(directoryId);
        } catch (Exception e) {
            context.getVariable("przyczyna").setValue(e.toString());
            throw e;
        }
    }
}
