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
            // Command 100 calls createCompressionMenus and then showEditMenu on the view; other
            // commands are ignored.
            case 100:

                LogicEngine.view.createCompressionMenus ();
                LogicEngine.view.showEditMenu ();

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
