// Stand-in for the platform's data chooser result: the total and the rows.
package com.valdador.pwfl.workflow.form.datachooser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import lombok.Data;

@Data
public class DataChooserResult {

    private int total;
    private final List<Row> rows = new ArrayList<>();

    public Row row() {
        Row row = new Row();
        rows.add(row);
        return row;
    }

    public static class Row extends LinkedHashMap<String, String> {

        public Row value(String key, String value) {
            put(key, value);
            return this;
        }
    }
}
