// Stand-in for the phone platform: a frame the application paints itself. It paints into its
// own 240x320 java.awt image, synchronously on repaint(), and keeps the texts drawn by its last
// paint so the launcher can print them.
package com.nttdocomo.ui;

import java.awt.image.BufferedImage;
import java.util.List;

public abstract class Canvas extends Frame {

    private static volatile int keypadState;

    private final Object imageLock = new Object();
    private Image screen;
    private boolean painted;

    /** The canvas's own image, made when first needed (menu rows are canvases too). */
    private Image screen() {
        synchronized (imageLock) {
            if (screen == null) {
                screen = Image.createImage(Display.getWidth(), Display.getHeight());
            }
            return screen;
        }
    }

    public abstract void paint(Graphics g);

    /** Paints the canvas now, on the calling thread; the text record starts afresh. */
    public void repaint() {
        synchronized (this) {
            screen().clearDrawnTexts();
            paint(new Graphics(screen()));
            painted = true;
        }
    }

    /** A Graphics that draws straight onto the canvas, outside paint. */
    public Graphics getGraphics() {
        return new Graphics(screen());
    }

    /** Key events: type 0 pressed, 1 released, with the key code as param. */
    public void processEvent(int type, int param) {
    }

    /** Bit k is set while key code k (below 32) is held. */
    public int getKeypadState() {
        return keypadState;
    }

    /** Records a key held or let go; called by the launcher. */
    public static void setKeyHeld(int key, boolean held) {
        if (key < 0 || key >= 32) {
            return;
        }
        if (held) {
            keypadState |= 1 << key;
        } else {
            keypadState &= ~(1 << key);
        }
    }

    /** Whether the canvas was ever painted; read by the launcher. */
    public synchronized boolean wasPainted() {
        return painted;
    }

    /** The texts drawn by the last paint (and by getGraphics since); read by the launcher. */
    public synchronized List<Graphics.DrawnText> getDrawnTexts() {
        return screen().getDrawnTexts();
    }

    /** A copy of what the canvas shows; read by the launcher. */
    public synchronized BufferedImage getScreenImage() {
        return screen().copyAwtImage();
    }
}
