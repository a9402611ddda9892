// Stand-in for the platform's license text constants. It checks no licence.
package com.valdador.pwfl.license;

public class LicenseData {

    public static String getValuesSeparator() {
        return "|";
    }

    /**
     * Written in place of a value left out; parses as a long.
     */
    public static String getSkipValue() {
        return "-1";
    }
}
