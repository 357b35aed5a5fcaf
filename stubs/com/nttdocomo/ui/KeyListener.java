// Stand-in for the phone platform: told of the other keys pressed or released while a Panel is
// shown.
package com.nttdocomo.ui;

public interface KeyListener {

    void keyPressed(Panel panel, int key);

    void keyReleased(Panel panel, int key);
}
