// Stand-in for the phone platform: the I/O failure raised when a media resource cannot be used.
package com.nttdocomo.io;

import java.io.IOException;

public class ConnectionException extends IOException {

    public ConnectionException(String message) {
        super(message);
    }
}
