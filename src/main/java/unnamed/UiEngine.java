/*
 * UiEngine is the single screen controller of a video-editing UI. Its create methods build menus,
 * message panels, rename dialogs and the timeline canvas, and its show methods put one of them on
 * the display. Every soft-key press comes back through componentAction, which works out which
 * frame is current and which of the two shared buttons was pressed, then moves to the next screen
 * or starts an operation through LogicEngine. Saving runs on background threads that wait on the
 * analyzer's saveLock and then finish through finalSavingBehaviour, chosen by the static
 * savingMode. The create methods must run before the matching show methods, because the shown
 * fields start out null.
 */
package unnamed;

import com.motorola.io.file.Protocol;
import com.motorola.mmextension.MediaEditException;
import com.nttdocomo.ui.Button;
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Component;
import com.nttdocomo.ui.ComponentListener;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Frame;
import com.nttdocomo.ui.Panel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The only instance comes from getInstance, because the constructor is private. The class listens
 * to its own menus, so each menu built here registers this object with setComponentListener and
 * each press returns to componentAction.
 */
public final class UiEngine implements ViewListener, ComponentListener {
    /**
     * Holds 0 after setCurrentCanvas and 1 after setCurrentPanel. setCurrentFrame reads it to
     * decide whether to take or release the analyzer's output area.
     */
    private static byte screenType = 0;
    /**
     * Row index last read from whichever menu handled a primary-button press. It is overwritten on
     * each such press and is not reset between menus.
     */
    private int selectedIndex = -1;
    private static UiEngine instance;
    /**
     * Static and public, so other classes repaint and reconfigure it directly. resetTimeline swaps
     * in a new MainScreen, so any reference someone else kept goes stale after a recording starts.
     */
    public static MainScreen timelineCanvas = new MainScreen();
    /**
     * Replaced by each runProgress call. getProgressState, setProgressPercent and the No command
     * of the save-confirm panel all need one to exist, so they depend on showProgress having run
     * first.
     */
    private ProgressScreen progressScreen;
    private TrackSelectionMenu trackSelectionMenu;
    private MenuScreen mainMenu;
    private MenuScreen settingsMenu;
    private MenuScreen trimMenu;
    private MenuScreen trimConfirmMenu;
    private MessagePanel actionListPanel;
    private MenuScreen lengthInputMenu;
    private MessagePanel saveOptionsPanel;
    private MenuScreen durationConfirmMenu;
    private MenuScreen deleteTracksMenu;
    private MenuScreen invalidComboMenu;
    private MenuScreen confirmMenu;
    private MessagePanel saveConfirmPanel;
    private MenuScreen fileTooLargeMenu;
    public RenameScreen currentFileDialog;
    private RenameScreen fileDialog;
    private MenuScreen saveStillMenu;
    private MenuScreen mediaInfoMenu;
    private MenuScreen editMenu;
    private MenuScreen playbackMenu;
    private MenuScreen audioDubbingMenu;
    private MenuScreen audioTrackMenu;
    private MenuScreen recordMenu;
    private MenuScreen thumbnailSelectionMenu;
    private MenuScreen audioPreviewMenu;
    private MenuScreen thumbnailStillMenu;
    private MenuScreen pleaseWaitPanel;
    private MessagePanel transientPanel;
    private MenuScreen preloadedTracksMenu;
    private MenuScreen pickPreloadedMenu;
    /**
     * Starts true, so the first panel shown releases the output area as long as an analyzer
     * exists, even if no canvas has been shown yet.
     */
    private boolean repaintSuspended = true;
    /**
     * Written only by showConfirmMenu. The confirm menu's Yes and the trim-confirm menu's "save as
     * new" both read it, so both follow the trim mode picked in the settings or trim menu.
     */
    private byte pendingTrimMode;
    /**
     * Set by showAudioTrackMenu. The worker thread started from the audio-track menu reads it
     * through getSelectedFileName to build the asset path it adds.
     */
    private String selectedFileName;
    /**
     * A one-shot flag. When set, runProgress attaches no cancel action to the next progress
     * screen, and runProgress clears the flag again whatever the type.
     */
    private boolean suppressPrompt;
    /**
     * While false, showActionListPanel and showSaveOptionsPanel point the current storage back to
     * the storage root before showing. setInitialized is the only setter.
     */
    private boolean initialized;
    /**
     * Both buttons are shared by every menu. componentAction tells them apart by identity, so a
     * menu must add these exact instances for its handler to fire.
     */
    private static Button primaryButton;
    private static Button secondaryButton;
    /**
     * Track bit mask from getTrackMaskByIndex, or -1 for a row that matches no track. It is later
     * passed to startSaveOperation as the media type.
     */
    private byte selectedTracks;
    public boolean saveCancelled;
    /**
     * Either 290 or 490, depending on the settings-menu row. It is read back through getSizeLimit.
     */
    private int sizeLimit;
    /**
     * Playhead captured in showSaveStillMenu before the still-image prompt. It is read through
     * getSavedPosition.
     */
    private static long savedPosition;
    /**
     * Written by the edit menu for the mode just chosen and shown as the size figure in the
     * duration menu title.
     */
    private int compressionEstimate;
    /**
     * Set the first time finishLiveDubbing runs its stop block. While it stays set, later runs
     * skip that block.
     */
    public boolean stopping;
    /**
     * Set by the progress cancel action. While it is set, finalSavingBehaviour returns without
     * doing anything, so the save-confirm commands clear it before they continue.
     */
    public boolean cancelled;
    /**
     * Cleared by showMainMenu. moveResultTo reads it together with operation 3 to decide whether
     * the source clip is reopened.
     */
    private boolean tempFileMode;
    /**
     * While set, showAudioDubbingMenu does not switch screens. showMainMenu and waitForDubbingEnd
     * clear it.
     */
    private boolean audioDubbingActive;
    private boolean stillImageMode;
    /**
     * Type passed to the last openOutputFile call, so onRender can rebuild the dialog with the
     * same extension choice.
     */
    private static int pendingOutputType;
    /**
     * Media type from the last startSaveOperation call, replayed by onRender and passed to the
     * operation-5 save action.
     */
    private static byte pendingMediaType;
    /**
     * 0 after showFileOperation and 1 after startSaveOperation. onRender uses it to rebuild
     * the matching dialog.
     */
    private static byte resumeAction;
    /**
     * When set, new file dialogs reuse the previous dialog's name. It is cleared by showProgress
     * and showMainMenu.
     */
    private static boolean returnedFromFile;
    /**
     * Picks the branch in finalSavingBehaviour. The scheduling methods set 1, 2 or 4, the
     * save-confirm Yes sets 3, and finishLiveDubbing sets 5, which reaches the default branch.
     */
    private static int savingMode;
    /**
     * Bare file name, with no directory, of the clip saved by saveAndFinish.
     */
    public String savedFileName;
    /**
     * Set when saveAndFinish completes and cleared by showMainMenu.
     */
    public static boolean saveCompleted;
    /**
     * The volume threads each loop until the other one's flag is set. Pressing the opposite key
     * therefore ends the running loop after its current step.
     */
    public static boolean raisingVolume;
    public static boolean loweringVolume;
    
    /**
     * Stores itself in instance, so getInstance returns this object from then on. The two shared
     * buttons are static, so constructing again would replace the buttons that earlier menus hold.
     */
    private UiEngine() {
        this.selectedFileName = null;
        this.suppressPrompt = false;
        this.initialized = false;
        this.compressionEstimate = 0;
        this.stopping = false;
        this.cancelled = false;
        this.tempFileMode = false;
        this.audioDubbingActive = false;
        this.stillImageMode = false;
        this.savedFileName = null;
        UiEngine.primaryButton = new Button(Strings.select);
        UiEngine.secondaryButton = new Button(Strings.returnLabel);
        UiEngine.instance = this;
    }
    
    /**
     * Needs LogicEngine's adf path to be set already, because createFileDialog takes the extension
     * from it. It also builds the file dialog that showFileOperation uses later.
     */
    public void createScreens() {
        this.createFileDialog();
        this.createPlaybackMenu();
        this.createPleaseWaitScreen();
    }
    
    private void createPleaseWaitScreen() {
        (this.pleaseWaitPanel = new MenuScreen()).setTitle(Strings.pleaseWait);
        Log.print((byte)1, "UIEngine.createPleaseWaitPanel() - Done");
    }
    
    /**
     * Blocks the calling thread for three seconds after showing the panel. Callers that must not
     * stall a key press run it on a thread of their own. An interrupt ends the wait early and is
     * only logged.
     */
    public void showMessage(final String title, final String text) {
        this.transientPanel = new MessagePanel();
        this.transientPanel.setTitle(title);
        this.transientPanel.addText(text);
        this.setCurrentPanel(this.transientPanel);
        Log.print((byte)1, "UIEngine.setTransientPanel() - Done");
        try {
            Thread.sleep(3000L);
        }
        catch (InterruptedException ex) {
            Log.print((byte)0, "DoJaUIEngine.setTransientPanel: " + ex.getMessage());
        }
    }
    
    /**
     * Routes through setCurrentFrame, which for a canvas takes the analyzer's output area.
     */
    private void setCurrentCanvas(final Canvas current) {
        UiEngine.screenType = 0;
        this.setCurrentFrame(current);
        Log.print((byte)1, "UIEngine.setCurrent(Canvas: " + current + ")");
    }
    
    /**
     * Marks the next frame as a panel, so setCurrentFrame releases the output area if a canvas
     * held it.
     */
    private void setCurrentPanel(final Frame current) {
        UiEngine.screenType = 1;
        this.setCurrentFrame(current);
        Log.print((byte)1, "UIEngine.setCurrent(Canvas: " + current + ")");
    }
    
    /**
     * Same as repaint apart from the log level and message. Both only repaint the timeline canvas.
     */
    public void refresh() {
        this.timelineCanvas.repaint();
        Log.print((byte)1, "UIEngine.resumeRepaint() -  Done");
    }
    
    /**
     * Showing a canvas takes the analyzer's output area and marks it held. Showing a panel
     * releases it once, only if it is held and a clip was opened. RenameScreen frames come straight
     * here, so screenType keeps whatever the previous screen set.
     */
    private void setCurrentFrame(final Frame frame) {
        if (UiEngine.screenType == 0) {
            LogicEngine.analyzer.setOutputArea();
            this.repaintSuspended = true;
        }
        else if (this.repaintSuspended && LogicEngine.analyzer != null) {
            LogicEngine.analyzer.releaseOutputArea();
            this.repaintSuspended = false;
        }
        Display.setCurrent(frame);
        Log.print((byte)1, "UIEngine.setCurrent(Frame: " + frame + ")");
    }
    
    /**
     * pleaseWaitPanel is built in createScreens, so that must have run first.
     */
    public void showPleaseWaitScreen() {
        Log.print((byte)1, "UIEngine.setPleaseWaitScreen()");
        this.setCurrentPanel(this.pleaseWaitPanel);
    }
    
    /**
     * The settings menu reflects the trim point and file size at the time it is built.
     * finalSavingBehaviour type 2 calls createSettingsMenu again after a save so it matches the
     * new clip.
     */
    public void createClipExtractionMenus() {
        this.createSettingsMenu();
        this.createTrimMenu();
        this.createConfirmMenu();
    }
    
    public void createStillImageMenus() {
        this.createSaveStillMenu();
    }
    
    /**
     * Despite its name, this builds a fresh media-info menu and shows it in one step, because
     * createMediaInfoMenu ends with setCurrentPanel.
     */
    public void showMediaInfoMenu() {
        this.createMediaInfoMenu();
    }
    
    /**
     * The edit menu enables its large entry from the clip size at build time. finalSavingBehaviour
     * type 1 rebuilds these menus after a save.
     */
    public void createCompressionMenus() {
        this.createEditMenu();
        this.createFileTooLargeMenu();
    }
    
    public void createThumbnailMenus() {
        this.createThumbnailSelectionMenu();
        this.createAudioPreviewMenu();
        this.createThumbnailStillMenu();
    }
    
    public void setProgressDuration(final long duration) {
        this.timelineCanvas.setProgressDuration(duration);
    }
    
    public void createAudioDubbingMenus() {
        this.createAudioDubbingMenu();
        this.createRecordMenu();
        this.createPreloadedTracksMenu();
    }
    
    /**
     * Creates the instance lazily; the constructor itself assigns instance, so the result of new
     * is not needed here.
     */
    public static UiEngine getInstance() {
        if (UiEngine.instance == null) {
            new UiEngine();
        }
        return UiEngine.instance;
    }
    
    public void repaint() {
        Log.print((byte)0, "UIEngine.repaint()");
        this.timelineCanvas.repaint();
    }
    
    /**
     * The output area is released before setCurrentCanvas takes it again and marks it held.
     */
    public void showTimeline() {
        LogicEngine.analyzer.releaseOutputArea();
        this.setCurrentCanvas(this.timelineCanvas);
    }
    
    /**
     * Rebuilds the list from the folder on every call. showPreloadedTracksMenu shows the last list
     * built and so requires this method to have run once.
     */
    public void showPickPreloadedMenu() {
        this.createPickPreloadedMenu();
        this.setCurrentPanel(this.pickPreloadedMenu);
        Log.print((byte)1, "UIEngine.setPreloadedTracksScreen()");
    }
    
    public void showPreloadedTracksMenu() {
        this.setCurrentPanel(this.pickPreloadedMenu);
        Log.print((byte)1, "UIEngine.setPreloadedTracksScreen()");
    }
    
    /**
     * A file is listed when its name has fewer than 32 characters and its extension from the last
     * dot matches an entry of LogicEngine.mediaExtensions, ignoring case. For example, ".WAV"
     * matches an entry ".wav". Rows show the name without its last extension.
     */
    private void createPickPreloadedMenu() {
        Log.print((byte)7, "createPickPreloadedTrack()");
        this.pickPreloadedMenu = new MenuScreen(Strings.preloadedSounds, 10, 50);
        this.pickPreloadedMenu.showHeader();
        final Vector<String> vector = new Vector<String>();
        final Enumeration files = FileUtil.listFiles(LogicEngine.toAssetPath("mobile/system/borders/"), "*");
        while (files.hasMoreElements()) {
            final String name = (String)files.nextElement();
            if (name.length() < 32) {
                for (int i = 0; i < LogicEngine.mediaExtensions.length; ++i) {
                    final int dot = name.lastIndexOf('.');
                    if (dot >= 0 && name.substring(dot).toUpperCase().equals(LogicEngine.mediaExtensions[i].toUpperCase())) {
                        Log.print((byte)7, "LIST AUDIO FILES: " + name);
                        vector.addElement(name);
                    }
                }
            }
        }
        // Only tells, after the loop, whether any file was listed. With no files the left soft
        // label reads OK rather than Select.
        String lastElement = null;
        for (int i = 0; i < vector.size(); ++i) {
            lastElement = vector.elementAt(i);
            this.pickPreloadedMenu.addItem(lastElement.substring(0, lastElement.lastIndexOf('.')));
        }
        this.pickPreloadedMenu.addButton(UiEngine.primaryButton);
        this.pickPreloadedMenu.addButton(UiEngine.secondaryButton);
        if (lastElement != null) {
            this.pickPreloadedMenu.setSoftLabel(0, Strings.select);
        }
        else {
            this.pickPreloadedMenu.setSoftLabel(0, Strings.ok);
        }
        this.pickPreloadedMenu.setSoftLabel(1, Strings.returnLabel);
        this.pickPreloadedMenu.setComponentListener(this);
        Log.print((byte)1, "UIEngine.createPickPreloadedTrack()");
    }
    
    /**
     * A menu with one fixed item and the shared buttons. No branch of componentAction tests for
     * it.
     */
    private void createPreloadedTracksMenu() {
        this.preloadedTracksMenu = new MenuScreen();
        this.preloadedTracksMenu.addButton(UiEngine.primaryButton);
        this.preloadedTracksMenu.addButton(UiEngine.secondaryButton);
        this.preloadedTracksMenu.addItem("Preloaded Sounds");
        this.preloadedTracksMenu.setSoftLabel(0, Strings.select);
        this.preloadedTracksMenu.setSoftLabel(1, Strings.returnLabel);
        this.preloadedTracksMenu.setComponentListener(this);
        Log.print((byte)1, "UIEngine.createTrackPlacementScreen()");
    }
    
    /**
     * Row 0 starts a new recording and row 1 opens the preloaded list, matching the
     * audioDubbingMenu cases in componentAction.
     */
    private void createAudioDubbingMenu() {
        (this.audioDubbingMenu = new MenuScreen(10, 230)).setTitle(Strings.selectAudioSource);
        this.audioDubbingMenu.addItem(Strings.recordNewTrack);
        this.audioDubbingMenu.addItem(Strings.useExistingAudio);
        this.audioDubbingMenu.addButton(UiEngine.primaryButton);
        this.audioDubbingMenu.addButton(UiEngine.secondaryButton);
        this.audioDubbingMenu.setSoftLabel(0, Strings.select);
        this.audioDubbingMenu.setSoftLabel(1, Strings.returnLabel);
        this.audioDubbingMenu.setComponentListener(this);
        Log.print((byte)1, "UIEngine.createAudioDubbingSelectionScreen()");
    }
    
    public void showAudioDubbingMenu() {
        if (!getInstance().audioDubbingActive) {
            this.setCurrentPanel(this.audioDubbingMenu);
        }
        Log.print((byte)1, "UIEngine.setAudioDubbingSelectionScreen()");
    }
    
    /**
     * The base name is cut at the last dot. A name with no dot makes lastIndexOf return -1, and
     * substring then throws. Names from the preloaded list always have a dot, because its filter
     * requires an extension.
     */
    private void createAudioTrackMenu(final String fileName) {
        this.audioTrackMenu = new MenuScreen();
        final String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
        this.audioTrackMenu.setTitle(TextUtils.fillPlaceholder(Strings.applyAsAudioTrack, baseName, false));
        this.audioTrackMenu.addButton(UiEngine.primaryButton);
        this.audioTrackMenu.addButton(UiEngine.secondaryButton);
        this.audioTrackMenu.setSoftLabel(0, Strings.yes);
        this.audioTrackMenu.setSoftLabel(1, Strings.no);
        this.audioTrackMenu.setComponentListener(this);
    }
    
    /**
     * The name is stored before the menu is built, because the Yes handler later reads it to
     * locate the file.
     */
    public void showAudioTrackMenu(final String selectedFileName) {
        this.selectedFileName = selectedFileName;
        this.createAudioTrackMenu(selectedFileName);
        this.setCurrentPanel(this.audioTrackMenu);
    }
    
    private void createAudioPreviewMenu() {
        (this.audioPreviewMenu = new MenuScreen()).setTitle(Strings.applyImagePreview);
        this.audioPreviewMenu.addButton(UiEngine.primaryButton);
        this.audioPreviewMenu.addButton(UiEngine.secondaryButton);
        this.audioPreviewMenu.setSoftLabel(0, Strings.yes);
        this.audioPreviewMenu.setSoftLabel(1, Strings.no);
        this.audioPreviewMenu.setComponentListener(this);
    }
    
    public void showAudioPreviewMenu() {
        this.setCurrentPanel(this.audioPreviewMenu);
    }
    
    private void createRecordMenu() {
        (this.recordMenu = new MenuScreen()).setTitle(String.valueOf(Strings.recordWarning) + " " + Strings.recordNewTrackQuestion);
        this.recordMenu.addButton(UiEngine.primaryButton);
        this.recordMenu.addButton(UiEngine.secondaryButton);
        this.recordMenu.setSoftLabel(0, Strings.yes);
        this.recordMenu.setSoftLabel(1, Strings.no);
        this.recordMenu.setComponentListener(this);
    }
    
    public void showRecordMenu() {
        this.setCurrentPanel(this.recordMenu);
    }
    
    /**
     * Returns the state of the screen from the latest runProgress call.
     */
    public byte getProgressState() {
        return this.progressScreen.getState();
    }
    
    public void setRange(final long left, final long right) {
        this.timelineCanvas.setTrimPoints(left, right);
        this.timelineCanvas.repaint();
    }
    
    /**
     * A single point is stored as a trim range whose right end is 0, so the canvas draws one
     * marker.
     */
    public void setStillImagePoint(final long point) {
        this.timelineCanvas.setTrimPoints(point, 0L);
        this.timelineCanvas.repaint();
    }
    
    public void clearTrimPoints() {
        this.timelineCanvas.clearTrimPoints();
        this.timelineCanvas.repaint();
    }
    
    public void clearProgress() {
        this.timelineCanvas.clearProgress();
        this.timelineCanvas.repaint();
    }
    
    public void clearStillImagePoint() {
        this.timelineCanvas.clearTrimPoints();
        this.timelineCanvas.repaint();
    }
    
    /**
     * Clears returnedFromFile so the next rename dialog gets a fresh name. The message puts the
     * operation name before the verb for "ja" and after it otherwise. The name is looked up by the
     * current operation id in LogicEngine.operationNames.
     */
    public void showProgress(final String title, final byte type) {
        UiEngine.returnedFromFile = false;
        if (Strings.language == "ja") {
            this.runProgress(title, String.valueOf(LogicEngine.operationNames[LogicEngine.getInstance().getOperationId()]) + " " + Strings.performing, "", type);
        }
        else {
            this.runProgress(title, String.valueOf(Strings.performing) + " " + LogicEngine.operationNames[LogicEngine.getInstance().getOperationId()], "", type);
        }
    }
    
    /**
     * Type 0 gets a working Cancel action, and any other type gets an empty action with a blank
     * label. When suppressPrompt is set, neither is attached.
     */
    private void runProgress(final String title, final String text, final String text2, final byte type) {
        this.progressScreen = new ProgressScreen(title, text, text2, type);
        this.progressScreen.setPercent(0L);
        if (!this.suppressPrompt) {
            if (type == 0) {
                this.progressScreen.setCancelAction(new Action() {
                    public void perform() {
                        final int operationId = LogicEngine.getInstance().getOperationId();
                        // Cancelling is possible while the operation has not finished, and for
                        // operations 2 and 3 at any time. It flags the engine as cancelled and
                        // asks whether the unsaved edit should be dropped.
                        if (!LogicEngine.analyzer.operationDone || operationId == 2 || operationId == 3) {
                            UiEngine.getInstance().cancelled = true;
                            UiEngine.this.showSaveConfirmPanel();
                        }
                    }
                    
                    public final String getLabel() {
                        return Strings.cancel;
                    }
                });
            }
            else {
                this.progressScreen.setCancelAction(new Action() {
                    public void perform() {
                    }
                    
                    public final String getLabel() {
                        return "";
                    }
                });
            }
        }
        this.suppressPrompt = false;
        this.setCurrentPanel(this.progressScreen);
    }
    
    /**
     * Rebuilt on every call. The constructor title is replaced right away by the filled-in title.
     */
    public void showDurationMenu() {
        (this.durationConfirmMenu = new MenuScreen(Strings.selectedClipNotice, 10, 230)).addItem(Strings.replaceExistingFile);
        this.durationConfirmMenu.addItem(Strings.saveAsNewFile);
        this.durationConfirmMenu.addButton(UiEngine.primaryButton);
        this.durationConfirmMenu.addButton(UiEngine.secondaryButton);
        this.durationConfirmMenu.setSoftLabel(0, Strings.select);
        this.durationConfirmMenu.setSoftLabel(1, Strings.returnLabel);
        this.durationConfirmMenu.setComponentListener(this);
        // The first placeholder gets whole seconds, for example 12345 ms gives "12". The second
        // gets the estimate stored in compressionEstimate by the edit menu.
        this.durationConfirmMenu.setTitle(TextUtils.fillPlaceholder(TextUtils.fillPlaceholder(Strings.selectedClipNotice, String.valueOf(LogicEngine.getInstance().getClipDuration() / 1000L), true), String.valueOf(this.compressionEstimate), false));
        this.setCurrentPanel(this.durationConfirmMenu);
    }
    
    /**
     * Shares its title with confirmMenu, but its Yes leads to the duration menu rather than the
     * trim-confirm menu.
     */
    private void createFileTooLargeMenu() {
        (this.fileTooLargeMenu = new MenuScreen()).setTitle(Strings.fileTooLargeToMail);
        this.fileTooLargeMenu.addButton(UiEngine.primaryButton);
        this.fileTooLargeMenu.addButton(UiEngine.secondaryButton);
        this.fileTooLargeMenu.setSoftLabel(0, Strings.yes);
        this.fileTooLargeMenu.setSoftLabel(1, Strings.no);
        this.fileTooLargeMenu.setComponentListener(this);
        Log.print((byte)1, "UIEngine.createFileTooLargeScreen() - Done");
    }
    
    private void showFileTooLargeMenu() {
        this.setCurrentPanel(this.fileTooLargeMenu);
    }
    
    public boolean getTempFileMode() {
        return this.tempFileMode;
    }
    
    public void setTempFileMode(final boolean tempFileMode) {
        this.tempFileMode = tempFileMode;
    }
    
    public void setAudioDubbingActive(final boolean audioDubbingActive) {
        this.audioDubbingActive = audioDubbingActive;
    }
    
    public boolean getStillImageMode() {
        return this.stillImageMode;
    }
    
    public void setStillImageMode(final boolean stillImageMode) {
        this.stillImageMode = stillImageMode;
    }
    
    /**
     * Builds the rename dialog for the current operation and shows it. The left command saves and
     * the right command backs out. The media type is kept in a static so onRender can replay
     * this call. It always returns 0.
     */
    public int startSaveOperation(final byte mediaType) {
        UiEngine.pendingMediaType = mediaType;
        final LogicEngine engine = LogicEngine.getInstance();
        final int operationId = engine.getOperationId();
        // Operation 1 keeps the source extension. Cancel rewinds, clears the markers and progress,
        // and returns to the main menu.
        if (operationId == 1) {
            this.openOutputFile(0);
            this.currentFileDialog.setLeftCommand(new SaveRangeAction(this, engine));
            this.currentFileDialog.setRightCommand(new Action() {
                public void perform() {
                    LogicEngine.analyzer.rewind();
                    UiEngine.timelineCanvas.clearTrimPoints();
                    LogicEngine.view.clearProgress();
                    UiEngine.this.showMainMenu();
                }
                
                public final String getLabel() {
                    return Strings.cancel;
                }
            });
        }
        else if (operationId == 6) {
            this.openOutputFile(0);
            this.currentFileDialog.setLeftCommand(new SaveNamedFileAction(this, engine));
            this.currentFileDialog.setRightCommand(new Action() {
                public void perform() {
                    UiEngine.this.showDurationMenu();
                }
                
                public final String getLabel() {
                    return Strings.cancel;
                }
            });
        }
        else if (operationId == 2) {
            this.openOutputFile(1);
            this.currentFileDialog.setLeftCommand(new SaveAlternateAction(this));
            this.currentFileDialog.setRightCommand(new Action() {
                public void perform() {
                    LogicEngine.analyzer.rewind();
                    UiEngine.timelineCanvas.clearTrimPoints();
                    LogicEngine.view.clearProgress();
                    UiEngine.this.showMainMenu();
                }
                
                public final String getLabel() {
                    return Strings.cancel;
                }
            });
        }
        else if (operationId == 7) {
            final String sourcePath = LogicEngine.getSourcePath();
            final String fileName = TextUtils.buildNewName(sourcePath, sourcePath.substring(sourcePath.lastIndexOf('.')));
            this.currentFileDialog = new RenameScreen(fileName);
            this.currentFileDialog.setLeftCommand(new LiveDubSaveNewAction(this));
            this.currentFileDialog.setRightCommand(new Action() {
                public void perform() {
                    LogicEngine.analyzer.rewind();
                    LogicEngine.analyzer.closeSession();
                    LogicEngine.analyzer = null;
                    LogicEngine.setAdfPath(LogicEngine.getSourcePath());
                    LogicEngine.getInstance().openClip();
                    UiEngine.timelineCanvas.clearTrimPoints();
                    LogicEngine.view.clearProgress();
                    UiEngine.this.showMainMenu();
                }
                
                public final String getLabel() {
                    return Strings.cancel;
                }
            });
        }
        else if (operationId == 5) {
            this.openOutputFile(0);
            this.currentFileDialog.setLeftCommand(new SaveWithFormatAction(this, UiEngine.pendingMediaType));
            this.currentFileDialog.setRightCommand(new Action() {
                public void perform() {
                    UiEngine.this.showTrackSelectionMenu();
                }
                
                public final String getLabel() {
                    return Strings.cancel;
                }
            });
        }
        else if (operationId == 3) {
            this.openOutputFile(0);
            this.currentFileDialog.setLeftCommand(new LiveDubSaveAction(this));
            this.currentFileDialog.setRightCommand(new Action() {
                public void perform() {
                    LogicEngine.analyzer.rewind();
                    LogicEngine.analyzer.closeSession();
                    LogicEngine.analyzer = null;
                    LogicEngine.setAdfPath(LogicEngine.getSourcePath());
                    LogicEngine.getInstance().openClip();
                    UiEngine.timelineCanvas.clearTrimPoints();
                    LogicEngine.view.clearProgress();
                    UiEngine.this.showMainMenu();
                }
                
                public final String getLabel() {
                    return Strings.cancel;
                }
            });
        }
        // An operation id outside these branches attaches no commands and shows whatever
        // currentFileDialog held before.
        UiEngine.resumeAction = 1;
        // Every rename dialog starts browsing from the storage root.
        LogicEngine.setCurrentStorage(LogicEngine.getStorageRoot());
        this.setCurrentFrame(this.currentFileDialog);
        return 0;
    }
    
    /**
     * When the existing dialog has no file name, it is shown again with only a Complete label and
     * an empty action. Otherwise a new dialog is built, keeping the typed name only when
     * returnedFromFile is set, and gets save and cancel commands.
     */
    private void showFileOperation() {
        if (this.fileDialog.getFileName() == null) {
            this.fileDialog.setLeftCommand(new Action() {
                public void perform() {
                }
                
                public final String getLabel() {
                    return Strings.complete;
                }
            });
        }
        else {
            this.createFileDialog();
            this.fileDialog.setLeftCommand(new SaveStreamAction(this));
            this.fileDialog.setRightCommand(new Action() {
                public void perform() {
                    LogicEngine.analyzer.rewind();
                    UiEngine.timelineCanvas.clearTrimPoints();
                    LogicEngine.view.clearProgress();
                    UiEngine.this.showMainMenu();
                }
                
                public final String getLabel() {
                    return Strings.cancel;
                }
            });
        }
        // resumeAction 0 tells onRender to rebuild this dialog rather than the one from
        // startSaveOperation.
        UiEngine.resumeAction = 0;
        LogicEngine.setCurrentStorage(LogicEngine.getStorageRoot());
        this.setCurrentFrame(this.fileDialog);
    }
    
    /**
     * Relabels whatever frame is current, which need not be one this class built.
     */
    public void setLeftSoftLabel(final String label) {
        Display.getCurrent().setSoftLabel(0, label);
        Log.print((byte)1, "UIEngine.setLeftSoftButton(" + label + ") - Done");
    }
    
    public void setRightSoftLabel(final String label) {
        Display.getCurrent().setSoftLabel(1, label);
        Log.print((byte)1, "UIEngine.ssetRightSoftButton(" + label + ") - Done");
    }
    
    /**
     * Sets the canvas mode before the controller state, then repaints once for both changes.
     */
    public void setStyle(final byte mode, final int videoMode, final byte key) {
        this.timelineCanvas.setVideoMode(videoMode);
        this.timelineCanvas.setControllerState(mode, key);
        this.timelineCanvas.repaint();
        Log.print((byte)1, "UIEngine.paintControler(mode=" + mode + ", currentUI=" + videoMode + ", key= " + key + ") - Done");
    }
    
    public void skipTo(final long position) {
        this.timelineCanvas.setProgressState(position);
        this.timelineCanvas.repaint();
    }
    
    /**
     * Forwards the value to the latest progress screen. finishSaving passes the clip duration here
     * to mark completion.
     */
    public void setProgressPercent(final long percent) {
        this.progressScreen.setPercent(percent);
        Log.print((byte)0, "DoJaUIEngine.setProgressPercent()");
    }
    
    public void updateSize(final long leftTime, final int leftSize, final long rightTime, final int rightSize) {
        this.timelineCanvas.setTextInfoWithSize(leftTime, leftSize, rightTime, rightSize);
    }
    
    public void updateTime(final long curPos, final long duration) {
        this.timelineCanvas.setTextInfo(curPos, duration);
        Log.print((byte)1, "UIEngine.setTextInfo(curPos=" + curPos + ", duration=" + duration + ") - Done");
    }
    
    public void updateTimeAndSize(final long curPos, final int size) {
        this.timelineCanvas.setTextInfoSize(curPos, size);
        Log.print((byte)1, "UIEngine.setTextInfo(curPos=" + curPos + ", size=" + size + ") - Done");
    }
    
    public void showTitle(final String title) {
        this.timelineCanvas.setTextLabelInfo(title);
        Log.print((byte)1, "UIEngine.setTextLabelInfo(" + title + ") - Done");
    }
    
    public void setTextColor(final int color) {
        this.timelineCanvas.setTextLabelColor(color);
        Log.print((byte)1, "UIEngine.setTextLabelColor(color=" + color + ") - Done");
    }
    
    /**
     * Row 0 extracts a still frame and row 1 chooses an image file, matching the handler cases.
     */
    private void createThumbnailSelectionMenu() {
        (this.thumbnailSelectionMenu = new MenuScreen(10, 230)).setTitle(Strings.extractStill);
        this.thumbnailSelectionMenu.addButton(UiEngine.primaryButton);
        this.thumbnailSelectionMenu.addButton(UiEngine.secondaryButton);
        this.thumbnailSelectionMenu.addItem(Strings.stillFrameExtraction);
        this.thumbnailSelectionMenu.addItem(Strings.imageFile);
        this.thumbnailSelectionMenu.setSoftLabel(0, Strings.select);
        this.thumbnailSelectionMenu.setSoftLabel(1, Strings.returnLabel);
        this.thumbnailSelectionMenu.setComponentListener(this);
        Log.print((byte)1, "UIEngine.createThumbnailSelectionScreen() - Done");
    }
    
    public void showThumbnailSelectionMenu() {
        this.setCurrentPanel(this.thumbnailSelectionMenu);
    }
    
    /**
     * Built by createScreens. In componentAction its primary button starts a saving progress
     * screen and its secondary button does nothing.
     */
    private void createPlaybackMenu() {
        this.playbackMenu = new MenuScreen();
        this.playbackMenu.setTitle(String.valueOf(Strings.newFileSizeNotice) + " " + Strings.saveFileQuestion);
        this.playbackMenu.addButton(UiEngine.primaryButton);
        this.playbackMenu.addButton(UiEngine.secondaryButton);
        this.playbackMenu.setSoftLabel(0, Strings.saveFile);
        this.playbackMenu.setSoftLabel(1, Strings.returnLabel);
        this.playbackMenu.setComponentListener(this);
    }
    
    /**
     * The type is stored so onRender can rebuild the same kind of dialog. A fresh name is
     * built from the adf path unless returnedFromFile is set. In that case the previous dialog's
     * typed name is kept whatever the type.
     */
    private void openOutputFile(final int newType) {
        UiEngine.pendingOutputType = newType;
        final String adfPath = LogicEngine.getAdfPath();
        String fileName;
        if (!UiEngine.returnedFromFile) {
            // Type 1 produces a ".jpg" name. Any other type keeps the adf path's extension from
            // its last dot, for example ".mp4" for a path ending in "clip.mp4".
            if (newType == 1) {
                fileName = TextUtils.buildNewName(adfPath, ".jpg");
            }
            else {
                fileName = TextUtils.buildNewName(adfPath, adfPath.substring(adfPath.lastIndexOf('.')));
            }
        }
        else {
            fileName = this.currentFileDialog.getFileName();
        }
        this.currentFileDialog = new RenameScreen(fileName);
    }
    
    /**
     * Same naming rule as openOutputFile type 0, but for fileDialog. When returnedFromFile is set,
     * the old dialog must exist, because its name is read.
     */
    private void createFileDialog() {
        final String adfPath = LogicEngine.getAdfPath();
        String fileName;
        if (!UiEngine.returnedFromFile) {
            fileName = TextUtils.buildNewName(adfPath, adfPath.substring(adfPath.lastIndexOf('.')));
        }
        else {
            fileName = this.fileDialog.getFileName();
        }
        this.fileDialog = new RenameScreen(fileName);
    }
    
    /**
     * The question is passed to the constructor, so no setTitle call is needed.
     */
    private void createSaveStillMenu() {
        (this.saveStillMenu = new MenuScreen(Strings.saveFrameAsImageQuestion)).addButton(UiEngine.primaryButton);
        this.saveStillMenu.addButton(UiEngine.secondaryButton);
        this.saveStillMenu.setSoftLabel(0, Strings.yes);
        this.saveStillMenu.setSoftLabel(1, Strings.no);
        this.saveStillMenu.setComponentListener(this);
    }
    
    /**
     * Estimates the size of the whole clip, from 0 to its duration. The title shows whole seconds
     * and that estimate. The width cap of 182 is applied before the title is set.
     */
    private void createMediaInfoMenu() {
        this.mediaInfoMenu = new MenuScreen(10, 230);
        this.mediaInfoMenu.setMaxWidth(182);
        final int trimEstimationSize = LogicEngine.analyzer.getTrimEstimationSize(0L, LogicEngine.getInstance().getClipDuration());
        this.mediaInfoMenu.setTitle(TextUtils.fillPlaceholder(TextUtils.fillPlaceholder(Strings.selectedClipNotice, String.valueOf(LogicEngine.getInstance().getClipDuration() / 1000L), true), String.valueOf(trimEstimationSize), false));
        this.mediaInfoMenu.addButton(UiEngine.primaryButton);
        this.mediaInfoMenu.addButton(UiEngine.secondaryButton);
        this.mediaInfoMenu.addItem(Strings.replaceExistingFile);
        this.mediaInfoMenu.addItem(Strings.saveAsNewFile);
        this.mediaInfoMenu.setSoftLabel(0, Strings.select);
        this.mediaInfoMenu.setSoftLabel(1, Strings.returnLabel);
        this.mediaInfoMenu.setComponentListener(this);
        this.setCurrentPanel(this.mediaInfoMenu);
    }
    
    /**
     * The soft labels are set back to Yes and No on every show. The playhead is stored before the
     * prompt appears, so the saved frame is the one shown when the user asked.
     */
    public void showSaveStillMenu() {
        this.saveStillMenu.setSoftLabel(0, Strings.yes);
        this.saveStillMenu.setSoftLabel(1, Strings.no);
        savedPosition = LogicEngine.analyzer.getCurrentPosition();
        this.setCurrentPanel(this.saveStillMenu);
        Log.print((byte)1, "UIEngine.setSaveStillImage() - Done");
    }
    
    /**
     * Yes saves the current position as the clip's thumbnail, and No puts the extraction point
     * back and returns to the timeline.
     */
    private void createThumbnailStillMenu() {
        (this.thumbnailStillMenu = new MenuScreen()).setTitle(Strings.savePreviewImageQuestion);
        this.thumbnailStillMenu.addButton(UiEngine.primaryButton);
        this.thumbnailStillMenu.addButton(UiEngine.secondaryButton);
        this.thumbnailStillMenu.setSoftLabel(0, Strings.yes);
        this.thumbnailStillMenu.setSoftLabel(1, Strings.no);
        this.thumbnailStillMenu.setComponentListener(this);
        Log.print((byte)1, "UIEngine.createThumbnailStillImageScreen() - Done");
    }
    
    public void showThumbnailStillMenu() {
        this.setCurrentPanel(this.thumbnailStillMenu);
        Log.print((byte)1, "UIEngine.setThumbnailStillImageScreen() - Done");
    }
    
    /**
     * Row 0 is the small mail size and row 1 the large one. The large row is enabled only when
     * LogicEngine.getClipSize is above 490000.
     */
    private void createEditMenu() {
        (this.editMenu = new MenuScreen(10, 230)).setTitle(Strings.selectCompressionSize);
        this.editMenu.addItem(Strings.mailSmall);
        if (LogicEngine.getClipSize() <= 490000) {
            this.editMenu.addPlainItem(Strings.mailLarge);
        }
        else {
            this.editMenu.addItem(Strings.mailLarge);
        }
        this.editMenu.addButton(UiEngine.primaryButton);
        this.editMenu.addButton(UiEngine.secondaryButton);
        this.editMenu.setSoftLabel(0, Strings.select);
        this.editMenu.setSoftLabel(1, Strings.returnLabel);
        this.editMenu.setComponentListener(this);
    }
    
    public void showEditMenu() {
        this.setCurrentPanel(this.editMenu);
    }
    
    /**
     * The current frame is read once at the start. A handler that switches screens therefore
     * cannot trigger the new screen's block within the same press. Each block first checks the
     * secondary button and then the primary button.
     */
    public void componentAction(final Component component, final int type, final int param) {
        final Frame current = Display.getCurrent();
        // Replace existing goes through the overwrite prompt. Save as new opens the rename dialog
        // with the chosen track mask as the media type.
        if (current == this.deleteTracksMenu) {
            if (component == UiEngine.secondaryButton) {
                this.showTrackSelectionMenu();
            }
            if (component == UiEngine.primaryButton) {
                switch (this.selectedIndex = this.deleteTracksMenu.getSelected()) {
                    case 0: {
                        this.showActionListPanel();
                        break;
                    }
                    case 1: {
                        this.startSaveOperation(this.selectedTracks);
                        Log.print((byte)7, "deleteTracksSaveAsNewFile(selected: " + this.selectedTracks + ")");
                        break;
                    }
                }
            }
        }
        // The cases follow the item order built in createMainMenu: extract, still image, compress,
        // delete tracks, record audio. These map to operation ids 1, 2, 6, 5 and 3. Reordering either
        // side breaks the mapping.
        if (current == this.mainMenu) {
            if (component == UiEngine.secondaryButton) {
                LogicEngine.host.exitApp();
            }
            if (component == UiEngine.primaryButton) {
                switch (this.selectedIndex = this.mainMenu.getSelected()) {
                    // Clip extraction clears both the engine's and the canvas's trim points, so
                    // the new selection starts from nothing.
                    case 0: {
                        LogicEngine.analyzer.releaseOutputArea();
                        LogicEngine.getInstance().selectOperation(1);
                        LogicEngine.getInstance().clearTrimPoints();
                        UiEngine.timelineCanvas.clearTrimPoints();
                        break;
                    }
                    case 1: {
                        LogicEngine.analyzer.releaseOutputArea();
                        LogicEngine.getInstance().selectOperation(2);
                        LogicEngine.getInstance().resetExtractionPoint();
                        break;
                    }
                    case 2: {
                        LogicEngine.getInstance().selectOperation(6);
                        break;
                    }
                    case 3: {
                        LogicEngine.getInstance().selectOperation(5);
                        break;
                    }
                    case 4: {
                        LogicEngine.analyzer.releaseOutputArea();
                        this.clearProgress();
                        LogicEngine.getInstance().selectOperation(3);
                        break;
                    }
                }
            }
        }
        // Rows 0 and 1 set a trim range from the playhead and route any estimate above 490 to the
        // warning menu. Row 2 returns to the timeline to pick an end point. Rows 3 and 4 compute a
        // length from a size limit.
        if (current == this.settingsMenu) {
            if (component == UiEngine.secondaryButton) {
                LogicEngine.getInstance().clearTrimPoints();
                this.showTimeline();
            }
            if (component == UiEngine.primaryButton) {
                switch (this.selectedIndex = this.settingsMenu.getSelected()) {
                    case 0: {
                        // Row 0 keeps the part from the start up to the playhead, passing trim
                        // mode 1 on. Row 1 keeps the part from the playhead to the clip's end,
                        // passing mode 2.
                        LogicEngine.getInstance().setTrimPoints(0L, LogicEngine.analyzer.getCurrentPosition());
                        if (LogicEngine.analyzer.getTrimEstimationSize(LogicEngine.getInstance().getLeftTrimPoint(), LogicEngine.getInstance().getRightTrimPoint()) > 490) {
                            this.showConfirmMenu((byte)1);
                            break;
                        }
                        this.showTrimConfirmMenu((byte)1);
                        break;
                    }
                    case 1: {
                        LogicEngine.getInstance().setTrimPoints(LogicEngine.analyzer.getCurrentPosition(), LogicEngine.getInstance().getClipDuration());
                        if (LogicEngine.analyzer.getTrimEstimationSize(LogicEngine.getInstance().getLeftTrimPoint(), LogicEngine.getInstance().getRightTrimPoint()) > 490) {
                            this.showConfirmMenu((byte)2);
                            break;
                        }
                        this.showTrimConfirmMenu((byte)2);
                        break;
                    }
                    case 2: {
                        LogicEngine.view.showTitle(Strings.selectEndPoint);
                        this.showTimeline();
                        break;
                    }
                    case 3: {
                        // sizeLimit feeds getTrimEstimationTime and the menu title in
                        // showLengthInputMenu.
                        this.sizeLimit = 290;
                        this.showLengthInputMenu();
                        break;
                    }
                    case 4: {
                        this.sizeLimit = 490;
                        this.showLengthInputMenu();
                        break;
                    }
                }
            }
        }
        // Back clears the trim points only when the left point is negative, and otherwise keeps
        // them while returning to the timeline.
        if (current == this.trimMenu) {
            if (component == UiEngine.secondaryButton) {
                if (LogicEngine.getInstance().getLeftTrimPoint() < 0L) {
                    LogicEngine.getInstance().clearTrimPoints();
                }
                this.showTimeline();
            }
            if (component == UiEngine.primaryButton) {
                switch (this.selectedIndex = this.trimMenu.getSelected()) {
                    case 0: {
                        if (LogicEngine.analyzer.getTrimEstimationSize(LogicEngine.getInstance().getLeftTrimPoint(), LogicEngine.getInstance().getRightTrimPoint()) > 490) {
                            this.showConfirmMenu((byte)3);
                            break;
                        }
                        this.showTrimConfirmMenu((byte)3);
                        break;
                    }
                }
            }
        }
        if (current == this.trimConfirmMenu) {
            // Back clears the points in both the engine and the canvas and prompts for a new start
            // point. refresh is called after the title changes so the canvas shows it.
            if (component == UiEngine.secondaryButton) {
                LogicEngine.getInstance().clearTrimPoints();
                this.clearTrimPoints();
                this.showTimeline();
                this.showTitle(Strings.selectStartPoint);
                this.refresh();
            }
            if (component == UiEngine.primaryButton) {
                final long leftTrimPoint = LogicEngine.getInstance().getLeftTrimPoint();
                final long rightTrimPoint = LogicEngine.getInstance().getRightTrimPoint();
                final int trimEstimationSize = LogicEngine.analyzer.getTrimEstimationSize(leftTrimPoint, rightTrimPoint);
                // The title is recomputed from the current trim points before the row is handled.
                // Seconds come from integer division, so 7500 ms shows as 7.
                this.trimConfirmMenu.setTitle(TextUtils.fillPlaceholder(TextUtils.fillPlaceholder(Strings.selectedClipNotice, String.valueOf((rightTrimPoint - leftTrimPoint) / 1000L), true), String.valueOf(trimEstimationSize), false));
                switch (this.selectedIndex = this.trimConfirmMenu.getSelected()) {
                    case 0: {
                        this.showActionListPanel();
                        break;
                    }
                    case 1: {
                        this.startSaveOperation(this.pendingTrimMode);
                        break;
                    }
                }
            }
        }
        // Back clears the trim points and returns to the timeline. Replace goes through the
        // overwrite panel, and save as new opens the file dialog.
        if (current == this.lengthInputMenu) {
            if (component == UiEngine.secondaryButton) {
                LogicEngine.getInstance().clearTrimPoints();
                this.clearTrimPoints();
                this.showTimeline();
                this.refresh();
            }
            if (component == UiEngine.primaryButton) {
                this.lengthInputMenu.setTitle(Strings.selectedClipNotice);
                switch (this.selectedIndex = this.lengthInputMenu.getSelected()) {
                    case 0: {
                        this.showSaveOptionsPanel();
                        break;
                    }
                    case 1: {
                        this.showFileOperation();
                        break;
                    }
                }
            }
        }
        // No sets PlayerController.state to 2 and flags saveCancelled. Yes first stops the editor,
        // logging any failure, and then opens the save dialog with media type 0.
        if (current == this.saveStillMenu) {
            if (component == UiEngine.secondaryButton) {
                PlayerController.state = 2;
                getInstance().saveCancelled = true;
                this.showTimeline();
            }
            if (component == UiEngine.primaryButton) {
                try {
                    VideoEditorController.videoEditor.stop();
                }
                catch (Exception ex) {
                    VideoEditorController.logException(ex);
                }
                this.startSaveOperation((byte)0);
            }
        }
        // Back discards the edited result: it closes the session, deletes the temp file if
        // present, and reopens the source clip before the main menu.
        if (current == this.mediaInfoMenu) {
            if (component == UiEngine.secondaryButton) {
                LogicEngine.analyzer.closeSession();
                LogicEngine.analyzer = null;
                if (FileUtil.exists(LogicEngine.buildTempFilePath())) {
                    FileUtil.deleteTempFile();
                    Log.print((byte)0, "***Delete Temp file !!***");
                }
                LogicEngine.setAdfPath(LogicEngine.getSourcePath());
                LogicEngine.getInstance().openClip();
                this.showMainMenu();
            }
            if (component == UiEngine.primaryButton) {
                switch (this.selectedIndex = this.mediaInfoMenu.getSelected()) {
                    case 0: {
                        this.showActionListPanel();
                        break;
                    }
                    case 1: {
                        this.startSaveOperation((byte)0);
                        break;
                    }
                }
            }
        }
        // Each row stores its compress mode, estimates the size, and goes to the warning menu when
        // the estimate is above the row's limit.
        if (current == this.editMenu) {
            if (component == UiEngine.secondaryButton) {
                this.showMainMenu();
            }
            if (component == UiEngine.primaryButton) {
                this.editMenu.setTitle(Strings.selectCompressionSize);
                switch (this.selectedIndex = this.editMenu.getSelected()) {
                    case 0: {
                        LogicEngine.getInstance().setCompressMode((byte)11);
                        // showDurationMenu prints compressionEstimate, and it is compared with 290
                        // for mode 11 or 490 for mode 10.
                        this.compressionEstimate = LogicEngine.analyzer.compressIModeEstimation((byte)11);
                        if (this.compressionEstimate > 290) {
                            this.showFileTooLargeMenu();
                            break;
                        }
                        this.showDurationMenu();
                        break;
                    }
                    case 1: {
                        LogicEngine.getInstance().setCompressMode((byte)10);
                        this.compressionEstimate = LogicEngine.analyzer.compressIModeEstimation((byte)10);
                        if (this.compressionEstimate > 490) {
                            this.showFileTooLargeMenu();
                            break;
                        }
                        this.showDurationMenu();
                        break;
                    }
                }
            }
        }
        // Yes goes on to the duration menu even though the size is above the limit, and No returns
        // to the compression choice.
        if (current == this.fileTooLargeMenu) {
            if (component == UiEngine.secondaryButton) {
                this.showEditMenu();
            }
            if (component == UiEngine.primaryButton) {
                this.showDurationMenu();
            }
        }
        if (current == this.durationConfirmMenu) {
            if (component == UiEngine.secondaryButton) {
                LogicEngine.view.showEditMenu();
            }
            if (component == UiEngine.primaryButton) {
                // The estimate is recomputed from the stored compress mode rather than reusing
                // compressionEstimate.
                final byte compressMode = LogicEngine.getInstance().getCompressMode();
                final int compressIModeEstimation = LogicEngine.analyzer.compressIModeEstimation(compressMode);
                this.durationConfirmMenu.setTitle(TextUtils.fillPlaceholder(TextUtils.fillPlaceholder(Strings.selectedClipNotice, String.valueOf(LogicEngine.getInstance().getClipDuration() / 1000L), true), String.valueOf(compressIModeEstimation), false));
                switch (this.selectedIndex = this.durationConfirmMenu.getSelected()) {
                    case 0: {
                        this.showActionListPanel();
                        break;
                    }
                    case 1: {
                        this.startSaveOperation((byte)0);
                        break;
                    }
                }
            }
        }
        // The chosen row becomes a track mask, and XOR with the present tracks gives what would
        // remain. For tracks 0x3 and mask 0x1, 0x2 remains and the save menu opens. A remainder of
        // 0, of 4, or a mask of -1 leads to the invalid-combination menu; for example, 0x3 XOR -1
        // is the byte -4.
        if (current == this.trackSelectionMenu) {
            if (component == UiEngine.secondaryButton) {
                this.showMainMenu();
            }
            if (component == UiEngine.primaryButton) {
                final byte tracksInfo = LogicEngine.analyzer.getTracksInfo();
                this.selectedTracks = this.getTrackMaskByIndex(this.trackSelectionMenu.getSelected());
                final byte remainingTracks = (byte)(tracksInfo ^ this.selectedTracks);
                Log.print((byte)0, "remainingTracks = " + remainingTracks);
                if (this.trackSelectionMenu.selectedCount() > 1 && remainingTracks > 0 && remainingTracks != 4) {
                    final int removeTrackEstimation = LogicEngine.analyzer.removeTrackEstimation(this.selectedTracks);
                    (this.deleteTracksMenu = new MenuScreen(10, 230)).setTitle(String.valueOf(TextUtils.fillPlaceholder(Strings.newFileSizeNotice, String.valueOf(removeTrackEstimation), false)) + " " + Strings.saveFileQuestion);
                    this.deleteTracksMenu.addItem(Strings.replaceExistingFile);
                    this.deleteTracksMenu.addItem(Strings.saveAsNewFile);
                    this.deleteTracksMenu.addButton(UiEngine.primaryButton);
                    this.deleteTracksMenu.addButton(UiEngine.secondaryButton);
                    this.deleteTracksMenu.setSoftLabel(0, Strings.select);
                    this.deleteTracksMenu.setSoftLabel(1, Strings.returnLabel);
                    this.deleteTracksMenu.setComponentListener(this);
                    this.setCurrentPanel(this.deleteTracksMenu);
                }
                else {
                    (this.invalidComboMenu = new MenuScreen()).addButton(UiEngine.primaryButton);
                    this.invalidComboMenu.addButton(UiEngine.secondaryButton);
                    this.invalidComboMenu.setSoftLabel(0, Strings.ok);
                    this.invalidComboMenu.setSoftLabel(1, Strings.returnLabel);
                    this.invalidComboMenu.setComponentListener(getInstance());
                    this.invalidComboMenu.setTitle("Invalid track combination selected. Please change your selection.");
                    this.setCurrentPanel(this.invalidComboMenu);
                }
            }
        }
        // OK reopens track selection so the user can choose again, and Return leaves for the main
        // menu.
        if (current == this.invalidComboMenu) {
            if (component == UiEngine.secondaryButton) {
                this.showMainMenu();
            }
            if (component == UiEngine.primaryButton) {
                this.showTrackSelectionMenu();
            }
        }
        if (current == this.playbackMenu) {
            if (component == UiEngine.secondaryButton) {}
            if (component == UiEngine.primaryButton) {
                LogicEngine.view.showProgress(Strings.savingFile, (byte)0);
            }
        }
        // Row 0 warns through the record menu when the clip already has audio, bit 0x2, and
        // otherwise goes straight to the recording timeline.
        if (current == this.audioDubbingMenu) {
            if (component == UiEngine.secondaryButton) {
                this.showMainMenu();
            }
            if (component == UiEngine.primaryButton) {
                switch (this.selectedIndex = this.audioDubbingMenu.getSelected()) {
                    case 0: {
                        if ((LogicEngine.analyzer.getTracksInfo() & 0x2) == 0x2) {
                            this.showRecordMenu();
                            break;
                        }
                        this.resetTimeline();
                        break;
                    }
                    case 1: {
                        this.showPickPreloadedMenu();
                        break;
                    }
                }
            }
        }
        // Yes marks the progress screen to have no cancel action. The progress text uses the
        // operation id as it was before it is set to 7. saveAndFinish clears operationDone and
        // starts its waiter before the thread that adds the track is started.
        if (current == this.audioTrackMenu) {
            if (component == UiEngine.secondaryButton) {
                this.showPreloadedTracksMenu();
            }
            if (component == UiEngine.primaryButton) {
                // Set before showProgress so this progress screen gets no cancel action.
                this.suppressPrompt = true;
                LogicEngine.analyzer.setNewOutputFile(false);
                this.showProgress(Strings.applyingEdit, (byte)0);
                LogicEngine.getInstance().setDubbingMode((byte)0);
                LogicEngine.getInstance().setOperationId(7);
                this.saveAndFinish();
                new Thread() {
                    @Override
                    public void run() {
                        LogicEngine.analyzer.addAudioTrack(LogicEngine.toAssetPath("mobile/system/borders/" + UiEngine.getSelectedFileName(UiEngine.this)));
                    }
                }.start();
            }
        }
        // Yes accepts the warning and enters recording through resetTimeline. No returns to the
        // source choice.
        if (current == this.recordMenu) {
            if (component == UiEngine.secondaryButton) {
                this.showAudioDubbingMenu();
            }
            if (component == UiEngine.primaryButton) {
                this.resetTimeline();
            }
        }
        // Row 0 enters still-frame selection on the timeline with player state 0. Row 1 goes to
        // the image preview prompt.
        if (current == this.thumbnailSelectionMenu) {
            if (component == UiEngine.secondaryButton) {
                LogicEngine.view.showMainMenu();
            }
            if (component == UiEngine.primaryButton) {
                switch (this.selectedIndex = this.thumbnailSelectionMenu.getSelected()) {
                    case 0: {
                        LogicEngine.view.showTimeline();
                        LogicEngine.view.setStyle((byte)1, 2, (byte)0);
                        PlayerController.state = 0;
                        break;
                    }
                    case 1: {
                        LogicEngine.view.showAudioPreviewMenu();
                        break;
                    }
                }
            }
        }
        if (current == this.audioPreviewMenu) {
            if (component == UiEngine.secondaryButton) {
                LogicEngine.view.showThumbnailSelectionMenu();
            }
            if (component == UiEngine.primaryButton) {
                LogicEngine.view.showProgress(Strings.processingFile, (byte)0);
                Log.print((byte)6, "AM I REALLY HERE????");
                LogicEngine.analyzer.addAudioTrack("my.mp3");
                this.showProgress(Strings.savingFile, (byte)0);
            }
        }
        // Back puts the extraction point back and restores the Select label. Yes shows saving
        // progress and stores the current frame as the thumbnail of the adf file.
        if (current == this.thumbnailStillMenu) {
            if (component == UiEngine.secondaryButton) {
                LogicEngine.getInstance().resetExtractionPoint();
                LogicEngine.view.setLeftSoftLabel(Strings.select);
                LogicEngine.view.showTimeline();
            }
            if (component == UiEngine.primaryButton) {
                LogicEngine.view.showProgress(Strings.savingFile, (byte)0);
                final long currentPosition = LogicEngine.analyzer.getCurrentPosition();
                LogicEngine.analyzer.setThumbnailByPos(LogicEngine.getAdfPath(), currentPosition);
            }
        }
        // No clears the trim range and returns to the timeline. Yes continues to the trim confirm
        // menu with the mode stored by showConfirmMenu.
        if (current == this.confirmMenu) {
            if (component == UiEngine.secondaryButton) {
                LogicEngine.getInstance().clearTrimPoints();
                this.clearTrimPoints();
                Log.print((byte)0, "Clear trim points");
                this.showTimeline();
                this.refresh();
            }
            if (component == UiEngine.primaryButton) {
                this.showTrimConfirmMenu(this.pendingTrimMode);
            }
        }
        if (current == this.pickPreloadedMenu) {
            if (component == UiEngine.secondaryButton) {
                this.showAudioDubbingMenu();
            }
            if (component == UiEngine.primaryButton) {
                // The list is rebuilt with exactly the filter used in createPickPreloadedMenu,
                // because the selected row index is mapped back to a file name through it. If the
                // folder changes between building the menu and this press, the index can point at
                // a different name. An index past the end, as in an empty list, goes back.
                final Vector<String> vector = new Vector<String>();
                final Enumeration files = FileUtil.listFiles(LogicEngine.toAssetPath("mobile/system/borders/"), "*");
                while (files.hasMoreElements()) {
                    final String name = (String)files.nextElement();
                    if (name.length() < 32) {
                        for (int i = 0; i < LogicEngine.mediaExtensions.length; ++i) {
                            final int dot = name.lastIndexOf('.');
                            if (dot >= 0 && name.substring(dot).toUpperCase().equals(LogicEngine.mediaExtensions[i].toUpperCase())) {
                                Log.print((byte)7, "LIST AUDIO FILES: " + name);
                                vector.addElement(name);
                            }
                        }
                    }
                }
                this.selectedIndex = this.pickPreloadedMenu.getSelected();
                // An empty list shows OK, which goes back as Return does.
                if (this.selectedIndex >= vector.size()) {
                    this.showAudioDubbingMenu();
                    return;
                }
                // The name is re-checked on disk, because the file may have been removed after the
                // list was built.
                final String fileName = vector.elementAt(this.selectedIndex);
                if (FileUtil.exists(LogicEngine.toAssetPath("mobile/system/borders/" + fileName))) {
                    this.showAudioTrackMenu(fileName);
                }
                else {
                    // showMessage blocks for three seconds, on a thread of its own so that the key
                    // press returns and the error is shown, and then the list is rebuilt from the
                    // folder as it is now.
                    new Thread() {
                        @Override
                        public void run() {
                            UiEngine.this.showMessage(Strings.error, Strings.cannotOpenFile);
                            UiEngine.this.showPickPreloadedMenu();
                        }
                    }.start();
                }
            }
        }
    }
    
    /**
     * Each of the five branches adds exactly one item, in a fixed order, so row indices always
     * match the main-menu cases in componentAction. An item is added as a plain item when its
     * operation is unsupported or its condition fails.
     */
    public void createMainMenu() {
        this.mainMenu = new MenuScreen();
        if (LogicEngine.isOperationSupported((byte)1)) {
            // A clip shorter than 1000 ms of analyzer duration cannot be extracted from.
            if (LogicEngine.analyzer.getDuration() < 1000L) {
                this.mainMenu.addPlainItem(Strings.extractClip);
            }
            else {
                this.mainMenu.addItem(Strings.extractClip);
            }
        }
        else {
            this.mainMenu.addPlainItem(Strings.extractClip);
        }
        if (LogicEngine.isOperationSupported((byte)2)) {
            final byte tracksInfo = LogicEngine.analyzer.getTracksInfo();
            // Still extraction is disabled for track values 2, 4 and 6, the combinations that
            // include audio or ticker but not video bit 0x1.
            if (tracksInfo == 2 || tracksInfo == 4 || tracksInfo == 6) {
                this.mainMenu.addPlainItem(Strings.extractStill);
            }
            else {
                this.mainMenu.addItem(Strings.extractStill);
            }
        }
        else {
            this.mainMenu.addPlainItem(Strings.extractStill);
        }
        // Compression is offered only when the clip size is above 290000.
        if (LogicEngine.isOperationSupported((byte)6) && LogicEngine.getClipSize() > 290000) {
            this.mainMenu.addItem(Strings.compress);
        }
        else {
            this.mainMenu.addPlainItem(Strings.compress);
        }
        if (LogicEngine.isOperationSupported((byte)5)) {
            final byte tracksInfo = LogicEngine.analyzer.getTracksInfo();
            // Deleting is enabled unless exactly one track is present, or when the track selection
            // menu reports more than one selectable entry. With a single track, that menu must
            // already be built, because it is then consulted.
            if ((tracksInfo != 1 && tracksInfo != 2 && tracksInfo != 4) || this.trackSelectionMenu.selectedCount() > 1) {
                this.mainMenu.addItem(Strings.deleteTrack);
            }
            else {
                this.mainMenu.addPlainItem(Strings.deleteTrack);
            }
        }
        else {
            this.mainMenu.addPlainItem(Strings.deleteTrack);
        }
        if (LogicEngine.isOperationSupported((byte)3)) {
            // Recording needs at least 1000 ms of clip duration.
            if (LogicEngine.getInstance().getClipDuration() < 1000L) {
                this.mainMenu.addPlainItem(Strings.recordAudio);
            }
            else {
                this.mainMenu.addItem(Strings.recordAudio);
            }
        }
        else {
            this.mainMenu.addPlainItem(Strings.recordAudio);
        }
        this.mainMenu.addButton(UiEngine.primaryButton);
        this.mainMenu.addButton(UiEngine.secondaryButton);
        this.mainMenu.setSoftLabel(0, Strings.select);
        this.mainMenu.setSoftLabel(1, Strings.returnLabel);
        this.mainMenu.setComponentListener(this);
    }
    
    /**
     * Returning to the main menu ends any save flow. It clears the temp and dubbing modes, the
     * kept file name and the completion flag.
     */
    public void showMainMenu() {
        getInstance().tempFileMode = false;
        getInstance().audioDubbingActive = false;
        UiEngine.returnedFromFile = false;
        UiEngine.saveCompleted = false;
        this.setCurrentPanel(this.mainMenu);
        LogicEngine.view.refresh();
    }
    
    /**
     * "Up to point" is enabled only when the left trim point is non-zero. The two mail entries are
     * enabled from 290000 and 490000 of getFileSize upward.
     */
    public void createSettingsMenu() {
        // A new menu is built on every call, so callers rebuild it when the trim point or file
        // size changes.
        this.settingsMenu = new MenuScreen(Strings.usePointTo, 10, 155);
        if (LogicEngine.getInstance().getLeftTrimPoint() != 0L) {
            this.settingsMenu.addItem(Strings.extractClipUpToPoint);
        }
        else {
            this.settingsMenu.addPlainItem(Strings.extractClipUpToPoint);
        }
        this.settingsMenu.addItem(Strings.extractClipAfterPoint);
        this.settingsMenu.addItem(Strings.selectEndPoint);
        if (LogicEngine.analyzer.getFileSize() < 290000) {
            this.settingsMenu.addPlainItem(Strings.extractMailSmallAfterPoint);
        }
        else {
            this.settingsMenu.addItem(Strings.extractMailSmallAfterPoint);
        }
        if (LogicEngine.analyzer.getFileSize() < 490000) {
            this.settingsMenu.addPlainItem(Strings.extractMailLargeAfterPoint);
        }
        else {
            this.settingsMenu.addItem(Strings.extractMailLargeAfterPoint);
        }
        this.settingsMenu.addButton(UiEngine.primaryButton);
        this.settingsMenu.addButton(UiEngine.secondaryButton);
        this.settingsMenu.setSoftLabel(0, Strings.select);
        this.settingsMenu.setSoftLabel(1, Strings.returnLabel);
        this.settingsMenu.setComponentListener(this);
    }
    
    public void showSettingsMenu() {
        this.setCurrentPanel(this.settingsMenu);
    }
    
    /**
     * Only Yes and No with no rows. The handler still reads row 0 from the menu.
     */
    private void createTrimMenu() {
        (this.trimMenu = new MenuScreen(Strings.extractClipBetweenPoints, 10, 260)).addButton(UiEngine.primaryButton);
        this.trimMenu.addButton(UiEngine.secondaryButton);
        this.trimMenu.setSoftLabel(0, Strings.yes);
        this.trimMenu.setSoftLabel(1, Strings.no);
        this.trimMenu.setComponentListener(this);
    }
    
    public void showTrimMenu() {
        this.setCurrentPanel(this.trimMenu);
    }
    
    /**
     * Yes continues to the trim confirm menu with the stored mode, and No clears the range.
     */
    private void createConfirmMenu() {
        (this.confirmMenu = new MenuScreen()).setTitle(Strings.fileTooLargeToMail);
        this.confirmMenu.addButton(UiEngine.primaryButton);
        this.confirmMenu.addButton(UiEngine.secondaryButton);
        this.confirmMenu.setSoftLabel(0, Strings.yes);
        this.confirmMenu.setSoftLabel(1, Strings.no);
        this.confirmMenu.setComponentListener(this);
    }
    
    /**
     * Built fresh each time the progress cancel action fires. No resumes: it finishes the save if
     * the operation ended meanwhile, or shows the progress screen again.
     */
    private void createSaveConfirmPanel() {
        this.saveConfirmPanel = new MessagePanel();
        this.saveConfirmPanel.setTitle(Strings.saveCancel);
        this.saveConfirmPanel.addText(Strings.editingNotSavedQuestion);
        this.saveConfirmPanel.setRightCommand(new Action() {
            public void perform() {
                UiEngine.this.cancelled = false;
                if (LogicEngine.analyzer.operationDone) {
                    LogicEngine.analyzer.operationDone = false;
                    // cancelled is cleared first, because finalSavingBehaviour returns at once
                    // while it is set.
                    UiEngine.this.finalSavingBehaviour(0);
                }
                else {
                    UiEngine.this.setCurrentPanel(UiEngine.this.progressScreen);
                }
            }
            
            public final String getLabel() {
                return Strings.no;
            }
        });
        // Yes drops the edit. A finished result has its temp output deleted. An unfinished one
        // switches savingMode to 3, releases the analyzer and reports operationPerformed(0).
        // Operations 3 and 7 also reopen the source clip.
        this.saveConfirmPanel.setLeftCommand(new Action() {
            public void perform() {
                if (LogicEngine.analyzer.operationDone) {
                    UiEngine.this.cancelled = false;
                    LogicEngine.analyzer.operationDone = false;
                    if (FileUtil.exists(LogicEngine.getInstance().getTempOutputPath())) {
                        FileUtil.delete(LogicEngine.getInstance().getTempOutputPath());
                    }
                    UiEngine.timelineCanvas.clearTrimPoints();
                    LogicEngine.view.clearProgress();
                }
                else {
                    UiEngine.setSavingMode(3);
                    LogicEngine.getInstance().releaseAnalyzer();
                    LogicEngine.analyzer.operationPerformed((byte)0);
                }
                final int operationId = LogicEngine.getInstance().getOperationId();
                if (operationId == 3 || operationId == 7) {
                    LogicEngine.analyzer.closeSession();
                    LogicEngine.analyzer = null;
                    if (FileUtil.exists(LogicEngine.buildTempFilePath())) {
                        FileUtil.deleteTempFile();
                        Log.print((byte)0, "***Delete Temp file !!***");
                    }
                    LogicEngine.setAdfPath(LogicEngine.getSourcePath());
                    LogicEngine.getInstance().openClip();
                }
                UiEngine.this.showMainMenu();
            }
            
            public final String getLabel() {
                return Strings.yes;
            }
        });
        this.setCurrentPanel(this.saveConfirmPanel);
    }
    
    /**
     * The panel is shown twice on this path, once inside createSaveConfirmPanel and once here.
     */
    public void showSaveConfirmPanel() {
        this.createSaveConfirmPanel();
        this.setCurrentPanel(this.saveConfirmPanel);
    }
    
    public void showConfirmMenu(final byte pendingTrimMode) {
        this.pendingTrimMode = pendingTrimMode;
        this.setCurrentPanel(this.confirmMenu);
    }
    
    /**
     * The title shows how many whole seconds from the playhead fit the chosen size limit. For a
     * position of 4000 ms and an estimated end of 19000 ms, it shows 15 seconds. The editor is
     * stopped before the menu appears.
     */
    private void showLengthInputMenu() {
        (this.lengthInputMenu = new MenuScreen(Strings.selectedClipNotice, 10, 230)).addItem(Strings.replaceExistingFile);
        this.lengthInputMenu.addItem(Strings.saveAsNewFile);
        this.lengthInputMenu.addButton(UiEngine.primaryButton);
        this.lengthInputMenu.addButton(UiEngine.secondaryButton);
        this.lengthInputMenu.setSoftLabel(0, Strings.select);
        this.lengthInputMenu.setSoftLabel(1, Strings.returnLabel);
        this.lengthInputMenu.setComponentListener(this);
        final long currentPosition = LogicEngine.analyzer.getCurrentPosition();
        final long trimEstimationTime = LogicEngine.analyzer.getTrimEstimationTime(currentPosition, this.sizeLimit);
        final long length = trimEstimationTime - currentPosition;
        this.lengthInputMenu.setTitle(TextUtils.fillPlaceholder(TextUtils.fillPlaceholder(Strings.selectedClipNotice, String.valueOf(length / 1000L), true), String.valueOf(this.sizeLimit), false));
        try {
            VideoEditorController.videoEditor.stop();
        }
        catch (MediaEditException ex) {
            ex.printStackTrace();
        }
        this.setCurrentPanel(this.lengthInputMenu);
    }
    
    /**
     * No falls back to the new-file dialog, and Yes runs SaveRecordingTask to overwrite.
     */
    private void showSaveOptionsPanel() {
        this.saveOptionsPanel = new MessagePanel();
        this.saveOptionsPanel.setTitle(Strings.saveOverOriginal);
        this.saveOptionsPanel.addText(Strings.fileExistsReplace);
        this.saveOptionsPanel.setRightCommand(new Action() {
            public void perform() {
                UiEngine.this.showFileOperation();
            }
            
            public final String getLabel() {
                return Strings.no;
            }
        });
        this.saveOptionsPanel.setLeftCommand(new SaveRecordingTask(this));
        if (!this.initialized) {
            LogicEngine.setCurrentStorage(LogicEngine.getStorageRoot());
        }
        this.setCurrentPanel(this.saveOptionsPanel);
    }
    
    /**
     * Rebuilt on every call, with the duration taken as right minus left in whole seconds. For
     * 2000 to 9500 ms it shows 7. The editor is stopped before the menu is shown.
     */
    public void showTrimConfirmMenu(final byte trimMode) {
        (this.trimConfirmMenu = new MenuScreen(Strings.selectedClipNotice, 10, 230)).addItem(Strings.replaceExistingFile);
        this.trimConfirmMenu.addItem(Strings.saveAsNewFile);
        this.trimConfirmMenu.addButton(UiEngine.primaryButton);
        this.trimConfirmMenu.addButton(UiEngine.secondaryButton);
        this.trimConfirmMenu.setSoftLabel(0, Strings.select);
        this.trimConfirmMenu.setSoftLabel(1, Strings.returnLabel);
        this.trimConfirmMenu.setComponentListener(this);
        final long leftTrimPoint = LogicEngine.getInstance().getLeftTrimPoint();
        final long rightTrimPoint = LogicEngine.getInstance().getRightTrimPoint();
        final int trimEstimationSize = LogicEngine.analyzer.getTrimEstimationSize(leftTrimPoint, rightTrimPoint);
        this.trimConfirmMenu.setTitle(TextUtils.fillPlaceholder(TextUtils.fillPlaceholder(Strings.selectedClipNotice, String.valueOf((rightTrimPoint - leftTrimPoint) / 1000L), true), String.valueOf(trimEstimationSize), false));
        try {
            VideoEditorController.videoEditor.stop();
        }
        catch (MediaEditException ex) {
            ex.printStackTrace();
        }
        this.setCurrentPanel(this.trimConfirmMenu);
    }
    
    /**
     * For each supported operation id, No opens the save-as-new dialog and Yes runs that
     * operation's overwrite action. An id outside these cases shows the panel with no commands.
     */
    private void showActionListPanel() {
        this.actionListPanel = new MessagePanel();
        this.actionListPanel.setTitle(Strings.saveOverOriginal);
        this.actionListPanel.addText(Strings.fileExistsReplace);
        final int operationId = LogicEngine.getInstance().getOperationId();
        if (operationId == 1) {
            this.actionListPanel.setRightCommand(new Action() {
                public void perform() {
                    UiEngine.this.startSaveOperation((byte)0);
                }
                
                public final String getLabel() {
                    return Strings.no;
                }
            });
            this.actionListPanel.setLeftCommand(new StopAndSaveAction(this));
        }
        if (operationId == 6) {
            this.actionListPanel.setRightCommand(new Action() {
                public void perform() {
                    UiEngine.this.startSaveOperation((byte)0);
                }
                
                public final String getLabel() {
                    return Strings.no;
                }
            });
            this.actionListPanel.setLeftCommand(new SaveAsyncAction(this));
        }
        if (operationId == 2) {
            this.actionListPanel.setRightCommand(new Action() {
                public void perform() {
                    UiEngine.this.startSaveOperation((byte)0);
                }
                
                public final String getLabel() {
                    return Strings.no;
                }
            });
            this.actionListPanel.setLeftCommand(new SaveCurrentAction(this));
        }
        if (operationId == 3) {
            this.actionListPanel.setRightCommand(new Action() {
                public void perform() {
                    UiEngine.this.startSaveOperation((byte)0);
                }
                
                public final String getLabel() {
                    return Strings.no;
                }
            });
            this.actionListPanel.setLeftCommand(new LiveDubMainAction(this));
        }
        if (operationId == 5) {
            this.actionListPanel.setRightCommand(new Action() {
                public void perform() {
                    // Operation 5 passes the stored track mask rather than 0, so the save action
                    // knows which tracks to drop.
                    UiEngine.this.startSaveOperation(UiEngine.getSelectedTracks(UiEngine.this));
                }
                
                public final String getLabel() {
                    return Strings.no;
                }
            });
            this.actionListPanel.setLeftCommand(new SaveAfterPlayAction(this));
        }
        if (operationId == 7) {
            this.actionListPanel.setRightCommand(new Action() {
                public void perform() {
                    UiEngine.this.startSaveOperation((byte)0);
                }
                
                public final String getLabel() {
                    return Strings.no;
                }
            });
            this.actionListPanel.setLeftCommand(new LiveDubSwitchAction(this));
        }
        if (!this.initialized) {
            LogicEngine.setCurrentStorage(LogicEngine.getStorageRoot());
        }
        this.setCurrentPanel(this.actionListPanel);
    }
    
    /**
     * Builds the track list and shows it. createTrackSelectionMenu builds the same list without
     * showing it. Each present track adds two entries. Video and audio use addSelectedItem only when both bits are
     * set, and the ticker always does.
     */
    public void showTrackSelectionMenu() {
        final byte tracksInfo = LogicEngine.analyzer.getTracksInfo();
        this.trackSelectionMenu = new TrackSelectionMenu(Strings.selectTrackToDelete, tracksInfo);
        this.trackSelectionMenu.addButton(UiEngine.primaryButton);
        this.trackSelectionMenu.addButton(UiEngine.secondaryButton);
        this.trackSelectionMenu.setSoftLabel(0, Strings.select);
        this.trackSelectionMenu.setSoftLabel(1, Strings.returnLabel);
        this.trackSelectionMenu.setComponentListener(this);
        Log.print((byte)7, "getTrackInfo: result = " + tracksInfo);
        if ((tracksInfo & 0x1) == 0x1) {
            Log.print((byte)7, "LIST ADD TRACK_VIDEO");
            if ((tracksInfo & 0x2) == 0x0) {
                this.trackSelectionMenu.addPlainItem(Strings.videoTrack);
                this.trackSelectionMenu.addItem(Strings.videoTrack);
            }
            else {
                this.trackSelectionMenu.addSelectedItem(Strings.videoTrack);
                this.trackSelectionMenu.addItem(Strings.videoTrack);
            }
        }
        if ((tracksInfo & 0x2) == 0x2) {
            Log.print((byte)7, "LIST ADD TRACK_AUDIO");
            if ((tracksInfo & 0x1) == 0x0) {
                this.trackSelectionMenu.addPlainItem(Strings.audioTrack);
                this.trackSelectionMenu.addItem(Strings.audioTrack);
            }
            else {
                this.trackSelectionMenu.addSelectedItem(Strings.audioTrack);
                this.trackSelectionMenu.addItem(Strings.audioTrack);
            }
        }
        if ((tracksInfo & 0x4) == 0x4) {
            Log.print((byte)7, "LIST ADD TRACK_TEXT");
            this.trackSelectionMenu.addSelectedItem(Strings.tickerTrack);
            this.trackSelectionMenu.addItem(Strings.tickerTrack);
        }
        this.setCurrentPanel(this.trackSelectionMenu);
    }
    
    /**
     * Same list as showTrackSelectionMenu, but not shown. createMainMenu and finalSavingBehaviour
     * type 2 rely on it, so the two bodies must stay in step.
     */
    public void createTrackSelectionMenu() {
        final byte tracksInfo = LogicEngine.analyzer.getTracksInfo();
        this.trackSelectionMenu = new TrackSelectionMenu(Strings.selectTrackToDelete, tracksInfo);
        this.trackSelectionMenu.addButton(UiEngine.primaryButton);
        this.trackSelectionMenu.addButton(UiEngine.secondaryButton);
        this.trackSelectionMenu.setSoftLabel(0, Strings.select);
        this.trackSelectionMenu.setSoftLabel(1, Strings.returnLabel);
        this.trackSelectionMenu.setComponentListener(this);
        Log.print((byte)7, "getTrackInfo: result = " + tracksInfo);
        if ((tracksInfo & 0x1) == 0x1) {
            Log.print((byte)7, "LIST ADD TRACK_VIDEO");
            if ((tracksInfo & 0x2) == 0x0) {
                this.trackSelectionMenu.addPlainItem(Strings.videoTrack);
                this.trackSelectionMenu.addItem(Strings.videoTrack);
            }
            else {
                this.trackSelectionMenu.addSelectedItem(Strings.videoTrack);
                this.trackSelectionMenu.addItem(Strings.videoTrack);
            }
        }
        if ((tracksInfo & 0x2) == 0x2) {
            Log.print((byte)7, "LIST ADD TRACK_AUDIO");
            if ((tracksInfo & 0x1) == 0x0) {
                this.trackSelectionMenu.addPlainItem(Strings.audioTrack);
                this.trackSelectionMenu.addItem(Strings.audioTrack);
            }
            else {
                this.trackSelectionMenu.addSelectedItem(Strings.audioTrack);
                this.trackSelectionMenu.addItem(Strings.audioTrack);
            }
        }
        if ((tracksInfo & 0x4) == 0x4) {
            Log.print((byte)7, "LIST ADD TRACK_TEXT");
            this.trackSelectionMenu.addSelectedItem(Strings.tickerTrack);
            this.trackSelectionMenu.addItem(Strings.tickerTrack);
        }
    }
    
    /**
     * Prepares live recording. It sets dubbing mode 1 and replaces the static canvas with a new
     * one, which drops earlier markers and progress, then sets the prompt, the controller style
     * and the Cancel label before showing the timeline.
     */
    private void resetTimeline() {
        PlayerController.state = 0;
        LogicEngine.getInstance().setDubbingMode((byte)1);
        UiEngine.timelineCanvas = new MainScreen();
        LogicEngine.view.setTextColor(16777215);
        this.showTitle(Strings.pressToStart);
        this.setStyle((byte)1, 4, (byte)3);
        this.timelineCanvas.setSoftLabel(1, Strings.cancel);
        LogicEngine.view.clearTrimPoints();
        this.showTimeline();
    }
    
    // Maps a list position to the track bit it stands for; -1 for an invalid combination.
    private byte getTrackMaskByIndex(final int index) {
        // Worked examples. With tracks 0x3 and index 0, only the video check matches and the
        // result is 0x1. With tracks 0x3 and index 1, the counter reaches 1 at the audio check and
        // the result is 0x2; an absent track is never matched.
        byte trackInfo = 0;
        int counter = -1;
        final byte tracksInfo = LogicEngine.analyzer.getTracksInfo();
        if ((tracksInfo & 0x1) == 0x1) {
            ++counter;
        }
        if (counter == index) {
            trackInfo |= 0x1;
        }
        if ((tracksInfo & 0x2) == 0x2) {
            ++counter;
        }
        if (counter == index && (tracksInfo & 0x2) == 0x2) {
            trackInfo |= 0x2;
        }
        if ((tracksInfo & 0x4) == 0x4) {
            ++counter;
        }
        if (counter == index && (tracksInfo & 0x4) == 0x4) {
            trackInfo |= 0x4;
        }
        // When no bit matched, the mask is 0 and -1 is returned. For example, index 2 with tracks
        // 0x3 matches nothing, because the counter stops at 1.
        if (trackInfo != 1 && trackInfo != 2 && trackInfo != 4 && trackInfo != 5 && trackInfo != 6) {
            return -1;
        }
        return trackInfo;
    }
    
    /**
     * Called on redraw. Storage type 1 with the adf path or, during progress, the current storage
     * on "/b/" is reported to the analyzer as error 0. A current rename dialog is rebuilt from
     * resumeAction with returnedFromFile set, so the typed name survives.
     */
    public void onRender() {
        final String normalizePath = FileUtil.getStorageDevice(LogicEngine.getAdfPath());
        if (FileUtil.storageType == 1 && normalizePath.equals("/b/")) {
            LogicEngine.analyzer.errorHappened((byte)0);
        }
        final Frame current = Display.getCurrent();
        if (current != null) {
            if (current instanceof ProgressScreen && FileUtil.storageType == 1 && LogicEngine.getInstance().getCurrentStorage().equals("/b/")) {
                LogicEngine.analyzer.errorHappened((byte)0);
            }
            if (current instanceof MainScreen) {
                return;
            }
            if (current instanceof RenameScreen) {
                if (UiEngine.resumeAction == 0) {
                    UiEngine.returnedFromFile = true;
                    this.createFileDialog();
                    this.showFileOperation();
                }
                else if (UiEngine.resumeAction == 1) {
                    UiEngine.returnedFromFile = true;
                    this.openOutputFile(UiEngine.pendingOutputType);
                    this.startSaveOperation(UiEngine.pendingMediaType);
                }
            }
        }
    }
    
    /**
     * Pushes the progress screen to the clip duration and then pauses 500 ms before the caller
     * continues with cleanup.
     */
    private void finishSaving() {
        Log.print((byte)0, "SAVING WAIT THREAD: Saving is finished and we resume the final procedures");
        LogicEngine.view.setProgressPercent(LogicEngine.analyzer.getDuration());
        try {
            Thread.sleep(500L);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * When both files exist, the existing output is deleted first so the move can take its name.
     * If the move fails, the failure is shown and the application quits, as for a failed
     * operation; the temp file stays and the deleted output is not restored.
     */
    private void finalizeTempFiles() {
        final String outputFileName = LogicEngine.getInstance().getOutputFileName();
        final String tempOutputPath = LogicEngine.getInstance().getTempOutputPath();
        Log.print((byte)0, "Destination path is:" + outputFileName);
        Log.print((byte)0, "Source path is:" + tempOutputPath);
        Log.print((byte)0, "CHECK IS RESULTED TEMPORARY FILE EXIST?");
        if (FileUtil.exists(outputFileName) && FileUtil.exists(tempOutputPath)) {
            Log.print((byte)0, "TEMPORARY FILES EXIST, DELETE ORIGINAL FILE");
            FileUtil.delete(outputFileName);
        }
        if (FileUtil.exists(tempOutputPath)) {
            try {
                Log.print((byte)0, "Moving result from EOPU folder");
                Protocol.moveFile(tempOutputPath, outputFileName);
            }
            catch (IOException ex) {
                ex.printStackTrace();
                LogicEngine.view.showMessage(Strings.error, Strings.operationFailed);
                LogicEngine.host.exitApp();
            }
        }
    }
    
    /**
     * Mode 1 finishes and moves the temp result. Mode 2 also reopens the analyzer before
     * rebuilding menus, because the settings and track builders read it. Mode 3 only clears the
     * markers. Mode 4 reopens the source and restores storage. Any other value, including 5, logs
     * and resets the mode to 0.
     */
    private void finalSavingBehaviour(final int type) {
        if (this.cancelled) {
            return;
        }
        switch (UiEngine.savingMode) {
            case 1: {
                this.finishSaving();
                this.timelineCanvas.clearTrimPoints();
                LogicEngine.view.clearProgress();
                this.finalizeTempFiles();
                this.showMainMenu();
                break;
            }
            case 2: {
                this.finishSaving();
                this.timelineCanvas.clearTrimPoints();
                LogicEngine.view.clearProgress();
                LogicEngine.analyzer.closeSession();
                LogicEngine.analyzer = null;
                this.finalizeTempFiles();
                LogicEngine.getInstance().openClip();
                if (type == 1) {
                    this.createCompressionMenus();
                }
                else if (type == 2) {
                    this.createSettingsMenu();
                }
                else if (type == 3) {
                    this.createTrackSelectionMenu();
                }
                this.showMainMenu();
                break;
            }
            case 3: {
                this.timelineCanvas.clearTrimPoints();
                LogicEngine.view.clearProgress();
                break;
            }
            case 4: {
                Log.print((byte)0, "SAVING WAIT THREAD: Saving is finished and we resume the final procedures");
                this.finishSaving();
                this.timelineCanvas.clearTrimPoints();
                LogicEngine.view.clearProgress();
                LogicEngine.analyzer.closeSession();
                LogicEngine.analyzer = null;
                if (FileUtil.exists(LogicEngine.buildTempFilePath())) {
                    FileUtil.deleteTempFile();
                    Log.print((byte)0, "***Delete Temp file !!***");
                }
                LogicEngine.setAdfPath(LogicEngine.getSourcePath());
                LogicEngine.getInstance().openClip();
                LogicEngine.restoreStorage();
                this.finalizeTempFiles();
                this.showMainMenu();
                break;
            }
            default: {
                Log.print((byte)0, "Wrong saving thread type in finalSavingBehaviour!!!!");
                UiEngine.savingMode = 0;
                break;
            }
        }
    }
    
    /**
     * operationDone is cleared before the thread starts, and the flag is tested inside the lock. A
     * completion flagged before the thread gets the lock is therefore not waited for. An interrupt
     * is logged and finalization still runs.
     */
    private void scheduleFinalization() {
        UiEngine.savingMode = 1;
        LogicEngine.analyzer.operationDone = false;
        new Thread() {
            @Override
            public void run() {
                synchronized (LogicEngine.analyzer.saveLock) {
                    try {
                        Log.print((byte)0, "SAVING WAIT THREAD: Waiting until saving is finished");
                        if (!LogicEngine.analyzer.operationDone) {
                            LogicEngine.analyzer.saveLock.wait();
                        }
                    }
                    catch (InterruptedException ex) {
                        VideoEditorController.logException(ex);
                        ex.printStackTrace();
                    }
                }
                UiEngine.this.finalSavingBehaviour(0);
            }
        }.start();
    }
    
    /**
     * Same wait as scheduleFinalization, but with mode 2. The type chooses which menus are
     * rebuilt: 1 compression, 2 settings, 3 track selection.
     */
    private void scheduleFinalizationWithType(final int type) {
        UiEngine.savingMode = 2;
        LogicEngine.analyzer.operationDone = false;
        new Thread() {
            @Override
            public void run() {
                synchronized (LogicEngine.analyzer.saveLock) {
                    try {
                        Log.print((byte)0, "SAVING WAIT THREAD: Waiting until saving is finished");
                        if (!LogicEngine.analyzer.operationDone) {
                            LogicEngine.analyzer.saveLock.wait();
                        }
                    }
                    catch (InterruptedException ex) {
                        VideoEditorController.logException(ex);
                        ex.printStackTrace();
                    }
                }
                UiEngine.this.finalSavingBehaviour(type);
            }
        }.start();
    }
    
    /**
     * Moves the temp result to the given path. If the move fails, the error shows for three
     * seconds and the application exits without returning to the menu. Operation 7, or operation 3
     * in temp mode, then reopens the source clip.
     */
    private void moveResultTo(final String path) {
        final int operationId = LogicEngine.getInstance().getOperationId();
        LogicEngine.view.clearProgress();
        try {
            Log.print((byte)0, "Moving result from EOPU folder");
            Protocol.moveFile(LogicEngine.buildTempFilePath(), path);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            LogicEngine.view.showMessage(Strings.error, Strings.operationFailed);
            LogicEngine.host.exitApp();
            return;
        }
        if (this.tempFileMode && operationId == 3) {
            LogicEngine.setAdfPath(LogicEngine.getSourcePath());
            LogicEngine.getInstance().openClip();
        }
        if (operationId == 7) {
            LogicEngine.setAdfPath(LogicEngine.getSourcePath());
            LogicEngine.getInstance().openClip();
        }
        this.showMainMenu();
    }
    
    /**
     * After the wait, and unless a conflict is being resolved, the saved clip becomes the new
     * source. The analyzer reopens on the temp path, and operation 7 is selected. savingMode is
     * set to 4, but this thread does not call finalSavingBehaviour.
     */
    private void saveAndFinish() {
        UiEngine.savingMode = 4;
        LogicEngine.analyzer.operationDone = false;
        new Thread() {
            @Override
            public void run() {
                synchronized (LogicEngine.analyzer.saveLock) {
                    try {
                        Log.print((byte)0, "SAVING WAIT THREAD: Waiting until saving is finished");
                        if (!LogicEngine.analyzer.operationDone) {
                            LogicEngine.analyzer.saveLock.wait();
                        }
                    }
                    catch (InterruptedException ex) {
                        VideoEditorController.logException(ex);
                        ex.printStackTrace();
                    }
                }
                Log.print((byte)0, "SAVING WAIT THREAD: Saving is finished and we resume the final procedures");
                if (!LogicEngine.analyzer.resolvingConflict) {
                    LogicEngine.view.setProgressPercent(LogicEngine.analyzer.getDuration());
                    try {
                        Thread.sleep(500L);
                    }
                    catch (InterruptedException ex2) {
                        ex2.printStackTrace();
                    }
                    UiEngine.this.savedFileName = LogicEngine.getAdfPath();
                    // Keeps the last path segment. "/a/b/clip.mp4" becomes "/clip.mp4" here and
                    // "clip.mp4" on the next line.
                    UiEngine.this.savedFileName = UiEngine.this.savedFileName.substring(UiEngine.this.savedFileName.lastIndexOf('/'), UiEngine.this.savedFileName.length());
                    UiEngine.this.savedFileName = UiEngine.this.savedFileName.substring(1, UiEngine.this.savedFileName.length());
                    LogicEngine.setSourcePath(LogicEngine.getAdfPath());
                    LogicEngine.analyzer.closeSession();
                    LogicEngine.analyzer = null;
                    LogicEngine.setAdfPath(LogicEngine.buildTempFilePath());
                    LogicEngine.getInstance().openClip();
                    UiEngine.saveCompleted = true;
                    LogicEngine.getInstance().selectOperation(7);
                    UiEngine.this.clearProgress();
                }
            }
        }.start();
    }
    
    /**
     * Unlike the other waiters, this one waits on saveLock without checking a flag, so it relies
     * on a notify arriving after it starts. A cancelled run only resets the analyzer's cancel
     * flag.
     */
    public void finishLiveDubbing() {
        UiEngine.savingMode = 5;
        LogicEngine.analyzer.operationDone = false;
        new Thread() {
            @Override
            public void run() {
                synchronized (LogicEngine.analyzer.saveLock) {
                    try {
                        Log.print((byte)0, "SAVING WAIT THREAD: Waiting until live dubbing is finished");
                        LogicEngine.analyzer.saveLock.wait();
                    }
                    catch (InterruptedException ex) {
                        VideoEditorController.logException(ex);
                        ex.printStackTrace();
                    }
                }
                VideoEditorController.finished = false;
                Log.print((byte)0, "SAVING WAIT THREAD: live dubbing is finished and we resume the final procedures");
                Log.print((byte)7, "TRYING TO STOP VIDEO");
                VideoEditorController.finished = false;
                if (LogicEngine.analyzer.cancelled) {
                    LogicEngine.analyzer.cancelled = false;
                }
                else {
                    // The stop block runs once per dubbing, guarded by stopping, and is skipped
                    // while a conflict is pending. A failure to clear the progress marker is
                    // printed and the block continues.
                    if (!UiEngine.this.stopping && !LogicEngine.analyzer.conflictPending) {
                        UiEngine.this.stopping = true;
                        try {
                            LogicEngine.analyzer.setProgressMarker(false);
                        }
                        catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                        PlayerController.state = 0;
                        LogicEngine.view.setTextColor(16777215);
                        LogicEngine.setSourcePath(LogicEngine.getAdfPath());
                        PlayerController.state = 0;
                    }
                    Log.print((byte)0, "LogicEngine.mmeCommunicator.isNeedConflict = " + LogicEngine.analyzer.conflictPending);
                    // When flipClosed is false, still-image mode is set, "please wait" is drawn
                    // and a second wait begins for the end of dubbing.
                    if (!LogicEngine.analyzer.flipClosed) {
                        setStillImageMode(true);
                        PlayerController.state = 0;
                        getInstance().timelineCanvas.paintPleaseWaitMessage();
                        UiEngine.this.waitForDubbingEnd();
                    }
                }
            }
        }.start();
    }
    
    /**
     * Mode 4 makes finalSavingBehaviour close the session, delete the temp file, reopen the source
     * and restore storage.
     */
    private void scheduleSaveWait() {
        UiEngine.savingMode = 4;
        LogicEngine.analyzer.operationDone = false;
        new Thread() {
            @Override
            public void run() {
                synchronized (LogicEngine.analyzer.saveLock) {
                    try {
                        Log.print((byte)0, "SAVING WAIT THREAD: Waiting until saving is finished");
                        if (!LogicEngine.analyzer.operationDone) {
                            LogicEngine.analyzer.saveLock.wait();
                        }
                    }
                    catch (InterruptedException ex) {
                        VideoEditorController.logException(ex);
                        ex.printStackTrace();
                    }
                }
                UiEngine.this.finalSavingBehaviour(0);
            }
        }.start();
    }
    
    /**
     * Waits for another notify on saveLock. When no dubbing is running and no screen switch is
     * under way, the result is offered through the media-info menu. Otherwise the pending flags
     * are cleared instead.
     */
    private void waitForDubbingEnd() {
        new Thread() {
            @Override
            public void run() {
                synchronized (LogicEngine.analyzer.saveLock) {
                    try {
                        Log.print((byte)0, "SAVING WAIT THREAD: Waiting until live dubbing is finished");
                        LogicEngine.analyzer.saveLock.wait();
                    }
                    catch (InterruptedException ex) {
                        VideoEditorController.logException(ex);
                        ex.printStackTrace();
                    }
                }
                if (!AudioDubbingOperation.running && !LogicEngine.analyzer.switchingScreen) {
                    LogicEngine.view.showMediaInfoMenu();
                }
                else {
                    AudioDubbingOperation.running = false;
                    LogicEngine.analyzer.conflictPending = false;
                    LogicEngine.analyzer.cancelled = false;
                }
                // Both modes are reset on either path, so a later showAudioDubbingMenu shows the
                // audio dubbing menu again.
                setStillImageMode(false);
                setAudioDubbingActiveOf(getInstance(), false);
            }
        }.start();
    }
    
    /**
     * VolumeWidget.LOCK keeps the up and down threads from stepping at the same time. The body
     * runs at least once, so a short press still moves one step. For example, 6 becomes 7, and 7
     * stays 7.
     */
    public void volumeUp() {
        UiEngine.raisingVolume = true;
        new Thread() {
            @Override
            public void run() {
                synchronized (VolumeWidget.LOCK) {
                    // Steps the level up while the key is held, capped at 7.
                    do {
                        int level = LogicEngine.analyzer.getVolumeLevel() + 1;
                        if (level == 8) {
                            level = 7;
                        }
                        LogicEngine.analyzer.setVolumeLevel(level);
                        UiEngine.timelineCanvas.paintVolume();
                        try {
                            Thread.sleep(200L);
                        }
                        catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    } while (KeyDispatcher.volumeKeyHeld && !UiEngine.loweringVolume);
                }
                UiEngine.raisingVolume = false;
            }
        }.start();
    }
    
    /**
     * Mirrors volumeUp. 1 becomes 0 and 0 stays 0, and a running raise ends the loop after its
     * current step.
     */
    public void volumeDown() {
        UiEngine.loweringVolume = true;
        new Thread() {
            @Override
            public void run() {
                synchronized (VolumeWidget.LOCK) {
                    // Steps the level down while the key is held, floored at 0.
                    do {
                        int level = LogicEngine.analyzer.getVolumeLevel() - 1;
                        if (level == -1) {
                            level = 0;
                        }
                        LogicEngine.analyzer.setVolumeLevel(level);
                        UiEngine.timelineCanvas.paintVolume();
                        try {
                            Thread.sleep(200L);
                        }
                        catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    } while (KeyDispatcher.volumeKeyHeld && !UiEngine.raisingVolume);
                }
                UiEngine.loweringVolume = false;
            }
        }.start();
    }
    
    /**
     * These static helpers give other classes access to private members. Each setter returns the
     * value it stored.
     */
    public static boolean setInitialized(final UiEngine engine, final boolean initialized) {
        engine.initialized = initialized;
        return initialized;
    }
    
    public static void callShowActionListPanel(final UiEngine engine) {
        engine.showActionListPanel();
    }
    
    public static void callScheduleFinalization(final UiEngine engine) {
        engine.scheduleFinalization();
    }
    
    public static long getSavedPosition() {
        return savedPosition;
    }
    
    public static void callScheduleSaveWait(final UiEngine engine) {
        engine.scheduleSaveWait();
    }
    
    public static RenameScreen getFileDialog(final UiEngine engine) {
        return engine.fileDialog;
    }
    
    public static void callShowSaveOptionsPanel(final UiEngine engine) {
        engine.showSaveOptionsPanel();
    }
    
    public static int getSizeLimit(final UiEngine engine) {
        return engine.sizeLimit;
    }
    
    public static String getSelectedFileName(final UiEngine engine) {
        return engine.selectedFileName;
    }
    
    public static void callFinalSavingBehaviour(final UiEngine engine, final int type) {
        engine.finalSavingBehaviour(type);
    }
    
    public static ProgressScreen getProgressScreen(final UiEngine engine) {
        return engine.progressScreen;
    }
    
    public static void callSetCurrentPanel(final UiEngine engine, final Panel panel) {
        engine.setCurrentPanel(panel);
    }
    
    /**
     * The value chosen here is the branch finalSavingBehaviour runs after the next wait completes.
     */
    public static int setSavingMode(final int savingMode) {
        UiEngine.savingMode = savingMode;
        return savingMode;
    }
    
    public static void callShowFileOperation(final UiEngine engine) {
        engine.showFileOperation();
    }
    
    public static boolean setTempFileModeOf(final UiEngine engine, final boolean tempFileMode) {
        engine.tempFileMode = tempFileMode;
        return tempFileMode;
    }
    
    public static void callScheduleFinalizationWithType(final UiEngine engine, final int type) {
        engine.scheduleFinalizationWithType(type);
    }
    
    public static boolean isInitialized(final UiEngine engine) {
        return engine.initialized;
    }
    
    public static void callMoveResultTo(final UiEngine engine, final String path) {
        engine.moveResultTo(path);
    }
    
    public static byte getSelectedTracks(final UiEngine engine) {
        return engine.selectedTracks;
    }
    
    public static boolean setStillImageModeOf(final UiEngine engine, final boolean stillImageMode) {
        engine.stillImageMode = stillImageMode;
        return stillImageMode;
    }
    
    public static void callWaitForDubbingEnd(final UiEngine engine) {
        engine.waitForDubbingEnd();
    }
    
    /**
     * waitForDubbingEnd uses this to clear the flag, so a later showAudioDubbingMenu switches
     * screens again.
     */
    public static boolean setAudioDubbingActiveOf(final UiEngine engine, final boolean audioDubbingActive) {
        engine.audioDubbingActive = audioDubbingActive;
        return audioDubbingActive;
    }
}
