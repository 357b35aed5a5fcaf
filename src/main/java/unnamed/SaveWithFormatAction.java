package unnamed;

/**
 * Save As for track removal: the clip without the tracks of the chosen mask becomes a new file.
 */
public final class SaveWithFormatAction extends SaveAction
{
	private final byte tracks;

	public SaveWithFormatAction(UiEngine owner, byte tracks)
	{
		super(owner);
		this.tracks = tracks;
	}

	public void perform()
	{
		saveAsNew(0);
	}

	protected void edit(String dstFile)
	{
		LogicEngine.analyzer.removeTrack(dstFile, tracks);
	}

	public final String getLabel()
	{
		return Strings.save;
	}
}
