// Stand-in for the phone platform: a media resource that must be put in use before it is read.
package com.nttdocomo.ui;

import com.nttdocomo.io.ConnectionException;

public interface MediaResource {

    void use() throws ConnectionException;
}
