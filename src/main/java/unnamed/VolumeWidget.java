/*
 * Renders a volume indicator into its own offscreen image. The image holds a "volume N" caption
 * and a row of seven empty icons, with the first N covered by filled icons, where N comes from
 * LogicEngine.analyzer. Callers call draw to refresh the buffer and getImage to blit it.
 */
package unnamed;

import com.nttdocomo.io.ConnectionException;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;

public final class VolumeWidget
{
    private final static int BLACK = Graphics.getColorOfRGB(0, 0, 0);
    private final int maxLevel;
    private final Image canvasImage;
    private final MediaImage filledIconImage;
    private final MediaImage emptyIconImage;

    public static final Object LOCK = new Object();

    public VolumeWidget(String filledIcon, String emptyIcon, int w, int h)
    {
        maxLevel = 7;
        canvasImage = Image.createImage(w, h);
        filledIconImage = MediaManager.getImage(filledIcon);
        emptyIconImage  = MediaManager.getImage(emptyIcon);

        // use() can fail with ConnectionException; the failure is only logged, so construction
        // still completes.
        try
        {
            filledIconImage.use();
            emptyIconImage.use();
        }
        catch (ConnectionException e)
        {
            Log.print((byte) 6, "Controller incons use failed with " + e);
        }
        Log.print((byte) 1, "new Volume");
    }

    public void draw()
    {
        Graphics g = canvasImage.getGraphics();
        g.setColor(ButtonCanvas.SILVER);

        //clear image
        int backgroundColor = BLACK;
        g.setColor(backgroundColor);
        // The whole buffer is cleared first because draw paints onto the same image each time.
        g.fillRect(0, 0, canvasImage.getWidth(), canvasImage.getHeight());

        g.setColor(ButtonCanvas.GRAY);
        g.setFont(Font.getFont(1879048448));
        int vol = LogicEngine.analyzer.getVolumeLevel();
        g.drawString(Strings.volume+" "+vol, (canvasImage.getWidth()/2)-(17)-25, (canvasImage.getHeight()/2)-(17)+3);

        //draw empty icons
        g.setColor(ButtonCanvas.GRAY);
        // Icons sit 25 pixels apart starting at x = width/2 - 85 + 2; on a 240-pixel-wide image
        // the first is at 35 and the seventh at 185.
        for(int lev = 0; lev < maxLevel; lev++)
            g.drawImage(emptyIconImage.getImage(), ((canvasImage.getWidth()/2)-(17)-70)+1+(lev*25)+1, (canvasImage.getHeight()/2)-(17)+10+2);

        //draw volume icons
        for(int lev = 0; lev < vol; lev++)
            g.drawImage(filledIconImage.getImage(), ((canvasImage.getWidth()/2)-(17)-70)+1+(lev*25)+1, (canvasImage.getHeight()/2)-(17)+10+2);
    }

    /**
     * Returns the same buffer on every call; the next draw overwrites it.
     */
    public final Image getImage()
    {
        return canvasImage;
    }
}
