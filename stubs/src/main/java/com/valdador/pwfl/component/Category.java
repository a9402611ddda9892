// Stand-in for the platform's component category, shown in the process editor by its name.
package com.valdador.pwfl.component;

public interface Category {

    String getName();
}
