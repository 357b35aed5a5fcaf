// Stand-in for the phone platform: an image resource; getImage() gives it once use() has
// loaded it.
package com.nttdocomo.ui;

public interface MediaImage extends MediaResource {

    Image getImage();
}
