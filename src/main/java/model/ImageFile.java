package model;

import java.io.Serializable;

/**
 * A photo taken by the camera screens: the path of the JPEG file and the picture size it was
 * taken at.
 */
public class ImageFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;
    private final int height;
    private final int width;

    public ImageFile(String path, int height, int width) {
        this.path = path;
        this.height = height;
        this.width = width;
    }

    public String getPath() {
        return path;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
