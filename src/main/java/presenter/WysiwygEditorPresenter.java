package presenter;

import app.presenter.BaseController;
import contract.WysiwygEditorView;

/**
 * Presenter of the HTML editor: prepares the editor with the given content and hands back what the
 * user accepts.
 */
public class WysiwygEditorPresenter extends BaseController<WysiwygEditorView> {

    public void initialize() {
        if (view == null) {
            return;
        }
        view.setupActionBar();
        view.setupEditor();
        view.setEditorContent();
        markInitialized();
    }

    public void acceptContent(String htmlContent) {
        if (view != null) {
            view.onContentAccepted(htmlContent);
        }
    }
}
