/*
 * Shows one tutorial page inflated from a layout resource chosen by a factory method, with an
 * optional bottom button and text view looked up by ButterKnife. The factory methods store the
 * layout id, click listener and optional button text on the new instance. onCreateView restores
 * only the layout id from saved state, wires or hides the button, then fills the text with a
 * string formatted with the app name. onSaveInstanceState writes the layout id under the same key
 * that onCreateView reads.
 */
package com.jalnonix.core.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnenix.jalnonix.alpha.R;

public class AeatTutorialFragment extends Fragment  {

    private int layoutRes;
    private View.OnClickListener clickListener;
    /**
     * Zero means no override, so the button keeps the text set in the layout.
     */
    private int buttonTextRes = 0;

    /**
     * Nullable because a tutorial layout may lack this view; the binding then leaves the field
     * null instead of failing.
     */
    @Nullable
    @BindView(R.id.bottom_button)
    Button button;

    @Nullable
    @BindView(R.id.text1)
    TextView textView;

    public static AeatTutorialFragment newInstance(int layoutRes, View.OnClickListener clickListener) {
        AeatTutorialFragment fragment = new AeatTutorialFragment();
        fragment.layoutRes = layoutRes;
        fragment.clickListener = clickListener;
        return fragment;
    }

    public static AeatTutorialFragment newInstanceWithButtonText(int layoutRes, View.OnClickListener clickListener,
                                                                 int buttonTextRes) {
        AeatTutorialFragment fragment = new AeatTutorialFragment();
        fragment.layoutRes = layoutRes;
        fragment.clickListener = clickListener;
        fragment.buttonTextRes = buttonTextRes;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout id comes back from saved state. A recreated fragment has a null listener
        // and zero button text, so it takes the hidden-button path below.
        if (savedInstanceState != null) {
            layoutRes = savedInstanceState.getInt("state:layout_drawable");
        }

        View view = inflater.inflate(layoutRes, container, false);
        ButterKnife.bind(this, view);

        if( button != null && clickListener != null){
            button.setOnClickListener(clickListener );
        }

        // Without a click listener the button is hidden and the text moves to the bottom
        if( button != null && clickListener == null ){
            button.setVisibility( View.INVISIBLE );

            if( textView != null ){
                // Assumes text1 sits directly in a RelativeLayout; with any other parent this cast
                // throws ClassCastException.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                textView.setLayoutParams(lp);
            }
        }

        if( button != null && buttonTextRes != 0)
            button.setText(buttonTextRes);

        if( textView != null )
            textView.setText( getString( R.string.Con_Jalnonix_las_fotos_de_tus_tickets, getString( R.string.app_name ) )   );

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("state:layout_drawable", layoutRes);
    }
}
