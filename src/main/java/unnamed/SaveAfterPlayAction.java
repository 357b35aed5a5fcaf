package unnamed;

/**
 * Replace for track removal: the clip without the selected tracks is saved over the original.
 */
public final class SaveAfterPlayAction extends SaveAction
{
	public SaveAfterPlayAction(UiEngine owner)
	{
		super(owner);
	}

	public void perform()
	{
		saveOverOriginal(3);
	}

	protected void edit(String dstFile)
	{
		LogicEngine.analyzer.removeTrack(dstFile, UiEngine.getSelectedTracks(owner));
	}

	public final String getLabel()
	{
		return Strings.yes;
	}
}
