package app.info;

public final class BuildInfo
{
    // Returns null when the class is missing at runtime.
    public static String getVersion() {
        // Only NoClassDefFoundError is caught. Other errors propagate.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        }
        catch (NoClassDefFoundError ex) {
            return null;
        }
    }
}
