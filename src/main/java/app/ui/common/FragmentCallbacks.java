package app.ui.common;

/**
 * Marks a fragment that reports its results to whoever opened it through callbacks set on it
 * (rather than through the host activity), as DetailProductFragment does for the family picker.
 */
public interface FragmentCallbacks {
}
