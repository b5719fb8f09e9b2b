/*
 * Seeds the local server's store with support replies for the demo user, signs in, opens the
 * support chat from the drawer and checks the messages held by the chat adapter. One test checks
 * paging, where the first load holds only the newest page and scrolling to the top adds the older
 * ones in front. The other checks that a row with no text comes before the first message of each
 * new date.
 */
package com.jalnonix.core;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnonix.core.api.models.chat.Message;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.HomeFragment;
import com.jalnonix.core.ui.fragments.chat.ChatSupportFragment;
import com.jalnonix.core.ui.fragments.chat.adapter.ChatMessageAdapter;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

import localserver.Store;

import org.junit.Test;

/** The support chat comes in pages: older messages load when the list is scrolled to the top. */
public class ChatHistoryTest extends MainAreaTest {

    /** Signs in, opens support from the drawer and waits for the first messages. */
    private RecyclerView openChat() {
        MainActivity main = signIn();
        waitForContent(main, HomeFragment.class);
        // The chat is opened from the drawer, as a user would open it.
        main.left_drawer.findViewById(R.id.chat_soporte).performClick();
        ChatSupportFragment fragment = waitForContent(main, ChatSupportFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerViewMessages);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Rows with a null text are the date rows (see the second test), so this returns only the real
     * messages in list order.
     */
    private static List<String> shown(ChatMessageAdapter adapter) {
        List<String> texts = new ArrayList<>();
        for (Message m : adapter.getMessages()) if (m.getMessage() != null) texts.add(m.getMessage());
        return texts;
    }

    @Test
    public void scrollingToTheTopLoadsOlderMessages() {
        for (int i = 1; i <= 60; i++) {
            // Minute i - 1 gives message 1 the time 10:00 and message 60 the time 10:59, so time
            // order matches the numbering.
            server.store().postSupportReply(Store.DEMO_USER_ID, "Mensaje " + i)
                    .put("sentTime", String.format("2026-03-02T10:%02d:00", i - 1)).put("isRead", true);
        }
        RecyclerView list = openChat();
        ChatMessageAdapter adapter = (ChatMessageAdapter) list.getAdapter();
        // waitFor idles the main looper before it checks the condition, so a condition of true
        // just runs the answers already posted once.
        waitFor(() -> true);

        // The first load holds the latest page only.
        assertEquals(50, shown(adapter).size());
        // There are 60 messages and a page of 50, so the first one shown is message 60 - 50 + 1 =
        // 11.
        assertEquals("Mensaje 11", shown(adapter).get(0));
        assertEquals("Mensaje 60", shown(adapter).get(49));

        list.scrollToPosition(0);
        // The count reaches 60 only once the remaining 10 older messages have been loaded and put
        // in front.
        waitFor(() -> shown(adapter).size() == 60);
        List<String> all = shown(adapter);
        for (int i = 1; i <= 60; i++) assertEquals("Mensaje " + i, all.get(i - 1));
    }

    @Test
    public void everyDayOfTheChatOpensWithItsDate() {
        String[][] sent = {{"Lunes 1", "2026-03-02"}, {"Lunes 2", "2026-03-02"}, {"Martes", "2026-03-03"},
                {"Jueves 1", "2026-03-05"}, {"Jueves 2", "2026-03-05"}, {"Viernes", "2026-03-06"}};
        for (String[] m : sent) {
            server.store().postSupportReply(Store.DEMO_USER_ID, m[0]).put("sentTime", m[1] + "T10:00:00").put("isRead", true);
        }
        RecyclerView list = openChat();
        List<String> rows = new ArrayList<>();
        for (Message m : ((ChatMessageAdapter) list.getAdapter()).getMessages()) {
            // The six messages fall on four dates, so four date rows are expected, each before the
            // first message of its day.
            rows.add(m.getMessage() == null ? "[day]" : m.getMessage());
        }
        assertEquals(List.of("[day]", "Lunes 1", "Lunes 2", "[day]", "Martes", "[day]", "Jueves 1", "Jueves 2",
                "[day]", "Viernes"), rows);
    }
}
