package listeners;

/**
 * Receives the delete taps of the tag chips that a TagsAdapter in CREATE mode shows. The position
 * is the chip's adapter position.
 */
public interface BienTypeListener {

    void onDeleteTag(int position);
}
