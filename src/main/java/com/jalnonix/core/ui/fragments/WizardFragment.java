/*
 * A single wizard page that shows one required message, plus an optional icon and second message,
 * all given as resource ids. The factory methods store the ids in fields. onCreateView binds the
 * views, replaces the ids with saved ones when state exists, and fills the views in.
 * onSaveInstanceState writes the same three ids, so a recreated page shows the same content.
 */
package com.jalnonix.core.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnenix.jalnonix.alpha.R;

public class WizardFragment extends Fragment {

    @BindView(R.id.tv_first_message)
    TextView firstMessageTextView;
    @BindView(R.id.iv_icon)
    ImageView iconImageView;
    @BindView(R.id.tv_second_message)
    TextView secondMessageTextView;

    /**
     * Zero means unset. It is an error for the first message, and it hides the icon or the second
     * message.
     */
    private int firstMessageResId;
    private int secondMessageResId;
    private int iconResId;

    /**
     * The icon and second message default to 0, so the page shows text only.
     */
    public static WizardFragment newInstance(@StringRes int firstMessageResId) {
        WizardFragment fragment = new WizardFragment();
        fragment.firstMessageResId = firstMessageResId;
        fragment.iconResId = 0;
        fragment.secondMessageResId = 0;
        return fragment;
    }

    public static WizardFragment newInstanceWithIcon(@DrawableRes int iconResId, @StringRes int firstMessageResId,
                                                     @StringRes int secondMessageResId) {
        // Reuses newInstance so the first message is set the same way, then fills in the two
        // optional ids.
        WizardFragment fragment = WizardFragment.newInstance(firstMessageResId);
        fragment.iconResId = iconResId;
        fragment.secondMessageResId = secondMessageResId;
        return fragment;
    }

    private void bindMessages() {
        // A page built without a factory method, or restored from a bundle lacking this key
        // (getInt then returns 0), fails here instead of showing a blank message.
        if (firstMessageResId == 0) {
            throw new IllegalStateException(
                    "FirstMessage cannot be null! Be sure to use one of the newInstance methods");
        }
        firstMessageTextView.setText(firstMessageResId);

        if (iconResId == 0) {
            // INVISIBLE keeps the icon's space in the layout, while the second message below uses
            // GONE and collapses its space.
            iconImageView.setVisibility(View.INVISIBLE);
        } else {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setImageResource(iconResId);
        }

        if (secondMessageResId == 0) {
            secondMessageTextView.setVisibility(View.GONE);
        } else {
            secondMessageTextView.setVisibility(View.VISIBLE);
            secondMessageTextView.setText(secondMessageResId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard, container, false);
        ButterKnife.bind(this, view);
        // Saved ids take precedence over the factory values, and the keys match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            iconResId = savedInstanceState.getInt("state:image_drawable");
            firstMessageResId = savedInstanceState.getInt("state:first_message");
            secondMessageResId = savedInstanceState.getInt("state:second_message");
        }
        bindMessages();
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state:first_message", firstMessageResId);
        outState.putInt("state:second_message", secondMessageResId);
        outState.putInt("state:image_drawable", iconResId);
    }

}
