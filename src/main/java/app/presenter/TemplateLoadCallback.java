/*
 * Receives the mail templates for SendDocumentPresenter and puts the presenter's built-in template
 * at position 0. It binds the list to the spinner through a new MailTemplateAdapter and installs a
 * TemplateSelectedListener that holds the default's position. It works directly on the presenter's
 * package-private fields, and on failure it only hides loading and shows a message.
 */
package app.presenter;

import android.widget.Spinner;

import app.adapter.MailTemplateAdapter;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.configuration.MailTemplate;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.api2.ApiCallbacks;

class TemplateLoadCallback implements ApiCallbacks.Callback<List<MailTemplate>>
{
    final SendDocumentPresenter presenter;
    final Spinner spinner;

    TemplateLoadCallback(SendDocumentPresenter presenter, Spinner spinner) {
        this.presenter = presenter;
        this.spinner = spinner;
    }

    @Override
    public void onSuccess(List<MailTemplate> mailTemplates) {
        // Insertar plantilla genérica
        MailTemplate genericTemplate = presenter.createDefaultTemplate();

        // Inserting at 0 shifts every server template down by one. findDefaultIndex runs after the
        // insert, so its result matches spinner positions.
        mailTemplates.add(0, genericTemplate);

        // Obtener el índice de la plantilla por defecto.
        int default_index = presenter.findDefaultIndex(mailTemplates);

        presenter.templateAdapter = new MailTemplateAdapter(presenter.getContext(), mailTemplates);
        spinner.setAdapter(presenter.templateAdapter);
        spinner.setOnItemSelectedListener(new TemplateSelectedListener(this,default_index));

        // Seleccionar la plantilla por defecto.
        presenter.selectDefaultTemplate();

        if (presenter.activity != null)
            presenter.activity.hideLoading();
    }

    @Override
    public void onFailure(Throwable throwable, ApiError apiError) {

        if (presenter.activity != null)
            presenter.activity.hideLoading();

        if (presenter.activity != null)
            presenter.activity.showMessageRes(R.string.send_document_error_loading_templates);

    }
}
