package unnamed;

/**
 * Save As for a preloaded sound applied as the audio track: the temp copy being previewed becomes
 * a new file, and the original clip is reopened. It saves as LiveDubSaveAction does.
 */
public final class LiveDubSaveNewAction extends LiveDubSaveAction
{
	public LiveDubSaveNewAction(UiEngine owner)
	{
		super(owner);
	}
}
