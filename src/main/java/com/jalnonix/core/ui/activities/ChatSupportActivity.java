/*
 * Support-chat screen: it installs the layout's toolbar as the action bar with up navigation, then
 * places a fresh ChatSupportFragment in the fragmentChat container. Up closes the activity.
 */
package com.jalnonix.core.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.ui.fragments.chat.ChatSupportFragment;
import com.telnenix.jalnonix.alpha.R;

public class ChatSupportActivity extends CoreBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private void showChatFragment () {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            ChatSupportFragment chatSupportFragment = ChatSupportFragment.newInstance();
            // replace puts in a new instance even when the container already holds a fragment,
            // including one restored after the activity is recreated.
            fragmentManager.beginTransaction().replace(R.id.fragmentChat, chatSupportFragment).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_support);
        ButterKnife.bind(this);

        // The toolbar must become the action bar first; otherwise getSupportActionBar on the next
        // line may return null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showChatFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Returning true marks the up event as handled, so super does not process it.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
