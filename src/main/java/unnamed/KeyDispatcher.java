package unnamed;

/**
 * Static dispatcher reroutes the keypress event to LE
 */
public final class KeyDispatcher
{
    /**
     * Fetched once, when the class is loaded.
     */
    private static final LogicEngine app = LogicEngine.getInstance ();


    public static boolean keyHeld = false;  // The key is being held
    public static boolean canRepaint = true; // The editing field should be repainted
    public static boolean volumeKeyHeld = false; // A volume (side) key is held down
    private static boolean waiting = false;
    private static boolean notified = false;
    private static final Object lock = new Object ();


    /**
     * Type 0 and type 1 events are handled and others are ignored. Nothing is handled while the
     * host is inactive.
     */
    public static void handleKeyEvent (final int keyCode, final int type)
    {
		if (LogicEngine.host.isStarted())
        {
			if (type == 1)
			{
				switch (keyCode)
				{
					// Key events handling
					case 16:

						keyHeld = false;

						app.resume ();

						break;


					case 17:

						app.rewind ();

						break;


					case 18:

						keyHeld = false;

						app.finishClip ();

						break;


					case 19:

						app.cleanup ();

						break;


					case 20:

						app.flush ();

						break;


					case 21:

						app.save ();

						break;


					case 22:

						app.end ();

						break;


					case 32:

						app.end ();

						break;


					// Releasing a volume key starts a 2-second wait. The timeline is repainted
					// afterwards only if no volume key was pressed in the meantime.
					case 50:

						volumeKeyHeld = false;
						startWaitTimeout ();

						break;

					case 51:

						volumeKeyHeld = false;
						startWaitTimeout ();

						break;

				}
			}
			else if (type == 0)
			{

				switch (keyCode)
				{
					// Key events handling
					case 16:

						if (keyHeld)			// A repeat of the held key starts no second seek
						{
							break;
						}

						keyHeld = true;

						app.pause ();

						break;


					case 17:

						app.encode ();

						break;


					case 18:

						if (keyHeld)
						{
							break;
						}

						keyHeld = true;

						app.cancel ();

						break;


					case 19:

						app.seekStart ();

						break;


					case 20:

						app.mute ();

						break;


					case 21:

						app.unmute ();

						break;


					case 22:

						app.close ();

						break;


					case 50:

						volumeKeyHeld = true;
						canRepaint = false;

						// Pressing a volume key again during the wait wakes the waiting thread with
						// notified set, so it skips its repaint.
						if (waiting)
						{
							wakeWaiter ();
						}
						UiEngine.getInstance ().volumeUp ();

						break;


					case 51:

						volumeKeyHeld = true;
						canRepaint = false;

						if (waiting)
						{
							wakeWaiter ();
						}
						UiEngine.getInstance ().volumeDown ();

						break;

				} // switch (keyCode)

			}

        }
    } // handleKeyEvent(...)


	/**
	 * Each volume-key release starts a new thread.
	 */
	private static final void startWaitTimeout ()
	{
		waiting = true;
		notified = false;

		new Thread ()
        {
            public void run ()
            {
				try
				{
					synchronized (getLock ())		// Set waiting to quit at timeout
                    {
						getLock ().wait (2 * 1000);
					}

					// waiting is cleared whether the thread timed out or was woken; repainting is
					// allowed again only on a timeout, as a press that woke it keeps it off.
					waiting = setWaiting (false);

                    if (getNotified ())
					{
						setNotified (false);		// Reset the notifier, don't do repaint, and quit

						return;
					}
					else							// No key presses were detected during the timeout
					{
						canRepaint = true;

						if (!volumeKeyHeld)
						{
							UiEngine.timelineCanvas.repaint ();
						}
					}
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace ();
                }

            } // run ()

        }.start ();

    } // startWaitTimeout ()


	private static final void wakeWaiter ()
	{
		// Set before notifyAll so the woken thread finds it already true.
		notified = true;						// Tells the waiting thread it was woken up by a key event

		synchronized (lock)
		{
			lock.notifyAll ();
		}
	}


	public static Object getLock ()
	{
		return (lock);
	}


	public static boolean setWaiting (boolean flag)
	{
		waiting = flag;

		return (waiting);
	}


	public static boolean getNotified ()
	{
		return (notified);
	}


	public static boolean setNotified (boolean flag)
	{
		notified = flag;

		return (notified);
	}


}
