// Stand-in for the phone platform: the vendor's launch-parameter lookup. This device has no
// such parameters, so every lookup gives null and the application falls back to its launch
// arguments.
package com.motorola.mmextension;

public class Utilities {

    private Utilities() {
    }

    public static String getParameter(String name) {
        return null;
    }
}
