/*
 * Exercises the product family picker opened from the new product form: families are added at top
 * level and inside another, renamed and deleted through each row's icons and a name dialog, and
 * deleting a family that a product still uses is refused. Families are seeded straight into the
 * store's categories, with parentID as the link to the parent. tree lays out the list each time it
 * is called, so row can find texts in it, and row climbs from the matching text to the row view
 * whose icons rowAction clicks. Results are read back from the store by name with byName.
 */
package com.jalnonix.core.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputLayout;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.catalogo.products.DetailProductFragment;
import com.jalnonix.core.ui.fragments.catalogo.products.NewCategoryFamilyFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import localserver.LocalServer;
import localserver.Store;

public class CategoryTest extends CatalogAppTest {

    static ObjectNode category(long id, String name, Long parent) {
        ObjectNode c = LocalServer.JSON.createObjectNode().put("id", id).put("companyId", Store.DEMO_COMPANY_ID).put("name", name);
        // A top-level family gets an explicit JSON null parentID, not a missing field.
        if (parent != null) c.put("parentID", parent); else c.putNull("parentID");
        server.store().coll(Store.DEMO_COMPANY_ID, "categories").put(id, c);
        return c;
    }

    /** The tree's rows, laid out. */
    static RecyclerView tree(Fragment f) {
        // Outside a real window the RecyclerView has no child rows until it is measured and laid
        // out; the 1000 by 4000 bounds leave room for the few rows these tests create.
        RecyclerView rv = f.getView().findViewById(R.id.recyclerViewCategories);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        return rv;
    }

    static View row(Fragment f, String name) {
        // Each poll calls tree again, so rows bound after a change are laid out before find walks
        // them.
        waitFor(() -> find(tree(f), name) != null);
        // Unlike clickText, the climb stops at the RecyclerView's direct child, the row itself, so
        // its add, edit and delete icons can be found inside it.
        View v = find(tree(f), name);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Opens the category picker from the product form's family field. */
    static Fragment openPicker(MainActivity main, Fragment form) {
        ProductEditTest.idle();
        // Clicking the family field replaces the form with the picker fragment.
        form.getView().findViewById(R.id.editTextFamilia).performClick();
        waitFor(() -> current(main) instanceof NewCategoryFamilyFragment);
        return current(main);
    }

    /** Taps an action icon (add, edit, delete) of the family's row. */
    static void rowAction(Fragment f, String name, int action) {
        ProductEditTest.idle();
        // The action is one of the row's icon ids: imageViewAdd, imageViewEdit or imageViewDelete.
        row(f, name).findViewById(action).performClick();
    }

    /** Types the name in the open family dialog and confirms it. */
    static void typeFamily(String name) {
        // The family dialog is a framework android.app.AlertDialog, unlike the AppCompat dialog
        // that dialogButton casts to, so it is waited for and cast here separately.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextInputLayout input = dialog.findViewById(R.id.textInputLayout);
        input.getEditText().setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void createRenameAndDeleteCategories() {
        category(700, "Ferretería", null);
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        Fragment c = openPicker(main, CatalogTest.newProductForm(main));
        // The root row, labelled by this string, adds families at top level.
        String root = c.getString(R.string.row_parent_dialog_familias);

        // A blank name keeps the dialog open; then a top-level family, and one inside it.
        rowAction(c, root, R.id.imageViewAdd);
        // Spaces only count as blank: the error is set on the dialog's field and the dialog stays
        // showing, so the next typeFamily confirms the same dialog.
        typeFamily("   ");
        TextInputLayout input = ShadowDialog.getLatestDialog().findViewById(R.id.textInputLayout);
        assertEquals(c.getString(R.string.error_campo_no_puede_estar_vacio), input.getError().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        typeFamily("Jardín");
        // Two categories: the seeded Ferretería and the new Jardín.
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "categories").size() == 2);
        rowAction(c, "Jardín", R.id.imageViewAdd);
        typeFamily("Riego");
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "categories").size() == 3);
        // Jardín, added from the root row, has a null parentID; Riego, added from Jardín's row,
        // points at Jardín's id.
        ObjectNode jardin = byName("Jardín");
        assertTrue(jardin.path("parentID").isNull());
        assertEquals(jardin.path("id").asLong(), byName("Riego").path("parentID").asLong());
        waitForTexts(tree(c), "Riego");

        // Renamed, the subfamily stays where it was.
        rowAction(c, "Riego", R.id.imageViewEdit);
        typeFamily("Goteo");
        // byName matches either name, so the node is found before and after the rename; the wait
        // ends once it reads "Goteo".
        waitFor(() -> "Goteo".equals(byName("Riego", "Goteo").path("name").asText()));
        // The rename keeps Goteo under Jardín.
        assertEquals(jardin.path("id").asLong(), byName("Goteo").path("parentID").asLong());
        waitForTexts(tree(c), "Goteo");

        // Ferretería has no products, so confirming its delete removes it from the store and then
        // from the tree.
        rowAction(c, "Ferretería", R.id.imageViewDelete);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.store().find(Store.DEMO_COMPANY_ID, "categories", 700) == null);
        waitFor(() -> find(tree(c), "Ferretería") == null);
    }

    @Test
    public void categoryWithProductsIsNotDeleted() {
        category(700, "Ferretería", null);
        // categoryId 700 ties the product to Ferretería, the family it then tries to delete.
        product(500, "Tornillo", "T1", 2.5).put("categoryId", 700);
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        Fragment c = openPicker(main, CatalogTest.newProductForm(main));
        rowAction(c, c.getString(R.string.row_parent_dialog_familias), R.id.imageViewAdd);
        ShadowDialog.getLatestDialog().dismiss();
        rowAction(c, "Ferretería", R.id.imageViewDelete);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The refusal shows up as the text "The category has products." in the latest dialog's
        // window.
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The category has products."));
        // The family is still stored after the refused delete.
        assertTrue(server.store().find(Store.DEMO_COMPANY_ID, "categories", 700) != null);
    }

    /**
     * Returns the first stored category whose name is any of the given names; get() throws
     * NoSuchElementException when none matches, so it is called only after the waits above have
     * seen the row stored.
     */
    static ObjectNode byName(String... names) {
        return server.store().all(Store.DEMO_COMPANY_ID, "categories").stream()
                .filter(x -> java.util.Arrays.asList(names).contains(x.path("name").asText())).findFirst().get();
    }
}
