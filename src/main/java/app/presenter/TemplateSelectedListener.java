/*
 * Applies the template picked in the spinner to the presenter's form. On the first load it moves
 * the spinner to the default position found by TemplateLoadCallback.
 */
package app.presenter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.jalnonix.core.api.models.configuration.MailTemplate;

class TemplateSelectedListener implements AdapterView.OnItemSelectedListener
{
    final TemplateLoadCallback loader;
    final int initialPosition;

    TemplateSelectedListener(TemplateLoadCallback loader, int defaultIndex) {
        this.loader = loader;
        this.initialPosition = defaultIndex;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        Log.d(SendDocumentPresenter.class.getCanonicalName(), String.format("[Template: %s] [Position: %d]",loader.presenter.selectedTemplateIndex,position));

        // Re-selecting the position already applied does nothing, so text the user has edited is
        // not overwritten.
        if (loader.presenter.selectedTemplateIndex == position)
            return;

        loader.presenter.selectedTemplateIndex = position;

        loader.presenter.selectedTemplate = (MailTemplate) loader.spinner.getItemAtPosition(position);
        // A null item leaves firstLoad set, so the default jump can still happen on a later
        // selection.
        if (loader.presenter.selectedTemplate == null)
            return;

        loader.presenter.applyTemplate(loader.presenter.selectedTemplate);

        // Esta es la primera vez que se carga esta vista, seleccionar la plantilla por defecto.
        if (initialPosition > 0 && loader.presenter.firstLoad) {
            // When the spinner then reports the default position, that position differs from this
            // index, so the default template gets applied. For example, with default index 2, the
            // first pass at 0 applies the built-in template and moves to 2.
            loader.presenter.selectedTemplateIndex = position;
            loader.spinner.setSelection(initialPosition);
        }

        // Clearing firstLoad here limits the jump to the first applied template.
        loader.presenter.finishInitialLoad();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
