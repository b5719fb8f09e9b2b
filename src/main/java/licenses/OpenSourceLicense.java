/*
 * Immutable value holding one licence entry, compared by content and writable through Java
 * serialization.
 */
package licenses;

import java.io.Serializable;
import java.util.Objects;

/**
 * An open-source library the app uses: its name, the title of its licence and the licence text.
 */
public class OpenSourceLicense implements Serializable {

    private final long id;
    private final String name;
    private final String title;
    private final String text;

    public OpenSourceLicense(long id, String name, String title, String text) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OpenSourceLicense)) return false;
        OpenSourceLicense that = (OpenSourceLicense) o;
        // Two entries are equal only when the id and all three texts match; Objects.equals lets
        // null texts compare equal to each other.
        return id == that.id && Objects.equals(name, that.name) && Objects.equals(title, that.title)
                && Objects.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, so equal entries share a hash; a field added to
        // one method must be added to both.
        return Objects.hash(id, name, title, text);
    }
}
