package com.valdador.license.generator;

import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserResult;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class CurrentComponentsTest extends PlatformTest {

    private static final String[] SYSTEM_LICENSE = {"type=System", "pluginId=", "featureKey=", "clientName=Acme SA",
            "macAddress=AA:BB:CC", "endDate=2027-12-31", "maxUsers=50", "maxActiveSessions=10", "maxDefProcesses=5",
            "processesIds=faktury,umowy", "Initiator=jan", "processId=proc_1", "activityId=act_1"};

    @Test
    void registersTheFourComponentsUnderLicencja() throws Exception {
        Map<String, String> components = new TreeMap<>();
        host.components().forEach((id, component) -> components.put(id, component.definition().getName() + " | "
                + component.definition().getCategory().getName() + " | " + component.definition().getFields().stream()
                .map(field -> field.getId() + " " + field.getName() + " " + (field.isHidden() ? "hidden" : field.getType())).collect(joining(", "))));
        assertEquals(Map.of(
                "checking-license-docclass", "Weryfikacja istnienia klasy dokumentów | Licencja | state Status klasy dokumentów VARIABLE, information Informacja VARIABLE",
                "creating-license-docclass", "Tworzenie klasy dokumentów dla licencji | Licencja | directoryId Id katalogu INTEGER",
                "generating-license", "Generowanie licencji | Licencja | type Typ licencji STRING, pluginId Wtyczka STRING, featureKey Rozszerzenie STRING,"
                        + " clientName Nazwa klienta STRING, macAddress Adres MAC STRING, endDate Data zakończenia DATE, maxUsers Ilość użytkowników INTEGER,"
                        + " maxActiveSessions Ilość jednoczesnych zalogowań INTEGER, maxDefProcesses Ilość definicji procesów INTEGER, processesIds Konkretne procesy STRING_ARRAY",
                "system-directories", "Wyświetlanie katalogów z systemu | Licencja | directoryId Id katalogu hidden"), components);
    }

    @Test
    void checkingTellsWhetherTheClassExists() throws Exception {
        ActivityContextMap missing = app("checking-license-docclass", "state=state", "information=information");
        assertEquals(0L, missing.getVariable("state").getValue());
        String information = (String) missing.getVariable("information").getValue();
        assertTrue(information.startsWith("W systemie nie wykryto klasy dokumentów o nazwie \"Licencje\"."), information);
        assertTrue(information.endsWith("8. Nazwa indeksu: Maksymalna liczba definicji procesów | Typ: Całkowity\n9. Nazwa indeksu: Procesy | Typ: Tekstowy"), information);

        app("creating-license-docclass", "directoryId=" + host.addDirectory("Archiwum"));
        assertEquals(1L, app("checking-license-docclass", "state=state", "information=information").getVariable("state").getValue());
    }

    @Test
    void checkingListsTheMissingIndexesNumberedFromOne() throws Exception {
        Long classId = storeClass("Licencje", 0L);
        ActivityContextMap none = app("checking-license-docclass", "state=state", "information=information");
        assertEquals(2L, none.getVariable("state").getValue());
        assertTrue(((String) none.getVariable("information").getValue()).startsWith("\nKlasa dokumentów o nazwie \"Licencje\" nie posiada żadnych indeksów."));

        addIndexes(classId, "Typ licencji", "Id wtyczki", "Id rozszerzenia", "Nazwa klienta", "Maksymalna liczba użytkowników",
                "Maksymalna liczba jednoczesnych użytkowników", "Data zakończenia", "Maksymalna liczba definicji procesów");
        ActivityContextMap some = app("checking-license-docclass", "state=state", "information=information");
        assertEquals(2L, some.getVariable("state").getValue());
        assertEquals("\nKlasa dokumentów o nazwie \"Licencje\" nie posiada odpowiednich indeksów.\n\nBrakujące indeksy:"
                + "\n1. Nazwa indeksu: Adres MAC | Typ: Tekstowy\n2. Nazwa indeksu: Procesy | Typ: Tekstowy", some.getVariable("information").getValue());
    }

    @Test
    void creatingStoresTheClassWithTenIndexesAfterTheHighestOrder() throws Exception {
        storeClass("Faktury", 4L);
        Long directoryId = host.addDirectory("Licencje");
        app("creating-license-docclass", "directoryId=" + directoryId);

        DocumentClass documentClass = licenseClass();
        assertEquals(directoryId, documentClass.getDirectory().getId());
        assertEquals(5L, documentClass.getOrderId());
        assertEquals(Set.of("Typ licencji", "Id wtyczki", "Id rozszerzenia", "Nazwa klienta", "Adres MAC", "Maksymalna liczba użytkowników",
                "Maksymalna liczba jednoczesnych użytkowników", "Data zakończenia", "Maksymalna liczba definicji procesów", "Procesy"),
                documentClass.getIndexes().stream().map(DocumentClassIndex::getName).collect(toSet()));
    }

    @Test
    void creatingFailsWithTheReasonAndStoresNothing() throws Exception {
        ActivityContextMap unknown = new ActivityContextMap();
        Exception noDirectory = assertThrows(IllegalArgumentException.class, () -> host.app("creating-license-docclass", Map.of("directoryId", "99"), unknown));
        assertEquals("Katalog o id 99 nie istnieje w systemie.", noDirectory.getMessage());
        assertEquals(noDirectory.toString(), unknown.getVariable("przyczyna").getValue());
        assertNull(licenseClass());

        app("creating-license-docclass", "directoryId=" + host.addDirectory("Licencje"));
        ActivityContextMap again = new ActivityContextMap();
        assertThrows(IllegalArgumentException.class, () -> host.app("creating-license-docclass", Map.of("directoryId", "1"), again));
        assertEquals("java.lang.IllegalArgumentException: Klasa dokumentów \"Licencje\" istnieje już w systemie.", again.getVariable("przyczyna").getValue());
        assertEquals(10, licenseClass().getIndexes().size());
    }

    @Test
    void directoriesChooserPagesTheDirectoriesSortedByName() throws Exception {
        Long gamma = host.addDirectory("Gamma");
        host.addDirectory("Alfa");
        Long beta = host.addDirectory("Beta");
        DataChooserResult result = host.chooser("system-directories", 1, 2);
        assertEquals(List.of(Map.of("directoryId", beta.toString(), "value", "Beta"), Map.of("directoryId", gamma.toString(), "value", "Gamma")),
                result.getRows());
        assertEquals(3, result.getTotal());
    }

    @Test
    void generatingStoresASignedLicenseDocument() throws Exception {
        app("creating-license-docclass", "directoryId=" + host.addDirectory("Licencje"));
        app("generating-license", SYSTEM_LICENSE);
        assertStoredLicense("class: Licencje\nfile: Acme SA " + LocalDate.now() + ".lic\nuser: jan\nprocess: proc_1\nactivity: act_1\nindexes: {"
                + "Adres MAC=AA:BB:CC, Data zakończenia=2027-12-31, Maksymalna liczba definicji procesów=5, Maksymalna liczba jednoczesnych użytkowników=10,"
                + " Maksymalna liczba użytkowników=50, Nazwa klienta=Acme SA, Procesy=faktury;umowy, Typ licencji=System}",
                "Acme SA\\|AA-BB-CC\\|50\\|10\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|2027-12-31\\|5\\|faktury;umowy");
    }

    @Test
    void generatingAFeatureLicenseLeavesTheUnusedParametersOut() throws Exception {
        app("creating-license-docclass", "directoryId=" + host.addDirectory("Licencje"));
        app("generating-license", "type=Rozszerzenie systemu", "featureKey=raporty", "Initiator=jan");
        assertStoredLicense("class: Licencje\nfile: raporty.lic\nuser: jan\nprocess: null\nactivity: null\nindexes: {Adres MAC=null,"
                + " Data zakończenia=null, Maksymalna liczba definicji procesów=-1, Maksymalna liczba jednoczesnych użytkowników=-1,"
                + " Maksymalna liczba użytkowników=-1, Nazwa klienta=null, Procesy=, Typ licencji=Rozszerzenie systemu}", "raporty");
    }

    @Test
    void licenseFileNamesFollowTheType() throws Exception {
        app("creating-license-docclass", "directoryId=" + host.addDirectory("Licencje"));
        app("generating-license", with("type=Rozszerzenie systemu", "featureKey= "));
        app("generating-license", with("type=Wtyczka", "pluginId=a, b"));
        app("generating-license", with("type=Rozszerzenie systemu", "featureKey=raporty"));
        app("generating-license", with("type=System", "clientName= "));
        assertEquals(List.of("file: All features.lic", "file: Acme SA " + LocalDate.now() + " plugins_2.lic", "file: raporty.lic",
                "file: " + LocalDate.now() + ".lic"), host.documents().stream().map(document -> document.split("\n")[1]).toList());
    }

    @Test
    void freePluginKeyGoesToKluczWithoutADocument() throws Exception {
        ActivityContextMap activity = app("generating-license", with("type=Darmowa wtyczka", "pluginId=my plugin"));
        assertSigned((String) activity.getVariable("klucz").getValue(), "myplugin");
        assertEquals(List.of(), host.documents());
    }

    private static String[] with(String... changes) {
        return Stream.concat(Arrays.stream(SYSTEM_LICENSE), Arrays.stream(changes)).toArray(String[]::new);
    }
}
