package unnamed;

/**
 * Save As for clip extraction: the part between the trim points becomes a new file.
 */
public final class SaveRangeAction extends SaveAction
{
	private final LogicEngine engine;

	public SaveRangeAction(UiEngine owner, LogicEngine engine)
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
		LogicEngine.analyzer.trimBetween(dstFile, engine.getLeftTrimPoint(), engine.getRightTrimPoint());
	}

	public final String getLabel()
	{
		return Strings.save;
	}
}
