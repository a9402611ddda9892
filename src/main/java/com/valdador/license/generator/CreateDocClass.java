/*
 * Creates the document class named by LicenseGenerator.getDocClassName() in a chosen archive
 * directory, unless a class by that name already exists, and then attaches seven license indexes
 * to it. Results go back through the AppParameter arguments. success is 1 only when creation and
 * index adding both finish. Otherwise it is 0, with a message or the exception text in
 * information. getIndecies builds the index definitions through getIndex, and addIndecies sends
 * them to the service once the new class has an id.
 */
package com.valdador.license.generator;

import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.IndexType;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateDocClass {
	
	private static Logger log = LoggerFactory.getLogger(CreateDocClass.class); 
	
	public static void execute(AppParameter dirId, AppParameter success, AppParameter information) {	
		
		try{
		
			DocumentClassService ds = ServiceFactory.getDocumentClassService();
			DocumentClass dc = ds.getDocumentClass(LicenseGenerator.getDocClassName(), new String[]{});
			
			// Zero is written first, so every path that does not reach the end of creation reports
			// failure, including the case where the class already exists.
			success.the_value = 0L;		
			
			if(dc != null){
				information.the_value = "Klasa dokumentów \""+LicenseGenerator.getDocClassName()+"\" istnieje już w systemie.";					 
			}	
			else {
			
				ArchiveStorageService as = ServiceFactory.getArchiveStorageService();
			
				// The chosen directory id arrives as text, so a non-numeric value throws
				// NumberFormatException and ends in the catch block.
				Long directoryId = Long.valueOf( dirId.the_value.toString() );
				Directory directory = as.getDirectory( directoryId, new String[]{} );
				
				dc = new DocumentClass();
				dc.setName( LicenseGenerator.getDocClassName() );
				dc.setDescription("Wygenerowane pliki licencyjne");
				dc.setDirectory( directory );
				dc.setIndexing(false);
				dc.setEncoding(false);
				dc.setCipherAlgorithm("");
				dc.setKeyLength(0L);
				dc.setCompressing(false);
				dc.setExpiration("");
				dc.setExpirationType("on");
				
				// Sorting by orderId descending puts the highest position first in the list. The
				// new class takes that value plus one, or 0 when no classes exist; for example, a
				// top orderId of 7 gives 8.
				DetachedCriteria criteria = DetachedCriteria.forClass(DocumentClass.class);
				criteria.addOrder(Order.desc("orderId"));
				List<DocumentClass> classes = ds.findByCriteria(criteria, 0, 1);
				long order = 0;
				if(!classes.isEmpty()){
					order = classes.get(0).getOrderId() + 1;
				}
				dc.setOrderId(Long.valueOf(order));
				
				ds.createDocumentClass(dc);
				
				// This reads the id of the class just saved, so it must follow
				// createDocumentClass.
				addIndecies( dc.getId() , ds );
				
				success.the_value = 1L;
				
			}
			
		}
		catch(Exception e){
			// A failure anywhere above, even after the class is saved, leaves success at 0 and
			// hands the exception text to information.
			log.error(e.getMessage(),e);
			success.the_value = 0L;
			information.the_value = e.toString();
		}
	}	

	private static void addIndecies( Long docClassId, DocumentClassService ds ){
		Set<DocumentClassIndex> indecies = getIndecies();
		for(DocumentClassIndex index : indecies){
			ds.addIndexToDocumentClass(docClassId, index);
		}	
	}
	
	/**
	 * Each index's position comes from its explicit orderId, 0 through 6, not from set iteration
	 * order, which HashSet does not keep.
	 */
	private static Set<DocumentClassIndex> getIndecies(){
		Set<DocumentClassIndex> indecies = new HashSet<DocumentClassIndex>();
		
		indecies.add( getIndex("Nazwa klienta",IndexType.STRING,0L) );
		indecies.add( getIndex("Adres MAC",IndexType.STRING,1L) );
		indecies.add( getIndex("Maksymalna liczba użytkowników",IndexType.LONG,2L) );
		indecies.add( getIndex("Maksymalna liczba jednoczesnych użytkowników",IndexType.LONG,3L) );
		indecies.add( getIndex("Liczba dni",IndexType.LONG,4L) );
		indecies.add( getIndex("Maksymalna liczba definicji procesów",IndexType.LONG,5L) );
		indecies.add( getIndex("Procesy",IndexType.STRING,6L) );
		
		return indecies;
	}
	
	private static DocumentClassIndex getIndex(String name, IndexType type, Long order){
		DocumentClassIndex index = new DocumentClassIndex();
		index.setName(name);
		index.setType(type);
		index.setOrderId(order);
		return index;
	}
}
