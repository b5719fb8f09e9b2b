package util;

import java.text.Normalizer;

/**
 * File names as the server accepts them.
 */
public class FileNameUtils {

    /**
     * Takes the accents off letters, e.g. "Recibo café.pdf" becomes "Recibo cafe.pdf". A null name
     * stays null.
     */
    public static String normalize(String name) {
        if (name == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(name, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}+", "");
    }
}
