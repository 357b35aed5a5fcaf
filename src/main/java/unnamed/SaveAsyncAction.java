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
		saveOverOriginal(1);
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
