package unnamed;

/**
 * Replace for clip extraction: the part between the trim points is saved over the original.
 */
public final class StopAndSaveAction extends SaveAction
{
	public StopAndSaveAction(UiEngine owner)
	{
		super(owner);
	}

	/**
	 * Stopping the editor may fail; the failure is only logged and the save still goes ahead.
	 */
	public void perform()
	{
		try
		{
			VideoEditorController.videoEditor.stop();
		}
		catch (Exception e)
		{
			VideoEditorController.logException(e);
		}
		saveOverOriginal(2);
	}

	protected void edit(String dstFile)
	{
		LogicEngine.analyzer.trimBetween(dstFile, LogicEngine.getInstance().getLeftTrimPoint(), LogicEngine.getInstance().getRightTrimPoint());
	}

	public final String getLabel()
	{
		return Strings.yes;
	}
}
