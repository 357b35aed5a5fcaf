package unnamed;

/**
 * Replace for a preloaded sound applied as the audio track: the temp copy being previewed is moved
 * over the original clip, which is then reopened.
 */
public final class LiveDubSwitchAction extends SaveAction
{
	public LiveDubSwitchAction(UiEngine owner)
	{
		super(owner);
	}

	public void perform()
	{
		UiEngine.callMoveResultTo(owner, replacedPath(LogicEngine.getSourcePath()));
	}

	public final String getLabel()
	{
		return Strings.yes;
	}
}
