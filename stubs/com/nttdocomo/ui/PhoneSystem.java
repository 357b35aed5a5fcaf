// Stand-in for the phone platform: device attributes set by the application. They are only
// kept; this device has nothing they switch.
package com.nttdocomo.ui;

import java.util.HashMap;
import java.util.Map;

public class PhoneSystem {

    private static final Map<Integer, Integer> attributes = new HashMap<Integer, Integer>();

    private PhoneSystem() {
    }

    public static void setAttribute(int attribute, int value) {
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }
}
