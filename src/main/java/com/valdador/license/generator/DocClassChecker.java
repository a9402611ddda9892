/*
 * Checks whether the license document class exists and carries the seven indexes the license data
 * needs, and reports the outcome through docClassExists plus a message in information.
 * docClassExists ends as 0 when the class is missing, 2 when it has no indexes or lacks any
 * required one, and 1 when all are present. In the last case information is left untouched. The
 * class is fetched with "indexes" in the name array passed to getDocumentClass, and its index set
 * is then read from the returned object. checkIndex matches an index by exact name only and never
 * compares the index type.
 */
package com.valdador.license.generator;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.Set;

import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class DocClassChecker {
	
	public static void execute(AppParameter docClassExists, AppParameter information) throws Exception {
		
		DocumentClassService ds = ServiceFactory.getDocumentClassService();
		DocumentClass documentClass = ds.getDocumentClass( LicenseGenerator.getDocClassName(), new String[]{ "indexes" } ); 	
		
		// This starts at 1 and is lowered only when a problem is found, so a class with every
		// required index keeps 1.
		docClassExists.the_value = 1L;		
		
		if(documentClass == null){
			docClassExists.the_value = 0L;		

			// The message lists the required class name and all seven index names with their
			// types, in the same order CreateDocClass assigns them.
			StringBuilder sb = new StringBuilder();
			sb.append("W systemie nie wykryto klasy dokumentów o nazwie \""+LicenseGenerator.getDocClassName()+"\".").append("\n");
			sb.append("Przed generowaniem licencji należy stworzyć taką klasę wraz z indeksami.").append("\n\n");			
			sb.append("Nazwa klasy dokumentów: "+LicenseGenerator.getDocClassName()).append("\n\n");
			sb.append("Indeksy:").append("\n");
			sb.append("1. Nazwa indeksu: Nazwa klienta | Typ: Tekstowy").append("\n");
			sb.append("2. Nazwa indeksu: Adres MAC | Typ: Tekstowy").append("\n");
			sb.append("3. Nazwa indeksu: Maksymalna liczba użytkowników | Typ: Całkowity").append("\n");
			sb.append("4. Nazwa indeksu: Maksymalna liczba jednoczesnych użytkowników | Typ: Całkowity").append("\n");
			sb.append("5. Nazwa indeksu: Liczba dni | Typ: Całkowity").append("\n");
			sb.append("6. Nazwa indeksu: Maksymalna liczba definicji procesów | Typ: Całkowity").append("\n");
			sb.append("7. Nazwa indeksu: Procesy | Typ: Tekstowy");
			
			information.the_value = String.valueOf( sb );
		}
		else{		
			Set<DocumentClassIndex> indecies = documentClass.getIndexes();
			StringBuilder sb  = new StringBuilder();
			
			boolean noIndex = false;
			// Only the missing indexes are numbered; for example, if just the second and fifth
			// names are absent, they are listed as 1 and 2.
			int i = 1;
			
			if(!indecies.isEmpty()){				
				
				// The header is built before anything is known to be missing, but it is published
				// only when noIndex turns true.
				sb.append("\nKlasa dokumentów o nazwie \""+LicenseGenerator.getDocClassName()+"\" nie posiada odpowiednich indeksów.").append("\n\n");
				sb.append("Brakujące indeksy:");
				
				if(!checkIndex(indecies, "Nazwa klienta")){
					noIndex = true;
					sb.append("\n").append(i+". Nazwa indeksu: Nazwa klienta | Typ: Tekstowy");
					i++;
				}
				if(!checkIndex(indecies, "Adres MAC")){
					noIndex = true;
					sb.append("\n").append(i+". Nazwa indeksu: Adres MAC | Typ: Tekstowy");
					i++;
				}
				if(!checkIndex(indecies, "Maksymalna liczba użytkowników")){
					noIndex = true;
					sb.append("\n").append(i+". Nazwa indeksu: Maksymalna liczba użytkowników | Typ: Całkowity");
					i++;
				}
				if(!checkIndex(indecies, "Maksymalna liczba jednoczesnych użytkowników")){
					noIndex = true;
					sb.append("\n").append(i+". Nazwa indeksu: Maksymalna liczba jednoczesnych użytkowników | Typ: Całkowity");
					i++;
				}
				if(!checkIndex(indecies, "Liczba dni")){
					noIndex = true;
					sb.append("\n").append(i+". Nazwa indeksu: Liczba dni | Typ: Całkowity");
					i++;
				}
				if(!checkIndex(indecies, "Maksymalna liczba definicji procesów")){
					noIndex = true;
					sb.append("\n").append(i+". Nazwa indeksu: Maksymalna liczba definicji procesów | Typ: Całkowity");
					i++;
				}
				if(!checkIndex(indecies, "Procesy")){
					noIndex = true;
					sb.append("\n").append(i+". Nazwa indeksu: Procesy | Typ: Tekstowy");
					i++;
				}
				
				if(noIndex){
					docClassExists.the_value = 2L;
					information.the_value = String.valueOf( sb );
				}
			}
			else{
				// An empty index set skips the per-name checks and lists all seven indexes as
				// required.
				docClassExists.the_value = 2L;	
				sb.append("\nKlasa dokumentów o nazwie \""+LicenseGenerator.getDocClassName()+"\" nie posiada żadnych indeksów.").append("\n\n");
				sb.append("Wymagane indeksy:").append("\n");
				sb.append("1. Nazwa indeksu: Nazwa klienta | Typ: Tekstowy").append("\n");
				sb.append("2. Nazwa indeksu: Adres MAC | Typ: Tekstowy").append("\n");
				sb.append("3. Nazwa indeksu: Maksymalna liczba użytkowników | Typ: Całkowity").append("\n");
				sb.append("4. Nazwa indeksu: Maksymalna liczba jednoczesnych użytkowników | Typ: Całkowity").append("\n");
				sb.append("5. Nazwa indeksu: Liczba dni | Typ: Całkowity").append("\n");
				sb.append("6. Nazwa indeksu: Maksymalna liczba definicji procesów | Typ: Całkowity").append("\n");
				sb.append("7. Nazwa indeksu: Procesy | Typ: Tekstowy");
				
				information.the_value = String.valueOf( sb );
			}
		}
	}

	/**
	 * This is a linear scan with an exact, case-sensitive name comparison. An index with a null
	 * name never matches, because equals is called on indexName.
	 */
	private static boolean checkIndex(Set<DocumentClassIndex> indecies, String indexName){
		boolean exists = false;
		for(DocumentClassIndex index : indecies){
			if(indexName.equals(index.getName())){
				exists = true;
				break;
			}
		}
		return exists;
	}	
}
