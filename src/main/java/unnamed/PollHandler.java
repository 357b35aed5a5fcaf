package unnamed;

/**
 * Command 100 shows the track list; other commands are ignored.
 */
public final class PollHandler implements ActionHandler
{

    public void handleKey (final int command)
    {
        switch (command)
        {

            case 100:

				LogicEngine.view.showTrackSelectionMenu();

                break;
        }
    }
}
