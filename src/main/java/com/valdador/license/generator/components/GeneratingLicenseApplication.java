/*
 * Turns workflow parameters into a license. For the free-plugin type the result is only a key
 * written to the "klucz" process variable. For every other type it is a generated license stream
 * stored as a document of class "Licencje". definition declares the parameter ids that
 * buildParameters later reads by the same strings. execute builds the parameters and branches on
 * type. On the document path, addLicenseToProcess resolves index ids, names the file through
 * buildFileName and hands the stream to the document service. The two injected services are used
 * only on that document path.
 */
package com.valdador.license.generator.components;

import com.valdador.license.generator.LicenseGenerator;
import com.valdador.license.generator.LicenseParameters;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.component.Parameters;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class GeneratingLicenseApplication {

    @Autowired
    private DocumentService documentService;

    @Autowired
    private DocumentClassService documentClassService;

    /**
     * Each id declared here is looked up by the same literal in buildParameters, so renaming it on
     * one side only leaves the other reading whatever the lookup yields for an unknown key.
     */
    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
        builder
                .id("generating-license")
                .name("Generowanie licencji")
                .description("")
                .category(LicenseCategory.NAME)
                .parameter()
                .id("type")
                .name("Typ licencji")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("pluginId")
                .name("Wtyczka")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("featureKey")
                .name("Rozszerzenie")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("clientName")
                .name("Nazwa klienta")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("macAddress")
                .name("Adres MAC")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("endDate")
                .name("Data zakończenia")
                .type(Types.DATE)
                .create()
                .parameter()
                .id("maxUsers")
                .name("Ilość użytkowników")
                .type(Types.INTEGER)
                .create()
                .parameter()
                .id("maxActiveSessions")
                .name("Ilość jednoczesnych zalogowań")
                .type(Types.INTEGER)
                .create()
                .parameter()
                .id("maxDefProcesses")
                .name("Ilość definicji procesów")
                .type(Types.INTEGER)
                .create()
                .parameter()
                .id("processesIds")
                .name("Konkretne procesy")
                .type(Types.STRING_ARRAY)
                .create();
    }

    public void execute(Parameters parameters, ActivityContextMap context) throws Exception {
        LicenseGenerator licenseGenerator = new LicenseGenerator();
        LicenseParameters licenseParameters = buildParameters(parameters, context);

        // The free-plugin branch needs only the plugin id and stores no document. Any other type,
        // including one whose other fields are empty, goes through the generator's string-based
        // generate path.
        if (licenseParameters.getType() == LicenseParameters.LicenseType.FREE_PLUGIN) {
            String key = licenseGenerator.generateFreeKey(licenseParameters.getPluginId());
            context.getVariable("klucz").setValue(key);
        } else {
            // The stream is closed only after addLicenseToProcess returns, so the document service
            // has to consume it within addDocument.
            try (InputStream license = licenseGenerator.generate(licenseParameters.toString())) {
                addLicenseToProcess(license, licenseParameters);
            }
        }
    }

    public LicenseParameters buildParameters(Parameters parameters, ActivityContextMap context) {
        // Spaces are stripped before anything else is read, so "my plugin" becomes "myplugin". A
        // missing pluginId stays null.
        String pluginId = RegExUtils.removeAll((String) parameters.get("pluginId"), "\\s+");

        // Besides the workflow parameters, the process id, activity id and the "Initiator"
        // variable are copied from the context. A null processesIds array becomes an empty list.
        // createdDate is taken in UTC at this moment, so the timestamp reflects when the
        // parameters were built, not when the document was stored.
        return LicenseParameters.builder()
                .type(LicenseParameters.LicenseType.get((String) parameters.get("type")))
                .pluginId(pluginId)
                .featureKey((String) parameters.get("featureKey"))
                .clientName((String) parameters.get("clientName"))
                .macAddress((String) parameters.get("macAddress"))
                .maxUsers((Long) parameters.get("maxUsers"))
                .maxActiveSessions((Long) parameters.get("maxActiveSessions"))
                .endDate((LocalDate) parameters.get("endDate"))
                .maxDefProcesses((Long) parameters.get("maxDefProcesses"))
                .processesIds(Arrays.asList(ArrayUtils.nullToEmpty((String[]) parameters.get("processesIds"))))
                .processId(context.getProcessId())
                .activityId(context.getActivityId())
                .initiator((String) context.getVariable("Initiator").getValue())
                .createdDate(DateTime.now(DateTimeZone.UTC))
                .build();
    }

    private void addLicenseToProcess(InputStream is, LicenseParameters licenseParameters) {
        DocumentClass documentClass = documentClassService.getDocumentClass("Licencje", "indexes");

        Set<DocumentClassIndex> indecies = documentClass.getIndexes();
        Map<String, String> indexMappings = licenseParameters.getIndexMappings();
        Map<Long, Object> docIndecies = new HashMap<>();

        // Only indexes that exist on the class and have an entry in the mappings are filled, and
        // they are keyed by index id rather than name. For example, mappings {"Klient": "X",
        // "Other": "Y"} against a class with index "Klient" of id 7 give {7: "X"}, and "Other" is
        // dropped.
        for (DocumentClassIndex index : indecies) {
            if (indexMappings.containsKey(index.getName())) {
                docIndecies.put(index.getId(), indexMappings.get(index.getName()));
            }
        }

        DocumentDefinition definition = new DocumentDefinition();

        definition.setDocumentClassId(documentClass.getId());
        definition.setFileName(buildFileName(licenseParameters));
        // The initiator read from the context becomes the document's owner name.
        definition.setUserName(licenseParameters.getInitiator());
        definition.setIndexes(docIndecies);
        definition.setInputStream(is);
        definition.setProcessId(licenseParameters.getProcessId());
        definition.setActivityId(licenseParameters.getActivityId());

        documentService.addDocument(definition);
    }

    /**
     * FEATURE files are named after the feature key alone, with "All features" used when the key
     * is blank. PLUGIN names are built separately. Every other type gets "<client> <short
     * date>.lic", or just "<short date>.lic" when the client name is blank.
     */
    private String buildFileName(LicenseParameters licenseParameters) {
        if (licenseParameters.getType() == LicenseParameters.LicenseType.FEATURE) {
            String featureKey = licenseParameters.getFeatureKey();
            return (StringUtils.isNotBlank(featureKey) ? featureKey : "All features") + ".lic";
        } else if (licenseParameters.getType() == LicenseParameters.LicenseType.PLUGIN) {
            return buildFileNameForPlugin(licenseParameters);
        }
        return resolveClientNameForFileName(licenseParameters.getClientName()) + licenseParameters.getShortCreatedDate() + ".lic";
    }

    /**
     * Produces "<client> <short date> <plugin info>.lic". The space after the date is always
     * added, even when the client part is empty.
     */
    private String buildFileNameForPlugin(LicenseParameters licenseParameters) {
        StringBuilder sb = new StringBuilder();
        sb.append(resolveClientNameForFileName(licenseParameters.getClientName()));
        sb.append(licenseParameters.getShortCreatedDate()).append(" ");
        sb.append(licenseParameters.resolvePluginInfo());
        sb.append(".lic");
        return sb.toString();
    }

    /**
     * The trailing space separates the name from the date that callers append. A blank name yields
     * nothing, so the file name does not start with a space.
     */
    private String resolveClientNameForFileName(String clientName) {
        if (StringUtils.isNotBlank(clientName)) {
            return clientName + " ";
        }
        return "";
    }
}
