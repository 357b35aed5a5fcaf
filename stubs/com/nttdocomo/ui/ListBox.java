// Stand-in for the phone platform: a list of entries on a Panel, one of them selected.
package com.nttdocomo.ui;

import java.util.ArrayList;
import java.util.List;

public class ListBox extends Component {

    private final List<String> items = new ArrayList<String>();
    private int selected = -1;

    public ListBox(int type) {
        super(Display.getWidth(), lineHeight());
    }

    public synchronized void append(String item) {
        items.add(item);
        if (selected < 0) {
            selected = 0;
        }
    }

    public synchronized int getSelectedIndex() {
        return selected;
    }

    /** Selects entry index (ignored when out of range); used by the launcher. */
    public synchronized void select(int index) {
        if (index >= 0 && index < items.size()) {
            selected = index;
        }
    }

    public synchronized String getItem(int index) {
        return items.get(index);
    }

    public synchronized int getItemCount() {
        return items.size();
    }
}
