package com.valdador.license.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdador.license.generator.LicenseParameters.LicenseType;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.jupiter.api.Test;

class LicenseRulesTest {

    private static final DateTime CREATED = new DateTime(2026, 1, 2, 3, 4, 5, DateTimeZone.UTC);

    @Test
    void licenseTextLayoutsWriteTheSkipValueForMissingValues() {
        assertEquals("-1", LicenseParameters.builder().type(LicenseType.FEATURE).featureKey(" ").build().toString());
        assertEquals("p1|Acme|aa-bb|2026-01-02 03:04:05|-1", LicenseParameters.builder().type(LicenseType.PLUGIN).pluginId("p1")
                .clientName("Acme").macAddress("aa:bb").createdDate(CREATED).build().toString());
        assertEquals("-1|-1|-1|-1|2026-01-02 03:04:05|2026-12-31|-1|-1", LicenseParameters.builder().type(LicenseType.SYSTEM)
                .createdDate(CREATED).endDate(new LocalDate(2026, 12, 31)).processesIds(List.of(" ")).build().toString());
    }

    @Test
    void pluginInfoNamesAllPluginsOneOrTheirCount() {
        assertEquals("All plugins", LicenseParameters.builder().pluginId(" ").build().resolvePluginInfo());
        assertEquals("p1", LicenseParameters.builder().pluginId("p1").build().resolvePluginInfo());
        assertEquals("plugins_3", LicenseParameters.builder().pluginId("a,b,").build().resolvePluginInfo());
    }

    @Test
    void aMissingPrivateKeyIsAnErrorThatSaysSo() {
        System.setProperty(LicenseGenerator.PRIVATE_KEY_PROPERTY, "missing.pem");
        assertEquals("No readable RSA private key (PKCS#8 PEM) at license.privateKey=missing.pem",
                assertThrows(IllegalStateException.class, () -> new LicenseGenerator().generateFreeKey("p1")).getMessage());
    }
}
