/*
 * Supplies the rows for a data chooser that lists every archive directory by name. Each row
 * carries the directory id under "dirId" and its name under "katalog". getDataChooserResult loads
 * the full sorted list and stores its size in the static count. getDataChooserResultSize returns
 * that count, so the size reflects only the most recent result call.
 */
package com.valdador.license.generator;

import com.plusmpm.util.form.datachooser.DataChooser;
import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;

public class DCDirectories implements DataChooser{
	
	private static int count;
	
	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return count;
	}

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
			String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		
		DetachedCriteria dc = DetachedCriteria.forClass( Directory.class );
		// Any sOrder other than "desc" sorts ascending, whatever its case; this includes null.
		if ( StringUtils.equalsIgnoreCase( "desc", sOrder ) ){
			dc.addOrder( Order.desc( "directoryName" ) );
		} else {
			dc.addOrder( Order.asc( "directoryName" ) );
		}
		
		ArchiveStorageService as = ServiceFactory.getArchiveStorageService();				
		List<Directory> dirs = as.findDirectoriesByCriteria( dc );
		count = dirs.size();
		// The end index is clipped to the list size; for example, start 20, limit 10 and 25
		// directories give rows 20 to 24.
		int nMaxLimit = nStartItem + nLimit;
			
		if ( nMaxLimit > count ) {
			nMaxLimit = count;
		}
			
		dirs = dirs.subList( nStartItem, nMaxLimit );
		Map<String, String> row = null;
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		
		for( Directory dir : dirs) {
			row = new HashMap<String, String>();
			row.put( "dirId", String.valueOf( dir.getId() ));
			row.put( "katalog", dir.getDirectoryName() );
			result.add( row );
		}
		
		return result;
	}

}
