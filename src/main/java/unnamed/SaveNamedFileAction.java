package unnamed;

/**
 * Save As for compression: the clip compressed to the chosen mail size becomes a new file.
 */
public final class SaveNamedFileAction extends SaveAction
{
	private final LogicEngine engine;

	public SaveNamedFileAction(UiEngine owner, LogicEngine engine)
	{
		super(owner);
		this.engine = engine;
	}

	public void perform()
	{
		saveAsNew(0);
	}

	protected void edit(String dstFile)
	{
		LogicEngine.analyzer.compressIMode(dstFile, engine.getCompressMode());
	}

	public final String getLabel()
	{
		return Strings.save;
	}
}
