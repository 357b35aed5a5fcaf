// Stand-in for the phone platform: told when a component of a Panel is acted on.
package com.nttdocomo.ui;

public interface ComponentListener {

    void componentAction(Component source, int type, int param);
}
