/*
 * List picker for entities, built on BaseSelectItemActivity, with two modes: 0 for clients and any
 * other value for suppliers. The mode chooses the title and empty-list texts and is passed to
 * EntityListPresenter, while allowsNull decides what hasNoEntity reports. Both values arrive as
 * intent extras and are copied into the saved state under the same keys. The add action opens
 * CreateEditEntityActivity for the matching type, and a returned entity goes to
 * presenter.openItem.
 */
package com.jalnonix.core.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.adapters.EntityAdapter;
import com.jalnonix.core.api.models.entity.Entity;
import com.telnenix.jalnonix.alpha.R;

import app.presenter.EntityListPresenter;
import app.presenter.ListPresenter;

public class SelectEntityActivity extends BaseSelectItemActivity<Entity> {

    private static final String EXTRA_MODE = "extra_mode";
    private static final String EXTRA_ALLOWS_NULL = "extra_allows_null";

    private int mode;
    private boolean allowsNull;

    /**
     * @param allowsNullEntity Whether selecting no entity is allowed
     */
    public static Intent buildClientIntent(Context context, boolean allowsNullEntity) {
        Intent newIntent = new Intent(context, SelectEntityActivity.class);
        newIntent.putExtra(EXTRA_MODE, 0);
        newIntent.putExtra(EXTRA_ALLOWS_NULL, allowsNullEntity);
        return newIntent;
    }

    /**
     * The supplier mode is always opened without the no-entity option.
     */
    public static Intent buildSupplierIntent(Context context) {
        Intent newIntent = new Intent(context, SelectEntityActivity.class);
        newIntent.putExtra(EXTRA_MODE, 1);
        newIntent.putExtra(EXTRA_ALLOWS_NULL, false);
        return newIntent;
    }

    /**
     * Throws instead of falling back to defaults, so starting this activity with a bare Intent
     * fails at once. All three checks pass for intents built by the two builders and for state
     * written by onSaveInstanceState.
     */
    private void readArguments(Bundle extras) {
        if (extras == null) {
            throw new IllegalStateException("NewSelectEntyActivity must be started with one of the buildIntent methods");
        }

        if (!extras.containsKey(EXTRA_MODE)) {
            throw new IllegalStateException("NewSelectEntyActivity must contain the EXTRA_MODE key");
        }

        if (!extras.containsKey(EXTRA_ALLOWS_NULL)) {
            throw new IllegalStateException("NewSelectEntyActivity must contain the EXTRA_ALLOWS_NULL key");
        }

        mode = extras.getInt(EXTRA_MODE);
        allowsNull = extras.getBoolean(EXTRA_ALLOWS_NULL);
    }

    private void openCreateEntity() {
        Intent intent;
        // The value 4000 links this request to the result check in onActivityResult, so the two
        // must change together.
        int requestCode = 4000;
        if (mode == 0) {
            intent = CreateEditEntityActivity.buildCustomerIntent(this);
        } else {
            intent = CreateEditEntityActivity.buildProviderIntent(this);
        }

        this.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleRes() {
        if (mode == 0) {
            return R.string.Selecciona_un_cliente;
        } else {
            return R.string.Selecciona_un_proveedor;
        }
    }

    @Override
    protected int getMenuRes() {
        return R.menu.search_add;
    }

    @Override
    protected int getNoEntityTextRes() {
        if (mode == 0) {
            return R.string.Sin_cliente;
        } else {
            return R.string.Sin_datos_de_proveedor;
        }
    }

    @Override
    protected int getNoItemsTextRes() {
        if (mode == 0) {
            return R.string.no_se_han_encontrado_clientes;
        } else {
            return R.string.no_se_han_encontrado_proveedores;
        }
    }

    @Override
    protected int getNoItemsImageRes() {
        return R.drawable.ic_entity_list_empty;
    }

    @Override
    protected BaseListAdapter<Entity, ?> createAdapter() {
        return new EntityAdapter(false);
    }

    @Override
    protected ListPresenter<Entity> createPresenter() {
        return new EntityListPresenter(mode);
    }

    @Override
    protected boolean hasNoEntity() {
        return allowsNull;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            openCreateEntity();
        }
        // After the form is opened, the add item is still passed on to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On recreation the saved state replaces the intent extras, so onSaveInstanceState must
        // write both keys or readArguments would throw. The arguments are read before
        // super.onCreate, so mode and allowsNull are already set if the base class calls the
        // overridden hooks during its own onCreate.
        final Bundle arguments = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        readArguments(arguments);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_MODE, mode);
        outState.putBoolean(EXTRA_ALLOWS_NULL, allowsNull);
    }

    @Override
    public void setSearchText(String query) {
        if (searchView != null) {
            searchView.setQuery(query, false);
            searchView.setIconified(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 4000 is handled; a null entity read from the intent
        // is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 4000){
            Entity entity = CreateEditEntityActivity.getEntityFromIntent(data);
            if (entity != null) {
                presenter.openItem(entity);
            }
        }
    }
}
