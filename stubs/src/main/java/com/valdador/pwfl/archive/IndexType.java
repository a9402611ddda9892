// Stand-in for the platform's index types.
package com.valdador.pwfl.archive;

public enum IndexType {
    STRING, LONG, DATE
}
