/*
 * Runs the clip-extraction screen: handleKey turns operation codes into changes to
 * LogicEngine.view, the player, PlayerController.state and the two trim points. setTrimPoint takes
 * the trim points in order. Holding a seek key starts a thread that grows elapsedOffset while
 * KeyDispatcher.keyHeld stays true. Releasing that key applies the offset with backward or
 * forward, then a helper thread waits on analyzer.saveLock and either resumes or stops playback.
 * elapsedOffset and savedPosition are static, so every instance and these threads share them.
 */
package unnamed;

public final class ClipExtractOperation implements ActionHandler {

	/**
	 * -1 means no start point has been chosen yet; setTrimPoint checks for a negative value to
	 * decide which point a new position fills.
	 */
	private long trimPointLeft = -1;
	/**
	 * Set to 0 whenever a start point is stored, so 0 here means there is no end point yet.
	 */
	private long trimPointRight = -1;
	// смещение перемотки, накапливается пока клавиша удерживается
	public static long elapsedOffset = 0;

	public void handleKey( int key) {
		// This is 1 only while PlayerController.state is 1, otherwise 0; it is passed as the
		// second setStyle argument and logged as UI_PLAY or UI_PAUSE.
		int currentUI = (PlayerController.state == 1) ? 1 : 0;

		// Code 112 is remapped before the switch: at position 0 it runs the 110 branch, otherwise
		// the 113 branch, so at position 5000 it acts as 113.
		if (key == 112) {
			if (LogicEngine.analyzer.getCurrentPosition() == 0) {
				key = 110;
			} else {
				key = 113;
			}
		}

		switch (key) {
		case 100: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_INITIAL_STATE");
			elapsedOffset = 0;
			savedPosition = 0;
			LogicEngine.view.clearTrimPoints();
			if (KeyDispatcher.volumeKeyHeld) {
				LogicEngine.view.setStyle((byte) 1, 0, (byte) 0);
				UiEngine.timelineCanvas.repaint();
			}
			if (!KeyDispatcher.canRepaint) {
				KeyDispatcher.canRepaint = true;
				LogicEngine.view.setStyle((byte) 1, 0, (byte) 0);
				UiEngine.timelineCanvas.repaint();
			}
			// A finished analysis only has its flag cleared and the title set; otherwise the
			// progress is also cleared, the menus rebuilt and the timeline shown. Either way state
			// ends as 0.
			if (LogicEngine.analyzer.finished) {
				LogicEngine.analyzer.finished = false;
				LogicEngine.view.showTitle(Strings.selectStartPoint);
				LogicEngine.view.setStyle((byte) 1, 0, (byte) 4);
			} else {
				LogicEngine.view.clearProgress();
				LogicEngine.view.createClipExtractionMenus();
				LogicEngine.view.showTitle(Strings.selectStartPoint);
				LogicEngine.view.setStyle((byte) 1, 0, (byte) 4);
				LogicEngine.view.showTimeline();
			}
			
			LogicEngine.view.setLeftSoftLabel(Strings.select);
			LogicEngine.view.setRightSoftLabel(Strings.cancel);
			PlayerController.state = 0;

			break;
		}
		case 113: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_SOFT_LEFT_RELEASED");

			// Forcing trimPointLeft to 0 makes setTrimPoint(0) take its second-point path:
			// trimPointRight becomes 0, and with 0 and 0 the settings menu is shown and the range
			// is set to 0..0.
			if (PlayerController.state == 0) {				
					trimPointLeft = 0;
					LogicEngine.view.showTitle(Strings.selectStartPoint);
					setTrimPoint(0);
				
			} else if (PlayerController.state == 1) {
				LogicEngine.view.setStyle((byte) 1, 0, (byte) 0);
				PlayerController.pause();
				LogicEngine.view.setLeftSoftLabel(Strings.select);	
			} else {
				setTrimPoint(LogicEngine.analyzer.getCurrentPosition());
			}
			break;
		}
		case 114: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_SOFT_RIGHT_RELEASED");
			PlayerController.stop();
			LogicEngine.getInstance().clearTrimPoints();
			LogicEngine.view.clearTrimPoints();
			LogicEngine.view.showMainMenu();
			break;
		}

		case 101: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_LEFT_PRESSED");
			Log.print((byte) 7, "currentUI: "
					+ (currentUI == 1 ? "UI_PLAY" : "UI_PAUSE"));
			LogicEngine.view.setStyle((byte) 3, currentUI, (byte) 1);

	
			// previousState is saved only when entering state 4, so a repeated press while already
			// seeking keeps the state from before the seek.
			if (PlayerController.state != 4)
				PlayerController.previousState=PlayerController.state;

			PlayerController.pause();
			PlayerController.state = 4;
			// If keyHeld is already false when the thread runs, the loop never executes and
			// elapsedOffset stays unchanged; each tick reads getCurrentPosition afresh.
			new Thread() {
		
				public void run() {
					// Each 500 ms tick adds 1000 to elapsedOffset while the key is held, so the offset grows
					// by 2000 per second. After 3 ticks the target is the current position minus
					// 3000. A tick that would go below 0 does not seek but still grows elapsedOffset.
					while (KeyDispatcher.keyHeld) {
					elapsedOffset=elapsedOffset+1000;
					if (LogicEngine.analyzer.getCurrentPosition()-elapsedOffset>=0) {
					
					LogicEngine.view.skipTo(LogicEngine.analyzer.getCurrentPosition()-elapsedOffset);
					
					
					LogicEngine.view.updateTime(LogicEngine.analyzer.getCurrentPosition()-elapsedOffset, LogicEngine.analyzer.getDuration());			
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					}
				}
			}.start();
			break;
		}
		case 102: {
			Log.print((byte) 7, "ClipExtraction: PERATION_KEY_RIGHT_PRESSED");
			LogicEngine.view.setStyle((byte) 3, currentUI, (byte) 2);
			
			if (PlayerController.state != 3)
				PlayerController.previousState=PlayerController.state;

			PlayerController.pause();
			PlayerController.state = 3;
			
			new Thread() {
				
				public void run() {
					while (KeyDispatcher.keyHeld) {
						elapsedOffset=elapsedOffset+1000;
						// Forward seeks happen only while the target stays within getDuration().
						// Past the end, elapsedOffset keeps growing but nothing is skipped.
						if (LogicEngine.analyzer.getCurrentPosition()+elapsedOffset<=LogicEngine.analyzer.getDuration()) {
						
						LogicEngine.view.skipTo(LogicEngine.analyzer.getCurrentPosition()+elapsedOffset);
						LogicEngine.view.updateTime(LogicEngine.analyzer.getCurrentPosition()+elapsedOffset, LogicEngine.analyzer.getDuration());						}
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
			
			
			break;
		}
		case 104: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_DOWN_PRESSED");
			LogicEngine.view.setStyle((byte) 3, currentUI, (byte) 3);
			break;
		}
		case 111: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_DOWN_PRESSED");			
			LogicEngine.view.setStyle((byte) 1, 0, (byte) 3);
			LogicEngine.view.setLeftSoftLabel(Strings.select);
			PlayerController.stop();
			LogicEngine.getInstance().clearTrimPoints();
			LogicEngine.view.showTitle(Strings.selectStartPoint);
			
			LogicEngine.view.clearTrimPoints();
			
			break;
		}

		case 103: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_UP_PRESSED");
			LogicEngine.view.setStyle((byte) 3, currentUI, (byte) 0);
			break;
		}
		case 106: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_SOFT_LEFT_PRESSED");
			if (PlayerController.state == 1) {
				LogicEngine.view.setStyle((byte) 3, currentUI, (byte) 1);
			}
			break;
		}		
		case 107: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_SOFT_RIGHT_PRESSED");
			break;
		}
		case 110: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_UP_RELEASED");
			// Toggles playback: state 1 pauses and labels the soft key select, and any other state
			// plays and labels it pause.
			if (PlayerController.state == 1) {
				LogicEngine.view.setStyle((byte) 1, 0, (byte) 0);
				LogicEngine.view.setLeftSoftLabel(Strings.select);
				PlayerController.pause();				
			} else {
				LogicEngine.view.setStyle((byte) 1, 1, (byte) 0);
				LogicEngine.view.setLeftSoftLabel(Strings.pause);
				PlayerController.play();
			}
			break;
		}
		case 108: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_LEFT_RELEASED");
		
			// savedPosition must be set before the waiting thread starts, because that thread reads
			// it. elapsedOffset is cleared only after backward(elapsedOffset) has used it.
			savedPosition=LogicEngine.analyzer.getCurrentPosition()-elapsedOffset;
			// operationDone is cleared before the seek starts, so the waiting thread cannot skip
			// its wait on a flag left true earlier. At position 8000 with offset 3000,
			// savedPosition is 5000 and playback resumes; at 2000 it is -1000 and the helper stops
			// playback.
			LogicEngine.analyzer.operationDone = false;
			PlayerController.backward(elapsedOffset);
			waitAndSeekLeft();
			elapsedOffset=0;
	
			break;
		}	
		case 109: {
			Log.print((byte) 7, "ClipExtraction: OPERATION_KEY_RIGHT_RELEASED");
			
			// At position 8000 with offset 3000, savedPosition is 11000; with a duration of 10000
			// that is not below the duration, so the helper stops playback instead of resuming.
			savedPosition=LogicEngine.analyzer.getCurrentPosition()+elapsedOffset;
			// Unlike the left release, the waiting thread is started before forward(elapsedOffset) runs.
			LogicEngine.analyzer.operationDone = false;
			waitAndSeekRight(currentUI);
			PlayerController.forward(elapsedOffset);
			elapsedOffset=0;
		
			break;
		}
		}
	}

	public long getTrimPointLeft() {
		Log.print((byte) 7, "ClipExtractOperation.getTrimPointLeft() = "
				+ trimPointLeft);
		return trimPointLeft;
	}

	public long getTrimPointRight() {
		Log.print((byte) 7, "ClipExtractOperation.getTrimPointRight() = "
				+ trimPointRight);
		return trimPointRight;
	}

	public void setTrimPointLeft(long value) {
		trimPointLeft = value;
	}

	public void setTrimPointRight(long value) {
		trimPointRight = value;
	}

	/**
	 * When trimPointLeft is negative, the point becomes the start and the end is set to 0;
	 * otherwise the point becomes the end. With start 4000: 6000 gives 4000..6000 and the trim
	 * menu. 2000 makes 2000 the start, resets the end to 0 and shows the start-point title and the
	 * settings menu. 0 reshows the settings menu. 4000 matches no branch.
	 */
	private void setTrimPoint(long point) {
		if (trimPointLeft < 0) {
			trimPointLeft = point;
			trimPointRight = 0;
			Log.print((byte) 7, "\ttrimPointLeft = " + trimPointLeft);
		} else {
			trimPointRight = point;
			Log.print((byte) 7, "\ttrimPointRight = " + trimPointRight);
		}

		if (trimPointLeft >= 0 && trimPointRight == 0) {
			Log.print((byte) 7, "\tGOT LEFT TRIM POINT");
			UiEngine.getInstance().createSettingsMenu();
			LogicEngine.view.showSettingsMenu();
		} else if (trimPointLeft >= 0 && trimPointRight > 0
				&& trimPointLeft < trimPointRight) {
			Log.print((byte) 7, "\tGOT 2 VALID TRIM POINTS");
			LogicEngine.view.showTrimMenu();
		} else if (trimPointLeft > trimPointRight) {
			
			trimPointLeft = point;
			trimPointRight = 0;
			Log.print((byte) 7, "\tMOVED RIGHT TO LEFT. RIGHT IS "
					+ trimPointRight);
			LogicEngine.view.showTitle(Strings.selectStartPoint);
			LogicEngine.view.showSettingsMenu();
		}
		// Runs on every path, even when no branch matched, so the view's range always matches the
		// two fields.
		LogicEngine.view.setRange(trimPointLeft, trimPointRight);
	}
	
	// позиция, на которую должна встать перемотка
	public static long savedPosition=0;
	/**
	 * Blocks on saveLock until the seek is done. If savedPosition, as it was when the thread
	 * started, lies strictly between 0 and getDuration(), playback resumes; otherwise stop() runs.
	 * savedPosition is reset to 0 on both paths. playing is the caller's currentUI.
	 */
	private void waitAndSeekRight(final int playing) {
		// The target is copied before the thread starts, so the check below uses this release's
		// value even if savedPosition changes during the wait.
		final long position = savedPosition;
		new Thread() {
			public void run() {
				
				LogicEngine.view.setStyle((byte) 1, playing, (byte) 2);
				
				synchronized (LogicEngine.analyzer.saveLock) {
					try {
						// The wait is skipped when operationDone is already true, so a seek that
						// finished first leaves no thread blocked; an interrupt is logged and
						// falls through to the check below.
						if (!LogicEngine.analyzer.operationDone)
							LogicEngine.analyzer.saveLock.wait();
					} catch (InterruptedException e) {
						VideoEditorController.logException(e);
						e.printStackTrace();
					}
					
					
 				}	
				
		// Both bounds are strict: a target of exactly 0 or exactly the duration stops playback
		// instead of resuming.
		if (position<LogicEngine.analyzer.getDuration() && position>0)	{ 
      	  savedPosition=0;
					PlayerController.play();
		 
		LogicEngine.view.setLeftSoftLabel(Strings.pause);
		LogicEngine.view.setStyle((byte) 1, 1, (byte) 2);
			
		
		}else {
			
			savedPosition=0;
			
		LogicEngine.analyzer.stop();
		LogicEngine.view.setStyle((byte) 1, 0, (byte) 4);
		}	
			}
		}.start();
	}

	/**
	 * Same as waitAndSeekRight, but always uses style value 1 instead of the caller's UI.
	 */
	private void waitAndSeekLeft() {
		final long position = savedPosition;
		new Thread() {
			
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
				
		if (position<LogicEngine.analyzer.getDuration() && position>0)	{ 
      	  savedPosition=0;
					PlayerController.play();
		 
		LogicEngine.view.setLeftSoftLabel(Strings.pause);
		LogicEngine.view.setStyle((byte) 1, 1, (byte) 1);
			
		
		}else {
			
			savedPosition=0;
			
		LogicEngine.analyzer.stop();
		LogicEngine.view.setStyle((byte) 1, 0, (byte) 4);
				
		}
			}
		}.start();
	}

}
