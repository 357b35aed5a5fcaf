package unnamed;

/**
 * Save As for still image extraction: the frame marked on the timeline becomes a new JPEG.
 */
public final class SaveAlternateAction extends SaveAction
{
	public SaveAlternateAction(UiEngine owner)
	{
		super(owner);
	}

	public void perform()
	{
		String path = newFilePath(owner.currentFileDialog, 1);
		if (path == null)
			return;
		UiEngine.callScheduleFinalization(owner);
		save(path, 1);
	}

	protected void edit(String dstFile)
	{
		LogicEngine.analyzer.extractStillImage(dstFile, UiEngine.getSavedPosition());
	}

	public final String getLabel()
	{
		return Strings.save;
	}
}
