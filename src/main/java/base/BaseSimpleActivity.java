package base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnonix.core.JalnonixApplication;
import com.telnenix.jalnonix.alpha.R;

import app.support.LocaleUtils;
import ui.DialogUtils;

/**
 * Base of the simple signed-in screens without a drawer (company creation, web registration): the
 * saved language, the layout's toolbar as action bar, a loading dialog and alerts.
 */
public abstract class BaseSimpleActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.wrapWithSavedLanguage(newBase));
    }

    /**
     * A layout that holds R.id.toolbar gets it as its action bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
        }
    }

    protected JalnonixApplication getApp() {
        return (JalnonixApplication) getApplication();
    }

    public void showAlert(String title, String message) {
        DialogUtils.showAlert(title, message, this);
    }

    protected void setLoading(boolean loading) {
        if (loading) {
            if (isFinishing() || (progressDialog != null && progressDialog.isShowing())) {
                return;
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.Cargando));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        setLoading(false);
        super.onDestroy();
    }
}
