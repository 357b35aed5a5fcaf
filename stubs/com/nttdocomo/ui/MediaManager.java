// Stand-in for the phone platform: hands out media resources by location. "resource:///x.gif"
// is x.gif on the class path, read with ImageIO when use() is called; a missing image is blank.
package com.nttdocomo.ui;

import com.nttdocomo.io.ConnectionException;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class MediaManager {

    private static final String RESOURCE = "resource:///";

    private MediaManager() {
    }

    public static MediaImage getImage(String location) {
        return new ResourceImage(location);
    }

    private static final class ResourceImage implements MediaImage {

        private final String location;
        private Image image;

        ResourceImage(String location) {
            this.location = location;
        }

        public synchronized void use() throws ConnectionException {
            if (image != null) {
                return;
            }
            if (location == null || !location.startsWith(RESOURCE)) {
                throw new ConnectionException("cannot use " + location);
            }
            String name = location.substring(RESOURCE.length());
            BufferedImage loaded = null;
            InputStream in = MediaManager.class.getClassLoader().getResourceAsStream(name);
            if (in != null) {
                try {
                    loaded = ImageIO.read(in);
                } catch (IOException e) {
                    throw new ConnectionException("cannot read " + name + ": " + e.getMessage());
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                        // nothing more to do
                    }
                }
            }
            if (loaded == null) {
                System.err.println("MediaManager: no image " + name + " on the class path; using a blank one");
                loaded = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            }
            BufferedImage argb = new BufferedImage(loaded.getWidth(), loaded.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = argb.createGraphics();
            g.drawImage(loaded, 0, 0, null);
            g.dispose();
            image = new Image(argb);
        }

        public synchronized Image getImage() {
            return image;
        }
    }
}
