// Stand-in for the phone platform: a line of text on a Panel.
package com.nttdocomo.ui;

public class Label extends Component {

    private String text;
    private int alignment;

    public Label() {
        this("");
    }

    public Label(String text) {
        super(Font.getDefaultFont().stringWidth(text == null ? "" : text) + 4, lineHeight());
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
