/*
 * Shows an update prompt for the ApplicationVersion passed in by newIntent and lets the user
 * either open the app's store page or carry on. The version arrives as an intent extra and is read
 * in onCreate. For a forced update the continue link is hidden, and back presses are ignored.
 * Continuing sets RESULT_OK and closes the screen.
 */
package com.telnenix.jalnonix.debug;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.api.models.application.ApplicationVersion;
import com.telnenix.jalnonix.alpha.R;

public class UpdateAppActivity extends AppCompatActivity {

    ApplicationVersion applicationVersion = null;

    @BindView(R.id.tvContinue)
    TextView tvContinue;

    @BindView(R.id.btnUpdate)
    Button btnUpdate;

    // - > C O N S T R U C T O  R - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    public static final Intent newIntent(Context context, ApplicationVersion applicationVersion) {
        Intent intent = new Intent(context, UpdateAppActivity.class);
        // The key must match the one read in onCreate. A null version leaves the continue link
        // visible.
        intent.putExtra("param:applicationversion", applicationVersion);
        return intent;
    }


    // - > L I F E - C Y C L E - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        ButterKnife.bind(this);

        applicationVersion = (ApplicationVersion) getIntent().getSerializableExtra("param:applicationversion");
        if(applicationVersion!=null && applicationVersion.isForceUpdate()) {
            // INVISIBLE rather than GONE keeps the link's space in the layout.
            tvContinue.setVisibility(View.INVISIBLE);
        }
    }


    //- > E V E N T - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    @OnClick(R.id.tvContinue)
    public void tvContinue_click() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.btnUpdate)
    public void updateApp_click() {
        final String appName = getPackageName();
        try {
            // The market scheme opens the store app. When no app handles it, startActivity throws
            // ActivityNotFoundException and the same package id is opened as a web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
        }
    }

}
