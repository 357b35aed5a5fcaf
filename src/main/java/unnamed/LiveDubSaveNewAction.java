package unnamed;

/**
 * Save As for a preloaded sound applied as the audio track: the temp copy being previewed becomes
 * a new file, and the original clip is reopened.
 */
public final class LiveDubSaveNewAction extends SaveAction
{
	public LiveDubSaveNewAction(UiEngine owner)
	{
		super(owner);
	}

	public void perform()
	{
		String path = newFilePath(0);
		if (path != null)
			UiEngine.callMoveResultTo(owner, path);
	}

	public final String getLabel()
	{
		return Strings.save;
	}
}
