package unnamed;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Label;
import com.nttdocomo.ui.SoftKeyListener;

/**
 * Shown while the engine works: a title, two lines of text and the percent done. The cancel
 * action sits on the right soft key. The type given at construction is its state.
 */
public final class ProgressScreen extends WrappedLabelPanel implements SoftKeyListener
{
    private final byte state;
    private final Label percentLabel;
    private Action cancelAction;

    public ProgressScreen(String title, String text, String text2, byte type)
    {
        super();
        this.state = type;
        setTitle(title);
        addText(text);
        addText(text2);
        percentLabel = new Label("0%");
        percentLabel.setBackground(ButtonCanvas.WHITE);
        percentLabel.setForeground(ButtonCanvas.BLACK);
        percentLabel.setSize(Display.getWidth(), percentLabel.getHeight());
        percentLabel.setAlignment(1);
        add(percentLabel);
        setSoftKeyListener(this);
    }

    /**
     * Values above 100, such as a duration pushed in to show the bar full, show as 100%.
     */
    public void setPercent(long percent)
    {
        if (percent > 100)
        {
            percent = 100;
        }
        percentLabel.setText(percent + "%");
    }

    public void setCancelAction(Action action)
    {
        cancelAction = action;
        setSoftLabel(1, action.getLabel());
    }

    public byte getState()
    {
        return state;
    }

    public void softKeyPressed(int key)
    {
    }

    public void softKeyReleased(int key)
    {
        if (key == 1 && cancelAction != null)
        {
            cancelAction.perform();
        }
    }
}
