/*
 * Connects WysiwygEditorActivity's annotated fields and click methods to the views in its layout.
 * The constructor looks up each view by id in source and assigns it to the activity. For each
 * button it installs a click listener that calls the matching handler, and it keeps its own
 * reference to that view. unbind reverses this by nulling the activity's fields and removing those
 * listeners, and it may be called only once.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

import jp.wasabeef.richeditor.RichEditor;

public class WysiwygEditorActivity_ViewBinding  implements Unbinder {

    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private WysiwygEditorActivity target;
    /**
     * References to the clickable views are kept here so unbind can still remove their listeners
     * after the activity's fields are cleared.
     */
    private View actionUndo;
    private View actionRedo;
    private View actionBold;
    private View actionItalic;
    private View actionUnderline;
    private View actionOrdered;
    private View actionUnordered;
    private View actionTextColor;
    private View btnAccept;

    public WysiwygEditorActivity_ViewBinding(WysiwygEditorActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing or the view has another type, so a layout without these views fails at bind
        // time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.editor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'editor'", RichEditor.class);
        // Each button is looked up once as a plain View and then cast for the field; that same
        // View receives the listener.
        view = Utils.findRequiredView(source, R.id.action_undo, "field 'actionUndo' and method 'onEditorUndoClick'");
        target.actionUndo = Utils.castView(view, R.id.action_undo, "field 'actionUndo'", ImageButton.class);
        actionUndo = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorUndoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_redo, "field 'actionRedo' and method 'onEditorRedoClick'");
        target.actionRedo = Utils.castView(view, R.id.action_redo, "field 'actionRedo'", ImageButton.class);
        actionRedo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorRedoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_bold, "field 'actionBold' and method 'onEditorBoldClick'");
        target.actionBold = Utils.castView(view, R.id.action_bold, "field 'actionBold'", ImageButton.class);
        actionBold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorBoldClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_italic, "field 'actionItalic' and method 'onEditorItalicClick'");
        target.actionItalic = Utils.castView(view, R.id.action_italic, "field 'actionItalic'", ImageButton.class);
        actionItalic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorItalicClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_underline, "field 'actionUnderline' and method 'onEditorUnderlineClick'");
        target.actionUnderline = Utils.castView(view, R.id.action_underline, "field 'actionUnderline'", ImageButton.class);
        actionUnderline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorUnderlineClick();
            }
        });
        // Wired to onEditorOrederedClick, using the name exactly as the activity declares it.
        view = Utils.findRequiredView(source, R.id.action_ordered, "field 'actionOrdered' and method 'onEditorOrederedClick'");
        target.actionOrdered = Utils.castView(view, R.id.action_ordered, "field 'actionOrdered'", ImageButton.class);
        actionOrdered = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorOrederedClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_unordered, "field 'actionUnordered' and method 'onEditorUnorderedClick'");
        target.actionUnordered = Utils.castView(view, R.id.action_unordered, "field 'actionUnordered'", ImageButton.class);
        actionUnordered = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorUnorderedClick();
            }
        });
        // This button opens the activity's color picker dialog rather than formatting directly.
        view = Utils.findRequiredView(source, R.id.action_text_color, "field 'actionTextColor' and method 'onEditorTextColorClick'");
        target.actionTextColor = Utils.castView(view, R.id.action_text_color, "field 'actionTextColor'", ImageButton.class);
        actionTextColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorTextColorClick();
            }
        });
        // The accept control is cast to Button, unlike the ImageButton formatting controls, so its
        // layout view must be a Button.
        view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'onAcceptClick'");
        target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", Button.class);
        btnAccept = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAcceptClick();
            }
        });
    }

  @Override
  public void unbind() {
    WysiwygEditorActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity no longer holds its views after unbinding.
    target.toolbar = null;
    target.editor = null;
    target.actionUndo = null;
    target.actionRedo = null;
    target.actionBold = null;
    target.actionItalic = null;
    target.actionUnderline = null;
    target.actionOrdered = null;
    target.actionUnordered = null;
    target.actionTextColor = null;
    target.btnAccept = null;

    // Each listener is removed before the reference is dropped, so the views stop calling into the
    // activity.
    actionUndo.setOnClickListener(null);
    actionUndo = null;
    actionRedo.setOnClickListener(null);
    actionRedo = null;
    actionBold.setOnClickListener(null);
    actionBold = null;
    actionItalic.setOnClickListener(null);
    actionItalic = null;
    actionUnderline.setOnClickListener(null);
    actionUnderline = null;
    actionOrdered.setOnClickListener(null);
    actionOrdered = null;
    actionUnordered.setOnClickListener(null);
    actionUnordered = null;
    actionTextColor.setOnClickListener(null);
    actionTextColor = null;
    btnAccept.setOnClickListener(null);
    btnAccept = null;
  }
}
