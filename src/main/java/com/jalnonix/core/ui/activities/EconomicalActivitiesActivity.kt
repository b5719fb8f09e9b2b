/*
 * Shows a list of economical activities and returns the picked one to the caller as an activity
 * result. createIntent puts an id string in the launch intent, and onCreate reads it back, then
 * shows the list fragment with this activity as its selection listener.
 * onEconomicalActivitySelected then sends the item back and finishes.
 */
package com.jalnonix.core.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.jalnonix.core.api.models.economicalactivity.EconomicalActivity
import com.jalnonix.core.ui.fragments.contabilidad.EconomicalActivitiesFragment
import com.telnenix.jalnonix.alpha.R
import listener.OnEconomicalActivitySelectedListener

class EconomicalActivitiesActivity : CoreBaseActivity(), OnEconomicalActivitySelectedListener {

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    private var selectedActivityId = ""

    companion object EconomicalActivityIntentFactory {
        @JvmField
        var KEY_EXTRA_ECONOMICAL_ACTIVITY_SELECTED: String = "KEY_EXTRA_ECONOMICAL_ACTIVITY_SELECTED"

        fun createIntent(context: Context, idEconomicalSelected: String): Intent {
            val intent = Intent(context, EconomicalActivitiesActivity::class.java)
            intent.putExtra(KEY_EXTRA_ECONOMICAL_ACTIVITY_SELECTED, idEconomicalSelected)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_economical_activities)
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        readSelectedIdFromExtras(savedInstanceState)
        showEconomicalActivitiesFragment()
    }

    private fun readSelectedIdFromExtras(savedInstanceState: Bundle?) {
        // Saved state wins over the launch intent, so on recreation the intent extras are not
        // read. With neither bundle present, the id stays empty.
        val extras = savedInstanceState ?: intent.extras ?: return

        if (extras.containsKey(KEY_EXTRA_ECONOMICAL_ACTIVITY_SELECTED)) {
            selectedActivityId = extras.getString(KEY_EXTRA_ECONOMICAL_ACTIVITY_SELECTED, "")
        }
    }

    private fun showEconomicalActivitiesFragment() {
        // This runs on every onCreate, recreation included, so any restored fragment in the
        // container is swapped for a new one.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentEconomicalActivity,
                        EconomicalActivitiesFragment.factory.newInstance(this))
                .commit()
    }

    override fun onEconomicalActivitySelected(item: EconomicalActivity) {
        val intent = Intent()
        val bundle = Bundle()
        // This key carried an id string on the way in but holds the serialized item here, so
        // callers must read it as a Serializable.
        bundle.putSerializable(EconomicalActivityIntentFactory.KEY_EXTRA_ECONOMICAL_ACTIVITY_SELECTED, item)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Closing without setResult leaves the caller with the default canceled result.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
