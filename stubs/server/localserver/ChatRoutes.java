/*
 * Registers routes for each user's support chat, the message list Store.chat(userId) holds: the
 * unread count, one page of messages, posting, and marking messages read. owner() lets a caller
 * name only their own userId and answers 403 for any other. Unread counts and read marks cover
 * only messages whose userId differs from the reader's, so the caller's own messages never count
 * as unread. A page keeps the messages sent up to dateFrom, when given, and returns the last PAGE
 * of them with their time range, the read-up-to time and the two participants.
 */
package localserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The support chat of each user (Store.chats): the user's messages are kept, the support team's
 * replies come from {@link Store#postSupportReply}; read marks and the unread count follow them.
 */
final class ChatRoutes {

    /** Messages in one page of the chat. */
    static final int PAGE = 50;

    private ChatRoutes() {
    }

    /** Whose chat: userId when given (support staff), else the signed-in user's own. */
    private static long owner(Store.Session ss, Request r) {
        long userId = r.q("userId", ss.userId);
        if (userId != ss.userId) throw new HttpError(403, "Chat_NotAllowed", "Only the support team reads other users' chats.");
        return userId;
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("GET", "chat/unreadCount", r -> {
            Store.Session ss = Docs.authUser(s, r);
            synchronized (store) {
                return Response.data(unread(store.chat(ss.userId), ss.userId));
            }
        });
        // One page: the latest PAGE messages, or with dateFrom the latest PAGE sent up to that time.
        s.route("GET", "chat", r -> {
            Store.Session ss = Docs.authUser(s, r);
            long userId = owner(ss, r);
            Date upTo = Docs.parseDate(r.q("dateFrom"));
            synchronized (store) {
                List<ObjectNode> messages = new ArrayList<>();
                for (ObjectNode m : store.chat(userId)) {
                    if (upTo == null || !Docs.parseDate(m.get("sentTime").asText()).after(upTo)) messages.add(m);
                }
                messages = messages.subList(Math.max(0, messages.size() - PAGE), messages.size());
                ObjectNode user = store.users.get(userId);
                ObjectNode chat = Docs.obj().put("id", userId).put("from", messages.isEmpty() ? null : messages.get(0).get("sentTime").asText())
                        .put("to", messages.isEmpty() ? null : messages.get(messages.size() - 1).get("sentTime").asText())
                        .put("unreadCount", unread(store.chat(userId), userId));
                String readTo = null;
                for (ObjectNode m : messages) if (m.get("userId").asLong() != userId && m.path("isRead").asBoolean()) readTo = m.get("sentTime").asText();
                chat.put("readTo", readTo);
                ArrayNode list = chat.putArray("messages");
                for (ObjectNode m : messages) list.add(m.deepCopy());
                ArrayNode participants = chat.putArray("participants");
                participants.addObject().put("userId", userId).put("userDisplayName", user.path("displayName").asText())
                        .put("isMe", true).put("isSupportUser", false);
                participants.addObject().put("userId", Store.SUPPORT_USER_ID).put("userDisplayName", "Soporte")
                        .put("isMe", false).put("isSupportUser", true);
                return Response.data(chat);
            }
        });
        s.route("POST", "chat/messages", r -> {
            Store.Session ss = Docs.authUser(s, r);
            long userId = owner(ss, r);
            String text = r.json().path("text").asText("").trim();
            if (text.isEmpty()) throw new HttpError(400, "invalid_request", "The message is empty.");
            synchronized (store) {
                ObjectNode m = Docs.obj().put("id", store.nextId()).put("userId", ss.userId).put("message", text)
                        .put("sentTime", Store.now()).put("isRead", false);
                m.putNull("readTime");
                store.chat(userId).add(m);
                return Response.data(m);
            }
        });
        // Marks the other side's messages sent up to "to" as read.
        s.route("PUT", "chat/read", r -> {
            Store.Session ss = Docs.authUser(s, r);
            long userId = owner(ss, r);
            Date to = Docs.parseDate(r.json().path("to").asText(null));
            synchronized (store) {
                for (ObjectNode m : store.chat(userId)) {
                    Date sent = Docs.parseDate(m.get("sentTime").asText());
                    if (m.get("userId").asLong() != ss.userId && !m.path("isRead").asBoolean() && (to == null || !sent.after(to))) {
                        m.put("isRead", true).put("readTime", Store.now());
                    }
                }
                return Response.data(true);
            }
        });
    }

    private static long unread(List<ObjectNode> messages, long userId) {
        long n = 0;
        for (ObjectNode m : messages) if (m.get("userId").asLong() != userId && !m.path("isRead").asBoolean()) n++;
        return n;
    }
}
