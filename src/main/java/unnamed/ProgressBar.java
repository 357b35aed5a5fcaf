/*
 * Draws a horizontal progress bar into its own off-screen image, sized once in the constructor,
 * which callers fetch with getImage and place using getX and getY. setDuration and setElapsed take
 * milliseconds, and render turns them into whole seconds and a fill width. When render finds the
 * bar full while a MainScreen is shown, it also moves the player state on and, for clips over one
 * second, stops the analyzer and sends command 100 to the current operation. setDuration should
 * come before setElapsed, as the elapsed time is clamped to the duration held at that moment.
 */
package unnamed;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Frame;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

public class ProgressBar
{
    public long duration = 0L;
    private long elapsed; // In ms
    private int x = 0;
    private int y = 0;

    /**
     * Set by each setter and cleared by the constructor and reset; render does not read it.
     */
    private boolean dirty;

    /**
     * Divisor that turns milliseconds into the whole seconds render works with.
     */
    public final int millisPerUnit = 1000;

    public final int height;
    public final int width;
    public final Image image;


    public ProgressBar (int width, int height)
    {
        dirty = false;
        this.height = height;
        this.width = width;

        // The image keeps the constructor's size; each render redraws this same image.
        image = Image.createImage (width, height);

        Log.print((byte) 1, "new ProgressBar()");
    }


    /* Interface methods */

    public final void setDuration (long duration)
    {
        dirty = true;
        this.duration = duration;

        Log.print((byte) 1, "progressBar.setDuration(" + duration + ")");
    }


    public void render()
    {
        Graphics graphics = image.getGraphics ();
        graphics.lock();

        int x1 = 0; // border color rectangle coords
        int y1 = 0;
        int w1 = width - 1;
        int h1 = height - 1;

        int border = 1; // border size

        int x3 = x1 + border; // progress rectangle coords
        int y3 = y1 + border;

        int grayMiddle = 8;
        int grayDark = 0;


        // Render progress bar

        graphics.setColor (Graphics.getColorOfName (grayMiddle));					// Entire bar background
        graphics.fillRect (x1, y1, w1, h1);

        graphics.drawRect (x1, y1, w1, h1);											// Bar outer border

        graphics.setColor (Graphics.getColorOfName (1));

		/** Avoid division by zero **/

        int elapsedSeconds = (int)(elapsed / millisPerUnit);
        // Both values are truncated to whole seconds, so the fill grows once per second: with
        // width 120, elapsed 30500 and duration 60000 the fill is 120 * 30 / 60 = 60 pixels.
        int durationSeconds = (int)(duration / millisPerUnit);

        // A duration under one second sets both values to 1, so the bar draws full and the
        // completion check below treats it as finished.
        if (durationSeconds == 0)
        {
			durationSeconds = 1;
			elapsedSeconds = 1;
        }

        graphics.fillRect (x3, y3, (width * elapsedSeconds) / durationSeconds, (h1 * 2) - 1);			// Progress within the bar

		graphics.fillRect (x3, y3, (0), (h1 * 2) - 1);

        graphics.setColor (Graphics.getColorOfName (grayMiddle));

        graphics.drawLine (x3, y3, w1 * 2, y3);	// Draw top level
        graphics.drawLine (x3, y1 + h1 - 1, w1 * 2, y1 + h1 - 1);	// Draw low level

        graphics.setColor (Graphics.getColorOfName (grayDark));		// outer border

        graphics.drawRect (x3, y1, w1 * 3, 0);				// top
        graphics.drawRect (x1, y3, 0, h1*3);				// left
        graphics.drawRect (x1 + w1, y3, w1, h1*3);				// right
        graphics.drawLine (x3, y1 + h1, w1 * 2, y1 + h1);		// bottom

        // Render bar corners

        graphics.setPixel (x1, y1); 	// top left
        graphics.setPixel (x1, y1 + h1);	// bottom left
        graphics.setPixel (x1 + w1, y1);		// top right
        graphics.setPixel (x1 + w1, y1 + h1);	// bottom right

        graphics.unlock (true);

        Frame current = Display.getCurrent();

        if (current != null)
        {
            if (current instanceof MainScreen)
            {
                // The fill equals the full width only once elapsed reaches the duration, since
                // setElapsed never lets it go past; 59 of 60 seconds at width 120 gives 118 and
                // does not match.
                if(((width * elapsedSeconds) / durationSeconds) == width)
                {

                    // A state of 3 is only moved to 1; otherwise the stop sequence runs only for
                    // clips longer than 1000 ms.
                    if(PlayerController.state == 3)
					{
						PlayerController.state = 1;
					}
					else if((LogicEngine.getInstance().clipDuration) > (1000))
					{
						VideoEditorController.finished = true;

						PlayerController.state = 0;

						LogicEngine.analyzer.stop();

                		// The current operation receives command 100 as if it came from a key.
                		LogicEngine.getInstance().getCurrentOperation().handleKey(
															100
														);

                    	Log.print((byte) 2, "stop()");
					}

                }
            }
        }
    }


    /**
     * dirty is cleared first, so the position always returns to 60, 240 and elapsed to 0 before
     * the redraw.
     */
    public final void reset()
    {
        dirty = false;

        if (!dirty)
        {
            x = 60;
            y = 240;
            elapsed = 0;
        }

        render ();

        Log.print ((byte) 0, "ProgressBar.reset(DONE!)");
    }


    public final Image getImage ()
    {
        return (image);
    }


    public final void setX (int x)
    {
        dirty = true;
        this.x = x;
    }


    public final void setY (int y)
    {
        dirty = true;
        this.y = y;
    }


    public final int getX ()
    {
        return x;
    }


    public final int getY ()
    {
        return y;
    }


    public final void setElapsed (final long elapsed)
    {
        dirty = true;

        // Clamped into 0 to duration: with duration 5000, -20 becomes 0 and 7000 becomes 5000, and
        // while duration is still 0 every value becomes 0.
        if (elapsed < 0L)
        {
            this.elapsed = 0L;
        }
        else if (elapsed > this.duration)
        {
            this.elapsed = this.duration;
        }
        else
        {
            this.elapsed = elapsed;
        }
    }


}
