/*
 * Exercises the invoice list beyond the issued tab: the received and investment-goods tabs each
 * showing their one invoice, a second page loaded after scrolling to the end of the first 50, a
 * pull-to-refresh gesture that picks up a newly made invoice, and the empty message on a tab with
 * nothing in it. Each wait calls settle on every poll so delayed page publishing on the main
 * looper can run.
 */
package com.jalnonix.core.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.InvoiceListFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import java.time.Duration;

/** The invoicing screen's other tabs, its paging, pull to refresh and empty message. */
public class InvoiceTabsTest extends InvoicesTestBase {

    /** Lets the list publish what the server answered (the presenter shows each page after 100 ms). */
    private static void settle() {
        // 200 ms is twice the 100 ms delay, so one idle covers a page posted just before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static int rows(InvoiceListFragment list) {
        // Counts adapter items rather than laid-out children, so rows off screen count too.
        return list.recyclerView.getAdapter().getItemCount();
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class; a missing field fails the
            // test as an AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void receivedAndInvestmentGoodsTabs() {
        createInvoice("issued", "Acme SL", "B11111111", 100);
        createInvoice("received", "Proveedor Uno", "B33333333", 80);
        createInvoice("amortized", "Maquinaria Dos", "B44444444", 3000);
        MainActivity main = signIn();

        InvoiceListFragment received = signInAndOpen(main, 1);
        waitFor(() -> { settle(); return texts(received.recyclerView).contains("Proveedor Uno"); });
        assertEquals(1, rows(received));

        InvoiceListFragment goods = page(main, 2);
        waitFor(() -> { settle(); return texts(goods.recyclerView).contains("Maquinaria Dos"); });
        assertEquals(1, rows(goods));
    }

    @Test
    public void loadMoreWhenTheEndIsReached() {
        // 55 invoices with bases 1 to 55; the first page is expected to hold 50, leaving 5 for the
        // next.
        for (int i = 1; i <= 55; i++) createInvoice("issued", "Cliente " + i, "B" + (10000000 + i), i);
        InvoiceListFragment list = signInAndOpen(signIn(), 0);
        waitFor(() -> { settle(); return rows(list) == 50; });
        // Measuring and laying out by hand gives the list children; scrolling to position 49, the
        // last loaded row, and laying out again brings the end into view.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1000, 2000);
        list.recyclerView.scrollToPosition(49);
        list.recyclerView.layout(0, 0, 1000, 2000);
        waitFor(() -> { settle(); return rows(list) == 55; });
    }

    @Test
    public void pullToRefreshShowsNewInvoices() {
        createInvoice("issued", "Acme SL", "B11111111", 100);
        InvoiceListFragment list = signInAndOpen(signIn(), 0);
        waitFor(() -> { settle(); return rows(list) == 1; });
        createInvoice("issued", "Beta SA", "A22222222", 50);

        SwipeRefreshLayout swipe = list.getView().findViewById(R.id.swipe_refresh_layout);
        // An exact 1000 by 2000 size gives the layout real bounds for the drag.
        swipe.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        swipe.layout(0, 0, 1000, 2000);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        // Twenty moves take the finger from y 60 down to 1200 in 60 px steps over 1.2 s, a pull
        // long enough that isRefreshing must be true after the release.
        for (int y = 60; y <= 1200; y += 60) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 500, 1200, 0));
        assertTrue(swipe.isRefreshing());
        // The spinner's settle animation runs on drawn frames, which the test host does not draw: its end calls the listener.
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
        waitFor(() -> { settle(); return texts(list.recyclerView).contains("Beta SA"); });
        assertEquals(2, rows(list));
    }

    @Test
    public void emptyPeriodShowsTheMessage() {
        createInvoice("issued", "Acme SL", "B11111111", 100);
        InvoiceListFragment received = signInAndOpen(signIn(), 1);
        TextView empty = received.getView().findViewById(R.id.tv_no_items);
        // Tab 1 lists received invoices and only an issued one exists, so this tab has nothing to
        // show.
        waitFor(() -> { settle(); return empty.getVisibility() == View.VISIBLE; });
        assertEquals(received.getString(R.string.no_se_han_encontrado_facturas), empty.getText().toString());
        assertEquals(View.GONE, received.recyclerView.getVisibility());
        assertEquals(0, rows(received));
    }
}
