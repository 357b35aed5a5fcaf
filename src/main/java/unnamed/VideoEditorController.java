/*
 * Wraps one shared VideoEditorImpl and registers itself as its progress listener, so asynchronous
 * editing calls become blocking calls. A long operation such as open, close, trim, compress, add
 * or remove track, extract or cancel raises pleaseWait and starts the engine call. It then blocks
 * in waitResponse on synchrObject until a callback (operationPerformed, savePerformed,
 * cancelPerformed or errorHappened) clears the flag and notifies. Almost every public call first
 * passes through waitIfPaused, which blocks on mediaStateLock while mediaStateChanged reports the
 * forced pause state 2. The static playing and finished flags and PlayerController.state are
 * shared with other screens, and both UI calls and engine callbacks update them.
 */
package unnamed;

import com.motorola.mmextension.MediaEditException;
import com.motorola.mmextension.VideoEditorImpl;
import com.motorola.mmextension.VideoProgressListener;

import main.IAppliVideoEditor;

public final class VideoEditorController implements VideoProgressListener
{
  /**
   * Static, so every instance drives the same engine; each constructor registers its own instance
   * as the engine's progress listener again.
   */
  public static final VideoEditorImpl videoEditor = new VideoEditorImpl();
  private static final LogicEngine appState = LogicEngine.getInstance();
  /**
   * True from the moment a long operation is issued until a callback clears it. waitResponse reads
   * it to decide whether to block and, after waking, whether the wait failed; setPleaseWait
   * mirrors it into LogicEngine.seekInProgress.
   */
  private static boolean pleaseWait = false;
  private final Object lock = new Object();
  /**
   * Monitor that waitResponse waits on; the completion, save, cancel and error callbacks clear
   * pleaseWait and notify it while holding it.
   */
  private final Object synchrObject = new Object();
  /**
   * True from play() until a stop, pause, seek or completion callback; operationPerformed and
   * updatePosition test it to tell a finished playback from other engine events.
   */
  public static boolean playing = false;
  /**
   * Snapshot of PlayerController.state, taken at the start of every operationPerformed call.
   */
  public static int previousMode;
  /**
   * Set when the end of playback is detected, either in operationPerformed or in updatePosition;
   * addAudioTrack clears it before starting.
   */
  public static boolean finished = false;
  /**
   * Cached result of the last getDuration call; updatePosition subtracts from it, so it stays 0
   * until getDuration has run once.
   */
  private long duration = 0L;
  // set while a session is being closed, so operationPerformed leaves the progress marker alone once
  private static boolean closingSession;
  public boolean saving = false;
  /**
   * Set by cancelPerformed on every cancel callback, whether the user started the cancel or a
   * resource conflict did.
   */
  public boolean cancelled = false;
  /**
   * Set when closing the flip paused playback outside operation 3; the next flip-open event
   * consumes it and resumes play.
   */
  private boolean resumeOnOpen = false;
  /**
   * Set when the flip closes during recording in operation 3; on the next flip open it sends
   * control to cancelPerformed, whose conflict path clears it.
   */
  public boolean conflictPending = false;
  /**
   * Mirrors the last flip event that flipAction received.
   */
  public boolean flipClosed = false;
  
  
  /**
   * Registers as listener before reserving the output area, so engine callbacks reach this object;
   * a failed registration is only logged and construction carries on.
   */
  public VideoEditorController()
  {
    try
    {
      videoEditor.setProgressListener(this);
    }
    catch (MediaEditException e)
    {
      logException(e);
    }
    setOutputArea();
  }
  
  /**
   * Passes the flag straight to the engine without raising pleaseWait, so the call never waits for
   * a callback.
   */
  public void setNewOutputFile(boolean stillImage)
  {
    try
    {
      waitIfPaused();
      
      Log.print((byte) 2, "MMSS_VE_NEW_OUTPUT_FILE = " + stillImage);
      videoEditor.setIsNewOutputFile(stillImage);
    }
    catch (MediaEditException e)
    {
      logException(e);
    }
  }
  
  /**
   * Set true by operationPerformed and savePerformed after they notify the waiting thread.
   */
  public boolean operationDone = false;
  
  /**
   * Read without a lock by the wait thread, and by waitResponse both before and after it blocks.
   */
  public static boolean isPleaseWait()
  {
    return pleaseWait;
  }
  
  /**
   * Keeps LogicEngine.seekInProgress equal to pleaseWait at every change, so code that reads
   * either one sees the same pending state.
   */
  private static void setPleaseWait(boolean pw)
  {
    Log.print((byte) 2, "setPleaseWait(" + pw + ")");
    pleaseWait = pw;
    LogicEngine.seekInProgress = pleaseWait;
  }
  
  public void setOutputArea()
  {
    try
    {
      // The constructor calls this, so each new controller requests the output area described by
      // these fixed arguments plus the current screen width.
      videoEditor.setMMEOutputArea(0, 20, ViewListener.screenWidth, 215);
      Log.print((byte) 2, "setMMEOutputArea()");
    }
    catch (MediaEditException e)
    {
      logException(e);
    }
  }
  
  /**
   * The MainScreen counter is reset only when the engine release succeeds; if it throws, the
   * counter keeps its value.
   */
  public void releaseOutputArea()
  {
    try
    {
      videoEditor.releaseMMEOutputArea();
      MainScreen.resetCounter();
      Log.print((byte) 2, "releaseMMEOutputArea()");
    }
    catch (MediaEditException e)
    {
      logException(e);
    }
  }
  
  
  /**
   * Blocks until the engine's completion callback arrives; that callback sees closingSession and
   * leaves the progress marker as it is.
   */
  public void closeSession()
  {
    try
    {
      waitIfPaused();
      
      // Must be set before the engine call, because the callback can run on another thread before
      // closeSession returns.
      closingSession = true;
      Log.print((byte) 2, "closeSession()");
      setPleaseWait(true);
      videoEditor.closeSession();
      waitDefault();
    }
    catch (MediaEditException e)
    {
      logException(e);
    }
  }
  
  /**
   * A MediaEditException from the engine is fatal here: temporary files are removed, an error is
   * shown and the app exits. Any other exception is only logged, and pleaseWait keeps whatever
   * value it had.
   */
  public void openVideo(String file)
  {
    try
    {
      waitIfPaused();
      
      setPleaseWait(true);
      videoEditor.openVideo(file);
      waitDefault();
    }
    catch (MediaEditException e)
    {
      logException(e);
      FileUtil.cleanUp();
      LogicEngine.view.showMessage(Strings.error, Strings.cannotOpenFile);
      LogicEngine.host.exitApp();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Checks the forced pause again after the engine call was issued, then waits with type 0, which
   * only repaints the current view.
   */
  private void waitDefault()
  {
    waitIfPaused();
    waitResponse((byte) 0);
  }
  
  /**
   * Returns at once when no operation is pending. Otherwise it starts the delayed UI helper thread
   * and then blocks. A flag still raised after waking, from a timeout or an interrupt, counts as a
   * failed operation and closes the app.
   */
  public void waitResponse(byte waitType)
  {
    Log.print((byte) 2, "waitResponse(" + waitType + ")");
    if (isPleaseWait())
    {
      // Started before the monitor is taken, so the UI refresh is scheduled even when the callback
      // arrives first.
      createWaitThread(waitType);
      synchronized (synchrObject)
      {
        try
        {
          // Waits at most 30 minutes (1800000 ms) for a callback to notify synchrObject, unless
          // one has already cleared the flag.
          if (isPleaseWait())
            synchrObject.wait(1800000L);
        }
        catch (InterruptedException e)
        {
          logException(e);
          e.printStackTrace();
        }
        // Reached while pleaseWait is still true only when no callback cleared it, so the app
        // shows a failure and exits.
        if (isPleaseWait())
        {
          Log.print((byte) 2, "--- I'M GONNA SHUT THIS KEBAB DOWN ANYWAY ---");
          LogicEngine.view.showMessage(Strings.error, Strings.operationFailed);
          LogicEngine.host.exitApp();
        }
      }
    }
  }
  
  /**
   * Creates one short-lived thread per wait. It sleeps 2000 ms so that short operations finish
   * without any visible change. If the operation is still pending after that, type 0 repaints the
   * view and type 1 shows the full please-wait screen; other values do nothing.
   */
  private void createWaitThread(final byte waitType)
  {
    Log.print((byte) 2, "createWaitThread(" + (waitType == 0 ? "WAIT_TYPE_ON_SCREEN" : "WAIT_TYPE_FULL_SCREEN") + ")");
    new Thread()
    {
      public void run()
      {
        try
        {
          Thread.sleep(2000L);
        }
        catch (InterruptedException e)
        {
          logException(e);
        }
        if (isPleaseWait()) switch (waitType)
        {
          case 0:
            Log.print((byte) 2, "Wait thread is asleep, calling UIEngine.repaint()");
            LogicEngine.view.repaint();
            break;
          case 1:
            Log.print((byte) 2, "Wait thread is asleep, calling UIEngine.Screen()");
            LogicEngine.view.showPleaseWaitScreen();
        }
      }
    }.start();
  }
  
  /**
   * Raises playing before calling the engine, so a completion callback arriving right after the
   * call is already judged as the end of playback. No pleaseWait is raised, so the call returns
   * without blocking.
   */
  public void play()
  {
    try
    {
      Log.print((byte) 2, "play()");
      waitIfPaused();
      
      playing = true;
      videoEditor.play();
      setProgressMarker(true);
      Log.print((byte) 2, "play()");
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Clears playing before the engine stops, so the callback caused by stopping does not take
   * operationPerformed's end-of-clip branch.
   */
  public void stop()
  {
    try
    {
      waitIfPaused();
      
      playing = false;
      videoEditor.stop();
      setProgressMarker(false);
      Log.print((byte) 2, "stop()");
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Runs the same steps as stop and differs only in its log text; flipAction uses it to end
   * recording in operation 3.
   */
  public void stopRecording()
  {
    try
    {
      waitIfPaused();
      playing = false;
      videoEditor.stop();
      setProgressMarker(false);
      Log.print((byte) 2, "stopRecording()");
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Clears playing but leaves the progress marker shown, and does not wait for a callback.
   */
  public void pause()
  {
    waitIfPaused();
    Log.print((byte) 2, "pause()");
    try
    {
      playing = false;
      videoEditor.pause();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Each seek clears playing, so position callbacks during the jump are not taken as the end of
   * playback.
   */
  public void forward(long delta)
  {
    waitIfPaused();
    Log.print((byte) 2, "forward(" + delta + ")");
    try
    {
      playing = false;
      videoEditor.forward(delta);
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  public void forwardFrame()
  {
    waitIfPaused();
    Log.print((byte) 2, "forwardFrame()");
    try
    {
      playing = false;
      videoEditor.forwardFrame();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Calls the engine's backward() with no argument, whereas rewindBy passes an explicit delta.
   */
  public void rewind()
  {
    waitIfPaused();
    Log.print((byte) 2, "rewind()");
    try
    {
      playing = false;
      videoEditor.backward();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  public void rewindBy(long delta)
  {
    waitIfPaused();
    Log.print((byte) 2, "rewind(" + delta + ")");
    try
    {
      playing = false;
      videoEditor.backward(delta);
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  public void backwardFrame()
  {
    waitIfPaused();
    Log.print((byte) 2, "backwardFrame()");
    try
    {
      playing = false;
      videoEditor.backwardFrame();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Exceptions are swallowed so that the callbacks calling this still go on to notify their
   * waiters.
   */
  public void setProgressMarker(boolean show)
  {
    try
    {
      videoEditor.setProgressMarker(show);
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Completion callback from the engine; cancelPerformed and errorHappened (code 11) also call it
   * directly. Under synchrObject it clears pleaseWait, handles the marker, decides whether
   * playback ran to the end and notifies the waiter. Afterwards it wakes every thread waiting on
   * saveLock. It always returns 0.
   */
  public byte operationPerformed(byte event)
  {
    previousMode = PlayerController.state;
    
    synchronized (this.synchrObject)
    {
      
      // pleaseWait is cleared under synchrObject before notify, so the recheck in waitResponse
      // sees false after waking and does not quit.
      setPleaseWait(false);
      try
      {
        // Each closingSession flag spares the marker exactly once; the else branch resets it for
        // later callbacks.
        if (!closingSession)
        {
          setProgressMarker(false);
        }
        else
        {
          closingSession = false;
        }
        // && binds tighter than ||, so all three alternatives need playing: near the end, a clip
        // under 1000, or position 0. The first alternative also excludes previous states 3 and 4.
        // With duration 30000, position 29995 meets 29995 >= 29990 and finishes, while 29000 falls
        // to the else branch.
        if ((playing && (PlayerController.previousState != 3) && (PlayerController.previousState != 4)) && (this.videoEditor.getCurrentPosition() >= this.videoEditor.getDuration() - 10L) || (playing && appState.getInstance().clipDuration < 1000L) || (playing && this.videoEditor.getCurrentPosition() == 0L))
        {
          // The finished path resets the player state and jumps the timeline to the clip's full
          // duration.
          PlayerController.state = 0;
          setProgressMarker(false);
          finished = true;
          LogicEngine.view.skipTo(appState.getClipDuration());
          Log.print((byte) 2, "stop()");
        }
        else
        {
          PlayerController.previousState = 1;
        }
        // Cleared on both branches before notify, so the released waiter always sees playback
        // stopped.
        playing = false;
        this.synchrObject.notify();
        this.operationDone = true;
        Log.print((byte) 5, "OPERATION PERFORMED!");
      }
      catch (MediaEditException e)
      {
        logException(e);
      }
    }
    // Taken after synchrObject is released, so threads waiting on saveLock wake only after the
    // waitResponse caller has been released.
    synchronized (saveLock)
    {
      Log.print((byte) 5, "Saving was complited and we are going to MainMenu");
      saveLock.notifyAll();
    }
    return 0;
  }
  
  
  /**
   * Monitor for threads waiting on a save or operation to end; operationPerformed and
   * savePerformed notify all of its waiters.
   */
  public final Object saveLock = new Object();
  
  /**
   * Callback after a save: the same release steps as operationPerformed, but without the
   * end-of-playback check or the closingSession handling, so the marker is always hidden.
   */
  public byte savePerformed(byte event)
  {
    synchronized (this.synchrObject)
    {
      setPleaseWait(false);
      setProgressMarker(false);
      playing = false;
      this.synchrObject.notify();
      this.operationDone = true;
      Log.print((byte) 5, "SAVE PERFORMED!");
    }
    synchronized (saveLock)
    {
      Log.print((byte) 5, "Saving was complited and we are going to MainMenu");
      saveLock.notifyAll();
    }
    return 0;
  }
  
  /**
   * Cancel callback; the whole body holds synchrObject. It always releases the waiter and sets
   * cancelled. When UiEngine.cancelled is false it treats the cancel as a resource conflict and
   * restores a screen that depends on the operation id. It also deletes the output file or leaves
   * temp-file mode.
   */
  public byte cancelPerformed(byte event)
  {
    synchronized (this.synchrObject)
    {
      setPleaseWait(false);
      try
      {
        // The engine is stopped only when the player is in state 1; in every other state only the
        // marker is hidden.
        if (PlayerController.state == 1)
        {
          playing = false;
          this.videoEditor.stop();
        }
        setProgressMarker(false);
      }
      catch (Exception e)
      {
        logException(e);
      }
      
      this.cancelled = true;
      this.synchrObject.notify();
      this.synchrObject.notify();
      Log.print((byte) 5, "CANCEL PERFORMED: \n\tsetPleaseWait(false); \n\tsynchrObject.notify();");
      // not cancelled by the user: the engine was interrupted by a resource conflict
      if (!UiEngine.getInstance().cancelled)
      {
        Log.print((byte) 6, "----= Conflict Resources =------");
        this.resolvingConflict = true;
        LogicEngine.view.showMessage(Strings.warning, Strings.errorEncountered);
        this.conflictPending = false;
        // Operation 3 goes back to the timeline, ready to start again. Operation 7 goes to the
        // preloaded tracks menu or the main menu, depending on saveCompleted. Every other
        // operation goes to the main menu.
        int operation = LogicEngine.getInstance().getOperationId();
        PlayerController.state = 0;
        if (operation == 3)
        {
          // The analyzer is marked cancelled before its save waiter is woken, so that waiter sees
          // the cancel when it resumes.
          LogicEngine.analyzer.cancelled = true;
          // Raised while the timeline screen is rebuilt and lowered once showTimeline has run.
          this.switchingScreen = true;
          IAppliVideoEditor.ready = false;
          UiEngine.getInstance().stopping = false;
          UiEngine.getInstance().setStillImageMode(false);
          synchronized (saveLock)
          {
            LogicEngine.analyzer.saveLock.notify();
          }
          UiEngine.getInstance().timelineCanvas.clearProgress();
          LogicEngine.view.setTextColor(16777215);
          UiEngine.getInstance().showTitle(Strings.pressToStart);
          LogicEngine.getInstance().setDubbingMode((byte) 1);
          UiEngine.getInstance().setStyle((byte) 1, 4, (byte) 3);
          UiEngine.getInstance().timelineCanvas.setSoftLabel(1, Strings.cancel);
          LogicEngine.analyzer.releaseOutputArea();
          UiEngine.getInstance().showTimeline();
          this.switchingScreen = false;
        }
        else if (operation == 7)
        {
          // Both branches first run the analyzer's completion path, which releases its waiters
          // before the screen changes.
          if (!UiEngine.getInstance().saveCompleted)
          {
            LogicEngine.analyzer.operationPerformed((byte) 0);
            UiEngine.getInstance().showPreloadedTracksMenu();
          }
          else
          {
            LogicEngine.analyzer.operationPerformed((byte) 0);
            LogicEngine.view.createMainMenu();
            LogicEngine.view.showMainMenu();
          }
        }
        else
        {
          LogicEngine.analyzer.operationPerformed((byte) 0);
          LogicEngine.view.createMainMenu();
          LogicEngine.view.showMainMenu();
        }
        this.resolvingConflict = false;
        Log.print((byte) 6, "Ending conflict resouces");
        // The else branch only resets temp-file mode, leaving the file on storage path 0
        // untouched.
        if (!UiEngine.getInstance().getTempFileMode())
        {
          // drop the partially written output file
          String path = LogicEngine.getInstance().getStoragePath(0) + UiEngine.getInstance().currentFileDialog.getFileName();
          if (FileUtil.exists(path))
          {
            FileUtil.delete(path);
          }
        }
        else
        {
          UiEngine.getInstance().setTempFileMode(false);
        }
      }
      else
      {
        // User-started cancel: the flag is reset so the next cancel callback is judged afresh.
        UiEngine.getInstance().cancelled = false;
      }
    }
    return 0;
  }
  /**
   * True only while cancelPerformed is restoring the UI after a conflict.
   */
  public boolean resolvingConflict = false;
  
  public boolean switchingScreen = false;
  /**
   * Guards against re-entry. Only code 0 raises it, before calling stop(), so an error callback
   * arriving while that stop runs is ignored.
   */
  private boolean handlingError = false;
  
  /**
   * Error callback, also used by mediaStateChanged for state -1. It logs the code and shows a
   * message chosen by the code, then resets the marker, playing and pleaseWait. Every code except
   * 11 then notifies the waiter, removes temporary files and exits the app. Code 11 shows nothing
   * and goes on through operationPerformed. An exception while handling closes the session and
   * exits.
   */
  public byte errorHappened(byte error)
  {
    if (!this.handlingError)
    {
      try
      {
        Log.print((byte) 5, "-=Operation failed!=-");
        switch (error)
        {
          case 0:
            this.handlingError = true;
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_IO_ERROR");
            // Playback is stopped before the message is shown, so the engine is not left playing
            // behind it.
            if (playing) stop();
            LogicEngine.view.showMessage(Strings.microSdRemoved, Strings.exiting);
            break;
          case 1:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_FILESYSTEM_FULL");
            LogicEngine.view.showMessage(Strings.error, Strings.notEnoughResources);
            break;
          case 2:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_RESOURCE_CONFLICT");
            LogicEngine.view.showMessage(Strings.error, Strings.notEnoughResources);
            break;
          case 3:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_OPERATION_NOT_SUPPORTED");
            LogicEngine.view.showMessage(Strings.error, Strings.notEnoughResources);
            break;
          case 4:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_INVALID_PARAMETER");
            LogicEngine.view.showMessage(Strings.error, Strings.notEnoughResources);
            break;
          case 5:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_FILE_CORRUPT");
            if (playing) stop();
            LogicEngine.view.showMessage(Strings.microSdRemoved, Strings.exiting);
            break;
          case 6:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_FILE_DRM_PROTECTED");
            LogicEngine.view.showMessage(Strings.error, Strings.notEnoughResources);
            break;
          case 7:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_FILE_GENERAL_ERROR");
            LogicEngine.view.showMessage(Strings.error, Strings.notEnoughResources);
            break;
          case 8:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_CRITICAL_ERROR");
            LogicEngine.view.showMessage(Strings.error, Strings.notEnoughResources);
            break;
          case 9:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_FILESYSTEM_ACCESS_ERROR");
            LogicEngine.view.showMessage(Strings.error, Strings.notEnoughResources);
            break;
          case 10:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_OUT_OF_MEMORY");
            LogicEngine.view.showMessage(Strings.error, Strings.notEnoughResources);
            break;
          case 11:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_FILE_CREATION_ERROR");
            break;
          case 12:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_IO_DEVICE_REMOVED");
            LogicEngine.view.showMessage(Strings.error, Strings.notEnoughResources);
            break;
          case 13:
            Log.print((byte) 5, "Error Happend: VideoEditor.VE_ERR_START_FAILED");
            // Codes 13 to 18 show a warning rather than an error and move the timeline to the
            // clip's end before the common exit path.
            LogicEngine.view.showMessage(Strings.warning, Strings.errorEncountered);
            LogicEngine.view.skipTo(appState.getClipDuration());
            break;
          case 14:
            Log.print((byte) 5, "Error Happend: VideoEditor.VE_ERR_STOP_FAILED");
            LogicEngine.view.showMessage(Strings.warning, Strings.errorEncountered);
            LogicEngine.view.skipTo(appState.getClipDuration());
            break;
          case 15:
            Log.print((byte) 5, "Error Happend: VideoEditor.VE_ERR_PAUSE_FAILED");
            LogicEngine.view.showMessage(Strings.warning, Strings.errorEncountered);
            LogicEngine.view.skipTo(appState.getClipDuration());
            break;
          case 16:
            Log.print((byte) 5, "Error Happend: VideoEditor.VE_ERR_APPLY_FAILED");
            LogicEngine.view.showMessage(Strings.warning, Strings.errorEncountered);
            LogicEngine.view.skipTo(appState.getClipDuration());
            break;
          case 17:
            Log.print((byte) 5, "Error Happend: VideoEditor.VE_ERR_CANCEL_FAILED");
            LogicEngine.view.showMessage(Strings.warning, Strings.errorEncountered);
            LogicEngine.view.skipTo(appState.getClipDuration());
            break;
          case 18:
            Log.print((byte) 5, "Error Happend: VideoEditor.VE_ERR_FILE_NOT_SUPPORTED");
            LogicEngine.view.showMessage(Strings.warning, Strings.errorEncountered);
            LogicEngine.view.skipTo(appState.getClipDuration());
            break;
          case 19:
            Log.print((byte) 5, "Error Happend: VideoEditor.ERR_ERROR_UNDEFINED");
            LogicEngine.view.showMessage(Strings.error, Strings.cannotOpenFile);
            break;
          
          default:
            Log.print((byte) 5, "Error Happend: Unknown error type - default");
            LogicEngine.view.showMessage(Strings.error, Strings.notEnoughResources);
        }
        // Reset before the common cleanup, so only the switch above is protected from re-entry.
        this.handlingError = false;
        
        setProgressMarker(false);
        playing = false;
        setPleaseWait(false);
        if (error != 11)
        {
          // The waiter is notified under the monitor; its recheck sees pleaseWait already false,
          // and the app exits right after.
          synchronized (this.synchrObject)
          {
            this.synchrObject.notify();
          }
          FileUtil.cleanUp();
          LogicEngine.host.exitApp();
        }
        else
        {
          operationPerformed((byte) 0);
        }
      }
      catch (Exception e)
      {
        logException(e);
        try
        {
          // Calls the engine directly rather than the closeSession wrapper, so this fallback never
          // blocks waiting for a callback.
          videoEditor.closeSession();
        }
        catch (MediaEditException ex)
        {
          Log.print((byte) 2, "closeSession exception!");
          
          ex.printStackTrace();
        }
        FileUtil.cleanUp();
        LogicEngine.host.exitApp();
      }
    }
    return 0;
  }
  
  /**
   * Position callback, always returning false. It passes progressPercentage + 1 to LogicEngine in
   * both branches. Only during playback does it compute the remaining time and end playback when
   * it nears the end.
   */
  public boolean updatePosition(int progressPercentage)
  {
    long maxPos;
    long curPos;
    maxPos = this.duration;
    Log.print((byte) 2, "updatePosition(" + progressPercentage + ")" + " duration: " + this.duration);
    if (playing)
    {
      // The percentage is scaled by 1000 and subtracted from the cached duration. With duration
      // 12000, progress 11 gives 1000 and ends playback, while progress 10 gives 2000 and does
      // not. Before getDuration has run, duration is 0, so any update during playback ends it.
      int curTime = progressPercentage * 1000;
      curPos = maxPos - curTime;
      appState.updatePosition(progressPercentage + 1);
      // less than a second left: treat playback as finished
      if (curPos <= 1000L)
      {
        Log.print((byte) 2, "LAST Position(" + (progressPercentage + 1) + ")");
        stop();
        finished = true;
        LogicEngine.view.skipTo(appState.getClipDuration());
        // After a state-3 or state-4 playback, it also hides the marker and copies the current
        // state into previousState.
        if ((PlayerController.previousState == 3) || (PlayerController.previousState == 4))
        {
          setProgressMarker(false);
          PlayerController.previousState = PlayerController.state;
        }
      }
    }
    else
    {
      appState.updatePosition(progressPercentage + 1);
    }
    return false;
  }
  
  /**
   * Passes the status to LogicEngine unchanged and always returns false.
   */
  public boolean progressUpdated(int progressStatus)
  {
    Log.print((byte) 2, "progressUpdated(progressStatus: " + progressStatus + ")");
    
    appState.updateProgress(progressStatus);
    
    return false;
  }
  
  /**
   * Does not raise pleaseWait itself, so waitDefault blocks only if an earlier call left the flag
   * set.
   */
  public void liveDubbingApply(String outputFile)
  {
    try
    {
      waitIfPaused();
      
      setProgressMarker(true);
      videoEditor.liveDubbingApply(outputFile);
      waitDefault();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * The engine writes the result to a fresh temporary path from LogicEngine.buildTempFilePath;
   * finished is cleared first so a later end-of-play is detected again.
   */
  public void addAudioTrack(String audioFile)
  {
    try
    {
      waitIfPaused();
      
      setPleaseWait(true);
      setProgressMarker(true);
      finished = false;
      videoEditor.addAudioTrack(LogicEngine.buildTempFilePath(), audioFile);
      waitDefault();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Converts the size code through getCompressionSize and returns 0 when the engine throws.
   */
  public int compressIModeEstimation(byte targetSize)
  {
    waitIfPaused();
    
    int size = getCompressionSize(targetSize);
    int estimation = 0;
    try
    {
      Log.print((byte) 2, "MMEComm.compressIModeEstimation(mode = " + targetSize + ") {");
      estimation = this.videoEditor.compressIModeEstimation(size);
    }
    catch (MediaEditException e)
    {
      logException(e);
    }
    Log.print((byte) 2, "\n\tsize = " + size + "\n\testimation = " + estimation + "\n}");
    return estimation;
  }
  
  /**
   * Waits out a forced pause outside the try block, then maps the code and blocks until the
   * compression callback arrives.
   */
  public void compressIMode(String fileName, byte targetSize)
  {
    waitIfPaused();
    
    int size = getCompressionSize(targetSize);
    try
    {
      setPleaseWait(true);
      setProgressMarker(true);
      videoEditor.compressIMode(fileName, size);
      waitDefault();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Code 10 maps to 490, code 11 to 290, and any other code to 0, which is passed to the engine
   * unchanged.
   */
  private int getCompressionSize(byte targetSize)
  {
    int size = 0;
    switch (targetSize)
    {
      case 10:
        size = 490;
        break;
      case 11:
        size = 290;
    }
    return size;
  }
  
  /**
   * Only trim path that lowers pleaseWait on an exception, so a failed call does not leave the
   * flag raised for later waits.
   */
  public void trimBetween(String fileName, long startTime, long stopTime)
  {
    try
    {
      waitIfPaused();
      
      setPleaseWait(true);
      setProgressMarker(true);
      videoEditor.trimBetween(fileName, startTime, stopTime);
      waitDefault();
    }
    catch (Exception e)
    {
      logException(e);
      setPleaseWait(false);
    }
  }
  
  public void trimByPointAndSize(String fileName, long startTime, int limit)
  {
    try
    {
      waitIfPaused();
      
      setPleaseWait(true);
      setProgressMarker(true);
      videoEditor.trimByPointAndSize(fileName, startTime, limit);
      waitDefault();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Returns 0 when the engine throws, which matches a real position of 0.
   */
  public long getCurrentPosition()
  {
    long position = 0L;
    try
    {
      waitIfPaused();
      
      position = this.videoEditor.getCurrentPosition();
      Log.print((byte) 2, "videoEditor.getCurrentPosition() = " + position);
    }
    catch (Exception e)
    {
      logException(e);
    }
    return position;
  }
  
  public void extractStillImage(String fileName, long durationInSeconds)
  {
    try
    {
      waitIfPaused();
      
      setPleaseWait(true);
      setProgressMarker(true);
      videoEditor.extractStillImage(fileName, durationInSeconds);
      waitDefault();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Same blocking pattern as extractStillImage, but the progress marker stays as it is.
   */
  public void setThumbnailByPos(String fileName, long durationInSeconds)
  {
    try
    {
      waitIfPaused();
      
      setPleaseWait(true);
      videoEditor.setThumbnailByPos(fileName, durationInSeconds);
      waitDefault();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Does not call waitIfPaused and returns 0 when the engine fails.
   */
  public int getTrimEstimationSize(long startTime, long stopTime)
  {
    int size = 0;
    try
    {
      size = this.videoEditor.getTrimEstimationSize(startTime, stopTime);
    }
    catch (Exception e)
    {
      logException(e);
    }
    return size;
  }
  
  /**
   * Returns 0 when the engine fails.
   */
  public long getTrimEstimationTime(long startTime, int maxSize)
  {
    long stopTime = 0L;
    try
    {
      waitIfPaused();
      
      Log.print((byte) 2, "getTrimEstimationTime(startPos: " + startTime + ", size: " + maxSize + ")");
      stopTime = this.videoEditor.getTrimEstimationTime(startTime, maxSize);
    }
    catch (Exception e)
    {
      logException(e);
    }
    return stopTime;
  }
  
  /**
   * Returns the engine's track flags, or 0 if the query throws.
   */
  public byte getTracksInfo()
  {
    byte flags = 0;
    try
    {
      Log.print((byte) 2, "getTracksInfo()");
      flags = this.videoEditor.getTracksInfo();
    }
    catch (Exception e)
    {
      logException(e);
    }
    
    Log.print((byte) 2, "\t...return:  info = " + flags);
    return flags;
  }
  
  /**
   * Returns 0 when the engine fails.
   */
  public int removeTrackEstimation(byte trackToKeep)
  {
    int estimation = 0;
    try
    {
      waitIfPaused();
      
      Log.print((byte) 1, "removeTrackEstimation(resultF:" + trackToKeep + ")");
      estimation = this.videoEditor.removeTrackEstimation(trackToKeep);
    }
    catch (Exception e)
    {
      logException(e);
    }
    Log.print((byte) 2, "\t...returne:    estimation = " + estimation);
    return estimation;
  }
  
  /**
   * The log runs after the engine call returns but before the wait. Track id 1 is logged as video
   * and any other id as audio.
   */
  public void removeTrack(String path, byte trackId)
  {
    try
    {
      waitIfPaused();
      
      setPleaseWait(true);
      setProgressMarker(true);
      this.videoEditor.removeTrack(path, trackId);
      Log.print((byte) 2, "removeTrack(" + (trackId == 1 ? "video track" : "audio track"));
      waitDefault();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * pleaseWait is raised before engine.cancel so a cancel callback on another thread cannot clear
   * it first; the call then blocks until such a callback arrives.
   */
  public void cancel()
  {
    try
    {
      waitIfPaused();
      
      Log.print((byte) 2, "cancel()");
      setPleaseWait(true);
      playing = false;
      this.videoEditor.cancel();
      setProgressMarker(false);
      waitDefault();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Same ordering as cancel, applied to the live dubbing session.
   */
  public void liveDubbingCancel()
  {
    try
    {
      waitIfPaused();
      
      Log.print((byte) 2, "liveDubbingCancel()");
      setPleaseWait(true);
      playing = false;
      this.videoEditor.liveDubbingCancel();
      setProgressMarker(false);
      waitDefault();
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  public byte[] getSupportedOperations(byte[] supportedOperationsList)
  {
    // Returned unchanged when the engine throws; otherwise the engine's array replaces it.
    byte[] array = { 1, 1, 1, 1, 1, 0 };
    try
    {
      Log.print((byte) 2, "getSupportedOperations()");
      array = this.videoEditor.getSupportedOperations(supportedOperationsList);
    }
    catch (MediaEditException e)
    {
      logException(e);
    }
    return array;
  }
  
  /**
   * Refreshes the cached duration that updatePosition relies on; on failure it returns the
   * previous cached value.
   */
  public long getDuration()
  {
    try
    {
      Log.print((byte) 2, "getDuration()");
      this.duration = this.videoEditor.getDuration();
    }
    catch (MediaEditException e)
    {
      logException(e);
    }
    Log.print((byte) 2, "\t...return: duration = " + this.duration);
    return this.duration;
  }
  
  public int getFileSize()
  {
    int fileSize = 0;
    try
    {
      // Stays 0 if the engine throws.
      fileSize = this.videoEditor.getFileSize();
      Log.print((byte) 2, "getFileSize() =  " + fileSize);
    }
    catch (MediaEditException e)
    {
      logException(e);
    }
    Log.print((byte) 2, "\t...return: size = " + fileSize);
    return fileSize;
  }
  
  /**
   * The message line is skipped when the message is null; the engine error code is added only for
   * MediaEditException.
   */
  public static void logException(Exception e)
  {
    Log.print((byte) 6, "... Exception has occurred: " + e);
    if (e.getMessage() != null)
    {
      Log.print((byte) 6, "... Exception message     : " + e.getMessage());
    }
    if ((e instanceof MediaEditException))
    {
      Log.print((byte) 6, "... MediaEditEx error code: " + ((MediaEditException) e).getErrorCode());
    }
  }
  
  /**
   * Last two engine media states; mediaStateChanged compares them to find the move from forced
   * pause (2) to resumed (1).
   */
  private byte previousMediaState = 0;
  private byte mediaState = 0;
  /**
   * Monitor for callers blocked in waitIfPaused; mediaStateChanged wakes all of them with
   * notifyAll.
   */
  public final Object mediaStateLock = new Object();
  
  /**
   * Type 0 means flip open and type 1 flip close; other types are ignored, and 0 is always
   * returned. A close acts only in player state 1: it stops recording in operation 3 and pauses
   * otherwise. The matching open then runs conflict recovery or resumes play.
   */
  public byte flipAction(byte fType)
  {
    int operation = LogicEngine.getInstance().getOperationId();
    
    switch (fType)
    {
      case 0:
        this.flipClosed = false;
        Log.print((byte) 0, "VideoEditor.FLIP_OPEN:");
        if ((operation == 3) && this.conflictPending)
        {
          cancelPerformed((byte) 0);
        }
        else if (this.resumeOnOpen)
        {
          this.resumeOnOpen = false;
          play();
          PlayerController.state = 1;
        }
        break;
      case 1:
        this.flipClosed = true;
        Log.print((byte) 0, "VideoEditor.FLIP_CLOSE:");
        if (PlayerController.state == 1)
        {
          if (operation == 3)
          {
            this.conflictPending = true;
            stopRecording();
            // State 0 here, together with conflictPending, makes the next open take the
            // cancelPerformed recovery instead of resuming.
            PlayerController.state = 0;
          }
          else
          {
            pause();
            this.resumeOnOpen = true;
            PlayerController.state = 2;
          }
        }
        break;
    }
    return 0;
  }
  
  /**
   * Waits out a forced pause, then passes the index to the engine.
   */
  public void setVolumeLevel(int index)
  {
    waitIfPaused();
    
    this.videoEditor.setVolumeLivel(index);
  }
  
  /**
   * Waits out a forced pause, then returns the engine's level directly.
   */
  public int getVolumeLevel()
  {
    waitIfPaused();
    
    return this.videoEditor.getVolumeLivel();
  }
  
  /**
   * Records every state change, but acts only on two cases. A move from 2 to 1 wakes the blocked
   * callers, and state -1 runs the fatal error path as code 8.
   */
  public void mediaStateChanged(byte newState)
  {
    previousMediaState = mediaState;
    mediaState = newState;
    // leaving the forced pause (2) for resumed (1) wakes up callers blocked in waitIfPaused
    if ((previousMediaState == 2) && (mediaState == 1))
    {
      synchronized (this.mediaStateLock)
      {
        System.out.println("   *   mediaStateChanged.NOTIFY");
        this.mediaStateLock.notifyAll();
      }
    }
    else if (mediaState == -1)
    {
      errorHappened((byte) 8);
    }
  }
  
  // blocks while the media engine is in its forced pause state
  public void waitIfPaused()
  {
    // Most calls see a state other than 2 and return without taking the lock; the state is checked
    // again inside the lock.
    if (mediaState == 2)
    {
      synchronized (this.mediaStateLock)
      {
        try
        {
          System.out.println("*** VideoEditor.MEDIA_STATE_FORCED_PAUSE");
          System.out.println("   *   mediaStateChanged.WAIT");
          // This wait has no timeout. It returns only after mediaStateChanged sees state 2
          // followed by 1 and calls notifyAll, unless that happened before the lock was taken.
          if (mediaState == 2)
            this.mediaStateLock.wait();
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
}
