// Stand-in for the phone platform: a component placed on a Panel, with its position, size and
// colours.
package com.nttdocomo.ui;

public class Component {

    private int x;
    private int y;
    private int width;
    private int height;
    private int background = 0xFFFFFF;
    private int foreground = 0x000000;

    Component(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setBackground(int color) {
        background = color;
    }

    public int getBackground() {
        return background;
    }

    public void setForeground(int color) {
        foreground = color;
    }

    public int getForeground() {
        return foreground;
    }

    /** Height of one line of the default font plus a small margin. */
    static int lineHeight() {
        return Font.getDefaultFont().getHeight() + 4;
    }
}
