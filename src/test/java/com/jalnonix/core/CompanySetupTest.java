/*
 * Drives the company configuration screen against the local server and checks both the screen and
 * the server's stored company JSON. The first test signs up a new user, goes through the three
 * setup steps and ends on the main screen. The second edits the demo company's billing data from
 * the settings and shows that an empty NIF is refused. The third checks the fiscal region after
 * switching countries. The helpers pick rows in the list dialogs the screen opens, find the
 * resumed billing fragment, and set or read its text fields.
 */
package com.jalnonix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.ui.activities.CompanyConfigurationActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.login.RegisterEmailPassActivity;
import com.jalnonix.core.ui.fragments.configuration.ConfigInvoicingFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.support.PrivacyChecker;
import app.support.WizardPreferences;

public class CompanySetupTest extends AppTest {

    @Test
    public void newCompanyIsSetUpInThreeStepsAfterSignUpAndOpensMainScreen() {
        // As in AppTest's signIn, the policy is accepted and the wizard is marked done, so the app
        // behaves as it does after a first run.
        PrivacyChecker.setPolicyAccepted(RuntimeEnvironment.getApplication());
        WizardPreferences.setWizardDone(RuntimeEnvironment.getApplication());
        RegisterEmailPassActivity register = Robolectric.buildActivity(RegisterEmailPassActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_email)).setText("new@example.com");
        ((EditText) register.findViewById(R.id.et_password)).setText("secret9");
        ((android.widget.CheckBox) register.findViewById(R.id.checkTermsAndConditions)).setChecked(true);
        register.findViewById(R.id.button_register).performClick();
        // next checks that registering starts the configuration screen, then builds it from that
        // intent.
        CompanyConfigurationActivity setup = next(register, CompanyConfigurationActivity.class);

        // Step 1: country, fiscal region, company type.
        waitFor(() -> setup.findViewById(R.id.country_layout) != null);
        // Position 0 is picked in each of the three choosers on the first page; the fiscal region
        // chooser must be shown for pick to go on.
        pick(setup, R.id.country_layout, 0);
        pick(setup, R.id.fiscal_region_layout, 0);
        pick(setup, R.id.company_type_layout, 0);
        // Steps 2 and 3.
        setup.findViewById(R.id.button_next).performClick();
        // Idles the main looper once between the two Next clicks, so posted work from the first
        // click runs before the second.
        waitFor(() -> true);
        setup.findViewById(R.id.button_next).performClick();
        // The billing page is found only once its fragment is resumed and has a view, so its
        // fields can be filled.
        ConfigInvoicingFragment billing = billing(setup);
        fill(billing, R.id.et_nif_cif, "12345678Z");
        fill(billing, R.id.et_nombre, "Ana");
        fill(billing, R.id.et_primer_apellido, "Pérez");
        fill(billing, R.id.et_rs, "Ana Pérez");
        fill(billing, R.id.et_direccion, "Calle Nueva 2");
        billing.getView().findViewById(R.id.btn_save).performClick();
        // Saving must start the main screen; next fails the test if another activity is started
        // instead.
        next(setup, MainActivity.class);

        // The new user's company is the first id in the store's userCompanies list for that user.
        long userId = server.store().userByEmail("new@example.com").get("id").asLong();
        JsonNode company = server.store().companies.get(server.store().userCompanies.get(userId).get(0));
        // A stored requiresConfiguration of false shows that the server took the setup as
        // complete.
        assertFalse(company.get("requiresConfiguration").asBoolean());
        assertEquals("12345678Z", company.get("nif").asText());
        // The address is read with a JSON pointer into extraInformation.entity.
        assertEquals("Calle Nueva 2", company.at("/extraInformation/entity/address").asText());
    }

    @Test
    public void billingDataIsChangedFromTheSettingsAndAMissingNifIsRefused() {
        MainActivity main = signIn();
        // The billing data of the existing company is opened from the settings screen, using
        // ConfigurationTest's helper.
        ConfigurationTest.openSettings(main).findViewById(R.id.CambiarDatosFacturacion).performClick();
        CompanyConfigurationActivity setup = next(main, CompanyConfigurationActivity.class);
        // The first two pages are already filled for the existing company, so Next is pressed
        // twice to reach the billing page.
        waitFor(() -> setup.findViewById(R.id.button_next) != null);
        setup.findViewById(R.id.button_next).performClick();
        waitFor(() -> true);
        setup.findViewById(R.id.button_next).performClick();
        ConfigInvoicingFragment billing = billing(setup);
        // The wait holds until the form shows the demo company's stored NIF, so the next edit is
        // not overwritten by the loaded data.
        waitFor(() -> "B12345678".equals(text(billing, R.id.et_nif_cif)));

        fill(billing, R.id.et_nif_cif, "");
        billing.getView().findViewById(R.id.btn_save).performClick();
        waitFor(() -> true);
        // An empty NIF puts an error on its TextInputLayout and leaves the screen open.
        assertNotNull(((TextInputLayout) billing.getView().findViewById(R.id.til_nif_cif)).getError());
        assertFalse(setup.isFinishing());

        // The demo company is a self-employed one: its owner's name is asked for.
        fill(billing, R.id.et_nif_cif, "B12345678");
        fill(billing, R.id.et_nombre, "Demo");
        fill(billing, R.id.et_primer_apellido, "User");
        fill(billing, R.id.et_direccion, "Gran Vía 5");
        billing.getView().findViewById(R.id.btn_save).performClick();
        // With every field filled, saving closes the screen, and company 1 in the store then holds
        // the new address.
        waitFor(setup::isFinishing);
        assertEquals("Gran Vía 5", server.store().companies.get(1L).at("/extraInformation/entity/address").asText());
    }

    @Test
    public void spainPickedAfterACountryWithoutRegionShowsItsFirstRegion() {
        MainActivity main = signIn();
        ConfigurationTest.openSettings(main).findViewById(R.id.CambiarDatosFacturacion).performClick();
        CompanyConfigurationActivity setup = next(main, CompanyConfigurationActivity.class);
        // Picks the country at position 1 and then position 0 again; after this switch the region
        // row must be shown again with its first region.
        pick(setup, R.id.country_layout, 1);
        pick(setup, R.id.country_layout, 0);
        assertTrue(setup.findViewById(R.id.fiscal_region_layout).isShown());
        assertEquals("Península y Baleares", ((TextView) setup.findViewById(R.id.tv_fiscal_region_name)).getText().toString());
    }

    // ---- helpers ----

    /** Opens a choice of the region page and picks the row at the position. */
    private static void pick(Activity setup, int layoutId, int position) {
        // The row must be on screen before it is clicked, because some rows are hidden for some
        // choices.
        waitFor(() -> setup.findViewById(layoutId) != null && setup.findViewById(layoutId).isShown());
        // Clearing the latest dialog first makes the wait below see only the dialog opened by this
        // click.
        ShadowDialog.reset();
        setup.findViewById(layoutId).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row is clicked with its position also used as its id and with no row view.
        dialog.getListView().performItemClick(null, position, position);
        waitFor(() -> true);
    }

    private static ConfigInvoicingFragment billing(FragmentActivity setup) {
        // A one-slot array holds the result, because the lambda can only capture effectively final
        // variables.
        final ConfigInvoicingFragment[] found = new ConfigInvoicingFragment[1];
        waitFor(() -> {
            for (Fragment f : setup.getSupportFragmentManager().getFragments()) {
                if (f instanceof ConfigInvoicingFragment && f.getView() != null && f.isResumed()) found[0] = (ConfigInvoicingFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void fill(Fragment fragment, int id, String value) {
        ((EditText) fragment.getView().findViewById(id)).setText(value);
    }

    private static String text(Fragment fragment, int id) {
        // Reads the current text of an EditText in the fragment's view, for the waits that compare
        // field contents.
        return ((EditText) fragment.getView().findViewById(id)).getText().toString();
    }
}
