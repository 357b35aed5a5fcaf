/*
 * Draws the editor's lower control band as a Canvas. An animated controller strip, a text label, a
 * clip info line and the trim progress bar are composed onto an offscreen image and copied to the
 * screen, clipped to the band starting at y 196. The first paint after resetCounter also fills the
 * area above the band with one fixed colour. The setters forward trim points, times, sizes and
 * label text to these widgets, which show the change on the next paintControls. Key events go to
 * KeyDispatcher, whose static flags also decide whether paint draws the controls.
 */
package unnamed;

import com.nttdocomo.io.ConnectionException;
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;

public final class MainScreen extends Canvas
{
    private final int[][] frameData =
    {
        { 34954, 31 }, { 10378, 31 }, { 33322, 31 }, { 8746, 31 }, { 10, 31 }
    };
    private VideoView videoView;
    private EditProgressBar progressBar;
    private ClipInfoLabel textInfo;
    private VolumeWidget volumeWidget;
    private TextInfo labelView;
    /**
     * 1 advances the animation on every paint, 2 draws the pressed key, and 3 draws the release
     * once and then drops to 0, which leaves the strip as last drawn; starts at 1.
     */
    private byte controllerState;
    private byte controllerKey;
    private static Image clockImage;
    private Image offscreen;
    /**
     * Static, so it counts paints across all instances since the last resetCounter.
     */
    private static int paintCount;
    /**
     * The clock image is loaded once per class; a failed use() is only logged, and getImage is
     * still called.
     */
    static
    {
        paintCount = 0;
        MediaImage clockMedia = MediaManager.getImage("resource:///clock.gif");
        try
        {
            clockMedia.use();
        }
        catch(ConnectionException e)
        {
            Log.print(((byte)0), "clock.gif error!");
        }
        MainScreen.clockImage = clockMedia.getImage();
    }
    
    /**
     * The bar's duration is read from the engine at construction; an exception stops setup at that
     * step and leaves the later widgets null.
     */
    public MainScreen()
    {
        this.controllerState = 1;
        try
        {
            this.videoView = new VideoView("resource:///ui_video.gif", this.frameData, 16);
            this.videoView.setFrameStep(5);
            this.videoView.setFrameDelay(200);
            this.progressBar = new EditProgressBar(LogicEngine.getInstance().getClipDuration(), 160, 14);
            this.progressBar.setX(60);
            this.progressBar.setY(240);
            this.textInfo = new ClipInfoLabel();
            this.textInfo.setX(60);
            this.textInfo.setY(220);
            this.labelView = new TextInfo("");
            this.labelView.setX(60);
            this.labelView.setY(200);
            this.volumeWidget = new VolumeWidget("resource:///boll0.gif", "resource:///boll1.gif", 180, 95);
            Log.print(((byte)1), new StringBuffer().append("new MainScreen(").append(this).append(")").toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Draws straight onto the canvas, not the offscreen image: a box the size of the text, centred
     * on the display, with the clock 17 pixels left of it and the text shifted right by the clock
     * width less 14. On a 240-pixel-wide display, text 100 pixels wide starts the box at x 70.
     */
    public void paintPleaseWaitMessage()
    {
        Log.print(((byte)1), "MainScreen.paintPleaseWaitMessage()");
        Graphics graphics = this.getGraphics();
        graphics.setColor(Graphics.getColorOfName(15));
        Font font = Font.getFont(0x70000400);
        int textWidth = font.stringWidth(Strings.pleaseWait);
        int textHeight = font.getHeight();
        int left = (Display.getWidth() - textWidth) / 2;
        int top = (Display.getHeight() - textHeight) / 2;
        graphics.fillRect(left, top, textWidth, textHeight);
        graphics.setFont(Font.getFont(0x70000400));
        graphics.setColor(0xFFFFFF);
        graphics.drawString(Strings.pleaseWait, left + MainScreen.clockImage.getWidth() - 14, top + textHeight - 1);
        graphics.drawImage(MainScreen.clockImage, left - 17, top - 2);
        graphics.drawRect(left, top, textWidth, textHeight);
        System.gc();
    }
    
    public void paint(Graphics graphics)
    {
        ++MainScreen.paintCount;
        // Only the first paint after resetCounter builds the offscreen image and fills the top 196
        // rows; later paints skip this because the counter keeps rising.
        if(MainScreen.paintCount < 2)
        {
            Log.print(((byte)0), "MainScreen.paint()");
            this.offscreen = Image.createImage(Display.getWidth(), Display.getHeight());
            Graphics offscreenGraphics = this.offscreen.getGraphics();
            offscreenGraphics.setColor(-16766971);
            offscreenGraphics.fillRect(0, 0, ViewListener.screenWidth, 196);
            graphics.drawImage(this.offscreen, 0, 0);
        }
        // The background step above runs before these checks, so it still happens while a
        // volume key is held or repainting is off.
        if(KeyDispatcher.volumeKeyHeld)
        {
            return;
        }
        if(!KeyDispatcher.canRepaint)
        {
            return;
        }
        this.paintControls(graphics);
    }
    
    /**
     * Draws the volume widget at (60, 196) directly, with no offscreen copy and whatever clip the
     * canvas graphics has.
     */
    public void paintVolume()
    {
        Graphics graphics = this.getGraphics();
        this.volumeWidget.draw();
        graphics.drawImage(this.volumeWidget.getImage(), 60, 196);
    }
    
    /**
     * Updates only the controller strip, with the same state handling as paintControls, so a state
     * of 3 is used up here as well.
     */
    public void paintVideo()
    {
        Graphics graphics = this.getGraphics();
        this.offscreen = Image.createImage(Display.getWidth(), Display.getHeight());
        Graphics offscreenGraphics = this.offscreen.getGraphics();
        if(this.controllerState == 1)
        {
            this.videoView.advanceFrame();
        }
        else if(this.controllerState == 2)
        {
            this.videoView.drawPressed(this.controllerKey);
        }
        else if(this.controllerState == 3)
        {
            this.videoView.drawReleased(this.controllerKey);
            this.controllerState = 0;
        }
        offscreenGraphics.setColor(Graphics.getColorOfName(0));
        // The fill starts at row 196 and is the display height minus 175 rows tall, so on a
        // 240-row display it covers 65 rows from 196.
        offscreenGraphics.fillRect(0, 196, Display.getWidth(), Display.getHeight() - 195 + 20);
        int x = this.videoView.getVideoX();
        int y = this.videoView.getVideoY();
        offscreenGraphics.drawImage(this.videoView.getImage(), x, y);
        graphics.setClip(0, 196, Display.getWidth(), Display.getHeight() - 195 + 20);
        graphics.drawImage(this.offscreen, 0, 0);
    }
    
    /**
     * Widgets are drawn in the order controller, label, info line, progress bar, each rendering
     * its own image first, so later ones cover earlier ones where they overlap; a new offscreen
     * image is made on each call.
     */
    private void paintControls(Graphics graphics)
    {
        Log.print(((byte)0), "MainScreen.paintControls()");
        this.offscreen = Image.createImage(Display.getWidth(), Display.getHeight());
        Graphics offscreenGraphics = this.offscreen.getGraphics();
        if(this.controllerState == 1)
        {
            this.videoView.advanceFrame();
        }
        else if(this.controllerState == 2)
        {
            this.videoView.drawPressed(this.controllerKey);
        }
        else if(this.controllerState == 3)
        {
            this.videoView.drawReleased(this.controllerKey);
            this.controllerState = 0;
        }
        offscreenGraphics.setColor(Graphics.getColorOfName(0));
        offscreenGraphics.fillRect(0, 196, Display.getWidth(), Display.getHeight() - 195 + 20);
        int x = this.videoView.getVideoX();
        int y = this.videoView.getVideoY();
        offscreenGraphics.drawImage(this.videoView.getImage(), x, y);
        x = this.labelView.getX();
        y = this.labelView.getY();
        this.labelView.renderText();
        offscreenGraphics.drawImage(this.labelView.getImage(), x, y);
        x = this.textInfo.getX();
        y = this.textInfo.getY();
        this.textInfo.renderText();
        offscreenGraphics.drawImage(this.textInfo.getImage(), x, y);
        x = this.progressBar.getX();
        y = this.progressBar.getY();
        this.progressBar.render();
        offscreenGraphics.drawImage(this.progressBar.getImage(), x, y);
        graphics.setClip(0, 196, Display.getWidth(), Display.getHeight() - 195 + 20);
        graphics.drawImage(this.offscreen, 0, 0);
    }
    
    public void setControllerState(byte mode, byte key)
    {
        Log.print(((byte)1), new StringBuffer().append("mainScreen.setControllerState(mode =").append(mode).append(", key=").append(key).append(")").toString());
        this.controllerState = mode;
        this.controllerKey = key;
    }
    
    /**
     * The end is applied only when it is at least 0 and after left, otherwise the bar keeps its
     * old end; mode 0 leaves the bar with markers and no shading.
     */
    public void setTrimPoints(long left, long right)
    {
        Log.print(((byte)1), new StringBuffer().append("mainScreen.setTrimPoints(left =").append(left).append(", right=").append(right).append(")").toString());
        this.progressBar.setTrimStart(left);
        if(right >= 0 && right > left)
        {
            this.progressBar.setTrimEnd(right);
        }
        this.progressBar.setMode(0);
    }
    
    /**
     * When PlayerController.state is not 0, playback is stopped through the shared controller
     * before the markers are removed.
     */
    public void clearTrimPoints()
    {
        Log.print(((byte)1), "mainScreen.clearTrimPoints()");
        if(PlayerController.state != 0)
        {
            LogicEngine.analyzer.stop();
        }
        this.progressBar.setTrimStart(-1);
        this.progressBar.setTrimEnd(-1);
        this.progressBar.setMode(0);
        this.clearProgress();
        Log.print(((byte)1), "mainScreen.clearTrimPoints(DONE!)");
    }
    
    public void clearProgress()
    {
        this.progressBar.reset();
        this.textInfo.reset();
    }
    
    public void setProgressState(long elapsed)
    {
        Log.print(((byte)1), "MainScreen.setProgressState()");
        this.progressBar.setElapsed(elapsed);
    }
    
    public void setProgressDuration(long duration)
    {
        Log.print(((byte)1), new StringBuffer().append("mainScreen.setProgressDuration(duration=").append(duration).append(")").toString());
        this.progressBar.setDuration(duration);
    }
    
    public void setTextInfoWithSize(long leftTime, int leftSize, long rightTime, int rightSize)
    {
        Log.print(((byte)1), "MainScreen.setTextInfoWithSize()");
        this.textInfo.updateWithSize(leftTime, leftSize, rightTime, rightSize);
    }
    
    public void setTextInfo(long curPos, long duration)
    {
        Log.print(((byte)1), new StringBuffer().append("mainScreen.setTextInfo(curPos=").append(curPos).append(", duration=").append(duration).append(")").toString());
        this.textInfo.updateTimes(curPos, duration);
    }
    
    public void setTextInfoSize(long curPos, int size)
    {
        Log.print(((byte)1), new StringBuffer().append("mainScreen.setTextInfo(curPos=").append(curPos).append(", size=").append(size).append(")").toString());
        this.textInfo.updateTimeAndSize(curPos, size);
    }
    
    public void setTextLabelInfo(String text)
    {
        Log.print(((byte)1), new StringBuffer().append("mainScreen.setTextLabelInfo(").append(text).append(")").toString());
        Font font = Font.getFont(0x70000400);
        // Text over 180 pixels loses one character at a time until it plus "..." fits within 180,
        // so the shortened label ends no wider than that.
        if(font.stringWidth(text) > 180)
        {
            String shortened = text;
            do
            {
                shortened = shortened.substring(0, shortened.length() - 1);
            }
            while(font.stringWidth(new StringBuffer().append(shortened).append("...").toString()) > 180);
            
            this.labelView.setText(new StringBuffer().append(shortened).append("...").toString());
            return;
        }
        
        this.labelView.setText(text);
    }
    
    public void setTextLabelColor(int color)
    {
        Log.print(((byte)1), new StringBuffer().append("mainScreen.setTextLabelColor(color=").append(color).append(")").toString());
        this.labelView.setColorFromRgb(color);
    }
    
    /**
     * Returns true only when the index changed; the same index leaves the view untouched and gives
     * false.
     */
    public boolean setVideoMode(int frameIndex)
    {
        if(this.videoView.getFrameIndex() != frameIndex)
        {
            this.videoView.setFrameIndex(frameIndex);
            return true;
        }
        
        return false;
    }
    
    public void processEvent(int eventType, int keyCode)
    {
        // Event types 0 and 1 are both forwarded with their type; every other type is ignored.
        switch(eventType)
        {
            case 0:
            {
                KeyDispatcher.handleKeyEvent(keyCode, eventType);
                return;
            }
            case 1:
            {
                KeyDispatcher.handleKeyEvent(keyCode, eventType);
                return;
            }
        }
    }
    
    /**
     * Makes the next paint redo the first-paint background step.
     */
    public static void resetCounter()
    {
        Log.print(((byte)0), "MainScreen.resetCounter()");
        MainScreen.paintCount = 0;
    }
}
