/*
 * Supplies the "Licencja" category that license applications register under.
 */
package com.valdador.license.generator.components;

import com.valdador.pwfl.component.Category;

public class LicenseCategory {

    public static final Category NAME = () -> "Licencja";

}
