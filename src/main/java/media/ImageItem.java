package media;

import java.util.Objects;

/**
 * An image on the device offered for picking: its file path and whether it is selected.
 */
public class ImageItem {

    private final String path;
    private boolean selected;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;
        ImageItem that = (ImageItem) o;
        return selected == that.selected && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, selected);
    }
}
