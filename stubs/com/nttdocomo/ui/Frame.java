// Stand-in for the phone platform: a full-screen frame (Canvas or Panel) with the labels of
// its two soft keys (index 0 = soft 1, left; 1 = soft 2, right).
package com.nttdocomo.ui;

public abstract class Frame {

    private final String[] softLabels = new String[2];
    private int background = 0xFFFFFF;

    public void setSoftLabel(int key, String label) {
        if (key == 0 || key == 1) {
            softLabels[key] = label;
        }
    }

    /** The label set for soft key 0 or 1, or null; read by the launcher. */
    public String getSoftLabel(int key) {
        return (key == 0 || key == 1) ? softLabels[key] : null;
    }

    public int getWidth() {
        return Display.getWidth();
    }

    public int getHeight() {
        return Display.getHeight();
    }

    public void setBackground(int color) {
        background = color;
    }

    /** The colour given to setBackground (white by default); read by the launcher. */
    public int getBackground() {
        return background;
    }
}
