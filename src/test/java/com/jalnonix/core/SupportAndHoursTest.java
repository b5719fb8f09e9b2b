/*
 * Tests of the support chat and the working-hours registry inside the signed-in main screen: they
 * open drawer entries, act on the fragments' views, and check the server store's chat messages and
 * workingHours records for the demo user and company. openChat and chat wrap the two steps every
 * chat test repeats, and leaveAndReturn from MainAreaTest is used to make a screen load its data
 * again.
 */
package com.jalnonix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.WorkingHoursRegistryEntryActivity;
import com.jalnonix.core.ui.fragments.chat.ChatSupportFragment;
import com.jalnonix.core.ui.fragments.workingregistry.WorkingHoursRegistryFragment;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import localserver.Store;

import org.junit.Test;

public class SupportAndHoursTest extends MainAreaTest {

    private static ChatSupportFragment openChat(MainActivity main) {
        // The drawer entry is tapped only once the home fragment is in place, so the tap acts on a
        // loaded main screen.
        waitForContent(main, com.jalnonix.core.ui.fragments.HomeFragment.class);
        main.left_drawer.findViewById(R.id.chat_soporte).performClick();
        return waitForContent(main, ChatSupportFragment.class);
    }

    private static List<ObjectNode> chat() {
        // The demo user's stored messages, in the order the later index checks rely on.
        return server.store().chat(Store.DEMO_USER_ID);
    }

    @Test
    public void chatWithSupport() {
        // The reply is posted before sign-in, so the drawer's unread counter starts at 1.
        server.store().postSupportReply(Store.DEMO_USER_ID, "Bienvenido al soporte");
        MainActivity main = signIn();
        TextView unread = main.left_drawer.findViewById(R.id.textViewNumberChats);
        waitFor(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("1", unread.getText().toString());
        ChatSupportFragment fragment = openChat(main);
        RecyclerView messages = fragment.getView().findViewById(R.id.recyclerViewMessages);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() > 0
                && texts(messages).toString().contains("Bienvenido al soporte"));
        ((EditText) fragment.getView().findViewById(R.id.editTextMessage)).setText("Tengo una duda");
        fragment.getView().findViewById(R.id.imageButtonSendMessage).performClick();
        // Two messages means the welcome reply plus the one just sent; the sent one is at index 1.
        waitFor(() -> chat().size() == 2);
        assertEquals("Tengo una duda", chat().get(1).path("message").asText());
        waitFor(() -> texts(messages).toString().contains("Tengo una duda"));

        // A reply of the support team shows when the screen polls again.
        server.store().postSupportReply(Store.DEMO_USER_ID, "Le ayudamos ahora");
        // Leaving and coming back makes the fragment fetch again, which is how the new reply
        // reaches the list.
        leaveAndReturn(fragment);
        waitFor(() -> texts(messages).toString().contains("Le ayudamos ahora"));
    }

    @Test
    public void chatTappedBeforeItLoadsAndLeftKeepsShowingReplies() {
        server.store().postSupportReply(Store.DEMO_USER_ID, "Bienvenido al soporte");
        MainActivity main = signIn();
        ChatSupportFragment fragment;
        EditText field;
        // A slow server: the chat has not loaded yet when the user taps send.
        synchronized (server.store()) {
            // While the lock is held the server cannot answer, so the chat opens and send is
            // tapped before any messages load.
            fragment = openChat(main);
            field = fragment.getView().findViewById(R.id.editTextMessage);
            field.setText("Hola");
            fragment.getView().findViewById(R.id.imageButtonSendMessage).performClick();
        }
        RecyclerView messages = fragment.getView().findViewById(R.id.recyclerViewMessages);
        waitFor(() -> texts(messages).toString().contains("Bienvenido al soporte"));
        // The early tap neither sent nor cleared the field, so the text survives until the chat
        // has loaded.
        assertEquals("Hola", field.getText().toString());
        fragment.getView().findViewById(R.id.imageButtonSendMessage).performClick();
        waitFor(() -> chat().size() == 2);

        // Left and back: the replies that come later still show up as the screen polls.
        leaveAndReturn(fragment);
        // Pending calls finish before the reply is posted, so only the screen's later polling can
        // bring it in.
        waitForCalls();
        server.store().postSupportReply(Store.DEMO_USER_ID, "Le ayudamos ahora");
        waitFor(() -> texts(messages).toString().contains("Le ayudamos ahora"));
    }

    @Test
    public void emptyChatMessageIsNotSent() {
        MainActivity main = signIn();
        ChatSupportFragment fragment = openChat(main);
        ((EditText) fragment.getView().findViewById(R.id.editTextMessage)).setText("   ");
        fragment.getView().findViewById(R.id.imageButtonSendMessage).performClick();
        waitFor(() -> true);
        // A message of blanks only is not sent, and the chat stays empty.
        assertTrue(chat().isEmpty());
    }

    @Test
    public void clockInAndClockOut() {
        MainActivity main = signIn();
        waitForContent(main, com.jalnonix.core.ui.fragments.HomeFragment.class);
        main.left_drawer.findViewById(R.id.jornada_laboral).performClick();
        WorkingHoursRegistryFragment hours = waitForContent(main, WorkingHoursRegistryFragment.class);
        View button = hours.getView().findViewById(R.id.btn_main);
        // The main button shows only once the registry has loaded its state.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        WorkingHoursRegistryEntryActivity entry = next(main, WorkingHoursRegistryEntryActivity.class);
        ((EditText) entry.findViewById(R.id.description)).setText("Oficina");
        entry.findViewById(R.id.btn_register).performClick();
        waitFor(entry::isFinishing);
        List<ObjectNode> stored = server.store().all(Store.DEMO_COMPANY_ID, "workingHours");
        assertEquals(1, stored.size());
        assertEquals("Oficina", stored.get(0).path("description").asText());
        // A null endTime marks the entry as an open clock-in.
        assertTrue(stored.get(0).get("endTime").isNull());

        leaveAndReturn(hours);
        // After the clock-in, the same button offers to finish the work day.
        waitFor(() -> ((TextView) button).getText().toString().equals(main.getString(R.string.Working_registry_Finalizar_CL)));
        RecyclerView list = hours.getView().findViewById(R.id.entriesList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The entry was just opened, so the hours worked still read 0.
        assertEquals("0", ((TextView) hours.getView().findViewById(R.id.hoursWorked)).getText().toString());

        button.performClick();
        WorkingHoursRegistryEntryActivity exit = next(main, WorkingHoursRegistryEntryActivity.class);
        exit.findViewById(R.id.btn_register).performClick();
        waitFor(exit::isFinishing);
        // The second registration closes that same first record by setting its endTime.
        assertFalse(server.store().all(Store.DEMO_COMPANY_ID, "workingHours").get(0).get("endTime").isNull());
    }

    @Test
    public void registryOpensWhileTheUserIsNotKnownYet() {
        MainActivity main = signIn();
        waitForContent(main, com.jalnonix.core.ui.fragments.HomeFragment.class);
        // The user is cleared on purpose, so the registry must open even before the app knows who
        // the user is.
        JalnonixApplication.getInstance().getMeUser().setUser(null);
        main.left_drawer.findViewById(R.id.jornada_laboral).performClick();
        assertTrue(waitForContent(main, WorkingHoursRegistryFragment.class).isResumed());
    }

    @Test
    public void workHoursOnlyUserLandsOnTheRegistry() {
        // The store's flag marks the demo user for the hours register only, so sign-in lands on
        // the registry and the invoicing section stays hidden.
        server.store().users.get(Store.DEMO_USER_ID).put("companyUserWorkHoursRegister", true);
        MainActivity main = signIn();
        waitForContent(main, WorkingHoursRegistryFragment.class);
        assertEquals(View.GONE, main.left_drawer.findViewById(R.id.layout_invoicing).getVisibility());
    }
}
