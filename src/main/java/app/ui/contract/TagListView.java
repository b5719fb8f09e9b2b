package app.ui.contract;

import java.util.List;

public interface TagListView extends BaseView {

    void setSaveEnabled(boolean enabled);

    void setSearchHint(String searchHint);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void setTagsEnabled(boolean enabled);

    void setEditable(boolean editable);

    /**
     * Returns the text of the new tag from the view.
     */
    String getNewTag();

    void showTagError(String message);

    void showTag(String tag);

    void setVisible(boolean visible);

    void setTagName(String s);

    void showMessage(String message);

    void showSuggestions(List<String> suggestions);

    void clearTags();

    /**
     * Adds one tag by its text.
     */
    void addTagText(String tagWithDash);

    void setLoading(boolean loading);

    void close();

    /**
     * Switches between single and multiple selection.
     */
    void setMultiSelect(boolean multiSelect);

    /**
     * Number of tags currently selected, read back from the view.
     */
    int getSelectedCount();

    void showTitle(String name);
}
