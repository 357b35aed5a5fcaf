package unnamed;

/**
 * Replace for still image extraction: the marked frame is saved over the existing picture named
 * in the dialog.
 */
public final class SaveCurrentAction extends SaveAction
{
	public SaveCurrentAction(UiEngine owner)
	{
		super(owner);
	}

	public void perform()
	{
		String path = LogicEngine.getInstance().getStoragePath(1) + owner.currentFileDialog.getFileName();
		UiEngine.setInitialized(owner, false);
		UiEngine.callScheduleFinalization(owner);
		save(path, 1);
	}

	protected void edit(String dstFile)
	{
		LogicEngine.analyzer.extractStillImage(dstFile, UiEngine.getSavedPosition());
	}

	public final String getLabel()
	{
		return Strings.yes;
	}
}
