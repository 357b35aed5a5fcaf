/*
 * Callback surface the logic side uses to drive the screen: menus, progress, soft key labels, the
 * timeline cursor, trim and still points, and time and size readouts. PlayerController calls
 * setLeftSoftLabel, skipTo and updateTime on LogicEngine.view, passing analyzer positions and
 * durations.
 */
package unnamed;

import com.nttdocomo.ui.Display;

public interface ViewListener
{
    /**
     * Interface fields are implicitly public static final, so the display width is read once, when
     * the interface is initialized.
     */
    final int screenWidth = Display.getWidth();

    public void repaint();
    public void onRender();
    public void showProgress(String title, byte type);
    public void setProgressPercent(long percent);
    public void showSettingsMenu();
    public void showTrimMenu();
    public void showAudioPreviewMenu();
    public void showThumbnailStillMenu();
    /**
     * Takes the same parameters as ClipInfoLabel.updateTimeAndSize: a position and a size.
     */
    public void updateTimeAndSize(long curPos, int size);
    public void showSaveStillMenu();
    public void showThumbnailSelectionMenu();
    public byte getProgressState();
    public void showTrackSelectionMenu();
    public void showAudioDubbingMenu();
    public void showEditMenu();
    public void setRange(long left, long right);
    public void setStillImagePoint(long point);
    public void clearTrimPoints();
    public void clearProgress();
    public void clearStillImagePoint();
    public void setLeftSoftLabel(String label);
    public void setRightSoftLabel(String label);
    public void showMainMenu();
    public void setStyle(byte mode, int videoMode, byte key);
    public void skipTo(long position);
    public void setTextColor(int color);
    public void showTitle(String title);
    /**
     * Takes the same four values, in the same order, as ClipInfoLabel.updateWithSize.
     */
    public void updateSize(long currentPosition, int sizeOfSelectedRange, long totalDuration, int sizeOfFile);
    /**
     * Receives the analyzer's current position and duration after each frame step.
     */
    public void updateTime(long curPos, long duration);
    public void createClipExtractionMenus();
	public void createStillImageMenus();
	public void showMediaInfoMenu();
    public void createCompressionMenus();
    public void createThumbnailMenus();
    public void createAudioDubbingMenus();
    public void showPleaseWaitScreen();
    public void showMessage(String title, String text);
    public void createMainMenu();
    public void createTrackSelectionMenu();
    public void setProgressDuration(long duration);
    public void refresh();
    public void showTimeline();
    public void finishLiveDubbing();
}
