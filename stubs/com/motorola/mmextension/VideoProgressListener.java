// Stand-in for the phone platform: the callbacks through which the media engine reports
// completions, progress, playback position, the flip and its own state.
package com.motorola.mmextension;

public interface VideoProgressListener {

    byte operationPerformed(byte event);

    byte savePerformed(byte event);

    byte cancelPerformed(byte event);

    byte errorHappened(byte error);

    boolean updatePosition(int seconds);

    boolean progressUpdated(int percent);

    byte flipAction(byte type);

    void mediaStateChanged(byte state);
}
