// Stand-in for the phone platform: a font, measured and drawn with java.awt's SansSerif.
// The size is taken from bits 8-11 of the type given to getFont (1: 12 px, 2: 14 px, 3: 16 px,
// 4: 10 px, others 12 px); the default font is 12 px.
package com.nttdocomo.ui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public class Font {

    private static final Map<Integer, Font> bySize = new HashMap<Integer, Font>();

    private final java.awt.Font awt;
    private final FontMetrics metrics;

    private Font(int pixelSize) {
        awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, pixelSize);
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        metrics = g.getFontMetrics(awt);
        g.dispose();
    }

    private static Font ofSize(int pixelSize) {
        synchronized (bySize) {
            Font font = bySize.get(pixelSize);
            if (font == null) {
                font = new Font(pixelSize);
                bySize.put(pixelSize, font);
            }
            return font;
        }
    }

    public static Font getDefaultFont() {
        return ofSize(12);
    }

    public static Font getFont(int type) {
        switch ((type >> 8) & 0xF) {
            case 2:
                return ofSize(14);
            case 3:
                return ofSize(16);
            case 4:
                return ofSize(10);
            default:
                return ofSize(12);
        }
    }

    public int getHeight() {
        return metrics.getHeight();
    }

    public int stringWidth(String text) {
        return metrics.stringWidth(text);
    }

    java.awt.Font awtFont() {
        return awt;
    }
}
