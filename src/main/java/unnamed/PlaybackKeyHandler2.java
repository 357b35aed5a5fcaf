/*
 * Turns operation codes into actions on the thumbnail frame-selection screen. It sets view styles
 * and soft labels and drives PlayerController, with videoMode 3 while state is 1 and 2 otherwise.
 * Release codes 108 and 109 resume playback when PlayerController.previousState was 1 and
 * otherwise leave the player paused. Codes 112 and 113 choose a frame. An extraction point above 0
 * opens showThumbnailStillMenu; otherwise the current position becomes the still image point. Code
 * 113 first pauses if playing. stamp is only read and written through its accessors.
 */
package unnamed;

public final class PlaybackKeyHandler2 implements ActionHandler {
   private long stamp = 0L;

   public final void handleKey(int keyCode) {
      int videoMode;
      if (PlayerController.state == 1) {
         videoMode = 3;
      } else {
         videoMode = 2;
      }

      switch (keyCode) {
         // Builds the thumbnail menus before showing the selection menu and setting its title.
         case 100:
            LogicEngine.view.createThumbnailMenus();
            LogicEngine.view.showThumbnailSelectionMenu();
            LogicEngine.view.showTitle(Strings.selectFrameForExtraction);
            return;
         case 101:
            // Steps one frame back without pausing or changing the soft labels.
            LogicEngine.view.setStyle((byte)3, videoMode, (byte)1);
            PlayerController.backwardFrame();
            return;
         case 102:
            LogicEngine.view.setStyle((byte)3, videoMode, (byte)2);
            PlayerController.forwardFrame();
            return;
         case 103:
            LogicEngine.view.setStyle((byte)3, videoMode, (byte)0);
            return;
         case 104:
            LogicEngine.view.setStyle((byte)3, videoMode, (byte)3);
            return;
         case 105:
            LogicEngine.view.setStyle((byte)3, videoMode, (byte)4);
            return;
         case 106:
            // Only restyles while playing, then breaks out of the switch to the method's end.
            if (PlayerController.state == 1) {
               LogicEngine.view.setStyle((byte)3, videoMode, (byte)0);
            }
            break;
         case 108:
            // Decided by the state before the key was pressed, not the current one, so a scrub
            // made during playback resumes playing.
            if (PlayerController.previousState == 1) {
               LogicEngine.view.setStyle((byte)1, 3, (byte)1);
               PlayerController.play();
               LogicEngine.view.setLeftSoftLabel(Strings.pause);
               return;
            } else {
               LogicEngine.view.setStyle((byte)1, 2, (byte)1);
               PlayerController.pause();
               LogicEngine.view.setLeftSoftLabel(Strings.select);
               return;
            }
         case 109:
            if (PlayerController.previousState == 1) {
               LogicEngine.view.setStyle((byte)1, 3, (byte)2);
               PlayerController.play();
               LogicEngine.view.setLeftSoftLabel(Strings.pause);
               return;
            } else {
               LogicEngine.view.setStyle((byte)1, 2, (byte)2);
               PlayerController.pause();
               LogicEngine.view.setLeftSoftLabel(Strings.select);
               return;
            }
         case 110:
            // Toggle: state 1 pauses and shows "select"; otherwise it plays and shows "pause".
            if (PlayerController.state == 1) {
               LogicEngine.view.setStyle((byte)1, 2, (byte)0);
               PlayerController.pause();
               LogicEngine.view.setLeftSoftLabel(Strings.select);
               return;
            } else {
               LogicEngine.view.setStyle((byte)1, 3, (byte)0);
               PlayerController.play();
               LogicEngine.view.setLeftSoftLabel(Strings.pause);
               return;
            }
         case 111:
            LogicEngine.view.setStyle((byte)1, 2, (byte)3);
            PlayerController.stop();
            return;
         case 112:
            // An extraction point above 0 sends this key to showThumbnailStillMenu. Otherwise the
            // current position becomes the still image point and the save label is shown. Here 0
            // counts as unset.
            if (LogicEngine.getInstance().getExtractionPoint() > 0L) {
               LogicEngine.view.setStyle((byte)1, videoMode, (byte)4);
               LogicEngine.view.showThumbnailStillMenu();
               return;
            }

            LogicEngine.view.setStyle((byte)1, videoMode, (byte)4);
            LogicEngine.getInstance().setStillImagePoint(LogicEngine.analyzer.getCurrentPosition());
            LogicEngine.view.setLeftSoftLabel(Strings.save);
            return;
         case 113:
            // While playing this only pauses. The frame is chosen on a later press.
            if (PlayerController.state == 1) {
               LogicEngine.view.setStyle((byte)1, 2, (byte)0);
               PlayerController.pause();
               LogicEngine.view.setLeftSoftLabel(Strings.select);
               return;
            } else if (LogicEngine.getInstance().getExtractionPoint() > 0L) {
               LogicEngine.view.setStyle((byte)1, videoMode, (byte)4);
               LogicEngine.view.showThumbnailStillMenu();
               return;
            } else {
               LogicEngine.view.setStyle((byte)1, videoMode, (byte)4);
               LogicEngine.getInstance().setStillImagePoint(LogicEngine.analyzer.getCurrentPosition());
               LogicEngine.view.setLeftSoftLabel(Strings.save);
               return;
            }
         case 114:
            // Stops playback before returning to the main menu. Code 107 and other unlisted codes
            // do nothing.
            PlayerController.stop();
            LogicEngine.view.showMainMenu();
      }

   }

   public final long getStamp() {
      return this.stamp;
   }

   public final void setStamp(long stamp) {
      this.stamp = stamp;
   }
}
