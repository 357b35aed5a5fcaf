package unnamed;

/**
 * What the save commands share. The engine writes the edit into the temp path on a thread of its
 * own, and the finalization thread the command scheduled moves it into place once the engine
 * reports it done.
 */
abstract class SaveAction implements Action
{
	protected final UiEngine owner;

	protected SaveAction(UiEngine owner)
	{
		this.owner = owner;
	}

	/**
	 * The path a new file is saved to: the dialog's name in the chosen storage, pictures (type 1)
	 * in its picture folder. An emptied name is refused, and a name that exists already asks first
	 * whether to replace it; both give null.
	 */
	protected String newFilePath(int type)
	{
		if (!owner.currentFileDialog.hasBaseName())
			return null;
		String path = LogicEngine.getInstance().getStoragePath(type) + owner.currentFileDialog.getFileName();
		UiEngine.setInitialized(owner, FileUtil.exists(path));
		if (UiEngine.isInitialized(owner))
		{
			UiEngine.callShowActionListPanel(owner);
			return null;
		}
		return path;
	}

	/**
	 * The file a replace writes over: the existing file named in the dialog when newFilePath found
	 * it, otherwise the original.
	 */
	protected String replacedPath(String original)
	{
		String path = original;
		if (UiEngine.isInitialized(owner))
			path = LogicEngine.getInstance().getStoragePath(0) + owner.currentFileDialog.getFileName();
		UiEngine.setInitialized(owner, false);
		return path;
	}

	/**
	 * Saves the edit as the new file named in the dialog; the clip stays open.
	 */
	protected void saveAsNew(int type)
	{
		String path = newFilePath(type);
		if (path == null)
			return;
		UiEngine.callScheduleFinalization(owner);
		save(path, type);
	}

	/**
	 * Saves the edit over the original, which is then reopened; finalizationType picks the screens
	 * rebuilt for it.
	 */
	protected void saveOverOriginal(int finalizationType)
	{
		String path = replacedPath(LogicEngine.getAdfPath());
		UiEngine.setTempFileModeOf(owner, true);
		UiEngine.callScheduleFinalizationWithType(owner, finalizationType);
		save(path, 0);
	}

	/**
	 * Shows the progress screen and starts the edit into the temp path of the given type.
	 */
	protected void save(final String savePath, final int type)
	{
		owner.showProgress(Strings.savingFile, (byte) 0);

		new Thread() {
			public void run()
			{
				String dstFile = LogicEngine.getInstance().createTempPath(type, savePath);
				// Any leftover temp file is removed before the engine writes to that path.
				if (FileUtil.exists(dstFile))
					FileUtil.delete(dstFile);

				Log.print((byte) 0, "SAVE TO FILE: " + savePath);
				Log.print((byte) 0, "TEMP FILE IS: " + dstFile);
				LogicEngine.analyzer.setNewOutputFile(!savePath.equals(LogicEngine.getAdfPath()));
				edit(dstFile);
			}
		}.start();
	}

	/**
	 * Asks the engine for the edit, written to dstFile. The dubbing commands, which move the temp
	 * copy the engine already wrote, have none.
	 */
	protected void edit(String dstFile)
	{
	}
}
