// Stand-in for the phone platform: drawing on an Image or a Canvas, done for real with
// java.awt. Colours are 0xRRGGBB. Every drawString is also recorded on the image drawn on
// (text, x, y, colour); filling over a text's anchor forgets it, and drawing an image copies
// the texts recorded on that image, so a Canvas can tell what it shows.
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Transparency;

public class Graphics {

    /** One drawString: its text, anchor (left end of the baseline) and colour. */
    public static final class DrawnText {
        public final String text;
        public final int x;
        public final int y;
        public final int color;

        DrawnText(String text, int x, int y, int color) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = color;
        }

        /** The text counts as in an area when the pixel just above its anchor is. */
        boolean isIn(Rectangle area) {
            return area.contains(x, y - 1);
        }
    }

    /*
     * Colour names, numbered as the application uses them: 0 black, 4 blue, 6 cyan, 7 white,
     * 8 gray; the others follow the same pattern (bit 0 red, bit 1 green, bit 2 blue; 9-15 the
     * darker shades, 15 silver).
     */
    private static final int[] NAMED = {
        0x000000, 0xFF0000, 0x00FF00, 0xFFFF00, 0x0000FF, 0xFF00FF, 0x00FFFF, 0xFFFFFF,
        0x808080, 0x800000, 0x008000, 0x808000, 0x000080, 0x800080, 0x008080, 0xC0C0C0
    };

    private final Image target;
    private final Graphics2D g;
    private int color;
    private Rectangle clip;

    Graphics(Image target) {
        this.target = target;
        this.g = target.awtImage().createGraphics();
        setColor(0x000000);
        setFont(Font.getDefaultFont());
    }

    public static int getColorOfName(int name) {
        if (name < 0 || name >= NAMED.length) {
            throw new IllegalArgumentException("colour name " + name);
        }
        return NAMED[name];
    }

    public static int getColorOfRGB(int r, int g, int b) {
        return ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /** Drawing is immediate here; lock and unlock only bracket it. */
    public void lock() {
    }

    public void unlock(boolean forced) {
    }

    public void setColor(int color) {
        this.color = color & 0xFFFFFF;
        g.setColor(new Color(this.color));
    }

    public void setFont(Font font) {
        g.setFont(font.awtFont());
    }

    public void setClip(int x, int y, int width, int height) {
        clip = new Rectangle(x, y, Math.max(0, width), Math.max(0, height));
        g.setClip(clip);
    }

    public void fillRect(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        g.fillRect(x, y, width, height);
        target.forgetDrawnTextsIn(visible(new Rectangle(x, y, width, height)));
    }

    public void drawRect(int x, int y, int width, int height) {
        if (width < 0 || height < 0) {
            return;
        }
        g.drawRect(x, y, width, height);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void fillPolygon(int[] xs, int[] ys, int count) {
        g.fillPolygon(xs, ys, count);
    }

    public void setPixel(int x, int y) {
        g.fillRect(x, y, 1, 1);
    }

    /** The colour of the pixel at x, y (0 outside the image). */
    public int getPixel(int x, int y) {
        java.awt.image.BufferedImage b = target.awtImage();
        if (x < 0 || y < 0 || x >= b.getWidth() || y >= b.getHeight()) {
            return 0;
        }
        return b.getRGB(x, y) & 0xFFFFFF;
    }

    public void drawString(String text, int x, int y) {
        if (text == null) {
            throw new NullPointerException("drawString(null)");
        }
        g.drawString(text, x, y);
        DrawnText drawn = new DrawnText(text, x, y, color);
        if (clip == null || drawn.isIn(clip)) {
            target.addDrawnText(drawn);
        }
    }

    public void drawImage(Image image, int x, int y) {
        drawImage(image, x, y, 0, 0, image.getWidth(), image.getHeight());
    }

    /** Draws the width x height part of image at sx, sy with its top left corner at dx, dy. */
    public void drawImage(Image image, int dx, int dy, int sx, int sy, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        g.drawImage(image.awtImage(), dx, dy, dx + width, dy + height, sx, sy, sx + width, sy + height, null);
        Rectangle area = visible(new Rectangle(dx, dy, width, height));
        if (image == target) {
            return;
        }
        if (image.awtImage().getTransparency() == Transparency.OPAQUE) {
            target.forgetDrawnTextsIn(area);
        }
        for (DrawnText t : image.getDrawnTexts()) {
            if (t.isIn(new Rectangle(sx, sy, width, height))) {
                DrawnText moved = new DrawnText(t.text, t.x - sx + dx, t.y - sy + dy, t.color);
                if (moved.isIn(area)) {
                    target.addDrawnText(moved);
                }
            }
        }
    }

    private Rectangle visible(Rectangle area) {
        return clip == null ? area : area.intersection(clip);
    }
}
