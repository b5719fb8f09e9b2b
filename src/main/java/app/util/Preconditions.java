/*
 * Null and index checks that throw with messages from a small formatter supporting only %s. For
 * example, format("%s (%s) must not be negative", "index", -1) gives "index (-1) must not be
 * negative". Arguments beyond the placeholders are appended in brackets, so format("a %s", 1, 2)
 * gives "a 1 [2]".
 */
package app.util;

public final class Preconditions {

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static int checkIndex(int index, int size) {
        return checkIndexWithName(index, size, "index");
    }

    public static int checkIndexWithName(int index, int size, String desc) {
        // The range is 0 to size inclusive, so checkIndex(3, 3) returns 3, while 4 or -1 throws.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(formatIndexMessage(index, size, desc));
        }
        return index;
    }

    static String format(String template, Object... args) {
        template = String.valueOf(template); // null -> "null"

        // start substituting the arguments into the '%s' placeholders
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        // Stops at the first missing placeholder; any arguments left over go to the bracket list
        // below.
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Skips the two characters of "%s" so the next search starts after it.
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }

    private static String formatIndexMessage(int index, int size, String desc) {
        if (index < 0) {
            return format("%s (%s) must not be negative", desc, index);
        }
        // A negative size is reported only once the index is known to be non-negative and above
        // size.
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        // index > size
        return format("%s (%s) must not be greater than size (%s)", desc, index, size);
    }
}
