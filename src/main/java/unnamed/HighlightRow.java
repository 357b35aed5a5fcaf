/*
 * Draws one selectable text row of a list on a ButtonCanvas: a label, an optional filled highlight
 * bar behind it and a black frame, all placed relative to the text baseline given to
 * setTextPosition. Each paint first fills the area of the bar it drew last time with white, so a
 * row switched from highlighted to plain loses its bar on the next paint. The colour setters are
 * static and so act on every row at once.
 */
package unnamed;

import com.nttdocomo.ui.Graphics;

public class HighlightRow extends ButtonCanvas
{

	private final String label;
    private int textX;			// x and y coordinates of <label>
    private int textY;
    /**
     * Static, so setHighlightColor and setBorderColor change the value shared by all rows.
     */
    private static int highlightColor = Graphics.getColorOfRGB (8, 8, 8);
    private static int borderColor = Graphics.getColorOfRGB (8, 8, 8);
    private boolean highlighted;
    /**
     * Rectangle of the last highlight bar drawn; it stays zero-sized until the row is first
     * painted highlighted.
     */
    private int highlightX = 0;
    private int highlightY = 0;
    private int highlightWidth = 0;
    private int highlightHeight = 0;
    /**
     * Final and true, so isReady returns true and the early return in paint is not taken.
     */
    private final boolean initialized = true;
    private boolean visible = true;
    /**
     * Both rectangles sit above the text baseline using this height: with textY 40 the highlight
     * spans y 27 to 46 and the frame starts at y 25 with height 23.
     */
    public final int rowHeight = 25;
    public int indent = 0;

    public HighlightRow ()
    {
        this ("Untitled");
    }

    public HighlightRow (final String label)
    {
        this.label = label;
    }

    public final boolean getVisible ()
    {
        return visible;
    }

    public final void setVisible (final boolean visible)
    {
        this.visible = visible;
    }

    public final boolean isReady ()
    {
        return (initialized);
    }

    public final void setTextPosition (final int x, final int y)
    {
        textX = x;
        textY = y;
    }

    public final static void setHighlightColor(final int highlightColor)
    {
        HighlightRow.highlightColor = highlightColor;
    }

    public final static void setBorderColor(final int borderColor)
    {
        HighlightRow.borderColor = borderColor;
    }

    public final void setHighlighted (boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    public final void setIndent (int indent)
    {
        this.indent = indent;
    }

    public void paint (final Graphics graphics)
    {
        int oldColor;
        int originColor;

        if (!isReady ())
        {
            return;
        }

        try
        {
            originColor = graphics.getPixel (0, 0);
            graphics.setPixel (0, 0);
            // The colour in use on entry, read back here, is set again at the end, after the
            // border is drawn in black. The origin pixel gets its own colour back.
            oldColor = graphics.getPixel (0, 0);
            graphics.setColor (originColor);
            graphics.setPixel (0, 0);

            graphics.setColor (WHITE);
            // Erases the previous highlight before the row's new state is drawn.
            graphics.fillRect (highlightX, highlightY, highlightWidth, highlightHeight);

            if (highlighted)
            {
				graphics.setColor (SILVER);
				// The bar sits inside the frame: with indent 10 and a width of 200 it starts at x
				// 13 with width 183, while the frame starts at x 11 with width 186.
				graphics.fillRect (
									1 + 2 + indent,
									textY - rowHeight + 10 + 2,
									getWidth () - 4 - 3 - indent,
									26 - 6
								   );

				// Recorded so the next paint can erase exactly this bar.
				highlightX = 1 + 2 + indent;
				highlightY = textY - rowHeight + 10 + 2;
				highlightWidth = getWidth () - 4 - 3 - indent;
				highlightHeight = 26 - 6;

                graphics.setColor (WHITE);
				graphics.drawString (label, textX, textY);
            }
            else
            {
                // A row set invisible still draws its label, but in light grey instead of black.
                if (getVisible ())
                {
					graphics.setColor (BLACK);
				}
				else
				{
					graphics.setColor (Graphics.getColorOfRGB (204, 204, 204));
				}

				graphics.drawString (label, textX, textY);
            }

			graphics.setColor (BLACK);
			graphics.drawRect (
								1 + indent,
								textY - rowHeight + 10,
								getWidth () - 4 - indent,
								26 - 3
							  );

			// Puts back the colour read on entry, so drawing done after this row keeps its colour.
			graphics.setColor (oldColor);
        }
        catch (final Exception e)
        {
            e.printStackTrace ();
        }
    }


}
