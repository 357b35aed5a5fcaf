/*
 * Turns playback key codes into player, view and timeline actions for a clip-extraction screen.
 * handleKey first remaps key 112 to 110 when the analyzer position is zero and to 113 otherwise,
 * then switches on the code. Holding left or right starts a thread that grows the static
 * ClipExtractOperation.elapsedOffset while KeyDispatcher.keyHeld is true and previews the target
 * time. Releasing the key seeks by that offset and starts a thread that waits on analyzer.saveLock
 * until operationDone is set, then plays or stops. Closing follows the same wait when playing: it
 * closes the session, deletes the temp file, reopens the source clip and shows the main menu.
 */
package unnamed;

public final class PlaybackKeyHandler implements ActionHandler {

	/**
	 * Stops case 114 from running its teardown twice; only case 100 sets it back to false.
	 */
	private boolean finishing = false;
    /**
     * Position the seek ended at, taken by the wait thread as it starts and set back to 0 after
     * saveLock is notified.
     */
    public static long savedPosition = 0;
	
	
	/**
	 * Reads PlayerController.state and the analyzer position, so the same key code can lead to
	 * different actions depending on playback state.
	 */
	public void handleKey(int state) {

		// Taken before any case changes PlayerController.state, so the styles chosen below reflect
		// the state at the moment the key was pressed.
		boolean isPlaying = PlayerController.state == 1; // UI_PLAY

		// For example, at position 0 key 112 is handled as 110 (play toggle); at position 5000 it
		// is handled as 113.
		if(state == 112) { // If key is STOP
			if(LogicEngine.analyzer.getCurrentPosition() == 0) { //If video is stopped
				state = 110; //Set key to PLAY
			}else
				state = 113; //Set key to PAUSE
		}

		switch (state) {
		case 100: // STOP

			// Clearing finishing lets key 114 run its teardown again after this reset.
			finishing = false;
            savedPosition = 0;

			LogicEngine.view.clearTrimPoints();

			if(KeyDispatcher.volumeKeyHeld) {
				LogicEngine.view.setStyle((byte) 1, 0, (byte) 0);
				UiEngine.timelineCanvas.repaint();
			}
			if (!KeyDispatcher.canRepaint) {
				KeyDispatcher.canRepaint = true;
				LogicEngine.view.setStyle((byte) 1, 0, (byte) 0);
				UiEngine.timelineCanvas.repaint();
			}


			// Both branches show the title and apply style 4; only the second also shows the
			// timeline.
			if (VideoEditorController.finished) {
				VideoEditorController.finished = false;
				LogicEngine.view.showTitle(UiEngine.getInstance().savedFileName);

				LogicEngine.view.setStyle((byte) 1, 0, (byte) 4);

			} else {

				LogicEngine.view.showTitle(UiEngine.getInstance().savedFileName);
				LogicEngine.view.setStyle((byte) 1, 0, (byte) 4);
				LogicEngine.view.showTimeline();
			}
			// Resets the seek offset so the next hold starts counting from zero.
			ClipExtractOperation.elapsedOffset = 0L;
			LogicEngine.view.setLeftSoftLabel(Strings.saveAs);
			LogicEngine.view.setRightSoftLabel(Strings.cancel);
			PlayerController.state = 0;
			break;
		case 101: // LEFT PRESSED
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_LEFT_PRESSED");
			Log.print((byte) 7, "currentUI: " + (isPlaying ? "UI_PLAY" : "UI_PAUSE"));
			LogicEngine.view.setStyle((byte) 3, isPlaying ? 1/*UI_PLAY*/ : 0/*UI_PAUSE*/, (byte) 1);
			// previousState is only overwritten on the first left press, so repeated presses keep
			// the state from before seeking began.
			if (PlayerController.state != 4) {
				PlayerController.previousState = PlayerController.state;
			}
			PlayerController.pause();
			PlayerController.state = 4;

			// Each tick adds 1000 to the offset and previews position minus offset. Starting at
			// 10000, after three ticks the preview is 7000. A target below zero is not applied,
			// but the offset keeps growing.
			Thread updatelabelLeftthread = new Thread() {

				public void run() {

					while (KeyDispatcher.keyHeld == true) {
						ClipExtractOperation.elapsedOffset += 1000L;
						if ((LogicEngine.analyzer.getCurrentPosition() - ClipExtractOperation.elapsedOffset) >= 0) {
							LogicEngine.view.skipTo(LogicEngine.analyzer.getCurrentPosition() - ClipExtractOperation.elapsedOffset);
							LogicEngine.view.updateTime(LogicEngine.analyzer.getCurrentPosition() - ClipExtractOperation.elapsedOffset,
									LogicEngine.analyzer.getDuration());
						}

						try {
							// With 1000 added every 500 ms, the preview moves two seconds of media
							// per second of holding.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

				}

			};
			updatelabelLeftthread.start();
			break;
		case 102: // RIGHT PRESSED
			Log.print((byte) 7, "ClipExtraction: PERATION_KEY_RIGHT_PRESSED");

			LogicEngine.view.setStyle((byte) 3, isPlaying ? 1/*UI_PLAY*/: 0/*UI_PAUSE*/, (byte) 2);
			// Same as the left case, but state 3 marks a forward seek.
			if (PlayerController.state != 3) {
				PlayerController.previousState = PlayerController.state;
			}
			PlayerController.pause();
			PlayerController.state = 3;

			Thread updatelabelRightthread = new Thread() {

				public void run() {

					while (KeyDispatcher.keyHeld == true) {
						ClipExtractOperation.elapsedOffset += 1000L;
						// A target past getDuration() is not applied, but the offset keeps
						// growing.
						if ((LogicEngine.analyzer.getCurrentPosition() + ClipExtractOperation.elapsedOffset) <= LogicEngine.analyzer
								.getDuration()) {
							LogicEngine.view.skipTo(LogicEngine.analyzer.getCurrentPosition() + ClipExtractOperation.elapsedOffset);
							LogicEngine.view.updateTime(LogicEngine.analyzer.getCurrentPosition() + ClipExtractOperation.elapsedOffset,
									LogicEngine.analyzer.getDuration());
						}

						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

				}

			};
			updatelabelRightthread.start();
			break;
		// Style argument 0 marks a held left key; case 104 uses 3 for a held right key.
		case 103: // LEFT PRESSING
			LogicEngine.view.setStyle((byte) 3, isPlaying ? 1/*UI_PLAY*/: 0/*UI_PAUSE*/, (byte) 0);
			break;
		case 104: // RIGHT PRESSING
			LogicEngine.view.setStyle((byte) 3, isPlaying ? 1/*UI_PLAY*/ : 0/*UI_PAUSE*/, (byte) 3);
			break;
		case 108: // LEFT PRESSING RELEASED
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_LEFT_RELEASED");
            // Computed before the offset is reset. For example, position 10000 with offset 4000
            // gives 6000. waitAndSeekLeft copies this value when it is called.
            savedPosition = LogicEngine.analyzer.getCurrentPosition() - ClipExtractOperation.elapsedOffset;
			// Cleared before the seek starts, so the wait thread blocks until this seek reports
			// completion rather than an earlier one.
			LogicEngine.analyzer.operationDone = false;
			PlayerController.backward(ClipExtractOperation.elapsedOffset);
            waitAndSeekLeft();
			// Safe to reset here because waitAndSeekLeft has already captured savedPosition.
			ClipExtractOperation.elapsedOffset = 0;
			// falls through
		case 106:
			// Reached from case 108 by fall-through as well as from key 106; the style is only
			// applied while the player is in state 1.
			if (PlayerController.state == 1) {
				LogicEngine.view.setStyle((byte) 3, isPlaying ? 1/*UI_PLAY*/ : 0/*UI_PAUSE*/, (byte) 1);
			}
			break;
		case 109: // RIGHT PRESSING RELEASED
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_RIGHT_RELEASED");
            // For example, position 10000 with offset 4000 gives 14000; the wait thread later
            // compares this with the duration.
            savedPosition = LogicEngine.analyzer.getCurrentPosition() + ClipExtractOperation.elapsedOffset;
			LogicEngine.analyzer.operationDone = false;
			PlayerController.forward(ClipExtractOperation.elapsedOffset);
            waitAndSeekRight(isPlaying ? 1/*UI_PLAY*/ : 0/*UI_PAUSE*/);

			ClipExtractOperation.elapsedOffset = 0;

			break;
		// Toggles playback: pauses if state is 1, otherwise shows the title and plays, swapping
		// the left soft label to match.
		case 110: // PLAY
			if (PlayerController.state == 1) {

				LogicEngine.view.setStyle((byte) 1, 0, (byte) 0);
				PlayerController.pause();
				LogicEngine.view.setLeftSoftLabel(Strings.saveAs);
			} else {

				LogicEngine.view.showTitle(UiEngine.getInstance().savedFileName);
				LogicEngine.view.setStyle((byte) 1, 1, (byte) 0);
				PlayerController.play();

				LogicEngine.view.setLeftSoftLabel(Strings.pause);

			}
			break;
		case 111: // PAUSE
			LogicEngine.view.setStyle((byte) 1, 0, (byte) 3);
			LogicEngine.view.setLeftSoftLabel(Strings.saveAs);
			PlayerController.stop();
			break;
		case 113: // OPERATION_KEY_STOP
			if (PlayerController.state == 1) {

				LogicEngine.view.setStyle((byte) 1, 0, (byte) 0);
				PlayerController.pause();
				LogicEngine.view.setLeftSoftLabel(Strings.saveAs);
			} else {
				// A failure in videoEditor.stop is only logged; the media info menu is shown
				// either way.
				try {
					VideoEditorController.videoEditor.stop();
				} catch (Exception e) {
					VideoEditorController.logException(e);
				}
				LogicEngine.view.showMediaInfoMenu();
			}
			break;
		case 114: //  OPERATION_KEY_VIDEOCLIP

			// drops double calls to showMainMenu

			if (!finishing) {
				finishing = true;
				// When playing, the teardown runs on a thread after the stop completes; otherwise
				// it runs here at once.
				if (PlayerController.state == 1) {

					LogicEngine.analyzer.operationDone = false;
					PlayerController.stop();
                    waitAndSaveAndExit();
				} else {

					LogicEngine.analyzer.closeSession();
					LogicEngine.analyzer = null;

					if (FileUtil.exists(LogicEngine.buildTempFilePath())) {

						FileUtil.deleteTempFile();
						Log.print((byte) 0, "***Delete Temp file !!***");
					}

					// Runs only after the session is closed and the temp file is removed, then the
					// clip is reopened before showMainMenu().
					LogicEngine.setAdfPath(LogicEngine.getSourcePath());

					LogicEngine.getInstance().openClip();
					LogicEngine.view.showMainMenu();
				}
			}
			break;
		
		default:

			break;

		}

	}


	/**
	 * playing selects the style shown while the seek is pending; the final style depends on where
	 * the seek landed.
	 */
	private void waitAndSeekRight(final int playing) {

		// Copied before the thread starts, because the thread later sets the static field back to
		// 0.
		final long position = savedPosition;
		Thread waitRightThread = new Thread() {

			public void run() {
                LogicEngine.view.setStyle((byte) 1, playing, (byte) 2);
				// Blocks this thread until the seek is done and saveLock notified; the monitor must
				// be held to call wait().
				synchronized (LogicEngine.analyzer.saveLock) {

					try {
						// If operationDone is already true, the wait is skipped, so a seek that
						// finished before this thread took the monitor does not block it.
						if (!LogicEngine.analyzer.operationDone)
							LogicEngine.analyzer.saveLock.wait();

					} catch (InterruptedException e) {
						VideoEditorController.logException(e);
						e.printStackTrace();
					}

				}
                // A target at or beyond the duration, or at or below zero, stops the analyzer and
                // applies style 4. For example, with duration 60000, a position of 60000 stops,
                // while 59000 resumes playing.
                if (position >= LogicEngine.analyzer.getDuration() || position <= 0) {
                    savedPosition = 0;
                    LogicEngine.analyzer.stop();
                    LogicEngine.view.setStyle((byte) 1, 0, (byte) 4);
                } else {
                    savedPosition = 0;
                    PlayerController.play();
                    LogicEngine.view.setLeftSoftLabel(Strings.pause);
                    LogicEngine.view.setStyle((byte) 1, 1, (byte) 2);
				}
			}

		};
		waitRightThread.start();

	}
	
	/**
	 * Works like waitAndSeekRight, but sets no pending style before waiting and ends with style 1
	 * instead of 2.
	 */
	private void waitAndSeekLeft() {

		final long position = savedPosition;
		Thread waitLeftThread = new Thread() {

			public void run() {

				synchronized (LogicEngine.analyzer.saveLock) {

					try {
						if (!LogicEngine.analyzer.operationDone)
							LogicEngine.analyzer.saveLock.wait();

					} catch (InterruptedException e) {
						VideoEditorController.logException(e);
						e.printStackTrace();
					}

				}

                if (position >= LogicEngine.analyzer.getDuration() || position <= 0) {
                    savedPosition = 0;
                    LogicEngine.analyzer.stop();
                    LogicEngine.view.setStyle((byte) 1, 0, (byte) 4);
                } else {
                    savedPosition = 0;
                    PlayerController.play();
                    LogicEngine.view.setLeftSoftLabel(Strings.pause);
                    LogicEngine.view.setStyle((byte) 1, 1, (byte) 1);
                }
			}

		};
		waitLeftThread.start();

	}

    /**
     * Holds the session teardown until the stop started in case 114 sets operationDone, then runs
     * the same steps as that case's non-playing branch.
     */
    private void waitAndSaveAndExit() {
        Thread closingThread = new Thread() {

            public void run() {

                synchronized (LogicEngine.analyzer.saveLock) {

                    try {
                        Log.print((byte) 0, "SAVING WAIT THREAD: Waiting until live dubbing is finished");
                        if (!LogicEngine.analyzer.operationDone)
                            LogicEngine.analyzer.saveLock.wait();

                    } catch (InterruptedException e) {
                        VideoEditorController.logException(e);
                        e.printStackTrace();
                    }

                }

                    // Order matters: the session is closed and the analyzer reference cleared
                    // before the temp file is removed and the source clip is reopened.
                    LogicEngine.analyzer.closeSession();

                    LogicEngine.analyzer = null;

                    if (FileUtil.exists(LogicEngine.buildTempFilePath())) {

                        FileUtil.deleteTempFile();
                        Log.print((byte) 0, "***Delete Temp file !!***");
                    }

                    LogicEngine.setAdfPath(LogicEngine.getSourcePath());

                    LogicEngine.getInstance().openClip();
                    LogicEngine.view.showMainMenu();
            }
        };
    closingThread.start();
    }
}
