package com.jalnonix.core.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.expenses.ExpenseTestBase;
import com.jalnonix.core.ui.activities.AeatTutorialActivity;
import com.jalnonix.core.ui.activities.CameraAeatActivity;
import com.jalnonix.core.ui.activities.ImagePreviewAeatActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewExpenseFragment;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.squareup.picasso.Picasso;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localserver.Store;
import model.ImageFile;

/** Certifying a document with the photo of its ticket (AEAT), from the document's view. */
public class AeatTest extends ExpenseTestBase {

    private final byte[] photo = "JPEG of a ticket".getBytes();

    @Before
    public void device() {
        // Stands in for the manifest's PicassoProvider, which Robolectric does not create.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
        server.store().aeatCertificationEnabled = true;
    }

    /** Opens the view of the only expense, as a tap on its row does. */
    private ContabilidadViewExpenseFragment openExpenseView() {
        RecyclerView rows = rows(openExpenses());
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shown() instanceof ContabilidadViewExpenseFragment && shown().isResumed());
        return (ContabilidadViewExpenseFragment) shown();
    }

    /** Answers the screen the main screen started for a result last. */
    static void answer(MainActivity main, int resultCode, Intent data) {
        main.getActivityResultRegistry().dispatchResult(shadowOf(main).getNextStartedActivityForResult().requestCode, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The AEAT tutorial of the first time: its first page's button, then to the last page and its button. */
    static void passTutorial(MainActivity main) {
        AeatTutorialActivity tutorial = next(main, AeatTutorialActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.viewpager);
        pager.findViewById(R.id.bottom_button).performClick();
        pager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        View done = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.bottom_button);
            if (b != null && b.getVisibility() == View.VISIBLE) done = b;
        }
        done.performClick();
        assertTrue(tutorial.isFinishing());
        answer(main, shadowOf(tutorial).getResultCode(), shadowOf(tutorial).getResultIntent());
    }

    /**
     * The camera is a device: the test writes the picture and answers as the AEAT camera does; the
     * preview the document's screen opens then sends it to be certified.
     */
    static ImagePreviewAeatActivity photographAndSend(MainActivity main, byte[] photo) throws IOException {
        Intent camera = waitForStart(main);
        assertEquals(CameraAeatActivity.class.getName(), camera.getComponent().getClassName());
        // The camera screen opens (the user has allowed the camera); its capture is what the test stands in for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ActivityController<CameraAeatActivity> screen = Robolectric.buildActivity(CameraAeatActivity.class, camera).setup();
        assertTrue(screen.get().findViewById(R.id.take_picture_button).isShown());
        screen.pause().stop().destroy();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ticket.jpg");
        Files.write(picture.toPath(), photo);
        answer(main, Activity.RESULT_OK, new Intent().putExtra("extra:imagepath", new ImageFile(picture.getPath(), 1654, 2339)));
        ImagePreviewAeatActivity preview = next(main, ImagePreviewAeatActivity.class);
        preview.findViewById(R.id.continue_button).performClick();
        DiskTest.runUploads();
        assertTrue(preview.isFinishing());
        return preview;
    }

    @Test
    public void certifyExpenseWithTicketPhoto() throws IOException {
        ObjectNode expense = seedExpense("T-5", "Taxi", 18.0, seedProvider("Taxi Luz", "B33333333"));
        ContabilidadViewExpenseFragment view = openExpenseView();
        View certified = view.getView().findViewById(R.id.aeat_certified_view);
        assertEquals(View.GONE, certified.getVisibility());

        SpeedDialView dial = view.getView().findViewById(R.id.speed_dial_view);
        ((FabWithLabelView) dial.findViewById(R.id.aeat_camera_button)).getFab().performClick();
        passTutorial(main);
        ImagePreviewAeatActivity preview = photographAndSend(main, photo);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("hints:aeat_tutorial_shown", false));

        ObjectNode stored = server.store().find(Store.DEMO_COMPANY_ID, "expenses", expense.get("id").asLong());
        assertTrue(stored.get("hasAeatAprovedFile").asBoolean());
        assertArrayEquals(photo, server.store().fileContents.get(stored.get("aeatAprovedFileId").asLong()));

        answer(main, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        waitFor(() -> certified.getVisibility() == View.VISIBLE);
    }
}
