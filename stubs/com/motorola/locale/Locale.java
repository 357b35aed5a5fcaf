// Stand-in for the phone platform: the device's language setting, read from the system
// property device.language (default "en").
package com.motorola.locale;

public class Locale {

    private final String language;

    private Locale(String language) {
        this.language = language;
    }

    public static Locale getCurrent() {
        return new Locale(System.getProperty("device.language", "en"));
    }

    public String getLanguage() {
        return language;
    }
}
