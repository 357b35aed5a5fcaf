package unnamed;

/**
 * The list of a clip's tracks, one row a track. Each track is listed by addSelectedItem (a track
 * that may be deleted) or addPlainItem (greyed), and the addItem that follows names the same track.
 */
public final class TrackSelectionMenu extends MenuScreen
{
    private int selectedCount = 0;

    public TrackSelectionMenu(String title, byte tracks)
    {
        super(title, 10, 60);
        Log.print((byte) 7, "new TrackSelectionMenu(tracks: " + tracks + ")");
    }

    public void addItem(String text)
    {
    }

    public void addSelectedItem(String text)
    {
        super.addItem(text);
        ++selectedCount;
    }

    public int selectedCount()
    {
        return selectedCount;
    }
}
