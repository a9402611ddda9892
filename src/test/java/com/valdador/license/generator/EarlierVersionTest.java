package com.valdador.license.generator;

import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.host.Host;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.junit.jupiter.api.Test;

/**
 * The earlier version's handlers, called by class name as the host's tool agent and its old data
 * chooser call them.
 */
class EarlierVersionTest extends PlatformTest {

    private static final String CHECKER = "com.valdador.license.generator.DocClassChecker";
    private static final String CREATE = "com.valdador.license.generator.CreateDocClass";

    @Test
    void checkerTellsWhetherTheClassExists() throws Exception {
        AppParameter[] missing = Host.tool(CHECKER, "", "");
        assertEquals(0L, missing[0].the_value);
        assertTrue(((String) missing[1].the_value).endsWith("\n7. Nazwa indeksu: Procesy | Typ: Tekstowy"));

        Host.tool(CREATE, host.addDirectory("Archiwum").toString(), "", "");
        assertEquals(1L, Host.tool(CHECKER, "", "")[0].the_value);
    }

    @Test
    void checkerListsTheMissingIndexesNumberedFromOne() throws Exception {
        Long classId = storeClass("Licencje", 0L);
        AppParameter[] none = Host.tool(CHECKER, "", "");
        assertEquals(2L, none[0].the_value);
        assertTrue(((String) none[1].the_value).startsWith("\nKlasa dokumentów o nazwie \"Licencje\" nie posiada żadnych indeksów."));

        addIndexes(classId, "Nazwa klienta", "Maksymalna liczba użytkowników", "Maksymalna liczba jednoczesnych użytkowników", "Liczba dni",
                "Maksymalna liczba definicji procesów");
        AppParameter[] some = Host.tool(CHECKER, "", "");
        assertEquals(2L, some[0].the_value);
        assertEquals("\nKlasa dokumentów o nazwie \"Licencje\" nie posiada odpowiednich indeksów.\n\nBrakujące indeksy:"
                + "\n1. Nazwa indeksu: Adres MAC | Typ: Tekstowy\n2. Nazwa indeksu: Procesy | Typ: Tekstowy", some[1].the_value);
    }

    @Test
    void createStoresTheClassWithSevenIndexes() throws Exception {
        Long directoryId = host.addDirectory("Licencje");
        assertEquals(1L, Host.tool(CREATE, directoryId.toString(), "", "")[1].the_value);

        DocumentClass documentClass = licenseClass();
        assertEquals(directoryId, documentClass.getDirectory().getId());
        assertEquals(0L, documentClass.getOrderId());
        assertEquals(Set.of("Nazwa klienta", "Adres MAC", "Maksymalna liczba użytkowników", "Maksymalna liczba jednoczesnych użytkowników",
                "Liczba dni", "Maksymalna liczba definicji procesów", "Procesy"),
                documentClass.getIndexes().stream().map(DocumentClassIndex::getName).collect(toSet()));
    }

    @Test
    void createReportsABadDirectoryOrAnExistingClass() throws Exception {
        AppParameter[] text = Host.tool(CREATE, "abc", "", "");
        assertEquals(0L, text[1].the_value);
        assertEquals("java.lang.NumberFormatException: For input string: \"abc\"", text[2].the_value);
        assertEquals(0L, Host.tool(CREATE, "99", "", "")[1].the_value);
        assertNull(licenseClass());

        Host.tool(CREATE, host.addDirectory("Licencje").toString(), "", "");
        AppParameter[] exists = Host.tool(CREATE, "1", "", "");
        assertEquals(0L, exists[1].the_value);
        assertEquals("Klasa dokumentów \"Licencje\" istnieje już w systemie.", exists[2].the_value);
    }

    @Test
    void chooserSortsDirectoriesByNameAndClampsThePage() throws Exception {
        host.addDirectory("Gamma");
        host.addDirectory("Alfa");
        host.addDirectory("Beta");
        DCDirectories chooser = new DCDirectories();
        assertEquals(List.of("Gamma", "Beta", "Alfa"), names(chooser.getDataChooserResult(0, 10, null, "DeSc", Map.of(), Map.of())));
        assertEquals(3, chooser.getDataChooserResultSize(Map.of(), Map.of()));
        assertEquals(List.of("Gamma"), names(chooser.getDataChooserResult(2, 10, null, null, Map.of(), Map.of())));
    }

    @Test
    void taskExecutorStoresASignedLicenseWithSkipValuesForBlanks() throws Exception {
        Host.tool(CREATE, host.addDirectory("Licencje").toString(), "", "");
        Host.tool("com.valdador.license.generator.TaskExecutor", "AA:BB", "10", " ", "30", "2", "p1;p2", "proc_1", "act_1", "Acme SA", "jan");
        assertStoredLicense("class: Licencje\nfile: Acme SA " + LocalDate.now() + ".lic\nuser: jan\nprocess: proc_1\nactivity: act_1\nindexes: {"
                + "Adres MAC=AA-BB, Liczba dni=30, Maksymalna liczba definicji procesów=2, Maksymalna liczba jednoczesnych użytkowników=-1,"
                + " Maksymalna liczba użytkowników=10, Nazwa klienta=Acme SA, Procesy=p1;p2}",
                "Acme SA\\|AA-BB\\|10\\|-1\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|30\\|2\\|p1;p2");
    }

    private static List<String> names(List<Map<String, String>> rows) {
        return rows.stream().map(row -> row.get("katalog")).toList();
    }
}
