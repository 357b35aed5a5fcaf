// Stand-in for the phone platform: the phone's 240x320 display, which shows one Frame at a time.
package com.nttdocomo.ui;

public class Display {

    private static volatile Frame current;

    private Display() {
    }

    public static int getWidth() {
        return 240;
    }

    public static int getHeight() {
        return 320;
    }

    /** Shows the frame; a Canvas is painted as it comes on screen. */
    public static void setCurrent(Frame frame) {
        current = frame;
        if (frame instanceof Canvas) {
            ((Canvas) frame).repaint();
        }
    }

    public static Frame getCurrent() {
        return current;
    }
}
