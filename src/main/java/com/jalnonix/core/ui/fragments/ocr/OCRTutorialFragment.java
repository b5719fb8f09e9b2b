/*
 * Shows the OCR tutorial for either an expense ticket or a received invoice. When its start button
 * is tapped, it opens a new OCRFragment flagged to begin that capture as soon as the fragment's
 * view is created.
 */
package com.jalnonix.core.ui.fragments.ocr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnenix.jalnonix.alpha.R;

import app.ui.fragments.BaseFragment;

public class OCRTutorialFragment extends BaseFragment {
    private boolean ticket;
    public static OCRTutorialFragment newInstance(boolean ticket){
        OCRTutorialFragment f = new OCRTutorialFragment();
        f.ticket = ticket;
        Bundle args = new Bundle();
        args.putBoolean("ticket", ticket);
        f.setArguments(args);
        return f;
    }



    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        showMessageResource(R.string.title_fragment_tutorial_ocr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup bc,Bundle savedInstanceState){
        // The copy of ticket in the arguments survives recreation of the fragment. The field set
        // in newInstance serves only as the fallback default.
        if (getArguments() != null) ticket = getArguments().getBoolean("ticket", ticket);
        View v=inflater.inflate(R.layout.fragment_tutorial_ocr,bc,false);
        ButterKnife.bind(this,v);
        return v;
    }

    @OnClick(R.id.buttonEmpezarOcr)
    void onClickButtonEmpezar(){
        final Fragment fragment = OCRFragment.newInstanceWithFlags(ticket,true);
        showFragment(fragment);
    }


}
