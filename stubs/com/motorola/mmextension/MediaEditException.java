// Stand-in for the phone platform: the checked failure of a media engine call, with the
// engine's error code.
package com.motorola.mmextension;

public class MediaEditException extends Exception {

    private final int errorCode;

    public MediaEditException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
