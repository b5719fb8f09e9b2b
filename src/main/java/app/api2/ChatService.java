/*
 * Loads chat pages from the chat API, turns each page into a display list and hands the result to
 * ApiCallbacks.Callback listeners; it also fetches the unread count, marks messages read and sends
 * messages. loadChatExcluding is the core path. On success processMessages parses each sent time,
 * collects excluded messages and records where each new day starts in the static
 * dateSeparatorIndexes map, which is shared across calls. removeMessages and insertDateSeparators
 * then rewrite the list in place. loadUnreadChat reuses that path and then trims the list to
 * unread messages, and markAsRead uses lastSentTime to pick its time. Every public method
 * tolerates a null callback.
 */
package app.api2;

import android.text.TextUtils;

import app.lookup.ChatApiProvider;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.chat.Chat;
import com.jalnonix.core.api.models.chat.ChatMarkAsReadRequest;
import com.jalnonix.core.api.models.chat.ChatSendRequest;
import com.jalnonix.core.api.models.chat.Message;
import net.ixleza.BaseResponseCallback;
import network.ApiErrors;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatService extends BaseApi {

    /**
     * Maps a day, truncated to midnight, to the list index where its separator goes.
     * processMessages clears and fills it and insertDateSeparators reads it.
     */
    static HashMap<Date, Integer> dateSeparatorIndexes = new HashMap<>();

    /**
     * Inserts, at each recorded index, a separator Message that carries only the day as its sent
     * date. Entries are sorted by index, highest first, so each insertion only shifts elements
     * after positions still to be filled. With separators at 0 and 2 in [a, b, c], inserting at 2
     * gives [a, b, s2, c], and then inserting at 0 gives [s0, a, b, s2, c]. Ascending order would
     * instead give [s0, a, s2, b, c], one slot too early. This must run after removeMessages,
     * because the indexes already discount removed messages.
     */
    private static void insertDateSeparators(Chat chat) {
        List<Map.Entry<Date, Integer>> entries = new ArrayList<>(dateSeparatorIndexes.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<Date, Integer>>() {
            @Override
            public int compare(Map.Entry<Date, Integer> a, Map.Entry<Date, Integer> b) {
                return b.getValue().compareTo(a.getValue());
            }
        });
        for (Map.Entry<Date, Integer> dateSeparatorIndex : entries) {
            Date date = dateSeparatorIndex.getKey();
            Integer index = dateSeparatorIndex.getValue();
            Message dateMessage = new Message();
            dateMessage.setSentTimeDate(date);
            // List.add accepts an index equal to size and appends at the end; a larger index is
            // skipped rather than throwing.
            if (chat.getMessages().size() >= index) {
                chat.getMessages().add(index, dateMessage);
            }
        }
    }

    /**
     * Removes each listed message with List.remove(Object), which drops the first element equal to
     * it. This runs after the index loop, so removals never shift positions while they are being
     * iterated.
     */
    private static void removeMessages(List<Message> messagesToRemove, Chat chat) {
        for (Message message : messagesToRemove) {
            chat.getMessages().remove(message);
        }
    }

    /**
     * Loads the page ending at dateFrom with nothing excluded.
     */
    public static void loadChat(final ApiCallbacks.Callback<Chat> callback, String dateFrom) {
        loadChatExcluding(callback, dateFrom, null);
    }

    /**
     * Loads the chat page up to dateFrom (the latest page for null), parses sent times, removes
     * messages contained in excludedMessages and inserts day separators before the callback sees
     * it. A null excludedMessages removes nothing.
     */
    public static void loadChatExcluding(final ApiCallbacks.Callback<Chat> callback, final String dateFrom, final List<Message> excludedMessages) {
        ChatApiProvider.getInstance()
                .getChat(dateFrom)
                .enqueue(new BaseResponseCallback<>(new ApiCallbacks.Callback<Chat>() {

                    @Override
                    public void onSuccess(Chat response) {
                        // processMessages mutates the response in place, and it runs even when
                        // callback is null.
                        processMessages(response, excludedMessages);
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, ApiError apiError) {
                        if (callback != null) {
                            callback.onFailure(throwable, apiError);
                        }
                    }
                }));
    }

    /**
     * Fetches the unread count and forwards either outcome unchanged to a non-null callback.
     */
    public static void getUnreadCount(final ApiCallbacks.Callback<Long> callback) {
        ChatApiProvider.getInstance()
                .getUnreadCount()
                .enqueue(new BaseResponseCallback<>(new ApiCallbacks.Callback<Long>() {
                    @Override
                    public void onFailure(Throwable t, ApiError errorCode) {
                        if (callback != null) {
                            callback.onFailure(t, errorCode);
                        }
                    }

                    @Override
                    public void onSuccess(Long response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }));
    }

    /**
     * Returns the raw sentTime string of the last message in the list. For a null or empty list it
     * returns the current time, formatted in the device's default time zone. The trailing 'Z' in
     * the pattern is a quoted literal, not a zone offset.
     */
    private static String lastSentTime(List<Message> currentMessages) {
        DateFormat formatter = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'");
        String currentDate = formatter.format(Calendar.getInstance().getTime());
        if (currentMessages != null && currentMessages.size() > 0) {
            Message lastMessage = currentMessages.get(currentMessages.size() - 1);
            currentDate = lastMessage.getSentTime();
        }
        return currentDate;
    }

    /**
     * Reloads the chat without the messages already shown in currentMessages, then keeps only
     * unread ones. dateFrom is passed as null.
     */
    public static void loadUnreadChat(final ApiCallbacks.Callback<Chat> callback, final List<Message> currentMessages) {
        loadChatExcluding(new ApiCallbacks.Callback<Chat>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (callback != null) {
                    callback.onFailure(throwable, apiError);
                }
            }

            @Override
            public void onSuccess(Chat response) {
                // The unread filter and the callback run only for a non-null callback.
                // keepUnreadMessages works on the list processMessages already built, separators
                // included, and replaces it.
                if (callback != null) {
                    //Show unread Messages Only
                    keepUnreadMessages(response);
                    callback.onSuccess(response);
                }
            }
        }, null, currentMessages);

    }

    /**
     * Marks messages read for userId up to the time given by lastSentTime, so a null or empty
     * currentMessages marks up to the present moment.
     */
    public static void markAsRead(final ApiCallbacks.Callback<Boolean> callback, Long userId, List<Message> currentMessages) {
        ChatApiProvider.getInstance()
                .markAsRead(userId, new ChatMarkAsReadRequest(lastSentTime(currentMessages)))
                .enqueue(new BaseResponseCallback<>(new ApiCallbacks.Callback<Boolean>() {
                    @Override
                    public void onFailure(Throwable throwable, ApiError apiError) {
                        if (callback != null) {
                            callback.onFailure(throwable, apiError);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }));
    }

    /**
     * Sends text to userId.
     */
    public static void sendMessage(final ApiCallbacks.Callback<Message> callback, String text, Long userId) {
        ChatApiProvider.getInstance()
                .sendMessage(userId, new ChatSendRequest(text))
                .enqueue(new BaseResponseCallback<>(new ApiCallbacks.Callback<Message>() {
                    @Override
                    public void onFailure(Throwable throwable, ApiError apiError) {
                        if (callback != null) {
                            callback.onFailure(throwable, apiError);
                        }
                    }

                    @Override
                    public void onSuccess(Message response) {
                        // On success the returned sentTime is parsed into sentTimeDate, so the
                        // message carries a parsed date like the messages from processMessages. A
                        // null response reaches neither onSuccess nor onFailure, so the caller
                        // gets no callback at all.
                        if (response != null && callback != null) {
                            Date messageDate = ApiErrors.parseDate(response.getSentTime());
                            response.setSentTimeDate(messageDate);
                            callback.onSuccess(response);
                        }
                    }
                }));
    }

    /**
     * Replaces the chat's list with a new list holding only messages where isRead() is false and
     * getUserId() is non-zero, keeping their order.
     */
    private static void keepUnreadMessages(Chat chat) {
        List<Message> unRead = new ArrayList<>();
        for (Message msg : chat.getMessages()) {
            if (!msg.isRead() && msg.getUserId() != 0) {
                unRead.add(msg);
            }
        }
        chat.setMessages(unRead);
    }

    /**
     * Clears the shared map first so entries from an earlier page never carry into this one. It
     * then walks the list once to record separator positions and finally rewrites the list. An
     * empty list skips all of that.
     */
    private static void processMessages(Chat conversation, List<Message> excludedMessages) {
        dateSeparatorIndexes.clear();

        if (conversation.getMessages().size() > 0) {

            Calendar currentDay = Calendar.getInstance();
            List<Message> messagesToRemove = new ArrayList<Message>();
            Calendar lastDay = null;
            for (int i = 0; i < conversation.getMessages().size(); i++) {
                Message message = (Message) conversation.getMessages().get(i);
                // Only non-empty sent times are parsed; the date set here is what the day
                // comparison below reads.
                if (!TextUtils.isEmpty(message.getSentTime())) {
                    Date messageDate = ApiErrors.parseDate(message.getSentTime());
                    message.setSentTimeDate(messageDate);
                }

                // Excluded messages are collected here and removed after the loop
                if (excludedMessages != null && excludedMessages.contains(message)) {
                    messagesToRemove.add(message);
                    continue;
                }

                currentDay.setTime(message.getSentTimeDate());
                // Sets hour, minute and second to zero on the reused Calendar, keeping its year,
                // month and day.
                currentDay.set(currentDay.get(Calendar.YEAR), currentDay.get(Calendar.MONTH), currentDay.get(Calendar.DATE), 0, 0, 0);

                // The first kept message always opens a day. Later messages open a new day only
                // when their day is strictly after lastDay, so a message dated earlier than
                // lastDay adds no separator; separators rely on ascending time order.
                if (lastDay == null) {
                    lastDay = Calendar.getInstance();
                    lastDay.setTime(message.getSentTimeDate());
                    lastDay.set(lastDay.get(Calendar.YEAR), lastDay.get(Calendar.MONTH), lastDay.get(Calendar.DATE), 0, 0, 0);
                    // The index is i minus the messages excluded so far, which is where this
                    // message sits after removeMessages. Example: Mon 09:00, Mon 15:00, excluded
                    // X, Tue 08:00 records Mon→0 and Tue→3−1=2. The final list is [sepMon, Mon
                    // 09:00, Mon 15:00, sepTue, Tue 08:00].
                    dateSeparatorIndexes.put(lastDay.getTime(), i - messagesToRemove.size());
                } else if (currentDay.after(lastDay)) {
                    dateSeparatorIndexes.put(currentDay.getTime(), i - messagesToRemove.size());
                    // A clone is stored because currentDay is reused and reset on every iteration.
                    lastDay = (Calendar) currentDay.clone();
                }
            }

            // Removal must come before insertion, because the recorded indexes assume the excluded
            // messages are already gone.
            removeMessages(messagesToRemove, conversation);
            insertDateSeparators(conversation);
        }
    }
}
