package contract;

import app.ui.contract.BaseView;

/**
 * Contract of the HTML editor screen (WysiwygEditorActivity) driven by WysiwygEditorPresenter.
 */
public interface WysiwygEditorView extends BaseView {

    void setupActionBar();

    void setupEditor();

    /**
     * Loads the content the screen was opened with into the editor.
     */
    void setEditorContent();

    /**
     * Returns the accepted HTML to the caller and closes the screen.
     */
    void onContentAccepted(String content);
}
