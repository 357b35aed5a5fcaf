// Stand-in for the phone platform: told when a soft key (0 = soft 1, 1 = soft 2) is pressed or
// released while a Panel is shown.
package com.nttdocomo.ui;

public interface SoftKeyListener {

    void softKeyPressed(int softKey);

    void softKeyReleased(int softKey);
}
