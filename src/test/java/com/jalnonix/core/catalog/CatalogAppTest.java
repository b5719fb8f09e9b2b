package com.jalnonix.core.catalog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.AppTest;
import com.jalnonix.core.ui.activities.MainActivity;
import com.telnenix.jalnonix.alpha.R;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import localserver.Store;

/** Helpers of the contacts and catalogue tests: the shown fragment, rows by text, dialogs, seeding. */
abstract class CatalogAppTest extends AppTest {

    /** Runs what the test left queued, e.g. ButterKnife's re-enabling of clicks, which is static. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Signs in and opens the drawer entry. */
    static MainActivity open(int menuId) {
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        Fragment home = current(main);
        main.findViewById(menuId).performClick();
        waitFor(() -> current(main) != null && current(main) != home);
        return main;
    }

    /** Waits until the view shows all the texts (telling what it shows when it doesn't). */
    static void waitForTexts(View view, String... wanted) {
        try {
            waitFor(() -> texts(view).containsAll(java.util.Arrays.asList(wanted)));
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + texts(view), e);
        }
    }

    /** Clicks the list row (or the clickable view) that shows the text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView) && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the button of the latest dialog. */
    static void dialogButton(int which) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    static ObjectNode entity(long id, String type, String name, String nif) {
        ObjectNode e = LocalServer.JSON.createObjectNode().put("id", id).put("companyId", Store.DEMO_COMPANY_ID)
                .put("type", type).put("organization", name).put("nif", nif);
        server.store().coll(Store.DEMO_COMPANY_ID, "entities").put(id, e);
        return e;
    }

    static ObjectNode product(long id, String name, String code, double price) {
        ObjectNode p = LocalServer.JSON.createObjectNode().put("id", id).put("name", name).put("internalCode", code)
                .put("price", price).put("active", true).put("isStockControlEnabled", false).put("allowProductSellWhenNoStock", false);
        server.store().coll(Store.DEMO_COMPANY_ID, "products").put(id, p);
        return p;
    }
}
