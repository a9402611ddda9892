/*
 * Workflow application that checks whether a document class named "Licencje" exists and carries
 * each index the license generator needs, and writes a numeric status and a Polish message into
 * two workflow variables. definition registers the task id and its two variable parameters, and
 * execute looks the class up through DocumentClassService and branches to one of three paths. The
 * status starts at 1; a handler sets it to 0 when the class is missing or to 2 when indexes are
 * missing, and only those two cases write the message variable. The index names checked here must
 * equal the ones DocClassServiceImpl creates.
 */
package com.valdador.license.generator.components;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@Application
public class CheckingDocClassApplication {

    @Autowired
    private DocumentClassService documentClassService;

    /**
     * Both parameters are typed as variables, so the workflow passes in variables that execute
     * writes into, not plain values.
     */
    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
        builder
            .id("checking-license-docclass")
            .name("Weryfikacja istnienia klasy dokumentów")
            .description("Zadanie sprawdza czy w systemie istnieje klasa dokumentów o nazwie Licencje oraz czy posiada wszystkie wymagane indeksy.")
            .category(LicenseCategory.NAME)
            .parameter()
                .id("state")
                .name("Status klasy dokumentów")
                .description("Zmienna, w której będzie zapisany status mówiący o tym, czy klasa dokumentów istnieje oraz czy istnieją odpowiednie w niej indeksy.")
                .type(Types.VARIABLE)
                .create()
            .parameter()
                .id("information")
                .name("Informacja")
                .description("Zmienna, w której będzie zapisany komunikat po weryfikacji.")
                .type(Types.VARIABLE)
                .create();
    }

    // state: 1 - class and indexes present, 0 - class missing, 2 - indexes missing
    public void execute(@Param Variable state, @Param Variable information) {
        // A null result selects the missing-class branch.
        DocumentClass documentClass = documentClassService.getDocumentClass("Licencje", "indexes");
        // Preset to 1 so that a class holding every required index ends with state 1 without any
        // handler touching it; in that case information is left unchanged.
        state.setValue(1L);
        if (documentClass == null) {
            handleNotExistingClass(state, information);
        }
        else {
            Set<DocumentClassIndex> indecies = documentClass.getIndexes();
            // An empty set gets its own message listing all required indexes instead of a
            // per-index missing list.
            if (indecies.isEmpty()) {
                handleNoIndecies(state, information);
            }
            else {
                this.checkRequiredIndecies(indecies, state, information);
            }
        }
    }

    /**
     * Lists every required index with its type so the user can create the class by hand, and marks
     * the outcome with state 0.
     */
    private void handleNotExistingClass(Variable state, Variable information) {
        StringBuilder sb = new StringBuilder();
        sb.append("W systemie nie wykryto klasy dokumentów o nazwie \"Licencje\".").append("\n");
        sb.append("Przed generowaniem licencji należy stworzyć taką klasę wraz z indeksami.").append("\n\n");
        sb.append("Nazwa klasy dokumentów: Licencje").append("\n\n");
        sb.append("Indeksy:").append("\n");
        sb.append(this.getIndeciesInfoPart());
        information.setValue(sb.toString());
        state.setValue(0L);
    }

    private void handleNoIndecies(Variable state, Variable information) {
        StringBuilder sb = new StringBuilder();
        sb.append("\nKlasa dokumentów o nazwie \"Licencje\" nie posiada żadnych indeksów.").append("\n\n");
        sb.append("Wymagane indeksy:").append("\n");
        sb.append(this.getIndeciesInfoPart());
        information.setValue(sb.toString());
        state.setValue(2L);
    }

    /**
     * Shared by both handlers, which append the returned builder into their own message; the last
     * entry has no trailing newline.
     */
    public StringBuilder getIndeciesInfoPart() {
        StringBuilder sb = new StringBuilder();
        sb.append("1. Nazwa indeksu: Typ licencji | Typ: Tekstowy").append("\n");
        sb.append("2. Nazwa indeksu: Id wtyczki | Typ: Tekstowy").append("\n");
        sb.append("2. Nazwa indeksu: Id rozszerzenia | Typ: Tekstowy").append("\n");
        sb.append("3. Nazwa indeksu: Nazwa klienta | Typ: Tekstowy").append("\n");
        sb.append("4. Nazwa indeksu: Adres MAC | Typ: Tekstowy").append("\n");
        sb.append("5. Nazwa indeksu: Maksymalna liczba użytkowników | Typ: Całkowity").append("\n");
        sb.append("6. Nazwa indeksu: Maksymalna liczba jednoczesnych użytkowników | Typ: Całkowity").append("\n");
        sb.append("7. Nazwa indeksu: Data zakończenia | Typ: Data").append("\n");
        sb.append("8. Nazwa indeksu: Maksymalna liczba definicji procesów | Typ: Całkowity").append("\n");
        sb.append("9. Nazwa indeksu: Procesy | Typ: Tekstowy");
        return sb;
    }

    /**
     * Checks ten required names in a fixed order and numbers only the missing ones, so the list
     * has no gaps: if only Id wtyczki and Procesy are absent, the message reads 1. Id wtyczki,
     * then 2. Procesy. When none are missing, noIndex stays false and neither variable changes, so
     * state keeps the 1 set in execute. Only names are compared, so an index with a matching name
     * but a different type counts as present.
     */
    private void checkRequiredIndecies(Set<DocumentClassIndex> indecies, Variable state, Variable information) {
        boolean noIndex = false;
        int i = 1;
        StringBuilder sb = new StringBuilder();
        sb.append("\nKlasa dokumentów o nazwie \"Licencje\" nie posiada odpowiednich indeksów.").append("\n\n");
        sb.append("Brakujące indeksy:");
        if (!this.checkIndex(indecies, "Typ licencji")) {
            noIndex = true;
            sb.append("\n").append(i).append(". Nazwa indeksu: Typ licencji | Typ: Tekstowy");
            ++i;
        }
        if (!this.checkIndex(indecies, "Id wtyczki")) {
            noIndex = true;
            sb.append("\n").append(i).append(". Nazwa indeksu: Id wtyczki | Typ: Tekstowy");
            ++i;
        }
        if (!this.checkIndex(indecies, "Id rozszerzenia")) {
            noIndex = true;
            sb.append("\n").append(i).append(". Nazwa indeksu: Id rozszerzenia | Typ: Tekstowy");
            ++i;
        }
        if (!this.checkIndex(indecies, "Nazwa klienta")) {
            noIndex = true;
            sb.append("\n").append(i).append(". Nazwa indeksu: Nazwa klienta | Typ: Tekstowy");
            ++i;
        }
        if (!this.checkIndex(indecies, "Adres MAC")) {
            noIndex = true;
            sb.append("\n").append(i).append(". Nazwa indeksu: Adres MAC | Typ: Tekstowy");
            ++i;
        }
        if (!this.checkIndex(indecies, "Maksymalna liczba użytkowników")) {
            noIndex = true;
            sb.append("\n").append(i).append(". Nazwa indeksu: Maksymalna liczba użytkowników | Typ: Całkowity");
            ++i;
        }
        if (!this.checkIndex(indecies, "Maksymalna liczba jednoczesnych użytkowników")) {
            noIndex = true;
            sb.append("\n").append(i).append(". Nazwa indeksu: Maksymalna liczba jednoczesnych użytkowników | Typ: Całkowity");
            ++i;
        }
        if (!this.checkIndex(indecies, "Data zakończenia")) {
            noIndex = true;
            sb.append("\n").append(i).append(". Nazwa indeksu: Data zakończenia | Typ: Data");
            ++i;
        }
        if (!this.checkIndex(indecies, "Maksymalna liczba definicji procesów")) {
            noIndex = true;
            sb.append("\n").append(i).append(". Nazwa indeksu: Maksymalna liczba definicji procesów | Typ: Całkowity");
            ++i;
        }
        if (!this.checkIndex(indecies, "Procesy")) {
            noIndex = true;
            sb.append("\n").append(i).append(". Nazwa indeksu: Procesy | Typ: Tekstowy");
            ++i;
        }
        if (noIndex) {
            information.setValue(sb.toString());
            state.setValue(2L);
        }
    }

    /**
     * Linear scan that compares names with equals, so matching is exact and case-sensitive; an
     * index with a null name never matches because the constant is the receiver.
     */
    private boolean checkIndex(Set<DocumentClassIndex> indecies, String indexName) {
        for (DocumentClassIndex index : indecies) {
            if (indexName.equals(index.getName())) {
                return true;
            }
        }
        return false;
    }
}
