// Stand-in for the platform's old data chooser interface.
package com.plusmpm.util.form.datachooser;

import java.util.List;
import java.util.Map;

public interface DataChooser {

    int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys);

    List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder,
            Map<String, String> mCriteria, Map<String, String> mCustomKeys);
}
