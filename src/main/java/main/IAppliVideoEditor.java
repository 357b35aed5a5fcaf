/*
 * Entry point of the application: start reads the clip path passed to the program, either through
 * an optional extension API or through the standard parameter and argument calls. With a path, it
 * has LogicEngine open the clip and UiEngine build its screens; without one, it shows an error and
 * terminates. resume runs when the program returns from suspension. It clears held-key and timing
 * state, then restores player and screen styles from the current operation id,
 * PlayerController.state and the analyzer's previous mode. The started flag is false while either
 * method works, and true once start has opened a clip or resume has finished.
 */
package main;

import com.motorola.mmextension.MediaEditException;
import com.motorola.mmextension.Utilities;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Frame;
import com.nttdocomo.ui.IApplication;

import unnamed.AppHandler;
import unnamed.ClipExtractOperation;
import unnamed.FileUtil;
import unnamed.KeyDispatcher;
import unnamed.Log;
import unnamed.LogicEngine;
import unnamed.MainScreen;
import unnamed.PlayerController;
import unnamed.Strings;
import unnamed.UiEngine;
import unnamed.VideoEditorController;
import unnamed.ViewListener;

public final class IAppliVideoEditor extends IApplication implements AppHandler {

	/**
	 * Set by the constructor so that exitApp can terminate through it.
	 */
	private static IAppliVideoEditor instance;

	/**
	 * Static flag that this class sets to true only at the end of resume; start leaves it
	 * unchanged.
	 */
	public static boolean ready = false;

	private boolean started;

	public boolean isStarted() {
		return started;
	}

	private void setStarted(boolean started) {
		this.started = started;
	}

	public IAppliVideoEditor() {
		instance = this;
	}

	public void start() {
		Log.print((byte) 0, "************ Build 1.0.46 ************\n\n");
		String path = null;

		setStarted(false);

		// Check if this Player supports the Utilities.getParameter()
		// function. If so, call it; otherwise fall back to getParameter()
		// and getArgs().
		try {
			// Loading the class by name probes whether the optional extension API exists; if it
			// does not, ClassNotFoundException goes straight to the fallback.
			Class.forName("com.motorola.mmextension.Utilities");

			path = Utilities.getParameter(paramName);
			if (path == null) {
				// A null result is turned into the same exception, so a missing API and a missing
				// value share one fallback path.
				throw new ClassNotFoundException();
			}
		} catch (ClassNotFoundException e) {
			String[] args = getArgs();
			String parameter = getParameter(paramName);
			if (parameter == null) {
				Log.print((byte) 0, "getParameter() returned NULL; using getArgs() ");
				// Example: no parameter and args of {clip} gives clip; no parameter and no args
				// gives an empty string, which later selects the error branch.
				path = (args != null && args.length > 0) ? args[0] : "";
			} else {
				path = parameter;
			}
		}

		Log.print((byte) 0, "Video File name is: " + path);
		Log.print((byte) 0, "Video File name length is: " + path.length());

		if (path != null && path.length() > 0) {
			// The path and host are handed to LogicEngine before openClip, and the screens are
			// built after the clip is opened; started becomes true only on this branch.
			LogicEngine.setAdfPath(path);
			Log.print((byte) 0,
					"Start IApplication on " + System.getProperty("microedition.platform"));
			LogicEngine.setHost(this);
			LogicEngine.getInstance().openClip();
			UiEngine.getInstance().createScreens();
			setStarted(true);
			FileUtil.initialize();
		} else {
			// FileUtil is initialized on both branches; here it happens before the error message
			// is shown.
			FileUtil.initialize();
			Log.print((byte) 0, "ADF parameter not found!");

			getView().showMessage(Strings.error, Strings.cannotOpenFile);
			exitApp();
		}
	}

	public void exitApp() {
		Log.print((byte) 0, "NORMAL exit()");
		instance.terminate();
	}

	public void resume() {
		Log.print((byte) 0, "Resume after suspend");
		// Clears state that may be stale after suspension, and keeps started false until the
		// restore below completes.
		KeyDispatcher.keyHeld = false;
		ClipExtractOperation.elapsedOffset = 0L;
		setStarted(false);

		int operationId = LogicEngine.getInstance().getOperationId();
		// Operation 3: if the analyzer was not in mode 1, the video editor is stopped; otherwise
		// the screen is reset to idle dubbing with the start prompt and a cancel soft label.
		if (operationId == 3) {
			if (LogicEngine.analyzer.previousMode != 1) {
				try {
					VideoEditorController.videoEditor.stop();
				} catch (MediaEditException mee) {
					mee.printStackTrace();
				}
			} else {
				PlayerController.state = 0;
				UiEngine.getInstance().stopping = false;
				UiEngine.getInstance().clearProgress();
				LogicEngine.view.setTextColor(0xFFffFF);
				UiEngine.getInstance().showTitle(Strings.pressToStart);
				LogicEngine.getInstance().setDubbingMode((byte) 1);
				UiEngine.getInstance().setStyle((byte) 1, 4, (byte) 3);
				UiEngine.getInstance().timelineCanvas.setSoftLabel(1, Strings.cancel);
			}
		} else {
			// Other operations: when the main screen is current, styles and playback are restored;
			// any other frame is simply set current again.
			Frame display = Display.getCurrent();
			if (display != null) {
				if (display instanceof MainScreen) {
					KeyDispatcher.volumeKeyHeld = false;
					KeyDispatcher.canRepaint = true;

					LogicEngine.view.setStyle((byte) 1, 0, (byte) 3);

					if (operationId == 2) {
						LogicEngine.view.setStyle((byte) 1, 2, (byte) 2);
						LogicEngine.view.setStyle((byte) 1, 2, (byte) 1);
					}

					System.out.println(LogicEngine.analyzer.getCurrentPosition());
					// States other than 3 and 4: previous mode 1 resumes playback and restores
					// that mode as the state, and mode 2 changes nothing. Other modes pause when
					// operation 2 is in state 2; otherwise they stop and reset the state to 0,
					// unless the mode was 0.
					if (PlayerController.state != 3 && PlayerController.state != 4) {
						if (LogicEngine.analyzer.previousMode == 1) {
							if (operationId == 2) {
								LogicEngine.view.setStyle((byte) 1, 3, (byte) 0);
							} else {
								LogicEngine.view.setStyle((byte) 1, 1, (byte) 0);
							}
							LogicEngine.view.setLeftSoftLabel(Strings.pause);
							LogicEngine.analyzer.setProgressMarker(true);
							VideoEditorController.playing = true;
							PlayerController.state = LogicEngine.analyzer.previousMode;
							LogicEngine.view.refresh();
						} else if (LogicEngine.analyzer.previousMode != 2) {
							if (operationId == 2 && PlayerController.state == 2) {
								LogicEngine.analyzer.setProgressMarker(true);
								LogicEngine.analyzer.pause();
							} else if (LogicEngine.analyzer.previousMode != 0) {
								LogicEngine.analyzer.stop();
								PlayerController.state = 0;
							}
						}
					} else if (operationId == 2) {
						// State 3 or 4 with operation 2 pauses, with the progress marker shown.
						LogicEngine.analyzer.setProgressMarker(true);
						LogicEngine.analyzer.pause();
						LogicEngine.view.setStyle((byte) 1, 2, (byte) 2);
						LogicEngine.view.setStyle((byte) 1, 2, (byte) 1);
					} else {
						// State 3 or 4 under any other operation restarts playback and sets the
						// state to 1.
						PlayerController.state = 1;
						LogicEngine.view.setLeftSoftLabel(Strings.pause);
						LogicEngine.analyzer.play();
						LogicEngine.analyzer.setProgressMarker(true);
						VideoEditorController.playing = true;
						LogicEngine.view.setStyle((byte) 1, 1, (byte) 0);
						LogicEngine.view.refresh();
					}
				} else {
					Display.setCurrent(display);
				}
			}
		}
		setStarted(true);
		IAppliVideoEditor.ready = true;
	}

	/**
	 * Name of the launch parameter that start reads, first through the extension API and then
	 * through getParameter.
	 */
	private final String paramName = "AppParam";

	/**
	 * The UI singleton serves as the view; start uses it to show the open-file error.
	 */
	public ViewListener getView() {
		return UiEngine.getInstance();
	}

}
