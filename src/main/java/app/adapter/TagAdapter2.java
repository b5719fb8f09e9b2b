package app.adapter;

import android.content.Context;

import com.jalnonix.core.api.models.tags.Tag;

import java.util.List;

/**
 * Spinner of tags for the list filters, showing each tag's text.
 */
public class TagAdapter2 extends LabelSpinnerAdapter<Tag> {

    public TagAdapter2(Context context, List<Tag> tags) {
        super(context, tags);
    }

    @Override
    protected String label(Tag item) {
        return item.getText() != null ? item.getText() : "";
    }
}
