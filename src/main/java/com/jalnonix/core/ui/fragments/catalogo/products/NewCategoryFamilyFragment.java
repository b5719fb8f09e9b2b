/*
 * Shows an expandable list of category families and lets the user select, create, edit or delete
 * one. Every user action, including the back press and the two buttons, is forwarded to
 * CategoryPresenter. The presenter answers through the CategoryListView methods here, such as
 * opening dialogs, reporting a finished load, reloading or closing. Selections go on to the
 * TagsView callback. The presenter's state is saved to and restored from the instance Bundle. The
 * adapter is built in onStart, which then starts the load, and onFamiliesLoaded fills the list.
 */
package com.jalnonix.core.ui.fragments.catalogo.products;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragments.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.catalogo.products.adapter.NewCategoryFamiliyExpandableAdapter;
import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import app.ui.contract.CategoryListView;

import java.util.ArrayList;
import java.util.List;

import listeners.SelectionListener;
import listeners.TagsView;

import app.presenter.CategoryPresenter;

import category.CategoryItem;

import ui.DialogUtils;

public class NewCategoryFamilyFragment extends BaseFragment implements CategoryListView, SelectionListener {

    @BindView(R.id.recyclerViewCategories)
    RecyclerView recyclerViewCategories;

    /**
     * Created either in newInstance or in onCreateView, whichever runs first; initPresenter's
     * guard keeps it to one instance, with this fragment as its view.
     */
    private CategoryPresenter presenter;
    private NewCategoryFamiliyExpandableAdapter expandableAdapter;
    /**
     * Set only by newInstance; while it is null, the selection results are dropped.
     */
    private TagsView callback;
    /**
     * Holds the one family dialog currently on screen, or null.
     */
    private Dialog dialog;

    private void updateTitle() {
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.title_new_category_family));
        }
    }

    private void showFamilyDialog(String currentText, boolean isEditing) {
        // Closes any earlier dialog first, so at most one is open at a time.
        dismissDialog();

        View dialogLayout = getLayoutInflater().inflate(R.layout.view_dialog_textinputlayout, null, false);
        final TextInputLayout tInputLayout = dialogLayout.findViewById(R.id.textInputLayout);

        // When editing, the existing name is selected on focus, so typing replaces it.
        tInputLayout.getEditText().setSelectAllOnFocus(true);

        if (!TextUtils.isEmpty(currentText)) {
            tInputLayout.getEditText().setText(currentText);
        }

        tInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the empty-field error as soon as the user types again.
                tInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        AlertDialog pDialog = new AlertDialog.Builder(getActivity(), R.style.DialogWithCustomTitle)
                .setTitle(isEditing ? R.string.title_dialog_edit_family : R.string.title_dialog_new_family)
                .setView(dialogLayout)
                .setPositiveButton(isEditing ? R.string.dialog_edit_family : R.string.dialog_new_family_create, null)
                .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setCancelable(false)
                .create();

        // Kept so that dismissDialog, and through it onDestroyView and reloadFamilies, can close
        // it later.
        dialog = pDialog;
        dialog.show();

        // Listener set after show() so the dialog stays open when the input is empty
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String englishValue = tInputLayout.getEditText().getText().toString();

                        // Whitespace-only input such as "   " is refused. Accepted text is passed
                        // on untrimmed, so " Tools " reaches the presenter with its spaces.
                        boolean hasError = englishValue.isEmpty() || englishValue.trim().isEmpty();
                        if (hasError) {
                            tInputLayout.setError(getString(R.string.error_campo_no_puede_estar_vacio));
                            return;
                        }

                        // The dialog is not closed here; it stays open until dismissDialog runs,
                        // for example from reloadFamilies.
                        if (presenter != null) {
                            if (isEditing) {
                                presenter.updateCategory(englishValue);
                            } else {
                                presenter.createCategory(englishValue);
                            }
                        }
                    }
                });
    }


    /**
     * A back press does what the cancel button does: it asks the presenter to confirmSelection.
     */
    private boolean handleBackPressed() {
        onClickCancelarButton();
        // Always returns true, so the activity goes on with its own back steps.
        return true;
    }


    /**
     * The dialog and button arguments are ignored; deleteCategory takes no item.
     */
    private void onDialogConfirm(DialogInterface dialog, int id) {
        if (presenter != null) {
            presenter.deleteCategory();
        }
    }

    /**
     * The presenter is made before any view exists, so the selected id can be stored at once;
     * setupAdapter later hands that id to the adapter.
     */
    public static NewCategoryFamilyFragment newInstance(TagsView listener, long selected) {
        NewCategoryFamilyFragment fragment = new NewCategoryFamilyFragment();
        fragment.initPresenter();
        fragment.callback = listener;
        fragment.presenter.setSelectedId(selected);
        return fragment;
    }

    private void setupAdapter() {
        // The guard means families load only on the first call, although onStart may call this more
        // than once.
        if (expandableAdapter == null) {
            // The adapter reports row events back to this fragment as its SelectionListener and
            // gets the selected id to mark that row.
            expandableAdapter = new NewCategoryFamiliyExpandableAdapter(recyclerViewCategories, this, presenter.getSelectedId());
            recyclerViewCategories.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerViewCategories.setAdapter(expandableAdapter);

            // The result arrives later through onFamiliesLoaded.
            presenter.loadFamilies(getContext());
        }
    }

    private void registerBackHandler() {
        FragmentActivity mA = getActivity();
        // Back press behaves like the cancel button
        if (mA != null && mA instanceof MainActivity) {
            ((MainActivity) mA).setBackHandler(() -> handleBackPressed());
        }
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new CategoryPresenter();
            presenter.setView(this);
        }
    }

    @Override
    public void onDeleteItem(CategoryItem item) {
        if (presenter != null) {
            presenter.confirmDelete(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_new_category_family_product, container, false);
        ButterKnife.bind(this, view);

        // Covers instances that were not made through newInstance.
        initPresenter();
        registerBackHandler();

        return view;
    }

    @Override
    public void onItemSelected(CategoryItem item, int pos) {
        if (presenter != null) {
            presenter.selectItem(item, pos);
        }
    }

    @Override
    public void showNewFamilyDialog() {
        showFamilyDialog("", false);
    }

    /**
     * The presenter's answer to the add action of a family row: the new family dialog opens.
     */
    @Override
    public void enableConfirm() {
        showNewFamilyDialog();
    }

    @Override
    public void hideLoading() {
        super.hideProgress();
    }

    @Override
    public void showDeleteConfirmation(final String msg) {
        DialogUtils.showConfirm(getString(R.string.Atencion), msg, getContext(),
                getString(R.string.Aceptar), (dialogInterface, i) -> onDialogConfirm(dialogInterface, i),
                getString(R.string.Cancelar), null);
    }

    @Override
    public void onFamiliesSelected(List<CategoryFamilyProduct> familyProductList) {
        if (callback != null) {
            callback.showCategories(familyProductList);
        }
    }

    @Override
    public void onFamiliesLoaded() {

        // Moves the adapter update onto the main thread, since this callback may arrive from the
        // loading work.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                if (expandableAdapter != null) {
                    // The adapter takes the presenter's tree as built by the finished load.
                    expandableAdapter.setNodes(presenter.getTreeNodes());
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    @Override
    public void onDestroyView() {
        // Closes an open dialog before the view goes, so it does not outlive the fragment's view.
        dismissDialog();
        super.onDestroyView();
    }

    @Override
    public void showError(String message) {
        DialogUtils.showMessage(getString(R.string.Atencion), message, getContext());
    }

    /**
     * Presenter state goes into the same bundle that onViewStateRestored later hands to restoreState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setupAdapter();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // On a first creation savedInstanceState is null and is passed to the presenter as is.
        // This runs before onStart, so restored state is in place before setupAdapter reads the
        // selected id.
        super.onViewStateRestored(savedInstanceState);

        if (presenter != null) {
            presenter.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onItemClick(CategoryItem item) {
        if (presenter != null) {
            presenter.onItemClick(item);
        }
    }

    @Override
    public void showEditFamilyDialog(String currentText) {
        showFamilyDialog(currentText, true);
    }

    @Override
    public void close() {
        if (isActive()) {
            // Pops the top back-stack entry of the manager that holds this fragment, and only
            // while isActive reports true.
            FragmentManager fragmentManager = getParentFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
    }

    @OnClick
    void onClickCancelarButton() {
        if (presenter != null) {
            presenter.confirmSelection();
        }
    }

    @OnClick
    void onSeleccionarButton() {
        if (presenter != null) {
            presenter.saveSelectedCategory();
        }
    }

    @Override
    public void reloadFamilies(long selectedCategoryId) {
        dismissDialog();
        expandableAdapter.setNodes(new ArrayList<>());
        expandableAdapter.refresh();
        expandableAdapter.setSelectedId(selectedCategoryId);
        presenter.loadFamilies(getContext());
    }


    @Override
    public void onItemLongClick(CategoryItem item) {
        if (presenter != null) {
            presenter.onItemLongClick(item);
        }
    }

    /**
     * Can be called any number of times; the field is cleared even when the dialog was already
     * gone.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void onFamilySelected(CategoryFamilyProduct familySelected, List<CategoryFamilyProduct> currentFamilies) {
        if (callback != null) {
            callback.onCategorySelected(familySelected, currentFamilies);
        }
    }

    @Override
    public void showLoading() {
        super.showProgress();
    }
}
