/*
 * Turns numeric operation codes into actions on the still-image extraction screen. Each case sets
 * the style, title and soft labels on LogicEngine.view and drives PlayerController (play, pause,
 * stop, frame steps). videoMode is 3 while PlayerController.state is 1 and 2 otherwise. Code 112
 * is rerouted to 110 or 113 before the switch. Two positions are kept across calls: point, which
 * the select branch compares with the analyzer's current position, and resumePoint, which holds an
 * old extraction point that a cancelled save copies back into point.
 */
package unnamed;

public final class ExtractionKeyHandler implements ActionHandler {
   /**
    * Within this class it is written only through setPoint: -1 on code 111, and resumePoint after
    * a cancelled save.
    */
   private long point = -1L;
   /**
    * Most codes zero this. Only the select branch of 113 stores a real extraction point in it.
    */
   private long resumePoint = 0L;


   /**
    * Codes 105 and any value outside 100 to 114 match no case and do nothing.
    */
   public final void handleKey(int keyCode) {
      int videoMode;

      // Computed once before the switch, so setStyle calls below see the player state from before
      // this key, even after play or pause runs.
      if (PlayerController.state == 1) {
         videoMode = 3;
      } else {
         videoMode = 2;
      }

      // At position 0 code 112 behaves as 110, the play/pause toggle. At any other position it
      // behaves as 113, the select code.
      if (keyCode == 112) {
         if (LogicEngine.analyzer.getCurrentPosition() == 0L) {
            keyCode = 110;
         } else {
            keyCode = 113;
         }
      }

      switch (keyCode) {
         case 100:
            Log.print((byte) 7, "StillImageExtraction: OPERATION_INITIAL_STATE");
            LogicEngine.view.clearStillImagePoint();
            // Either flag triggers a style reset to (1, 0, 0) and a timeline repaint. If both
            // apply, this runs twice.
            if (KeyDispatcher.volumeKeyHeld) {
               LogicEngine.view.setStyle((byte) 1, 0, (byte) 0);
               UiEngine.timelineCanvas.repaint();
            }
            if (!KeyDispatcher.canRepaint) {
               KeyDispatcher.canRepaint = true;
               LogicEngine.view.setStyle((byte) 1, 0, (byte) 0);
               UiEngine.timelineCanvas.repaint();
            }

            // Clearing this stops the next select from copying resumePoint back into point.
            UiEngine.getInstance().saveCancelled = false;
            // The finished flag is consumed here. Only the next initial state without it runs
            // createStillImageMenus and showTimeline.
            if (VideoEditorController.finished) {
               VideoEditorController.finished = false;
               LogicEngine.view.showTitle(Strings.selectFrameForExtraction);
               LogicEngine.view.setStyle((byte) 1, 2, (byte) 0);
            } else {
               LogicEngine.view.createStillImageMenus();
               LogicEngine.view.showTitle(Strings.selectFrameForExtraction);
               LogicEngine.view.setStyle((byte) 1, 2, (byte) 0);
               LogicEngine.view.showTimeline();
            }

            LogicEngine.view.setLeftSoftLabel(Strings.select);
            LogicEngine.view.setRightSoftLabel(Strings.cancel);
            // Forcing state 0 makes the next 113 take its frame-choosing branch rather than pause.
            PlayerController.state = 0;
            return;
         case 101:
            this.resumePoint = 0L;
            Log.print((byte) 7, "StillImageExtraction: OPERATION_KEY_LEFT_PRESSED");
            // Pauses before stepping, so holding the key moves frame by frame instead of playing.
            LogicEngine.view.setStyle((byte) 3, videoMode, (byte) 1);
            PlayerController.pause();
            PlayerController.backwardFrame();
            return;
         case 102:
            this.resumePoint = 0L;
            Log.print((byte) 7, "StillImageExtraction: PERATION_KEY_RIGHT_PRESSED");
            LogicEngine.view.setStyle((byte) 3, videoMode, (byte) 2);
            PlayerController.pause();
            PlayerController.forwardFrame();
            return;
         case 103:
            Log.print((byte) 7, "StillImageExtraction: OPERATION_KEY_UP_PRESSED");
            LogicEngine.view.setStyle((byte) 3, videoMode, (byte) 0);
            this.resumePoint = 0L;
            return;
         case 104:
            this.resumePoint = 0L;
            Log.print((byte) 7, "StillImageExtraction: OPERATION_KEY_DOWN_PRESSED");
            LogicEngine.view.setStyle((byte) 3, videoMode, (byte) 3);
            return;
         case 106:
            Log.print((byte) 7, "StillImageExtraction: OPERATION_KEY_SOFT_LEFT_PRESSED");
            if (PlayerController.state == 1) {
               LogicEngine.view.setStyle((byte) 3, videoMode, (byte) 0);
            }
            return;
         case 107:
            this.resumePoint = 0L;
            Log.print((byte) 7, "StillImageExtraction: OPERATION_KEY_SOFT_RIGHT_PRESSED");
            return;
         case 108:
            this.resumePoint = 0L;
            Log.print((byte) 7, "StillImageExtraction: OPERATION_KEY_LEFT_RELEASED");
            // On release the style returns to group 1, mode 2, and the player stays paused.
            LogicEngine.view.setStyle((byte) 1, 2, (byte) 1);
            PlayerController.pause();
            LogicEngine.view.setLeftSoftLabel(Strings.select);
            return;
         case 109:
            this.resumePoint = 0L;
            Log.print((byte) 7, "StillImageExtraction: OPERATION_KEY_RIGHT_RELEASED");
            LogicEngine.view.setStyle((byte) 1, 2, (byte) 2);
            PlayerController.pause();
            LogicEngine.view.setLeftSoftLabel(Strings.select);
            return;
         case 110:
            this.resumePoint = 0L;
            Log.print((byte) 7, "StillImageExtraction: OPERATION_KEY_UP_RELEASED");
            // Toggle: while playing (state 1) it pauses and shows "select"; otherwise it plays and
            // shows "pause".
            if (PlayerController.state == 1) {
               LogicEngine.view.setStyle((byte) 1, 2, (byte) 0);
               PlayerController.pause();
               LogicEngine.view.setLeftSoftLabel(Strings.select);
            } else {
               LogicEngine.view.showTitle(Strings.selectFrameForExtraction);
               LogicEngine.view.setStyle((byte) 1, 3, (byte) 0);
               PlayerController.play();
               LogicEngine.view.setLeftSoftLabel(Strings.pause);
            }
            return;
         case 111:
            this.resumePoint = 0L;
            // Full reset: point goes back to -1, playback stops, and trim points are cleared in
            // both the engine and the view.
            this.setPoint(-1L);
            UiEngine.getInstance().saveCancelled = false;
            Log.print((byte) 7, "StillImageExtraction: OPERATION_KEY_DOWN_PRESSED");
            LogicEngine.view.setStyle((byte) 1, 2, (byte) 3);
            LogicEngine.view.showTitle(Strings.selectFrameForExtraction);
            LogicEngine.view.setLeftSoftLabel(Strings.select);
            PlayerController.stop();
            LogicEngine.getInstance().clearTrimPoints();
            LogicEngine.view.clearTrimPoints();
            return;
         case 113:
            Log.print((byte) 7, "StillImageExtraction: OPERATION_KEY_SOFT_LEFT_RELEASED");
            // State 1 only pauses. A state other than 0, 1 or 2 is ignored. Only states 0 and 2
            // reach the frame choice.
            if (PlayerController.state == 1) {
               LogicEngine.view.setStyle((byte) 1, 2, (byte) 0);
               PlayerController.pause();
               LogicEngine.view.setLeftSoftLabel(Strings.select);
            } else if (PlayerController.state != 2 && PlayerController.state != 0) {
               return;
            } else {
               // Example: most codes zero resumePoint, so after a cancelled save point usually
               // becomes 0. Choosing the frame at position 0 with an extraction point of 0 or more
               // then opens showSaveStillMenu.
               if (UiEngine.getInstance().saveCancelled) {
                  UiEngine.getInstance().saveCancelled = false;
                  this.setPoint(this.resumePoint);
               }

               // Here 0 counts as a set extraction point. Picking the frame already at point
               // stores the old extraction point in resumePoint and calls showSaveStillMenu instead
               // of offering a save.
               if (LogicEngine.getInstance().getExtractionPoint() > -1L && LogicEngine.analyzer.getCurrentPosition() == this.getPoint()) {
                  this.resumePoint = LogicEngine.getInstance().getExtractionPoint();
                  LogicEngine.getInstance().setStillImagePoint(LogicEngine.analyzer.getCurrentPosition());
                  Log.print((byte) 7, "LogicEngine.getInstance().getExtractionPoint() > 0");
                  LogicEngine.view.setStyle((byte) 1, videoMode, (byte) 4);
                  LogicEngine.view.showSaveStillMenu();
                  return;
               }

               // New choice: the title becomes a name built from the ADF path with a ".jpg"
               // suffix, the current position becomes the still image point, and the left label
               // changes to "save".
               LogicEngine.view.setStyle((byte) 1, videoMode, (byte) 4);
               LogicEngine.view.showTitle(TextUtils.buildNewName(LogicEngine.getAdfPath(), ".jpg"));
               LogicEngine.getInstance().setStillImagePoint(LogicEngine.analyzer.getCurrentPosition());
               LogicEngine.view.setLeftSoftLabel(Strings.save);
               LogicEngine.view.repaint();
               return;
            }

            return;
         case 114:
            this.resumePoint = 0L;
            Log.print((byte) 7, "StillImageExtraction: OPERATION_KEY_SOFT_RIGHT_RELEASED");
            PlayerController.stop();
            // The extraction point is reset before clearTrimPoints and showMainMenu run.
            LogicEngine.getInstance().resetExtractionPoint();
            LogicEngine.view.clearTrimPoints();
            LogicEngine.view.showMainMenu();
      }

   }

   public long getPoint() {
      return this.point;
   }

   /**
    * Public, so callers outside this class can also move the value that the select branch compares
    * against.
    */
   public void setPoint(long point) {
      this.point = point;
   }
}
