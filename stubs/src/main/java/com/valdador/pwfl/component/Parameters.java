// Stand-in for the platform's converted application parameter values, by parameter id.
package com.valdador.pwfl.component;

import java.util.Map;

public class Parameters {

    private final Map<String, Object> values;

    public Parameters(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String id) {
        return values.get(id);
    }
}
