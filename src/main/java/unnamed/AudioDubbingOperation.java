package unnamed;

/**
 * Operation 3, audio dubbing. Mode 1 records a new track over the clip while it plays; mode 0 is
 * set while a preloaded sound is applied as the track.
 */
public final class AudioDubbingOperation implements ActionHandler
{
    /**
     * True from the start of a recording until it is stopped or reaches the clip's end.
     */
    public static boolean running = false;
    private byte mode = 0;

    public void handleKey(int key)
    {
        switch (key)
        {
            // Initial state, also sent when the progress bar reaches its end. While dubbing is
            // active showAudioDubbingMenu leaves the screen as it is.
            case 100:
                Log.print((byte) 7, "AudioDubbing: OPERATION_INITIAL_STATE");
                running = false;
                LogicEngine.view.createAudioDubbingMenus();
                LogicEngine.view.showAudioDubbingMenu();
                break;

            // Select or soft left released: starts the recording, or stops a running one.
            case 111:
            case 112:
                if (mode != 1)
                {
                    break;
                }
                if (PlayerController.state == 1)
                {
                    stopRecording();
                }
                else
                {
                    startRecording();
                }
                break;

            // Soft right released: Cancel stops a running recording, otherwise goes back to the
            // source menu.
            case 114:
                if (PlayerController.state == 1)
                {
                    stopRecording();
                }
                else if (mode == 1)
                {
                    PlayerController.state = 0;
                    LogicEngine.view.showAudioDubbingMenu();
                }
                break;
        }
    }

    /**
     * The clip plays while the engine records into the temp copy. finishLiveDubbing waits for
     * the engine to stop and then for the dubbed clip to be written.
     */
    private void startRecording()
    {
        Log.print((byte) 7, "AudioDubbing: start recording");
        running = true;
        PlayerController.state = 1;
        UiEngine.getInstance().stopping = false;
        UiEngine.getInstance().setAudioDubbingActive(true);
        LogicEngine.view.showTitle(Strings.recording);
        LogicEngine.view.setTextColor(255);
        LogicEngine.view.setStyle((byte) 1, 4, (byte) 0);
        LogicEngine.view.setLeftSoftLabel("");
        LogicEngine.view.finishLiveDubbing();
        LogicEngine.analyzer.liveDubbingApply(LogicEngine.buildTempFilePath());
    }

    private void stopRecording()
    {
        Log.print((byte) 7, "AudioDubbing: stop recording");
        running = false;
        PlayerController.state = 0;
        LogicEngine.analyzer.stopRecording();
    }

    public byte getMode()
    {
        return mode;
    }

    public void setMode(byte mode)
    {
        this.mode = mode;
    }
}
