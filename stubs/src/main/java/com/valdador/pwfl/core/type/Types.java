// Stand-in for the platform's parameter types.
package com.valdador.pwfl.core.type;

public enum Types {
    STRING, INTEGER, DATE, STRING_ARRAY, VARIABLE
}
