// Stand-in for the platform's process variable.
package com.valdador.pwfl.workflow.variable;

import lombok.Data;

@Data
public class Variable {

    private Object value;
}
