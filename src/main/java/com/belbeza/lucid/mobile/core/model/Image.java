package com.belbeza.lucid.mobile.core.model;

/**
 * An image file of the key's media, with its caption and size in bytes.
 */
public interface Image {

    String getFilename();

    String getCaption();

    void setCaption(String caption);

    int getSize();
}
