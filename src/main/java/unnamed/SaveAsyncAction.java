package unnamed;

/**
 * Replace for compression: the compressed clip is saved over the original.
 */
public final class SaveAsyncAction extends SaveAction
{
	public SaveAsyncAction(UiEngine owner)
	{
		super(owner);
	}

	public void perform()
	{
		String path = replacedPath(owner.currentFileDialog, LogicEngine.getAdfPath());
		UiEngine.setTempFileModeOf(owner, true);
		UiEngine.callScheduleFinalizationWithType(owner, 1);
		save(path, 0);
	}

	protected void edit(String dstFile)
	{
		LogicEngine.analyzer.compressIMode(dstFile, LogicEngine.getInstance().getCompressMode());
	}

	public final String getLabel()
	{
		return Strings.yes;
	}
}
