// Stand-in for the phone platform: an image in memory, held as a java.awt BufferedImage. It
// also keeps the texts drawn on it (see Graphics), so that texts drawn into an offscreen image
// and copied onto a Canvas can be told too.
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Image {

    private final BufferedImage awt;
    private final List<Graphics.DrawnText> drawnTexts = new ArrayList<Graphics.DrawnText>();

    Image(BufferedImage awt) {
        this.awt = awt;
    }

    /** A new image, white all over. */
    public static Image createImage(int width, int height) {
        BufferedImage b = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = b.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, b.getWidth(), b.getHeight());
        g.dispose();
        return new Image(b);
    }

    public Graphics getGraphics() {
        return new Graphics(this);
    }

    public int getWidth() {
        return awt.getWidth();
    }

    public int getHeight() {
        return awt.getHeight();
    }

    BufferedImage awtImage() {
        return awt;
    }

    BufferedImage copyAwtImage() {
        BufferedImage copy = new BufferedImage(awt.getWidth(), awt.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(awt, 0, 0, null);
        g.dispose();
        return copy;
    }

    void addDrawnText(Graphics.DrawnText text) {
        synchronized (drawnTexts) {
            drawnTexts.add(text);
        }
    }

    /** Forgets the texts whose anchor lies in area (they were painted over). */
    void forgetDrawnTextsIn(Rectangle area) {
        synchronized (drawnTexts) {
            for (Iterator<Graphics.DrawnText> it = drawnTexts.iterator(); it.hasNext();) {
                if (it.next().isIn(area)) {
                    it.remove();
                }
            }
        }
    }

    void clearDrawnTexts() {
        synchronized (drawnTexts) {
            drawnTexts.clear();
        }
    }

    List<Graphics.DrawnText> getDrawnTexts() {
        synchronized (drawnTexts) {
            return new ArrayList<Graphics.DrawnText>(drawnTexts);
        }
    }
}
