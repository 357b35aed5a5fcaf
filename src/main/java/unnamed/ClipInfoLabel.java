/*
 * Turns millisecond times and kilobyte sizes into the text of a TextInfo label, and shows a zero
 * time and size if it renders before any update.
 */
package unnamed;

public final class ClipInfoLabel extends TextInfo
{
	/**
	 * Set by every update method; while it is false, renderText first writes "0:00:00 / 0Kb".
	 */
	private boolean updated = false;

	public ClipInfoLabel()
	{
		super("");
	}

	public void renderText()
	{
		if(!updated)
			updateTimeAndSize(0, 0);

		super.renderText();
	}

	public void reset()
	{
		// Clearing the flag makes the following render replace the shown text with the zero
		// reading.
		updated = false;
		renderText();
	}

	public void updateWithSize(long time, int sizeOfSelectedRange, long totalDuration, int sizeOfFile)
	{
		Log.print((byte) 1, "ClipExtractTextInfo.updateWithSize()");
		super.updateText(formatTime(time) + "/" + sizeOfSelectedRange + "Kb-" + formatTime(totalDuration) + "/" + sizeOfFile + "Kb");
		updated = true;
	}

	public void updateTimes(long time, long totalDuration)
	{
		super.updateText(formatTime(time) + " / " + formatTime(totalDuration));
		updated = true;
	}

	public void updateTimeAndSize(long time, int size)
	{
		super.updateText(formatTime(time) + " / " + size + "Kb");
		updated = true;
	}

	/**
	 * Splits whole seconds into hours, minutes and seconds, and pads minutes and seconds to two
	 * digits; for example 3725000 ms gives 3725 s, then 62 minutes and 5 seconds, then 1 hour and
	 * 2 minutes, so "1:02:05". Hours are not padded.
	 */
	private String formatTime(long time)
	{
		time = time / 1000;// msec -> sec
		long minute = time / 60;
		long second = time - minute * 60;
		long hour = minute / 60;
		minute = minute - hour * 60;

		String smin = "";
		String ssec = "";

		if (second < 10)
			ssec = "0";
		if (minute < 10)
			smin = "0";

		Log.print((byte) 1, "UPDATE TEXT_INFO: " + hour + ":" + smin + minute + ":" + ssec + second);
		return hour + ":" + smin + minute + ":" + ssec + second;
	}

}
