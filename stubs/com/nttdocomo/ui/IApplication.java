// Stand-in for the phone platform: the application's life cycle. The host (the launcher) sets
// the launch arguments before creating the application, calls start(), and resume() after a
// suspend; terminate() ends the program through the host.
package com.nttdocomo.ui;

public abstract class IApplication {

    private static String[] launchArgs = new String[0];
    private static Runnable terminateHandler;

    public abstract void start();

    public void resume() {
    }

    public String[] getArgs() {
        return launchArgs.clone();
    }

    /** This device has no application descriptor, so there are no parameters. */
    public String getParameter(String name) {
        return null;
    }

    public void terminate() {
        Runnable handler = terminateHandler;
        if (handler != null) {
            handler.run();
        }
        System.exit(0);
    }

    /** Set by the host before it creates the application. */
    public static void setLaunchArgs(String[] args) {
        launchArgs = args == null ? new String[0] : args.clone();
    }

    /** Run by terminate() before the program exits; set by the host. */
    public static void setTerminateHandler(Runnable handler) {
        terminateHandler = handler;
    }
}
