package unnamed;

/**
 * Replace for a recorded audio track: the dubbed temp copy is moved over the original, which is
 * then reopened.
 */
public final class LiveDubMainAction extends SaveAction
{
	public LiveDubMainAction(UiEngine owner)
	{
		super(owner);
	}

	public void perform()
	{
		String path = replacedPath(LogicEngine.getSourcePath());
		UiEngine.setTempFileModeOf(owner, true);
		UiEngine.callMoveResultTo(owner, path);
	}

	public final String getLabel()
	{
		return Strings.yes;
	}
}
