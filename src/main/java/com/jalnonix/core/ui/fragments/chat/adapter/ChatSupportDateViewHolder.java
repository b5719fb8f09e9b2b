/*
 * Shows a date-separator row, filling its one TextView with the message's sent date formatted by
 * DateParser.formatDate.
 */
package com.jalnonix.core.ui.fragments.chat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.chat.Message;
import com.telnenix.jalnonix.alpha.R;

import network.DateParser;

public class ChatSupportDateViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.textViewDate)
    TextView textViewDate;

    public ChatSupportDateViewHolder(View itemView) {
        super(itemView);
        // The view lookup happens once per holder, so a recycled row only has its text reset in
        // bind.
        ButterKnife.bind(this, itemView);
    }

    private void showDate(Message message) {

        String dateFormated = DateParser.formatDate(message.getSentTimeDate());
        textViewDate.setText(dateFormated);

    }

    protected void bind(Message message) {
        showDate(message);
    }
}
