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
		saveAsNew(1);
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
