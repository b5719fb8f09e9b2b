/*
 * Covers contact editing and creation: the edit form opened from a contact's view, the create
 * form's look-ups (an organisation's profile by NIF from the server, the postcode through the
 * device geocoder, the country from the server's list, company tags), the "+" of the contact
 * picker, and the view's maps, dial and mail actions. Robolectric records started activities
 * instead of launching them, so each test takes the intent the view or picker started, builds
 * CreateEditEntityActivity from it, fills fields, saves and waits for it to finish. Outcomes are
 * checked on the stored entity nodes and, where the caller needs the result, by passing the form's
 * result intent back by hand.
 */
package com.jalnonix.core.catalog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.ui.activities.CreateEditEntityActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SelectEntityActivity;
import com.jalnonix.core.ui.fragments.entities.ViewEntidadFragment;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import localserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Contacts: edit from the view, the form's look-ups, "+" in the picker, the view's buttons. */
public class ContactEditTest extends CatalogAppTest {

    /** The device's geocoder: a plain stand-in that places every postcode in Sevilla. */
    @Implements(Geocoder.class)
    public static class PostcodeGeocoder {
        /**
         * Reports a geocoder as present, so the app offers the postcode look-up at all.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address a = new Address(new Locale("es", "ES"));
            // The queried name comes back as the postcode, so whatever postcode is typed matches
            // itself.
            a.setPostalCode(name);
            a.setLocality("Sevilla");
            a.setSubAdminArea("Sevilla");
            a.setCountryName("España");
            return Collections.singletonList(a);
        }
    }

    /** Opens the contact's view from the contacts list. */
    private static Fragment view(MainActivity main, String name) {
        // Expects the contacts list to be the current fragment already, as open(R.id.contactos)
        // leaves it.
        Fragment contacts = current(main);
        waitForTexts(contacts.getView(), name);
        clickText(contacts.getView(), name);
        // The view is also waited for, as callers use its views right away.
        waitFor(() -> current(main) instanceof ViewEntidadFragment && current(main).getView() != null);
        return current(main);
    }

    /** Taps an action of the view's speed dial. */
    private static void action(Fragment view, int id) {
        SpeedDialView dial = view.getView().findViewById(R.id.speed_dial_view);
        // Opened without animation; idling the main looper then runs what the dial queued, so its
        // action views exist as children.
        dial.open(false);
        shadowOf(getMainLooper()).idle();
        // Actions are matched by their SpeedDialActionItem id, not by view id, since the ids
        // passed in are the items' ids.
        for (int i = 0; i < dial.getChildCount(); i++) {
            View child = dial.getChildAt(i);
            if (child instanceof FabWithLabelView && ((FabWithLabelView) child).getSpeedDialActionItem().getId() == id) {
                ((FabWithLabelView) child).getFab().performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when the dial does not offer the action.
        throw new AssertionError("no speed dial action " + id);
    }

    private static ObjectNode stored(long id) {
        return server.store().coll(Store.DEMO_COMPANY_ID, "entities").get(id);
    }

    @Test
    public void editContactFromItsView() {
        entity(501, "Customer", "Acme Retail", "B11111111").put("email", "a@acme.example");
        MainActivity main = open(R.id.contactos);
        Fragment view = view(main, "Acme Retail");
        waitForTexts(view.getView(), "B11111111");

        action(view, R.id.edit_button);
        // The edit action starts CreateEditEntityActivity for a result; its intent is taken and
        // the activity built from it.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        CreateEditEntityActivity edit = Robolectric.buildActivity(CreateEditEntityActivity.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.autoCompleteTextViewNameRS);
        // The form fills itself from the stored contact, so the name is waited for before anything
        // is typed.
        waitFor(() -> "Acme Retail".equals(name.getText().toString()));
        assertEquals("a@acme.example", ((EditText) edit.findViewById(R.id.et_email)).getText().toString());
        name.setText("Acme Retail Norte");
        ((EditText) edit.findViewById(R.id.et_telefono)).setText("600111222");
        edit.findViewById(R.id.btn_save).performClick();
        // The form finishes itself once the save succeeds.
        waitFor(edit::isFinishing);

        // Still one entity: the edit updates contact 501 in place, and the untouched NIF keeps its
        // value.
        assertEquals(1, server.store().all(Store.DEMO_COMPANY_ID, "entities").size());
        assertEquals("Acme Retail Norte", stored(501).get("organization").asText());
        assertEquals("600111222", stored(501).get("phone").asText());
        assertEquals("B11111111", stored(501).get("nif").asText());
        // Robolectric's receiveResult doesn't reach a fragment's onActivityResult here: hand it the result.
        view.onActivityResult(2000, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitForTexts(view.getView(), "Acme Retail Norte", "600111222");
    }

    @Test
    public void clearedDiscountIsSavedAsNone() {
        // A 10 percent discount that the form shows and the test then clears.
        entity(501, "Customer", "Acme Retail", "B11111111").put("discountPercentage", 10.0);
        MainActivity main = open(R.id.contactos);
        Fragment view = view(main, "Acme Retail");
        action(view, R.id.edit_button);
        CreateEditEntityActivity edit = Robolectric.buildActivity(CreateEditEntityActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        EditText discount = edit.findViewById(R.id.et_discount_percentage);
        // Waits until the form has filled in the discount, so clearing it is not overwritten
        // afterwards.
        waitFor(() -> !discount.getText().toString().isEmpty());
        discount.setText("");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        // An emptied discount field is saved as 0, not refused and not kept at 10.
        assertEquals(0, stored(501).get("discountPercentage").asDouble(), 0.001);
    }

    @Test
    public void editRefusesAnEmptyNif() {
        entity(501, "Customer", "Acme Retail", "B11111111");
        MainActivity main = open(R.id.contactos);
        Fragment view = view(main, "Acme Retail");
        action(view, R.id.edit_button);
        CreateEditEntityActivity edit = Robolectric.buildActivity(CreateEditEntityActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        EditText nif = edit.findViewById(R.id.autoCompleteTextViewNif);
        waitFor(() -> "B11111111".equals(nif.getText().toString()));
        // Two spaces count as an empty NIF.
        nif.setText("  ");
        edit.findViewById(R.id.btn_save).performClick();
        // The error is set on the NIF's layout during the click itself, before any queued work
        // runs.
        assertNotNull(((TextInputLayout) edit.findViewById(R.id.til_nif_cif)).getError());
        // Queued work is run first, so the checks below see the form still open and the stored NIF
        // unchanged.
        shadowOf(getMainLooper()).idle();
        assertFalse(edit.isFinishing());
        assertEquals("B11111111", stored(501).get("nif").asText());
    }

    @Test
    @Config(shadows = PostcodeGeocoder.class)
    public void createFillsTheFormFromLookups() {
        ((ObjectNode) server.store().countries.get(1)).put("displayOnAccountConfiguration", true);
        MainActivity main = open(R.id.contactos);
        ((SpeedDialView) current(main).getView().findViewById(R.id.speed_dial_view)).getMainFab().performClick();
        // The contacts list's main button starts the create form; the started intent builds it.
        CreateEditEntityActivity create = Robolectric.buildActivity(CreateEditEntityActivity.class, waitForStart(main)).setup().get();

        // The NIF of an organisation the server knows: its profile fills the form.
        AutoCompleteTextView nif = create.findViewById(R.id.autoCompleteTextViewNif);
        // A NIF the server knows yields one suggestion; it is chosen by calling the item listener
        // with position 0 and null views.
        nif.setText("B12345678");
        waitFor(() -> nif.getAdapter() != null && nif.getAdapter().getCount() == 1);
        nif.getOnItemClickListener().onItemClick(null, null, 0, 0);
        EditText name = create.findViewById(R.id.autoCompleteTextViewNameRS);
        // Picking the suggestion fills the name from the server's profile and keeps the typed NIF.
        waitFor(() -> "Demo Consulting SL".equals(name.getText().toString()));
        assertEquals("B12345678", nif.getText().toString());
        // The address is expected exactly, trailing space included.
        assertEquals("Calle Mayor 1 ", ((EditText) create.findViewById(R.id.et_direccion)).getText().toString());

        // The postcode is looked up on the device.
        ((EditText) create.findViewById(R.id.et_codigo_postal)).setText("41001");
        // Typing the postcode triggers the shadowed geocoder, whose answer fills city and
        // province.
        EditText city = create.findViewById(R.id.et_ciudad);
        waitFor(() -> "Sevilla".equals(city.getText().toString()));
        assertEquals("Sevilla", ((EditText) create.findViewById(R.id.et_provincia)).getText().toString());

        // The country comes from the server's list.
        create.findViewById(R.id.et_pais).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog countries = (AlertDialog) ShadowDialog.getLatestDialog();
        // Earlier in the test the store's second country was marked displayOnAccountConfiguration;
        // the dialog's second item must be Portugal, and clicking it fills the country field.
        assertEquals("Portugal", countries.getListView().getAdapter().getItem(1));
        shadowOf(countries.getListView()).performItemClick(1);
        waitFor(() -> "Portugal".equals(((EditText) create.findViewById(R.id.et_pais)).getText().toString()));

        // A tag of the company is added.
        ((EditText) create.findViewById(R.id.autoCompleteTextViewTag)).setText("Urgente");
        // The typed tag is added to the list below the field, which must then hold one tag.
        create.findViewById(R.id.imageViewAddTag).performClick();
        RecyclerView tags = create.findViewById(R.id.recyclerViewTags);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 1);

        create.findViewById(R.id.btn_save).performClick();
        waitFor(create::isFinishing);
        // The only stored entity is the one just created.
        ObjectNode e = server.store().all(Store.DEMO_COMPANY_ID, "entities").get(0);
        assertEquals("Demo Consulting SL", e.get("organization").asText());
        assertEquals("41001", e.get("postalCode").asText());
        assertEquals("Sevilla", e.get("city").asText());
        // Choosing Portugal stores both countryId 2 and the country name.
        assertEquals(2, e.get("countryId").asLong());
        assertEquals("Portugal", e.get("country").asText());
        // The tag's id is found by its text; it stays -1 when no tag has it, and then no link can
        // match.
        long tagId = -1;
        for (ObjectNode t : server.store().all(Store.DEMO_COMPANY_ID, "tags")) if ("Urgente".equals(t.get("text").asText())) tagId = t.get("id").asLong();
        // A tagLinks entry must join the new entity's id to the tag's id.
        boolean linked = false;
        for (ObjectNode l : server.store().all(Store.DEMO_COMPANY_ID, "tagLinks")) {
            linked |= l.get("elementId").asLong() == e.get("id").asLong() && l.get("tagId").asLong() == tagId;
        }
        assertTrue(linked);
    }

    @Test
    public void plusInThePickerCreatesAndReturnsTheContact() {
        // Only sign-in is needed; the picker is built directly from the intent
        // SelectEntityActivity.buildClientIntent returns.
        MainActivity main = signIn();
        SelectEntityActivity pick = Robolectric.buildActivity(SelectEntityActivity.class,
                SelectEntityActivity.buildClientIntent(main, false)).setup().get();
        shadowOf(pick).clickMenuItem(R.id.action_add);
        Intent intent = shadowOf(pick).getNextStartedActivityForResult().intent;
        CreateEditEntityActivity create = Robolectric.buildActivity(CreateEditEntityActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.autoCompleteTextViewNameRS)).setText("Nueva Cliente SL");
        ((EditText) create.findViewById(R.id.autoCompleteTextViewNif)).setText("B12345674");
        // The new contact's name and NIF are enough for the save to finish the form.
        create.findViewById(R.id.btn_save).performClick();
        waitFor(create::isFinishing);

        // Robolectric's receiveResult does reach an activity, so the picker gets the form's result
        // without help.
        shadowOf(pick).receiveResult(intent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        waitFor(pick::isFinishing);
        // The picker returns the chosen contact as a serialized Entity under
        // "extra_selected_item"; it must be the contact just stored, same name and id.
        Entity picked = (Entity) shadowOf(pick).getResultIntent().getSerializableExtra("extra_selected_item");
        assertEquals("Nueva Cliente SL", picked.getOrganization());
        assertEquals(server.store().all(Store.DEMO_COMPANY_ID, "entities").get(0).get("id").asLong(), picked.getId());
    }

    @Test
    public void viewButtonsOpenMapsDialerAndMail() {
        // Address, postcode, phone and email are all set, so the view offers maps, dial and mail
        // actions.
        entity(501, "Customer", "Acme Retail", "B11111111").put("email", "a@acme.example")
                .put("address", "Calle Sierpes 5").put("postalCode", "41004").put("phone", "954000111");
        MainActivity main = open(R.id.contactos);
        Fragment view = view(main, "Acme Retail");
        waitForTexts(view.getView(), "Calle Sierpes 5");

        action(view, R.id.maps_button);
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The decoded map query must contain both the street and the postcode.
        String query = Uri.decode(maps.getDataString());
        assertTrue(query, query.contains("Calle Sierpes 5") && query.contains("41004"));

        action(view, R.id.phone_button);
        // Dialling opens ACTION_DIAL with a tel: URI of the stored phone.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:954000111", dial.getDataString());

        action(view, R.id.send_email_button);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Mail opens ACTION_SENDTO with a mailto: URI of the stored email.
        assertEquals("mailto:a@acme.example", mail.getDataString());
    }

    @Test
    public void viewWithoutAddressPhoneOrEmailOffersNoSuchButtons() {
        entity(501, "Customer", "Acme Retail", "B11111111");
        MainActivity main = open(R.id.contactos);
        Fragment view = view(main, "Acme Retail");
        SpeedDialView dial = view.getView().findViewById(R.id.speed_dial_view);
        // Waits until the dial has its actions before reading them.
        waitFor(() -> !dial.getActionItems().isEmpty());
        List<Integer> ids = new java.util.ArrayList<>();
        dial.getActionItems().forEach(a -> ids.add(a.getId()));
        // With no address, phone or email only edit and attach-document remain, in that order.
        assertEquals(java.util.Arrays.asList(R.id.edit_button, R.id.attach_document_button), ids);
    }
}
