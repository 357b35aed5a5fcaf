package unnamed;

public final class StateHandler implements ActionHandler
{
    /**
     * Only stored and returned; onCommand does not read it.
     */
    private byte state;

    public void handleKey(int command)
    {
        switch (command)
        {
            // Command 100 calls onEnter and then onCancel on the video editor; other commands are
            // ignored.
            case 100:

                LogicEngine.videoEditor.onEnter ();
                LogicEngine.videoEditor.onCancel ();

				break;
        }
    }


    public byte getState ()
    {
        return (state);
    }


    public void setState(byte state)
    {
        this.state = state;
    }


}
