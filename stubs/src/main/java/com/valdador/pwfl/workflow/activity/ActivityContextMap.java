// Stand-in for the platform's activity context: the process variables and the running activity.
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.workflow.variable.Variable;

import java.util.Map;
import java.util.TreeMap;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ActivityContextMap {

    private final Map<String, Variable> variables = new TreeMap<>();
    private String processId;
    private String activityId;

    public Variable getVariable(String name) {
        return variables.computeIfAbsent(name, key -> new Variable());
    }
}
