package unnamed;

/**
 * Save As for a recorded audio track: the dubbed temp copy becomes a new file, and the original
 * stays open.
 */
public class LiveDubSaveAction extends SaveAction
{
	public LiveDubSaveAction(UiEngine owner)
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
