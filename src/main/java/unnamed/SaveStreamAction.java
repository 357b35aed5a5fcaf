package unnamed;

/**
 * Save As for the mail-sized extraction: from the start point for as long as the size limit
 * allows, as a new file. An existing name goes to the replace question of SaveRecordingTask.
 */
public final class SaveStreamAction extends SaveAction
{
	public SaveStreamAction(UiEngine owner)
	{
		super(owner);
	}

	public void perform()
	{
		RenameScreen dialog = UiEngine.getFileDialog(owner);
		if (!dialog.hasBaseName())
			return;
		String path = LogicEngine.getInstance().getStoragePath(0) + dialog.getFileName();
		if (FileUtil.exists(path))
		{
			UiEngine.setInitialized(owner, true);
			UiEngine.callShowSaveOptionsPanel(owner);
			return;
		}
		UiEngine.callScheduleFinalization(owner);
		save(path, 0);
	}

	protected void edit(String dstFile)
	{
		// The size limit is scaled by 1000, as SaveRecordingTask does.
		LogicEngine.analyzer.trimByPointAndSize(dstFile, LogicEngine.getInstance().getLeftTrimPoint(), UiEngine.getSizeLimit(owner) * 1000);
	}

	public final String getLabel()
	{
		return Strings.save;
	}
}
