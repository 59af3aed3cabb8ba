package com.zalrarix.exchange.imageselect.bean;

import java.io.Serializable;

/**
 * One image: a local file path, or a server URL when fromNet is true. Path "+" marks the
 * add-photo tile.
 */
public class ImageFolderBean implements Serializable {
    public String path;
    private boolean fromNet;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }
}
