/*
 * Holds the open clip's shared state as a singleton and routes editing commands to eight
 * ActionHandler objects, one per operation id, chosen by currentOperation. openClip opens the file
 * in the shared VideoEditorController, reads the supported operations, duration and size, builds
 * the view's menus, picks the storage device and starts the current handler once. Each command
 * method sends a fixed code from 100 to 114 to the current handler. The checked accessors cast
 * that handler, and when its type does not match they log a message and return -1 or do nothing.
 * updateProgress and updatePosition feed progress back into the static view.
 */
package unnamed;

public final class LogicEngine
{
    /**
     * Indexed by operation id, matching the handler slots; ids 0 and 4 have no name and ids 3 and
     * 7 share the dubbing name.
     */
    public static final String[] operationNames;
    private static String defaultStorage;
    private static String currentStorage;
    /**
     * Holds a single saved copy: saveStorage overwrites it, and restoreStorage copies it back into
     * currentStorage without clearing it.
     */
    private static String savedStorage;
    /**
     * Set by createTempPath; 1 selects the .jpg temp file, any other value the .3gp one.
     */
    private static int outputType;
    private static String outputFileName;
    public static AppHandler host;
    private static LogicEngine instance;
    /**
     * Index into operations, 0 to 7; nothing checks the range, so setOperationId with a bad id
     * fails only at the next command.
     */
    private int currentOperation;
    public long clipDuration;
    private static int clipSize;
    private long trimLength;
    public static ViewListener view;
    private final ActionHandler[] operations;
    private static String adfPath;
    private static String sourcePath;
    private static String extension;
    public static final String[] mediaExtensions;
    public static boolean seekInProgress;
    /**
     * operationIds and operationCodes are parallel, and the code reads supportedOps[i] as the flag
     * for operationCodes[i], 1 meaning supported: id 6 sits at index 2, so its flag is the one for
     * code 38.
     */
    private static final byte[] operationIds;
    private static final byte[] operationCodes;
    private static byte[] supportedOps;
    public static VideoEditorController analyzer;
    /**
     * True from construction until openClip first starts the handler; later openClip calls then
     * return before starting it again.
     */
    private boolean started;
    
    static
    {
        operationNames = new String[] { null, Strings.clipExtraction, Strings.imageExtraction, Strings.audioDubbing, null, Strings.trackRemoval, Strings.compression, Strings.audioDubbing };
        mediaExtensions = new String[] { ".mp4", ".amr" };
        LogicEngine.seekInProgress = false;
        operationIds = new byte[] { 1, 2, 6, 5, 3 };
        operationCodes = new byte[] { 13, 14, 38, 22, 21 };
    }
    
    /**
     * The constructor registers itself as instance, so getInstance only has to call it. Each
     * handler's slot equals the operation id that updatePosition tests: 1 clip extraction, 2 still
     * image, 3 dubbing, 6 compression.
     */
    private LogicEngine()
    {
        this.currentOperation = 0;
        this.started = true;
        LogicEngine.instance = this;
        ActionHandler[] handlers = new ActionHandler[8];
        handlers[0] = new SimpleKeyHandler();
        handlers[1] = new ClipExtractOperation();
        handlers[2] = new ExtractionKeyHandler();
        handlers[3] = new AudioDubbingOperation();
        handlers[4] = new PlaybackKeyHandler2();
        handlers[5] = new PollHandler();
        handlers[6] = new StateHandler();
        handlers[7] = new PlaybackKeyHandler();
        this.operations = handlers;
    }
    
    /**
     * Prefixes the name with "/a/": "clip.mp4" gives "/a/clip.mp4".
     */
    public static String toAssetPath(String name)
    {
        return new StringBuffer().append("/a/").append(name).toString();
    }
    
    public static void setAdfPath(String path)
    {
        LogicEngine.adfPath = path;
    }
    
    public static void setSourcePath(String path)
    {
        LogicEngine.sourcePath = path;
    }
    
    public static String getSourcePath()
    {
        return LogicEngine.sourcePath;
    }
    
    /**
     * Linear search over operationIds; an id not in the table, or one whose flag is not 1, gives
     * false. supportedOps is filled by openClip, so call this only after it.
     */
    public static boolean isOperationSupported(byte operationId)
    {
        for(int index = 0; index < LogicEngine.operationIds.length; ++index)
        {
            if(LogicEngine.operationIds[index] == operationId)
            {
                if(LogicEngine.supportedOps[index] == 1)
                {
                    return true;
                }
                
                return false;
            }
        }
        
        return false;
    }
    
    /**
     * Stores the id before indexing, then sends code 100, the same start code startEngine sends,
     * to the newly chosen handler.
     */
    public void selectOperation(int operationId)
    {
        this.currentOperation = operationId;
        this.operations[operationId].handleKey(100);
    }
    
    public ActionHandler getCurrentOperation()
    {
        return this.operations[this.currentOperation];
    }
    
    public static String getAdfPath()
    {
        return LogicEngine.adfPath;
    }
    
    public static void saveStorage()
    {
        LogicEngine.savedStorage = LogicEngine.currentStorage;
    }
    
    public static void restoreStorage()
    {
        LogicEngine.currentStorage = LogicEngine.savedStorage;
    }
    
    /**
     * Keeps the first three characters of adfPath as the device prefix and takes its extension
     * from the last '.': "ab/x/c.mp4" gives "ab/mobile/temp/eopu/tempeditfile.mp4". adfPath needs
     * at least three characters and a '.', or substring throws.
     */
    public static String buildTempFilePath()
    {
        FileUtil.ensureTempDir();
        StringBuffer buffer = new StringBuffer();
        String path = LogicEngine.getAdfPath();
        buffer.append(path.substring(0, 3));
        buffer.append("mobile/temp/eopu");
        buffer.append("/tempeditfile");
        buffer.append(path.substring(path.lastIndexOf('.')));
        Log.print(((byte)0), new StringBuffer().append("TEMPFILE NAME: ").append(buffer.toString()).toString());
        return buffer.toString();
    }
    
    public static int getClipSize()
    {
        return LogicEngine.clipSize;
    }
    
    public long getClipDuration()
    {
        return this.clipDuration;
    }
    
    public void openClip()
    {
        // The controller is created once and reused by later openClip calls and by MainScreen.
        if(LogicEngine.analyzer == null)
        {
            LogicEngine.analyzer = new VideoEditorController();
        }
        new FileUtil();
        Log.print(((byte)0), FileUtil.getDebugInfo());
        FileUtil.initialize();
        Log.print(((byte)0), new StringBuffer().append("USING ADF PARAM = ").append(LogicEngine.adfPath).toString());
        // The extension comes from the last '.'; a path without one throws here, before the file
        // check.
        LogicEngine.extension = LogicEngine.adfPath.substring(LogicEngine.adfPath.lastIndexOf('.'));
        // A missing file cleans up, shows an error and exits the app; the return keeps the rest of
        // openClip from running.
        if(!FileUtil.exists(LogicEngine.adfPath))
        {
            FileUtil.cleanUp();
            LogicEngine.view.showMessage(Strings.error, Strings.cannotOpenFile);
            LogicEngine.host.exitApp();
            return;
        }
        LogicEngine.analyzer.openVideo(LogicEngine.adfPath);
        LogicEngine.supportedOps = LogicEngine.analyzer.getSupportedOperations(LogicEngine.operationCodes);
        // An empty support list ends the app the same way, with the error string as both title and
        // text.
        if(LogicEngine.supportedOps.length == 0)
        {
            LogicEngine.view.showMessage(Strings.error, Strings.error);
            LogicEngine.host.exitApp();
            return;
        }
        
        for(int index = 0; index < LogicEngine.supportedOps.length; ++index)
        {
            Log.print(((byte)0), new StringBuffer().append("Operation:  ").append(LogicEngine.operationCodes[index]).append(" is ").append((LogicEngine.supportedOps[index] == 1 ? "supported" : "not supported")).toString());
        }
        
        this.clipDuration = LogicEngine.analyzer.getDuration();
        LogicEngine.clipSize = LogicEngine.analyzer.getFileSize();
        Log.print(((byte)0), new StringBuffer().append("Original clip size: = ").append(LogicEngine.clipSize).toString());
        LogicEngine.view.createTrackSelectionMenu();
        LogicEngine.view.createMainMenu();
        LogicEngine.view.setProgressDuration(this.clipDuration);
        // The storage device is derived from adfPath, and currentStorage is reset to it on every
        // openClip, replacing any earlier setCurrentStorage choice.
        LogicEngine.defaultStorage = FileUtil.getStorageDevice(LogicEngine.adfPath);
        LogicEngine.currentStorage = LogicEngine.defaultStorage;
        Log.print(((byte)0), new StringBuffer().append("Storage Device: ").append(LogicEngine.defaultStorage).toString());
        // While the please-wait state is on, the menus and values above are set but no handler is
        // started.
        if(VideoEditorController.isPleaseWait())
        {
            return;
        }
        
        if(!LogicEngine.getInstance().started)
        {
            return;
        }
        
        Log.print(((byte)0), "LogicEngine.start()");
        // Runs only on the first pass that gets here; clearing started afterwards makes later
        // calls stop at the check above.
        this.startEngine();
        if(LogicEngine.getInstance().started)
        {
            LogicEngine.getInstance().started = false;
        }
    }
    
    public String getCurrentStorage()
    {
        return LogicEngine.currentStorage;
    }
    
    /**
     * Type 0 prefers the last directory on the default device, then mobile/video/, then the bare
     * storage root, checking that each exists; on another device the first choice is already
     * mobile/video/. Type 1 tries mobile/picture/ and then the root. Any other type returns
     * mobile/video/ without checking it.
     */
    public String getStoragePath(int type)
    {
        String path = null;
        switch(type)
        {
            case 0:
            {
                if(LogicEngine.currentStorage.equals(LogicEngine.defaultStorage))
                {
                    path = new StringBuffer().append(LogicEngine.currentStorage).append(TextUtils.getLastDirectory()).toString();
                }
                else
                {
                    path = new StringBuffer().append(LogicEngine.currentStorage).append("mobile/video/").toString();
                }
                
                if(!FileUtil.exists(path))
                {
                    path = new StringBuffer().append(LogicEngine.currentStorage).append("mobile/video/").toString();
                    if(!FileUtil.exists(path))
                    {
                        path = LogicEngine.currentStorage;
                    }
                }
                break;
            }
            case 1:
            {
                path = new StringBuffer().append(LogicEngine.currentStorage).append("mobile/picture/").toString();
                if(!FileUtil.exists(path))
                {
                    path = LogicEngine.currentStorage;
                }
                break;
            }
            default:
            {
                path = new StringBuffer().append(LogicEngine.currentStorage).append("mobile/video/").toString();
                break;
            }
        }
        
        return path;
    }
    
    public String getOutputFileName()
    {
        return LogicEngine.outputFileName;
    }
    
    /**
     * Records fileName and type for getOutputFileName and getTempOutputPath. The returned path
     * ignores fileName and is one fixed temp name per kind: ve_media.jpg for type 1, ve_media.3gp
     * otherwise.
     */
    public String createTempPath(int type, String fileName)
    {
        Log.print(((byte)0), "************* Create EOPU path:");
        Log.print(((byte)0), new StringBuffer().append("** FileName:").append(fileName).toString());
        if(type == 1)
        {
            Log.print(((byte)0), new StringBuffer().append("** Result:").append(LogicEngine.currentStorage).append("mobile/temp/eopu/").append("ve_media.jpg").toString());
        }
        else
        {
            Log.print(((byte)0), new StringBuffer().append("** Result:").append(LogicEngine.currentStorage).append("mobile/temp/eopu/").append("ve_media.3gp").toString());
        }
        
        LogicEngine.outputFileName = fileName;
        LogicEngine.outputType = type;
        if(type == 1)
        {
            return new StringBuffer().append(LogicEngine.currentStorage).append("mobile/temp/eopu/").append("ve_media.jpg").toString();
        }
        
        return new StringBuffer().append(LogicEngine.currentStorage).append("mobile/temp/eopu/").append("ve_media.3gp").toString();
    }
    
    /**
     * Rebuilt from the current storage at call time, so after setCurrentStorage it can differ from
     * the path createTempPath returned.
     */
    public String getTempOutputPath()
    {
        if(LogicEngine.outputType == 1)
        {
            return new StringBuffer().append(LogicEngine.currentStorage).append("mobile/temp/eopu/").append("ve_media.jpg").toString();
        }
        
        return new StringBuffer().append(LogicEngine.currentStorage).append("mobile/temp/eopu/").append("ve_media.3gp").toString();
    }
    
    public static String getStorageRoot()
    {
        return LogicEngine.defaultStorage;
    }
    
    public static void setCurrentStorage(String storage)
    {
        LogicEngine.currentStorage = storage;
        Log.print(((byte)0), new StringBuffer().append("New sorage device: ").append(LogicEngine.currentStorage).toString());
    }
    
    public static LogicEngine getInstance()
    {
        if(LogicEngine.instance == null)
        {
            new LogicEngine();
        }
        
        return LogicEngine.instance;
    }
    
    /**
     * Must run before openClip, which uses both host and view.
     */
    public static void setHost(AppHandler appHost)
    {
        LogicEngine.host = appHost;
        LogicEngine.view = appHost.getView();
    }
    
    public int getOperationId()
    {
        return this.currentOperation;
    }
    
    public void setOperationId(int operationId)
    {
        this.currentOperation = operationId;
    }
    
    public void releaseAnalyzer()
    {
        LogicEngine.analyzer.cancel();
    }
    
    /**
     * Sends the same start code as selectOperation, but to whichever handler is already current:
     * slot 0 unless an id was set first.
     */
    private void startEngine()
    {
        Log.print(((byte)7), "LogicEngine.start()");
        this.operations[this.currentOperation].handleKey(100);
    }
    
    /**
     * Each command method from here on sends one fixed code to the current handler; that handler
     * decides what the code does, and switching operations first changes which handler receives
     * it.
     */
    public void pause()
    {
        this.operations[this.currentOperation].handleKey(101);
    }
    
    public void resume()
    {
        this.operations[this.currentOperation].handleKey(108);
    }
    
    public void cancel()
    {
        this.operations[this.currentOperation].handleKey(102);
    }
    
    public void finishClip()
    {
        this.operations[this.currentOperation].handleKey(109);
    }
    
    public void encode()
    {
        this.operations[this.currentOperation].handleKey(103);
    }
    
    public void rewind()
    {
        this.operations[this.currentOperation].handleKey(110);
    }
    
    public void seekStart()
    {
        this.operations[this.currentOperation].handleKey(104);
    }
    
    public void flush()
    {
        this.operations[this.currentOperation].handleKey(111);
    }
    
    public void mute()
    {
        this.operations[this.currentOperation].handleKey(105);
    }
    
    public void save()
    {
        this.operations[this.currentOperation].handleKey(112);
    }
    
    public void unmute()
    {
        this.operations[this.currentOperation].handleKey(106);
    }
    
    public void cleanup()
    {
        this.operations[this.currentOperation].handleKey(113);
    }
    
    public void close()
    {
        this.operations[this.currentOperation].handleKey(107);
    }
    
    public void end()
    {
        this.operations[this.currentOperation].handleKey(114);
    }
    
    /**
     * Applies only to the clip extraction handler. The view gets both points as given, but the
     * handler's right point is set only when posEnd is positive and after posStart, so an end of 0
     * or before the start keeps the old right point. trimLength is stored either way: start 5000
     * and end 3000 give -2000.
     */
    public void setTrimPoints(long posStart, long posEnd)
    {
        Log.print(((byte)0), new StringBuffer().append("LogicEngine.setTrimPoints(posStart: ").append(posStart).append(", posEnd: ").append(posEnd).append(")").toString());
        if((this.operations[this.currentOperation] instanceof ClipExtractOperation))
        {
            LogicEngine.view.setRange(posStart, posEnd);
            ((ClipExtractOperation)this.operations[this.currentOperation]).setTrimPointLeft(posStart);
            if(posEnd > 0 && posEnd > posStart)
            {
                ((ClipExtractOperation)this.operations[this.currentOperation]).setTrimPointRight(posEnd);
            }
            this.trimLength = posEnd - posStart;
            return;
        }
        
        Log.print(((byte)0), "LogicEngine.setTrimPoints: INCORRECT FUNCTION EXECUTION!");
    }
    
    /**
     * The view is updated first, then whichever of the two point-holding handlers is current; any
     * other handler only gets a log line.
     */
    public void setStillImagePoint(long point)
    {
        if((this.operations[this.currentOperation] instanceof ExtractionKeyHandler))
        {
            LogicEngine.view.setStillImagePoint(point);
            ((ExtractionKeyHandler)this.operations[this.currentOperation]).setPoint(point);
            return;
        }
        
        if((this.operations[this.currentOperation] instanceof PlaybackKeyHandler2))
        {
            LogicEngine.view.setStillImagePoint(point);
            ((PlaybackKeyHandler2)this.operations[this.currentOperation]).setStamp(point);
            return;
        }
        
        Log.print(((byte)0), "LogicEngine.setStillImagePoint: INCORRECT FUNCTION EXECUTION!");
    }
    
    /**
     * Returns -1 when the current handler is not clip extraction, the same value clearTrimPoints
     * stores as unset.
     */
    public long getLeftTrimPoint()
    {
        if((this.operations[this.currentOperation] instanceof ClipExtractOperation))
        {
            return ((ClipExtractOperation)this.operations[this.currentOperation]).getTrimPointLeft();
        }
        
        Log.print(((byte)0), "LogicEngine.getLeftTrimPoint: INCORRECT FUNCTION EXECUTION!");
        return -1;
    }
    
    public long getRightTrimPoint()
    {
        if((this.operations[this.currentOperation] instanceof ClipExtractOperation))
        {
            return ((ClipExtractOperation)this.operations[this.currentOperation]).getTrimPointRight();
        }
        
        Log.print(((byte)0), "LogicEngine.getRightTrimPoint: INCORRECT FUNCTION EXECUTION!");
        return -1;
    }
    
    /**
     * Reads the point from whichever handler setStillImagePoint writes to, or returns -1 for any
     * other.
     */
    public long getExtractionPoint()
    {
        if((this.operations[this.currentOperation] instanceof ExtractionKeyHandler))
        {
            return ((ExtractionKeyHandler)this.operations[this.currentOperation]).getPoint();
        }
        
        if((this.operations[this.currentOperation] instanceof PlaybackKeyHandler2))
        {
            return ((PlaybackKeyHandler2)this.operations[this.currentOperation]).getStamp();
        }
        
        Log.print(((byte)0), "LogicEngine.getExtractionPoint: INCORRECT FUNCTION EXECUTION!");
        return -1;
    }
    
    /**
     * Unlike the other accessors this casts without a check, so it throws ClassCastException
     * unless the current handler is an ExtractionKeyHandler.
     */
    public void resetExtractionPoint()
    {
        ((ExtractionKeyHandler)this.operations[this.currentOperation]).setPoint(-1);
    }
    
    /**
     * -1 marks both trim points as unset.
     */
    public void clearTrimPoints()
    {
        if((this.operations[this.currentOperation] instanceof ClipExtractOperation))
        {
            ((ClipExtractOperation)this.operations[this.currentOperation]).setTrimPointLeft(-1);
            ((ClipExtractOperation)this.operations[this.currentOperation]).setTrimPointRight(-1);
            return;
        }
        
        Log.print(((byte)0), "LogicEngine.clearTrimPoints: INCORRECT FUNCTION EXECUTION!");
    }
    
    /**
     * Returns -1 as a byte when the current handler is not a StateHandler.
     */
    public byte getCompressMode()
    {
        if((this.operations[this.currentOperation] instanceof StateHandler))
        {
            return ((StateHandler)this.operations[this.currentOperation]).getState();
        }
        
        Log.print(((byte)0), "LogicEngine.getCompressMode: INCORRECT FUNCTION EXECUTION!");
        return -1;
    }
    
    public void setCompressMode(byte mode)
    {
        if((this.operations[this.currentOperation] instanceof StateHandler))
        {
            ((StateHandler)this.operations[this.currentOperation]).setState(mode);
            return;
        }
        
        Log.print(((byte)0), "LogicEngine.setCompressMode: INCORRECT FUNCTION EXECUTION!");
    }
    
    public void setDubbingMode(byte mode)
    {
        if((this.operations[this.currentOperation] instanceof AudioDubbingOperation))
        {
            ((AudioDubbingOperation)this.operations[this.currentOperation]).setMode(mode);
            return;
        }
        
        Log.print(((byte)0), "LogicEngine.setDubbingMode: INCORRECT FUNCTION EXECUTION!");
    }
    
    /**
     * Progress always goes to setProgressPercent; above 100 it finishes by progress state, 0
     * closing and 2 finishing the recording, any other state doing nothing. The result is always
     * false.
     */
    public boolean updateProgress(int progress)
    {
        Log.print(((byte)7), new StringBuffer().append("LogicEngine.updateProgress(").append(progress).append(")").toString());
        LogicEngine.view.setProgressPercent(progress);
        if(progress > 100)
        {
            switch(LogicEngine.view.getProgressState())
            {
            case 0:
            {
                LogicEngine.view.showMainMenu();
                break;
            }
            case 2:
            {
                LogicEngine.view.finishLiveDubbing();
                LogicEngine.view.setLeftSoftLabel(Strings.save);
                LogicEngine.view.setRightSoftLabel(Strings.returnLabel);
                break;
            }
            }
        }
        
        return false;
    }
    
    public boolean updatePosition(long position)
    {
        // the raw position goes to setProgressPercent, the scaled one to everything else
        long scaledPosition = position * 1000;
        Log.print(((byte)1), new StringBuffer().append("LogicEngine.updatePosition(position: ").append(scaledPosition).append(")").toString());
        // A position of 15 is scaled to 15000 here; the branches below key on the operation id,
        // and ids 0 and 4 update nothing.
        if(this.currentOperation == 1)
        {
            Log.print(((byte)1), "LogicEngine.currenOperationID: EDIT_CLIP_EXTRACTION");
            if(LogicEngine.seekInProgress)
            {
                LogicEngine.view.setProgressPercent(position);
            }
            else if(scaledPosition == this.clipDuration)
            {
                // Reached only when the scaled value equals clipDuration exactly, for example 60
                // against 60000; a duration that is not a whole multiple of 1000 never matches.
                LogicEngine.view.clearProgress();
            }
            else
            {
                // Reports both sides of the split: 15 with a 60000 ms clip gives 15000 ms with the
                // size estimate for 0 to 15000, and 45000 ms with the estimate for 15000 to 60000.
                LogicEngine.view.updateSize(scaledPosition, LogicEngine.analyzer.getTrimEstimationSize(0, scaledPosition), this.clipDuration - scaledPosition, LogicEngine.analyzer.getTrimEstimationSize(scaledPosition, this.clipDuration));
                LogicEngine.view.skipTo(scaledPosition);
            }
        }
        else if(this.currentOperation == 2)
        {
            Log.print(((byte)1), "LogicEngine.currenOperationID: EDIT_STILL_IMAGE_EXTRACTION");
            if(LogicEngine.seekInProgress)
            {
                LogicEngine.view.setProgressPercent(position);
            }
            else
            {
                LogicEngine.view.skipTo(scaledPosition);
                LogicEngine.view.updateTime(scaledPosition, this.clipDuration);
            }
        }
        else if(this.currentOperation == 7)
        {
            if(LogicEngine.seekInProgress)
            {
                LogicEngine.view.setProgressPercent(position);
            }
            else
            {
                LogicEngine.view.skipTo(scaledPosition);
                LogicEngine.view.updateTime(scaledPosition, this.clipDuration);
            }
        }
        else if(this.currentOperation == 3)
        {
            Log.print(((byte)1), "LogicEngine.currenOperationID: EDIT_AUDIO_DUBBING");
            // The cast holds because only the constructor fills slot 3, with an
            // AudioDubbingOperation; modes other than 0 and 1 update nothing.
            switch(((AudioDubbingOperation)this.operations[this.currentOperation]).getMode())
            {
                case 0:
                {
                    Log.print(((byte)7), "AudioDubbing Mode: MODE_APPLY_TRACK");
                    if(LogicEngine.seekInProgress)
                    {
                        LogicEngine.view.setProgressPercent(position);
                    }
                    else
                    {
                        int estimatedSize = LogicEngine.analyzer.getTrimEstimationSize(0, scaledPosition);
                        LogicEngine.view.skipTo(scaledPosition);
                        LogicEngine.view.updateTimeAndSize(scaledPosition, estimatedSize);
                    }
                    break;
                }
                case 1:
                {
                    // Mode 1 skips the update while UiEngine reports it is stopping, and sets time
                    // and size before moving the position, the reverse of mode 0.
                    if(LogicEngine.seekInProgress)
                    {
                        LogicEngine.view.setProgressPercent(position);
                    }
                    else if(!UiEngine.getInstance().stopping)
                    {
                        int estimatedSize = LogicEngine.analyzer.getTrimEstimationSize(0, scaledPosition);
                        LogicEngine.view.updateTimeAndSize(scaledPosition, estimatedSize);
                        LogicEngine.view.skipTo(scaledPosition);
                    }
                    break;
                }
            }
        }
        else if(this.currentOperation == 5)
        {
            // Shows the clip path with the size read in openClip plus "Kb", then passes the raw
            // position as the percentage.
            LogicEngine.view.showTitle(new StringBuffer().append(LogicEngine.getAdfPath()).append("/").append(LogicEngine.getInstance().getClipSize()).append("Kb").toString());
            LogicEngine.view.setProgressPercent(position);
        }
        else if(this.currentOperation == 6)
        {
            Log.print(((byte)1), "LogicEngine.currenOperationID: EDIT_COMPRESS");
            LogicEngine.view.setProgressPercent(position);
        }
        
        // Every branch ends here, so the result is always false.
        return false;
    }
}
