package unnamed;

import com.nttdocomo.io.ConnectionException;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;

/**
 * The player controls picture under the video. frameData has one entry per video mode: four
 * 4-bit picture numbers, key 0 in the lowest bits (0 hides the key, the number plus 1 is the key
 * pressed), and the height of a picture. The pictures sit side by side in the resource, cellWidth
 * pixels apart. While animating, a marker under the keys moves frameStep pixels every frameDelay
 * ms.
 */
public final class VideoView
{
    private static final int KEYS = 4;
    private final int[][] frameData;
    private final int cellWidth;
    private final MediaImage pictures;
    private final Image image;
    private int frameIndex = 0;
    private int frameStep = 1;
    private int frameDelay = 0;
    private int marker = 0;
    private long lastAdvance = 0;

    public VideoView(String resource, int[][] frameData, int cellWidth)
    {
        this.frameData = frameData;
        this.cellWidth = cellWidth;
        pictures = MediaManager.getImage(resource);
        try
        {
            pictures.use();
        }
        catch (ConnectionException e)
        {
            Log.print((byte) 6, "VideoView: " + resource + " use failed with " + e);
        }
        image = Image.createImage(KEYS * cellWidth, frameData[0][1] + 4);
        draw(-1);
    }

    public void setFrameStep(int frameStep)
    {
        this.frameStep = frameStep;
    }

    public void setFrameDelay(int frameDelay)
    {
        this.frameDelay = frameDelay;
    }

    public int getFrameIndex()
    {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex)
    {
        this.frameIndex = frameIndex;
        draw(-1);
    }

    public void advanceFrame()
    {
        long now = System.currentTimeMillis();
        if (now - lastAdvance >= frameDelay)
        {
            lastAdvance = now;
            marker = (marker + frameStep) % (KEYS * cellWidth);
        }
        draw(-1);
    }

    public void drawPressed(byte key)
    {
        draw(key);
    }

    public void drawReleased(byte key)
    {
        draw(-1);
    }

    // Draws the keys of the current mode, the pressed one (if any) with its pressed picture.
    private void draw(int pressedKey)
    {
        int height = frameData[frameIndex][1];
        Graphics g = image.getGraphics();
        g.setColor(Graphics.getColorOfName(0));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (int key = 0; key < KEYS; key++)
        {
            int picture = (frameData[frameIndex][0] >> (4 * key)) & 0xF;
            if (picture == 0)
            {
                continue;
            }
            if (key == pressedKey)
            {
                picture++;
            }
            g.drawImage(pictures.getImage(), key * cellWidth, 0, picture * cellWidth, 0, cellWidth, height);
            g.setColor(Graphics.getColorOfName(key == pressedKey ? 7 : 8));
            g.drawRect(key * cellWidth, 0, cellWidth - 1, height - 1);
        }
        g.setColor(Graphics.getColorOfName(7));
        g.fillRect(marker, height + 1, frameStep, 2);
    }

    public int getVideoX()
    {
        return 0;
    }

    public int getVideoY()
    {
        return 200;
    }

    public Image getImage()
    {
        return image;
    }
}
