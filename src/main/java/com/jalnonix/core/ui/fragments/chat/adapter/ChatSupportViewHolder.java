/*
 * Renders a chat bubble, for both the user and the support layouts. It shows the message body as
 * HTML-styled text and its sent time formatted by DateParser.formatTime.
 */
package com.jalnonix.core.ui.fragments.chat.adapter;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.chat.Message;
import com.telnenix.jalnonix.alpha.R;

import network.DateParser;

public class ChatSupportViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.textViewMessage)
    TextView textViewMessage;
    @BindView(R.id.textViewTime)
    TextView textViewTime;

    public ChatSupportViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private Spanned toSpanned(String html) {
        Spanned result;
        // The mode-flag overload of Html.fromHtml exists only from Android N.
        // FROM_HTML_MODE_LEGACY matches what the one-argument form does on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }

        return result;
    }
    private void showMessage(Message message) {

        // Markup in the message text becomes spans, so tags are shown as styling and not as
        // literal text.
        textViewMessage.setText(toSpanned(message.getMessage()));

        String timeFormated = DateParser.formatTime(message.getSentTimeDate());
        textViewTime.setText(timeFormated);
    }

    protected void bind(Message message) {
        showMessage(message);
    }
}
