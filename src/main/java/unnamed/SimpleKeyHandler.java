/*
 * Code 100 shows the main menu and code 107 asks LogicEngine.host to exit. All other codes are
 * ignored.
 */
package unnamed;

public final class SimpleKeyHandler implements ActionHandler {
   public final void handleKey(int keyCode) {
      switch (keyCode) {
         case 100:
            LogicEngine.view.showMainMenu();
            return;
         case 107:
            LogicEngine.host.exitApp();
         default:
      }
   }
}
