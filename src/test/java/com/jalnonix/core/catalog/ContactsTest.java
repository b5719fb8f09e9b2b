/*
 * Drives contacts from the drawer and from the contact picker: browsing and searching the list,
 * creating a customer, viewing and deleting one, the create form's checks on name and email, and
 * picking a customer for a document. Entities are seeded into the store before sign-in, and the
 * list opened with open(R.id.contactos) must show them. The create form is built from the intent
 * the list's main button started, since Robolectric only records it, and its effect is checked on
 * the stored entities. The picker is built directly from SelectEntityActivity.buildClientIntent,
 * and its choice is read from its result intent.
 */
package com.jalnonix.core.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.CreateEditEntityActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.entities.ContactsFragment;
import com.jalnonix.core.ui.fragments.entities.ViewEntidadFragment;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.ui.activities.SelectEntityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import localserver.Store;

public class ContactsTest extends CatalogAppTest {

    @Test
    public void browseAndSearchContacts() {
        // Two customers and a provider, all three of which the list must show.
        entity(501, "Customer", "Acme Retail", "B11111111");
        entity(502, "Customer", "Bolt Industries", "B22222222");
        entity(503, "Provider", "Papelera Sur", "B33333333");
        MainActivity main = open(R.id.contactos);
        Fragment contacts = current(main);
        assertTrue(contacts instanceof ContactsFragment);
        waitForTexts(contacts.getView(), "Acme Retail", "Bolt Industries", "Papelera Sur");

        // The search box is the action view of the toolbar menu's search item.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // The query is submitted as it is set.
        search.setQuery("bolt", true);
        // The lower-case "bolt" must still match "Bolt Industries" while Acme Retail drops out.
        waitFor(() -> texts(contacts.getView()).contains("Bolt Industries") && !texts(contacts.getView()).contains("Acme Retail"));
    }

    @Test
    public void createCustomer() {
        // The list's main speed dial button starts the create form.
        MainActivity main = open(R.id.contactos);
        Fragment contacts = current(main);
        ((SpeedDialView) contacts.getView().findViewById(R.id.speed_dial_view)).getMainFab().performClick();
        Intent intent = waitForStart(main);
        CreateEditEntityActivity create = Robolectric.buildActivity(CreateEditEntityActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.autoCompleteTextViewNameRS)).setText("Nueva Cliente SL");
        ((EditText) create.findViewById(R.id.autoCompleteTextViewNif)).setText("B12345674");
        ((EditText) create.findViewById(R.id.et_email)).setText("compras@nueva.example");
        ((EditText) create.findViewById(R.id.et_direccion)).setText("Calle Mayor 1");
        create.findViewById(R.id.btn_save).performClick();
        waitFor(create::isFinishing);

        // The only stored entity is the new one, saved with type Customer.
        ObjectNode stored = server.store().all(Store.DEMO_COMPANY_ID, "entities").get(0);
        assertEquals("Nueva Cliente SL", stored.get("organization").asText());
        assertEquals("Customer", stored.get("type").asText());
        // Robolectric's receiveResult doesn't reach a fragment's onActivityResult here: hand it the result.
        contacts.onActivityResult(100, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        // Handed the form's result, the list must show the new contact.
        waitForTexts(contacts.getView(), "Nueva Cliente SL");
    }

    @Test
    public void viewAndDeleteContact() {
        entity(501, "Customer", "Acme Retail", "B11111111").put("email", "a@acme.example").put("address", "Calle 1");
        MainActivity main = open(R.id.contactos);
        Fragment contacts = current(main);
        waitFor(() -> texts(contacts.getView()).contains("Acme Retail"));
        clickText(contacts.getView(), "Acme Retail");
        waitFor(() -> current(main) instanceof ViewEntidadFragment);
        Fragment view = current(main);
        waitFor(() -> texts(view.getView()).contains("B11111111"));

        // Delete is an item of the activity's options menu, confirmed with the dialog's positive
        // button.
        shadowOf(main).clickMenuItem(R.id.delete_action);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Once the store is empty the app goes back to the list.
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "entities").isEmpty());
        waitFor(() -> current(main) instanceof ContactsFragment);
    }

    @Test
    public void createRefusesMissingNameAndInvalidEmail() {
        // The create form starts empty; only the NIF is filled before the first save.
        MainActivity main = open(R.id.contactos);
        ((SpeedDialView) current(main).getView().findViewById(R.id.speed_dial_view)).getMainFab().performClick();
        CreateEditEntityActivity create = Robolectric.buildActivity(CreateEditEntityActivity.class, waitForStart(main)).setup().get();
        EditText name = create.findViewById(R.id.autoCompleteTextViewNameRS);
        ((EditText) create.findViewById(R.id.autoCompleteTextViewNif)).setText("B12345674");
        create.findViewById(R.id.btn_save).performClick();
        // Saving without a name sets an error on the name field during the click.
        assertNotNull(name.getError());
        // Queued work is run before the second attempt.
        shadowOf(getMainLooper()).idle();

        name.setText("Nueva Cliente SL");
        ((EditText) create.findViewById(R.id.et_email)).setText("no-es-un-email");
        create.findViewById(R.id.btn_save).performClick();
        // With a name but a malformed email, the error moves to the email layout.
        assertNotNull(((TextInputLayout) create.findViewById(R.id.til_email)).getError());
        shadowOf(getMainLooper()).idle();
        // Neither save finishes the form or stores anything.
        assertFalse(create.isFinishing());
        assertTrue(server.store().all(Store.DEMO_COMPANY_ID, "entities").isEmpty());
    }

    @Test
    public void pickCustomerForDocument() {
        entity(501, "Customer", "Acme Retail", "B11111111");
        entity(502, "Customer", "Bolt Industries", "B22222222");
        MainActivity main = signIn();
        // The picker is built from its client intent, with false as the flag argument, and lists
        // the seeded customers.
        SelectEntityActivity pick = Robolectric.buildActivity(SelectEntityActivity.class,
                SelectEntityActivity.buildClientIntent(main, false)).setup().get();
        // The picker is an activity, so its window's decor view is the root searched for texts.
        View root = pick.getWindow().getDecorView();
        waitForTexts(root, "Acme Retail", "Bolt Industries");
        SearchView search = (SearchView) ((Toolbar) pick.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // The same submitted search as in the contacts list narrows the picker.
        search.setQuery("bolt", true);
        waitFor(() -> !texts(root).contains("Acme Retail"));
        clickText(root, "Bolt Industries");
        // Clicking a row finishes the picker at once, with no wait needed.
        assertTrue(pick.isFinishing());
        Entity picked = (Entity) shadowOf(pick).getResultIntent().getSerializableExtra("extra_selected_item");
        // The result is customer 502, Bolt Industries, typed Customer.
        assertEquals(502, picked.getId());
        assertEquals(Entity.TYPE.Customer, picked.getEntityType());
    }
}
