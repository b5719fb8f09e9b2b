/*
 * Holds the chat's messages in one list and shows each as a user bubble, a support bubble or a
 * date row. The view type comes from the message's user id compared with the support participant,
 * and onCreateViewHolder inflates the matching layout. Both bubble types share one holder class.
 * Callers change data through setMessages or addMessages and must send the change notifications
 * themselves.
 */
package com.jalnonix.core.ui.fragments.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnonix.core.api.models.chat.Message;
import com.jalnonix.core.api.models.chat.Participant;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any view type other than the user and support codes gets the date row in onCreateViewHolder.
     */
    private final int viewTypeUser = 0;
    private final int viewTypeSupport = 1;
    private final int viewTypeDate = 2;
    /**
     * Set by the fragment from the chat's participants. While it is null, no message is typed as
     * support.
     */
    private Participant participant;
    /**
     * getMessages returns this list itself, not a copy, so the fragment passes the same list it
     * displays to its service calls.
     */
    private List<Message> messages = new ArrayList<>();

    public ChatMessageAdapter() {

    }

    public List<Message> getMessages() {
        return messages;
    }

    public Participant getParticipant() {
        return participant;
    }

    public void setMessages(List<Message> messages) {
        addMessages(messages,-1);
    }
    /**
     * A position of 0 or more inserts at that index. A position of -1 appends, except that an
     * empty adapter adopts the given list object itself. For example, 30 older messages added at
     * position 0 go ahead of the existing ones. No notify is sent here.
     */
    public void addMessages(List<Message> messages,int position) {
        if ( position > -1 ) {
            this.messages.addAll(position,messages);
        } else if ( this.messages.size() == 0) {
            this.messages = messages;
        } else {
            this.messages.addAll(messages);
        }

    }
    public void setParticipant(Participant participant) {
        this.participant = participant;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int index) {

        // Messages without a user are date separators
        if ( messages.get (index).getUserId() == 0 ) {

            return viewTypeDate;
        }

        // With no participant set, every message that is not a date row falls through to the user
        // type.
        if (participant != null) {

            if (participant.getUserId() == messages.get(index).getUserId()) {

                return viewTypeSupport;
            }
        }

        return viewTypeUser;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ChatSupportViewHolder){
            ((ChatSupportViewHolder) viewHolder).bind( messages.get(i) );
        } else if ( viewHolder instanceof ChatSupportDateViewHolder ){
            ((ChatSupportDateViewHolder) viewHolder).bind( messages.get(i) );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        View view;
        RecyclerView.ViewHolder viewHolder;

        if (viewType == viewTypeUser) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_bubble_message_user, parent, false);
            viewHolder = new ChatSupportViewHolder(view);
        } else if (viewType == viewTypeSupport) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_bubble_message_support, parent, false);
            viewHolder = new ChatSupportViewHolder(view);
        } else {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_row_date, parent, false);
            viewHolder = new ChatSupportDateViewHolder(view);
        }

        return viewHolder;
    }
}
