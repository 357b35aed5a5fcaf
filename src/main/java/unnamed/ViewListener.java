package unnamed;

import com.nttdocomo.ui.Display;

/**
 * Callbacks through which the player and editor drive a view.
 */
public interface ViewListener
{
    /**
     * Interface fields are implicitly public static final. The width is read once, when the
     * interface is initialized, and never updated.
     */
    final int screenWidth = Display.getWidth();

    public void showMenu();
    public void onRender();
    public void showMessage(String msg, byte type);
    public void seekTo(long value);
    public void onFocus();
    public void play();
    public void onPlayEnd();
    public void onStop();
    public void setProgress(long value, int state);
    public void onError();
    public void onResume();
    public byte getState();
    public void onPause();
    public void onLoad();
    public void onCancel();
    public void setRange(long value1, long value2);
    public void onTick(long value);
    public void onReady();
    public void onNext();
    public void onWait();
    public void openFile(String f);
    public void deleteFile(String f);
    public void onClose();
    public void setStyle(byte scrollIndex, int index, byte style);
    public void skipTo(long currentPosition);
    public void setVolume(int lev);
    public void showTitle(String title);
    public void updateSize(long currentPosition, int sizeOfSelectedRange, long totalDuration, int sizeOfFile);
    public void updateTime(long currentPosition, long totalDuration);
    public void onRefresh();
	public void onSave();
	public void onSelect();
    public void onEnter();
    public void onTimer();
    public void onFinish();
    public void onDisplay();
    public void showPair(String keyLabel, String value);
    public void onTouch();
    public void onKey();
    public void onDuration(long duration);
    public void onDone();
    public void showTimeline();
    public void finishLiveDubbing();
}
