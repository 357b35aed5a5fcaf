package unnamed;

/**
 * The application as LogicEngine sees it: the view it drives, whether it is running, and its exit.
 */
public interface AppHandler
{
    public ViewListener getView();
    public boolean isStarted();
    public void exitApp();
}
