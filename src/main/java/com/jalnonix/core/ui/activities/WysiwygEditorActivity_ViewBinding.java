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

/**
 * Binds the annotated fields and click methods of WysiwygEditorActivity to views found under
 * source. Each description string names the field and method, so it must follow any rename in the
 * activity.
 */
public class WysiwygEditorActivity_ViewBinding  implements Unbinder {

    private WysiwygEditorActivity target;
    /**
     * These fields hold the same views that receive click listeners below.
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
        // Toolbar and editor are bound as fields only and get no listener. Each id must exist in
        // the layout with the declared type.
        target.toolbar = Utils.d(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.editor = Utils.d(source, R.id.editor, "field 'editor'", RichEditor.class);
        // Each clickable id is looked up once, stored in both the target field and the local
        // field, then given a listener that calls the matching annotated method.
        view = Utils.c(source, R.id.action_undo, "field 'actionUndo' and method 'onEditorUndoClick'");
        target.actionUndo = Utils.a(view, R.id.action_undo, "field 'actionUndo'", ImageButton.class);
        actionUndo = view;
        // DebouncingClickListener drops further clicks until the next frame, so a double tap runs
        // the handler once. On accept this means a single onAcceptClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorUndoClick();
            }
        });
        view = Utils.c(source, R.id.action_redo, "field 'actionRedo' and method 'onEditorRedoClick'");
        target.actionRedo = Utils.a(view, R.id.action_redo, "field 'actionRedo'", ImageButton.class);
        actionRedo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorRedoClick();
            }
        });
        view = Utils.c(source, R.id.action_bold, "field 'actionBold' and method 'onEditorBoldClick'");
        target.actionBold = Utils.a(view, R.id.action_bold, "field 'actionBold'", ImageButton.class);
        actionBold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorBoldClick();
            }
        });
        view = Utils.c(source, R.id.action_italic, "field 'actionItalic' and method 'onEditorItalicClick'");
        target.actionItalic = Utils.a(view, R.id.action_italic, "field 'actionItalic'", ImageButton.class);
        actionItalic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorItalicClick();
            }
        });
        view = Utils.c(source, R.id.action_underline, "field 'actionUnderline' and method 'onEditorUnderlineClick'");
        target.actionUnderline = Utils.a(view, R.id.action_underline, "field 'actionUnderline'", ImageButton.class);
        actionUnderline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorUnderlineClick();
            }
        });
        // The string and the call use onEditorOrederedClick exactly as spelled in the activity, so
        // both must change together.
        view = Utils.c(source, R.id.action_ordered, "field 'actionOrdered' and method 'onEditorOrederedClick'");
        target.actionOrdered = Utils.a(view, R.id.action_ordered, "field 'actionOrdered'", ImageButton.class);
        actionOrdered = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorOrederedClick();
            }
        });
        view = Utils.c(source, R.id.action_unordered, "field 'actionUnordered' and method 'onEditorUnorderedClick'");
        target.actionUnordered = Utils.a(view, R.id.action_unordered, "field 'actionUnordered'", ImageButton.class);
        actionUnordered = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorUnorderedClick();
            }
        });
        view = Utils.c(source, R.id.action_text_color, "field 'actionTextColor' and method 'onEditorTextColorClick'");
        target.actionTextColor = Utils.a(view, R.id.action_text_color, "field 'actionTextColor'", ImageButton.class);
        actionTextColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorTextColorClick();
            }
        });
        view = Utils.c(source, R.id.btn_accept, "field 'btnAccept' and method 'onAcceptClick'");
        target.btnAccept = Utils.a(view, R.id.btn_accept, "field 'btnAccept'", Button.class);
        btnAccept = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAcceptClick();
            }
        });
    }

}
