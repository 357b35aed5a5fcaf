package unnamed;

/**
 * Command 100 pauses the video editor; other commands are ignored.
 */
public final class PollHandler implements ActionHandler
{

    public void handleKey (final int command)
    {
        switch (command)
        {

            case 100:

				LogicEngine.videoEditor.showTrackSelectionMenu();

                break;
        }
    }
}
