/*
 * Draws a trim-aware progress bar over the base bar. After the parent renders, render shades the
 * part before the trim start in modes 1 and 2, and the part after the trim end in mode 2. It then
 * draws a marker at each trim point that is set, where -1 means unset and gets no marker. The
 * setters only store values, so the bar changes on the next render.
 */
package unnamed;

import com.nttdocomo.ui.Graphics;

public final class EditProgressBar extends ProgressBar
{
    private int mode;
    /**
     * Stays -1 until set; render draws the start marker only for other values.
     */
    private long trimStart = -1;
    private long trimEnd = -1;
    
    public EditProgressBar(long duration, int width, int height)
    {
        super(width, height);
        this.mode = 0;
        super.duration = duration;
        Log.print(((byte)1), new StringBuffer().append("EditProgressBar params:\n.... duration = ").append(duration).append("\n.... width = ").append(width).append("\n.... height = ").append(height).toString());
    }
    
    public void render()
    {
        super.render();
        Graphics graphics = super.image.getGraphics();
        graphics.setColor(Graphics.getColorOfName(8));
        if((this.mode == 1) || (this.mode == 2))
        {
            // Positions are cut to whole seconds before scaling to the width; with width 160 and a
            // 60000 ms duration, a 15000 ms start shades x 1 up to 40. A duration under one second
            // counts as 1 second.
            graphics.fillRect(1, 2, super.width * (int)(this.trimStart / super.millisPerUnit) / Math.max(1, (int)(super.duration / super.millisPerUnit)), super.height - 4);
        }
        
        if(this.mode == 2)
        {
            // End shading starts one pixel past the end position and stops two pixels short of the
            // width: with width 160, a 60000 ms duration and a 45000 ms end, it covers x 121 for
            // 38 pixels.
            graphics.fillRect(1 + super.width * (int)(this.trimEnd / super.millisPerUnit) / Math.max(1, (int)(super.duration / super.millisPerUnit)), 2, super.width - super.width * (int)(this.trimEnd / super.millisPerUnit) / Math.max(1, (int)(super.duration / super.millisPerUnit)) - 2, super.height - 4);
        }
        
        graphics.setColor(Graphics.getColorOfName(4));
        if(this.trimStart != -1)
        {
            int startSeconds = (int)(this.trimStart / super.millisPerUnit);
            int durationSeconds = (int)(super.duration / super.millisPerUnit);
            // With a duration under one unit both values become 1, so the marker lands at the
            // right edge, x width - 1.
            if(durationSeconds == 0)
            {
                durationSeconds = 1;
                startSeconds = 1;
            }
            
            // Each marker is 3 pixels wide, centred on its position and full height: a position of
            // x 40 fills x 39 to 41.
            graphics.fillRect(-1 + super.width * startSeconds / durationSeconds, 0, 3, super.height);
        }
        
        if(this.trimEnd != -1)
        {
            int endSeconds = (int)(this.trimEnd / super.millisPerUnit);
            int durationSeconds = (int)(super.duration / super.millisPerUnit);
            if(durationSeconds == 0)
            {
                endSeconds = 1;
                durationSeconds = 1;
            }
            
            graphics.fillRect(-1 + super.width * endSeconds / durationSeconds, 0, 3, super.height);
        }
        
        graphics.drawImage(super.image, 0, 0);
    }
    
    public void setMode(int mode)
    {
        this.mode = mode;
    }
    
    public void setTrimStart(long trimStart)
    {
        this.trimStart = trimStart;
    }
    
    public void setTrimEnd(long trimEnd)
    {
        this.trimEnd = trimEnd;
    }
}
