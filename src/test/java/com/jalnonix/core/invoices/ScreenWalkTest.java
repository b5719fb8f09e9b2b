/*
 * Walks the app from its splash screen to the invoice editor on a 360 by 740 dp screen with native
 * graphics, touching controls as a finger would and checking every screen on the way. touch first
 * checks the whole window, then uses hit to confirm that the view is what a touch at its centre
 * reaches, sends a down and an up event there, and draws a second of frames. usable walks a view
 * tree through check, which asserts the size, the touch room and the on-screen placement of each
 * visible control that has an id, and drops the placement check below any scroller. Each activity
 * that another one starts is built by hand from the intent the starting screen sent.
 */
package com.jalnonix.core.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.PrivacyPoliticActivity;
import com.jalnonix.core.ui.activities.SplashActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.jalnonix.core.ui.activities.WizardActivity;
import com.jalnonix.core.ui.activities.login.RegisterEmailPassActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoiceListFragment;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** From the app's start on a 360 x 740 dp phone, by touch: each control the screens show has a size, lies on the screen and takes the touch. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends InvoicesTestBase {

    @Test
    public void fromTheStartEachScreenIsUsableByTouch() {
        createInvoice("issued", "Cliente Uno", "B11111111", 100);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash first asks for the privacy policy; accepting it finishes that screen, and the
        // OK result is handed back to the splash by hand so that it moves on.
        Intent policy = waitForStart(splash);
        PrivacyPoliticActivity privacy = Robolectric.buildActivity(PrivacyPoliticActivity.class, policy).setup().get();
        touch(privacy.findViewById(R.id.button_aceptar));
        assertTrue(privacy.isFinishing());
        shadowOf(splash).receiveResult(policy, Activity.RESULT_OK, null);

        WizardActivity wizard = next(splash, WizardActivity.class);
        ViewPager pager = wizard.findViewById(R.id.viewpager);
        // Jumping straight to the last wizard page, without a smooth scroll, shows the register
        // and existing-account options.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        waitFor(() -> wizard.findViewById(R.id.tv_already_have_account) != null && wizard.findViewById(R.id.tv_already_have_account).isShown());
        touch(wizard.findViewById(R.id.layout_register_with_email));
        // The register screen is only checked for usability; the walk carries on in the wizard.
        usable(next(wizard, RegisterEmailPassActivity.class));
        touch(wizard.findViewById(R.id.tv_already_have_account));
        // The existing-account link starts an ACTION_VIEW intent, which is only checked here.
        assertEquals(Intent.ACTION_VIEW, waitForStart(wizard).getAction());

        // Sign-in comes back into the app as a view intent that carries a code the local server
        // issued, so the welcome screen is built with such an intent.
        String code = server.store().issueAuthorizationCode("demo@example.com");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://com.example.accounting.alpha?code=" + code))).setup().get();
        MainActivity main = next(welcome, MainActivity.class);
        // The sliding menu's fragment tag marks the main screen as set up before it is checked.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SLIDING_MENU") != null);
        waitForCalls();
        usable(main);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        touch(navigation(main));
        waitFor(() -> drawer.isDrawerOpen(main.findViewById(R.id.left_drawer)));
        touch(main.findViewById(R.id.facturacion));
        waitFor(() -> main.findViewById(R.id.tab_layout) != null);
        // The tab layout's first child is the strip that holds the tab views, so that strip's
        // children are the tabs themselves.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0);
        // The second tab is visited and checked first; then the first tab, the invoice list, is
        // used.
        touch(tabs.getChildAt(1));
        waitForCalls();
        usable(main);
        touch(tabs.getChildAt(0));
        InvoiceListFragment list = page(main, 0);
        // Rows appear once the list has loaded; touching the first row opens that invoice's
        // detail.
        waitFor(() -> list.recyclerView.getChildCount() > 0);
        waitForCalls();
        usable(main);
        touch(list.recyclerView.getChildAt(0));
        usable(shown(main, ContabilidadViewFacturaFragment.class).requireActivity());

        // Here the navigation button acts as back, leaving the detail for the accounting screen,
        // whose speed dial is then touched.
        touch(navigation(main));
        SpeedDialView dial = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ACCOUNTING").getView().findViewById(R.id.speed_dial_view);
        touch(dial.getMainFab());
        EditInvoiceFragment editor = shown(main, EditInvoiceFragment.class);
        usable(main);
        // The expiration date field opens a dialog, and the dialog's window is checked as well.
        touch(editor.getView().findViewById(R.id.et_invoice_expiration_date));
        usable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The toolbar's navigation button: the drawer, or back. */
    private static View navigation(MainActivity main) {
        // The first ImageButton among the toolbar's children is taken as its navigation button.
        for (int i = 0; i < main.getToolbar().getChildCount(); i++) {
            if (main.getToolbar().getChildAt(i) instanceof ImageButton) return main.getToolbar().getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    /** Touches the middle of the view as a finger would, after checking that it is the view the touch reaches. */
    private static void touch(View view) {
        // Checking the whole window first makes the touch fail on any broken control on the
        // screen, not only on the one being touched.
        usable(view.getRootView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates; e.g. a 96 by 48 px view at (100, 200) is touched at
        // (148, 224).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Fails if another clickable view lies on top at that point, and also if the view is not
        // itself clickable, since hit returns only clickable views.
        assertSame(name(view) + " is covered", view, hit(view.getRootView(), x, y));
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time; the up is stamped 50 ms later, so it forms a short tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // What the touch starts runs, its animations included: a second of frames is drawn.
        Bitmap frame = Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        // Twenty steps of 50 ms make one second; drawing into the bitmap after each step makes the
        // views' drawing code run, which idling alone would skip.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            view.getRootView().draw(new Canvas(frame));
        }
    }

    /** The clickable view on top at the point, as touch dispatch finds it. */
    private static View hit(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view that is not visible, or that does not contain the point, yields null; the right
        // and bottom edges are exclusive.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, because later children are drawn on top
            // and get the touch first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        // When no child at the point is clickable, the view is the answer only if it is clickable
        // itself; otherwise null lets the parent test itself.
        return view.isClickable() ? view : null;
    }

    private static void usable(Activity activity) {
        // Idling first lets pending posts and layout settle before the tree is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        usable(activity.getWindow().getDecorView());
    }

    /** Each shown control with an id (clickable, a field or a text) has a size and lies on the screen, or in a scroller. */
    private static void usable(View root) {
        // The root's own size is the screen that the controls must lie on.
        check(root, root.getWidth(), root.getHeight(), false);
    }

    private static void check(View view, int width, int height, boolean scrolled) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only controls with an id are checked: clickable views, fields and non-empty texts; a
        // layout without an id or an empty text is passed over.
        if (view.getId() != View.NO_ID && (view.isClickable() || view instanceof EditText
                || view instanceof TextView && ((TextView) view).length() > 0)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            // A finger needs some room: 24 dp, the smallest icon.
            float finger = 24 * view.getResources().getDisplayMetrics().density;
            // At a density of 3, for example, the minimum is 72 px; only clickable views need this
            // room, and a text passes at any positive size.
            assertTrue(name(view) + " is too small to touch", !view.isClickable() || view.getWidth() >= finger && view.getHeight() >= finger);
            // A shadow's few pixels past the edge are no fault: nine tenths of each side lie on the screen.
            Rect on = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // intersect clips the rectangle to the screen and returns false when there is no
            // overlap; e.g. a 100 px wide view may lose at most 10 px. Below a scroller, placement
            // is not checked.
            assertTrue(name(view) + " is off the screen at " + on, scrolled || on.intersect(0, 0, width, height)
                    && on.width() * 10 >= view.getWidth() * 9 && on.height() * 10 >= view.getHeight() * 9);
        }
        if (!(view instanceof ViewGroup)) return;
        // Once it is set, scrolled stays true for the whole subtree, so anything nested in a
        // scroller, however deep, skips the placement check; size and touch room are still
        // checked.
        boolean scroller = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i), width, height, scroller);
    }

    private static String name(View view) {
        // Views without an id are named by toString, and the others by their resource entry name,
        // for the failure messages.
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }
}
