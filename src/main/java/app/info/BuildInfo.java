package app.info;

public final class BuildInfo
{
    // Returns null when the class is missing at runtime.
    public static String getVersion() {
        // Only NoClassDefFoundError is caught. Other errors propagate.
        try {
            return z8.d_2.u.toString();
        }
        catch (NoClassDefFoundError ex) {
            return null;
        }
    }
}
