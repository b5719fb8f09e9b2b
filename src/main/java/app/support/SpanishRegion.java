/*
 * Reports whether a fiscal region's code starts with the "es_" prefix; a null region gives false.
 */
package app.support;

import com.jalnonix.core.api.models.user.FiscalRegion;

public class SpanishRegion {
    public static boolean isSpanish(FiscalRegion region) {
        if (region == null) {
            return false;
        }
        return region.getCode().startsWith("es_");
    }
}
