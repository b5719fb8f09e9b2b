package app.adapter;

import android.content.Context;

import com.jalnonix.core.api.models.configuration.MailTemplate;

import java.util.List;

/**
 * Spinner of the mail templates for sending a document, showing each template's title.
 */
public class MailTemplateAdapter extends LabelSpinnerAdapter<MailTemplate> {

    public MailTemplateAdapter(Context context, List<MailTemplate> templates) {
        super(context, templates);
    }

    @Override
    protected String label(MailTemplate item) {
        return item.getTitle() != null ? item.getTitle() : "";
    }
}
