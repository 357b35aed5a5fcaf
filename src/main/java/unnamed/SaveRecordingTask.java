/*
 * Saves the recording as a menu action labelled Strings.yes. It stops the editor, switches the
 * owner to temp file mode, shows a progress screen and schedules finalization. It then trims the
 * recording to a file on a new thread.
 */
package unnamed;

public class SaveRecordingTask implements Action
{
	private final UiEngine owner;

	public SaveRecordingTask(UiEngine owner)
	{
		this.owner = owner;
	}

	public void perform()
	{
		try
		{
			VideoEditorController.videoEditor.stop();
		}
		catch (Exception e)
		{
			// A failed stop is only logged, so saving still goes ahead.
			VideoEditorController.logException(e);
		}

		UiEngine.setTempFileModeOf(owner, true);
		owner.showProgress(Strings.savingFile, (byte) 0);

		UiEngine.callScheduleFinalizationWithType(owner, 2);

		// the file is written in the background
		new Thread() {
			public void run()
			{
				String sourceFile;
				// When the owner is initialized, the source is the file chosen in its file dialog
				// under storage path 0; otherwise the ADF path is used.
				if (UiEngine.isInitialized(SaveRecordingTask.getOwner(SaveRecordingTask.this)))
					sourceFile = LogicEngine.getInstance().getStoragePath(0) + UiEngine.getFileDialog(SaveRecordingTask.getOwner(SaveRecordingTask.this)).getFileName();
				else
					sourceFile = LogicEngine.getAdfPath();
				String dstFile = LogicEngine.getInstance().createTempPath(0, sourceFile);
				String savePath = LogicEngine.getInstance().getOutputFileName();

				// Removes any leftover temp file before trimming writes to that path.
				if (FileUtil.exists(dstFile))
					FileUtil.delete(dstFile);

				Log.print((byte) 0, "SAVE TO FILE: " + savePath);
				Log.print((byte) 0, "TEMP FILE IS: " + dstFile);

				// Marks the output as a new file unless it is the ADF path itself.
				if (savePath.equals(LogicEngine.getAdfPath()))
					LogicEngine.analyzer.setNewOutputFile(false);
				else
					LogicEngine.analyzer.setNewOutputFile(true);

				// The owner's size limit is multiplied by 1000 before it is passed as the trim
				// size.
				LogicEngine.analyzer.trimByPointAndSize(dstFile, LogicEngine.getInstance().getLeftTrimPoint(), UiEngine.getSizeLimit(SaveRecordingTask.getOwner(SaveRecordingTask.this)) * 1000);
				// Cleared at the end, so the next save uses the ADF path unless the owner is
				// initialized again.
				UiEngine.setInitialized(SaveRecordingTask.getOwner(SaveRecordingTask.this), false);
			}
		}.start();
	}

	public final String getLabel()
	{
		return Strings.yes;
	}

	/**
	 * Static accessor that the inner thread uses to reach the owner.
	 */
	public static UiEngine getOwner(SaveRecordingTask o)
	{
		return o.owner;
	}
}
