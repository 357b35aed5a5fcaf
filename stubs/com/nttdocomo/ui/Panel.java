// Stand-in for the phone platform: a frame of components laid out by the platform, with a
// title and the listeners the application sets.
package com.nttdocomo.ui;

import java.util.ArrayList;
import java.util.List;

public class Panel extends Frame {

    private String title;
    private final List<Component> components = new ArrayList<Component>();
    private ComponentListener componentListener;
    private SoftKeyListener softKeyListener;
    private KeyListener keyListener;

    public Panel() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void add(Component component) {
        synchronized (components) {
            components.add(component);
        }
    }

    /** The components in the order they were added; read by the launcher. */
    public List<Component> getComponents() {
        synchronized (components) {
            return new ArrayList<Component>(components);
        }
    }

    public void setComponentListener(ComponentListener listener) {
        componentListener = listener;
    }

    public ComponentListener getComponentListener() {
        return componentListener;
    }

    public void setSoftKeyListener(SoftKeyListener listener) {
        softKeyListener = listener;
    }

    public SoftKeyListener getSoftKeyListener() {
        return softKeyListener;
    }

    public void setKeyListener(KeyListener listener) {
        keyListener = listener;
    }

    public KeyListener getKeyListener() {
        return keyListener;
    }
}
