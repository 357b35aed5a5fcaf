package unnamed;

import com.nttdocomo.ui.SoftKeyListener;

/**
 * A titled notice with up to two commands on the soft keys, each labelled with its getLabel().
 */
public final class MessagePanel extends WrappedLabelPanel implements SoftKeyListener
{
    private Action leftCommand;
    private Action rightCommand;

    public MessagePanel()
    {
        super();
        setSoftKeyListener(this);
    }

    /**
     * A single command, such as the Return of a notice, goes on the right soft key.
     */
    public void setCommand(Action action)
    {
        setRightCommand(action);
    }

    public void setLeftCommand(Action action)
    {
        leftCommand = action;
        setSoftLabel(0, action.getLabel());
    }

    public void setRightCommand(Action action)
    {
        rightCommand = action;
        setSoftLabel(1, action.getLabel());
    }

    public void softKeyPressed(int key)
    {
    }

    public void softKeyReleased(int key)
    {
        if (key == 0 && leftCommand != null)
        {
            leftCommand.perform();
        }
        else if (key == 1 && rightCommand != null)
        {
            rightCommand.perform();
        }
    }
}
