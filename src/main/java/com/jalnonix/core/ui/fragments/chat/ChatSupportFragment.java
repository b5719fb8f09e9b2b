/*
 * Shows a support chat as a scrolling list with a text box and send button, driven by ChatService
 * calls. On resume it shows a loading state and either loads the whole chat, when the adapter
 * holds no messages, or asks only for unread ones. A Timer repeats that refresh every 20 seconds
 * until onPause cancels it. Scrolling to the top of a list of at least 50 items fetches earlier
 * messages and puts them at the head. The chat field is set only by a successful full load, and
 * sending is ignored until then.
 */
package com.jalnonix.core.ui.fragments.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.chat.Chat;
import com.jalnonix.core.api.models.chat.Message;
import com.jalnonix.core.api.models.chat.Participant;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.jalnonix.core.ui.fragments.chat.adapter.ChatMessageAdapter;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.api2.ApiCallbacks;
import app.api2.ChatService;

import ui.DialogUtils;

import app.support.NotificationHelper;

public class ChatSupportFragment extends BaseFragment {

    /**
     * Created and attached only when none exists yet. Its message list is the state that refresh,
     * paging, read-marking and sending all read or extend.
     */
    private ChatMessageAdapter adapter;
    @BindView(R.id.recyclerViewMessages)
    RecyclerView recyclerViewMessages;
    @BindView(R.id.editTextMessage)
    EditText editTextMessage;
    @BindView(R.id.imageButtonSendMessage)
    ImageButton imageButtonSendMessage;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set only by a successful loadChat. Its id is what sendMessage and markAsRead receive.
     */
    private Chat chat;

    /**
     * Non-null while polling is scheduled. onPause cancels and nulls it so onResume can tell
     * whether a new timer is needed.
     */
    Timer refreshTimer = null;
    /**
     * True while an older-messages request is in flight. It keeps the scroll listener from
     * starting a second request and makes the timer skip its refresh meanwhile.
     */
    private boolean loadingOlderMessages;

    /**
     * Appends to the adapter, then posts the notify and scroll through the activity's UI thread.
     * The target index is the item count taken before the append, which is where the first new
     * message lands. For example, with 10 items shown and one new message, position is 10.
     */
    private void addMessages(List<Message> messages) {
        if (adapter!=null) {
            int position = adapter.getItemCount();
            adapter.setMessages(messages);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemInserted(position);
                    recyclerViewMessages.scrollToPosition(position);
                }
            });
        }
    }

    /**
     * Returns the first participant flagged as a support user, or null if there is none. The
     * adapter compares message user ids against it to choose support bubbles.
     */
    private Participant findSupportParticipant(Chat chat) {
        for (Participant participant : chat.getParticipants()){
            if (participant.isSupportUser()){
                return participant;
            }
        }
        return null;
    }

    private void setupViews() {
        // The pull gesture is off, so the layout serves only as a spinner while older messages
        // load.
        swipeRefreshLayout.setEnabled(false);
        recyclerViewMessages.setLayoutManager(new LinearLayoutManager(getContext()));

        // Load older messages once the list is scrolled to the top
        recyclerViewMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The flag is set before the request starts so further scroll events at the top
                // don't start another one.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0 && !loadingOlderMessages && adapter.getItemCount() >= 50 ) {
                    loadingOlderMessages = true;
                    swipeRefreshLayout.setRefreshing(true);
                    loadOlderMessages();
                }
            }
        });
        // Poll for new messages every 20 seconds
        startRefreshTimer();
    }

    /**
     * The first run comes after a 20-second delay. TimerTask runs on the Timer's own thread, so
     * the work is posted to the RecyclerView to run on the main thread, where the flag check and
     * refresh happen.
     */
    private void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                recyclerViewMessages.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!loadingOlderMessages) {
                            refreshChat();
                        }
                    }
                });
            }
        }, 20000, 20000);
    }

    private void setupAdapter() {
        if (adapter==null) {
            adapter = new ChatMessageAdapter();
            recyclerViewMessages.setAdapter(adapter);
        }
    }

    /**
     * setMessages adopts the given list when the adapter is empty and appends otherwise. The
     * support participant is set before the full redraw so view types come out right, and the list
     * then scrolls to the last message.
     */
    private void showChat(Chat chat) {
        if (adapter!=null) {
            List<Message> messages = chat.getMessages();
            adapter.setMessages(chat.getMessages());
            adapter.setParticipant(findSupportParticipant(chat));
            adapter.notifyDataSetChanged();

            recyclerViewMessages.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Chooses a full load when the adapter holds no messages, as on the first resume. Otherwise it
     * asks only for unread messages.
     */
    private void refreshChat() {
        if (adapter!=null && adapter.getItemCount()==0){
            loadChat();
        } else {
            pollNewMessages();
        }
    }

    /**
     * Passes the sent time of the message at index 1 and the currently held messages to the
     * server. On success the returned messages are inserted at index 0 and the whole list is
     * redrawn. On either outcome the spinner stops and the guard clears, so paging can run again.
     */
    private void loadOlderMessages() {

        String dateFrom = null;
        if ( chat.getMessages().size() >= 1 ) {
            dateFrom = adapter.getMessages().get(1).getSentTime();
        }
        ChatService.loadChatExcluding(new ApiCallbacks.Callback<Chat>() {
          @Override
          public void onFailure(Throwable t, ApiError error) {
              swipeRefreshLayout.setRefreshing(false);
              loadingOlderMessages = false;
          }

          @Override
          public void onSuccess(Chat chat) {
              swipeRefreshLayout.setRefreshing(false);
              adapter.addMessages(chat.getMessages(),0);
              adapter.notifyDataSetChanged();
              loadingOlderMessages = false;
          }
        }, dateFrom, adapter.getMessages());
    }

    /**
     * On success it stores the chat, shows it, marks it read and dismisses the chat notification.
     * On failure it shows the API error text, or the exception message when there is no API error,
     * and closes the screen once the dialog is confirmed.
     */
    private void loadChat(){
        ChatService.loadChat(new ApiCallbacks.Callback<Chat>() {
            @Override
            public void onFailure(Throwable t, ApiError error) {
                showLoading(false);
                String message = (error!=null) ? error.getErrorMessage() : t.getMessage();
                DialogUtils.showDialog(getString(R.string.Atencion), message, getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, getContext());
            }

            @Override
            public void onSuccess(Chat chat) {
                ChatSupportFragment.this.chat = chat;
                showChat(chat);
                markChatRead();

                NotificationHelper.getInstance().dismissChatNotification();

                showLoading(false);
            }
        },null);
    }

    /**
     * Sends the held list with the request. The support participant is filled in if it is still
     * unset. Only a non-empty result is appended and marked read, so an empty poll causes no
     * redraw and no server call.
     */
    private void pollNewMessages() {

        ChatService.loadUnreadChat(new ApiCallbacks.Callback<Chat>() {
            @Override
            public void onFailure(Throwable t, ApiError error) {
                showLoading(false);
            }

            @Override
            public void onSuccess(Chat newChat) {
                showLoading(false);
                if (adapter.getParticipant()==null) {
                    adapter.setParticipant(findSupportParticipant(newChat));
                }
                if (newChat.getMessages().size() > 0) {
                    addMessages(newChat.getMessages());
                    markChatRead();
                }
            }
        }, adapter.getMessages());

    }

    /**
     * Sends the chat id and the held messages. Both callbacks are empty, so the outcome is not
     * acted on.
     */
    private void markChatRead(){
        ChatService.markAsRead(new ApiCallbacks.Callback<Boolean>() {
            @Override
            public void onFailure(Throwable t, ApiError error) {

            }

            @Override
            public void onSuccess(Boolean response) {

            }
        }, chat.getId(), adapter.getMessages());
    }

    public ChatSupportFragment() {
    }

    /**
     * No arguments Bundle is set, so the fragment carries no state from its creator.
     */
    public static ChatSupportFragment newInstance() {
        ChatSupportFragment fragment = new ChatSupportFragment();

        return fragment;
    }

    private void updateTitle() {
        if (actionBar!=null) {
            if (isAdded()) {
                actionBar.setTitle(R.string.title_fragment_chat_soporte);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateTitle();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_support, container, false);
        // Binding must come before setupViews and setupAdapter, which use the bound RecyclerView
        // and SwipeRefreshLayout. setupViews also starts the first poll timer.
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);
        setupViews();
        setupAdapter();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and clearing the timer stops polling. A new timer is created when the
        // fragment resumes.
        if (refreshTimer!=null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes at once instead of waiting for the timer. Loading is cleared in
        // both callbacks of loadChat and pollNewMessages.
        showLoading(true);
        refreshChat();
        // On the first show, onCreateView has already started a timer, so this only restarts
        // polling after onPause has cleared it.
        if (refreshTimer == null) {
            startRefreshTimer();
        }
    }

    @OnClick
    public void onClickImageButtonSendMessage(){

        String message = editTextMessage.getText().toString();

        if (chat != null && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.trim())) {
            ChatService.sendMessage(new ApiCallbacks.Callback<Message>() {
                @Override
                public void onFailure(Throwable t, ApiError error) {
                    String errorMessage = (error!=null) ? error.getErrorMessage() : t.getMessage();
                    DialogUtils.showDialog(getString(R.string.Atencion), getString(R.string.message_error_sending_message, errorMessage), getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, getContext());
                }

                @Override
                public void onSuccess(Message message) {
                    editTextMessage.setText("");
                    List<Message> messages = new ArrayList<>();
                    messages.add(message);
                    addMessages(messages);
                    recyclerViewMessages.scrollToPosition(adapter.getItemCount()-1);
                }
            }, message, chat.getId());
        }
    }

}
