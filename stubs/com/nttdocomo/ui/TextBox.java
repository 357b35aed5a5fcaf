// Stand-in for the phone platform: an editable text field on a Panel.
package com.nttdocomo.ui;

public class TextBox extends Component {

    private String text;

    public TextBox(String text, int columns, int rows, int mode) {
        super(Math.max(1, columns) * Font.getDefaultFont().stringWidth("M") + 4,
                Math.max(1, rows) * Font.getDefaultFont().getHeight() + 4);
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }
}
