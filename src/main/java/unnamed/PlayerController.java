/*
 * Drives playback through one static state machine whose codes 0 to 4 mean stop, play, pause,
 * forward and rewind, and index STATE_NAMES for logging. Each method sets the shared state first
 * and then delegates to LogicEngine.analyzer. The seeking methods also record previousState. When
 * a seek reaches either end of the media, they force a stop and reset the left soft label through
 * LogicEngine.view.
 */
package unnamed;

public final class PlayerController
{
	private static final String[] STATE_NAMES =
		{ "PLAYER_STATE_STOP ", "PLAYER_STATE_PLAY", "PLAYER_STATE_PAUSE", "PLAYER_STATE_FWD", "PLAYER_STATE_RWD" };

	/**
	 * Must stay within 0 to 4, because every method looks it up in STATE_NAMES.
	 */
	public static int state = 0;
	/**
	 * Holds the state from before the current run of seeks. It is only written when entering
	 * forward or rewind from another state, so repeated forward calls keep the original value.
	 */
	public static int previousState = 0;


	/**
	 * Any state becomes PLAY, and play is called even when already playing.
	 */
	public static void play()
	{
		Log.print((byte) 7, "Player.play(current state: " + STATE_NAMES[state] + ")");
		switch (state)
		{
			case 0: //STATE_STOP
			case 2: //STATE_PAUSE
			case 3: //STATE_FORWARD
			case 4: //STATE_BACKWARD
				state = 1; //STATE_PLAY
				break;
		}
		LogicEngine.analyzer.play();
	}

	/**
	 * Only PLAY and PAUSE change to STOP. In forward or backward the state stays, although stop
	 * still runs.
	 */
	public static void stop()
	{
		Log.print((byte) 7, "Player.stop(current state: " + STATE_NAMES[state] + ")");
		switch (state)
		{
			case 1: //PLAY mode
			case 2: //PAUSE mode
				state = 0;
				break;
		}
		LogicEngine.analyzer.stop();
	}

	public static void pause()
	{
		switch (state)
		{
			case 1: //PLAY
			case 3: //FWD
			case 4: //RWD
				state = 2;
			break;
		}
		// Logged after the switch, so this line shows the new state rather than the old one.
		Log.print((byte) 7, "Player.pause(current state: " + STATE_NAMES[state] + ")");
		LogicEngine.analyzer.pause();
	}

	public static void forward(long duration)
	{
		Log.print((byte) 7, "Player.forward(current state: " + STATE_NAMES[state] + ")");

		if (state != 3)
			previousState = state;

		state = 3; //STATE_FORWARD
		LogicEngine.analyzer.forward(duration);

		//if at the final point, just stop playing
		if (LogicEngine.analyzer.getCurrentPosition() == LogicEngine.analyzer.getDuration())
		{
			state = 0;
			LogicEngine.analyzer.stop();
			if (LogicEngine.getInstance().getOperationId() == 1)
				LogicEngine.view.setLeftSoftLabel(Strings.select);
			if (LogicEngine.getInstance().getOperationId() == 7)
				LogicEngine.view.setLeftSoftLabel(Strings.saveAs);
			UiEngine.callWaitForDubbingEnd(UiEngine.getInstance());
		}
	}

	public static void forwardFrame()
	{
		Log.print((byte) 7, "Player.forwardFrame((current state: " + STATE_NAMES[state] + ")");

		if (state != 3)
			previousState = state;

		state = 3; //STATE_FORWARD
		LogicEngine.analyzer.forwardFrame();

		// Frame steps move the view's cursor and time readout themselves; forward and backward by
		// duration do not.
		LogicEngine.view.skipTo(LogicEngine.analyzer.getCurrentPosition());
		LogicEngine.view.updateTime(LogicEngine.analyzer.getCurrentPosition(), LogicEngine.analyzer.getDuration());
	}

	public static void backward(long duration)
	{
		Log.print((byte) 7, "Player.backward(current state: " + STATE_NAMES[state] + ")");
		
		if (state != 4)
			previousState = state;

		state = 4; //STATE_BACKWARD
		LogicEngine.analyzer.rewindBy(duration);

		// if at the initial point
		if (LogicEngine.analyzer.getCurrentPosition() == 0)
		{
			state = 0;
			LogicEngine.analyzer.stop();
			if (LogicEngine.getInstance().getOperationId() == 1)
				LogicEngine.view.setLeftSoftLabel(Strings.select);
			if (LogicEngine.getInstance().getOperationId() == 7)
				LogicEngine.view.setLeftSoftLabel(Strings.saveAs);
			UiEngine.callWaitForDubbingEnd(UiEngine.getInstance());
		}

		//if at the final point, just stop playing
		if (LogicEngine.analyzer.getCurrentPosition() == LogicEngine.analyzer.getDuration())
		{
			state = 0;
			LogicEngine.analyzer.stop();
		}
	}

	public static void backwardFrame()
	{
		Log.print((byte) 7, "Player.backwardFrame(current state: " + STATE_NAMES[state] + ")");

		if (state != 4)
			previousState = state;

		state = 4; //STATE_BACKWARD
		LogicEngine.analyzer.backwardFrame();

		LogicEngine.view.skipTo(LogicEngine.analyzer.getCurrentPosition());
		LogicEngine.view.updateTime(LogicEngine.analyzer.getCurrentPosition(), LogicEngine.analyzer.getDuration());
	}
}
