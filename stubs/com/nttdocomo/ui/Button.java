// Stand-in for the phone platform: a push button with a label.
package com.nttdocomo.ui;

public class Button extends Component {

    private final String label;

    public Button() {
        this("");
    }

    public Button(String label) {
        super(Font.getDefaultFont().stringWidth(label == null ? "" : label) + 12, lineHeight() + 4);
        this.label = label == null ? "" : label;
    }

    public String getLabel() {
        return label;
    }
}
