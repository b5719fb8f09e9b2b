/*
 * Edits an HTML string for a caller and returns it as an activity result. The caller builds the
 * start intent with createIntent and reads the returned text with getContentFromIntent; both use
 * the same EXTRA_CONTENT key. content and title come from the saved state or the intent extras,
 * and the presenter is given this activity as its view. Accepting passes the editor's HTML to the
 * presenter, and onContentAccepted sets RESULT_OK with that HTML and finishes. Toolbar buttons
 * apply formatting directly to the RichEditor.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.telnenix.jalnonix.alpha.R;

import jp.wasabeef.richeditor.RichEditor;

import presenter.WysiwygEditorPresenter;

import contract.WysiwygEditorView;

/**
 * Activity that lets the user edit HTML content with a WYSIWYG editor.
 */
public class WysiwygEditorActivity extends CoreBaseActivity implements WysiwygEditorView {

    /**
     * These keys are shared by the start intent, the result intent and the saved state, so
     * restoreState can read either source with the same names.
     */
    private static final String EXTRA_CONTENT = "extra:content";
    private static final String EXTRA_TITLE = "extra:title";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.editor) RichEditor editor;
    @BindView(R.id.action_undo) ImageButton actionUndo;
    @BindView(R.id.action_redo) ImageButton actionRedo;
    @BindView(R.id.action_bold) ImageButton actionBold;
    @BindView(R.id.action_italic) ImageButton actionItalic;
    @BindView(R.id.action_underline) ImageButton actionUnderline;
    @BindView(R.id.action_ordered) ImageButton actionOrdered;
    @BindView(R.id.action_unordered) ImageButton actionUnordered;
    @BindView(R.id.action_text_color) ImageButton actionTextColor;
    @BindView(R.id.btn_accept) Button btnAccept;

    private String content;
    private String title;
    private WysiwygEditorPresenter presenter;

    /**
     * Creates the intent to create the activity.
     *
     * @param title content for the activity title
     * @param content content to be displayed on the WYSIWYG editor
     * @return intent to start the activity
     */
    public static Intent createIntent(Context context, String title, String content) {
        Intent i = new Intent(context, WysiwygEditorActivity.class);
        i.putExtra(EXTRA_CONTENT, content);
        i.putExtra(EXTRA_TITLE, title);
        return i;
    }

    /**
     * Retrieves the content from the intent.
     *
     * @param intent intent which the content is contained on
     * @return content string inside the intent
     */
    public static String getContentFromIntent(Intent intent) {
        // Throws IllegalStateException when the bundle is null or lacks the content key; a key
        // that is present but maps to null yields "".
        Bundle bundle = intent.getExtras();

        boolean hasData = bundle != null && bundle.containsKey(EXTRA_CONTENT);
        if (!hasData) {
            throw new IllegalStateException("Malformed bundle. It should not be null and "
                    + "contain EXTRA_SELECTED_ITEM key");
        }

         return bundle.getString(EXTRA_CONTENT, "");
    }

    /**
     * Reads both keys from any bundle. onCreate passes the saved state, or else the intent extras,
     * so a key that is absent leaves its field null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.content = savedInstanceState.getString(EXTRA_CONTENT);
            this.title = savedInstanceState.getString(EXTRA_TITLE);
        }
    }

    @Override
    public void onContentAccepted(String content) {
        // The result carries the accepted HTML under EXTRA_CONTENT, where getContentFromIntent
        // reads it back.
        this.content = content;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CONTENT, content);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setEditorContent() {
        // content is null here if neither the saved state nor the extras carried it.
        editor.setHtml(content);
    }

    @Override
    public void setupEditor() {
        // Pads the editor and gives it input focus so typing can start straight away.
        editor.setPadding(5, 5, 5, 5);
        editor.focusEditor();
        editor.requestFocus();
    }

    @Override
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A null title leaves the bar without text.
            actionBar.setTitle(title);
        }
    }

    @OnClick(R.id.btn_accept)
    void onAcceptClick() {
        // content is updated before the presenter is called, so it holds the latest HTML even if
        // the activity does not finish.
        final String htmlContent = editor.getHtml();
        this.content = htmlContent;
        presenter.acceptContent(htmlContent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wysiwyg_editor);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // the saved state takes precedence over the intent extras
        Bundle bundle = getIntent().getExtras();
        // After recreation the original extras are still present, so the intent extras are used
        // only when there is no saved state.
        Bundle data = savedInstanceState != null ? savedInstanceState : bundle;
        if (data != null) {
            restoreState(data);
        }

        // setView comes before initialize so that any view call made during initialize reaches
        // this activity.
        presenter = new WysiwygEditorPresenter();
        presenter.setView(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The default result is RESULT_CANCELED, so leaving by Back or Up without accepting
        // returns no content.
        setResult(RESULT_CANCELED);
        presenter.initialize();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String html = editor.getHtml();
        // The live editor HTML is saved so edits survive recreation; if it is null, the last known
        // content is kept instead.
        outState.putString(EXTRA_CONTENT, html != null ? html : content);
        outState.putString(EXTRA_TITLE, title);
    }

    @OnClick(R.id.action_bold)
    void onEditorBoldClick() {
        editor.setBold();
    }

    @OnClick(R.id.action_italic)
    void onEditorItalicClick() {
        editor.setItalic();
    }

    @OnClick(R.id.action_ordered)
    void onEditorOrederedClick() {
        editor.setNumbers();
    }

    @OnClick(R.id.action_redo)
    void onEditorRedoClick() {
        editor.redo();
    }

    @OnClick(R.id.action_text_color)
    void onEditorTextColorClick() {

        // Builds a picker with no alpha slider and a flower wheel. The per-change listener does
        // nothing, so a color is applied only when the positive button is pressed, and cancel
        // leaves the text unchanged.
        ColorPickerDialogBuilder.with(this)
                .setTitle(getString(R.string.Selecciona_color))
                .showAlphaSlider(false)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(10)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] integers) {
                        editor.setTextColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .build()
                .show();
    }

    @OnClick(R.id.action_underline)
    void onEditorUnderlineClick() {
        editor.setUnderline();
    }

    @OnClick(R.id.action_undo)
    void onEditorUndoClick() {
        editor.undo();
    }


    @OnClick(R.id.action_unordered)
    void onEditorUnorderedClick() {
        editor.setBullets();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up sets RESULT_CANCELED and closes the screen with the right-side animations.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finishWithAnimation();
        }

        return super.onOptionsItemSelected(item);
    }

    private void finishWithAnimation() {
        // overridePendingTransition is called right after finish so that the custom exit animation
        // replaces the default one.
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
