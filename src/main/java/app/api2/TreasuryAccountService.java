/*
 * Fetches treasury accounts and, before passing them on, inserts three fixed entries at the top.
 * The list then begins with a heading, a new-related-account entry and a second heading, ahead of
 * the server's accounts. Failures pass straight through to the callback.
 */
package app.api2;

import android.content.res.Resources;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.treasuryAccounts.TreasuryAccount;
import com.telnenix.jalnonix.alpha.R;

import app.lookup.TreasuryAccountApiHolder;
import net.ixleza.BaseResponseCallback;

import java.util.List;

public class TreasuryAccountService extends ApiCallbacks{

    public static void fetchTreasuryAccounts(final Callback<List<TreasuryAccount>> callback){
        TreasuryAccountApiHolder.getInstance().listTreasuryAccounts().enqueue(new BaseResponseCallback<>(new Callback<List<TreasuryAccount>>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                callback.onFailure(error, apiError);
            }
            @Override
            public void onSuccess(List<TreasuryAccount> treasuryAccounts) {
                // Changes the list in place, so it must be non-null and mutable. The callback
                // receives the server's accounts shifted down by three.
                addDefaultAccounts(treasuryAccounts);
                callback.onSuccess(treasuryAccounts);
            }
        }));
    }

    // Prepends two section headers (id -1) around the "new related account" entry (id 0)
    private static void addDefaultAccounts(List<TreasuryAccount> accounts) {
        // Strings are resolved from the application context, so the application instance must
        // exist when the response arrives.
        Resources resources = JalnonixApplication.getInstance().getApplicationContext()
                .getResources();

        TreasuryAccount defaultAccount = new TreasuryAccount();
        defaultAccount.setId(-1);
        defaultAccount.setName(resources.getString(R.string.new_payment_method_account_new_related_title));
        // Inserting at 0, 1 and 2 in order keeps the entries in this order ahead of every fetched
        // account. For example, [A, B] becomes [title, new, existing title, A, B].
        accounts.add(0, defaultAccount);

        defaultAccount = new TreasuryAccount();
        defaultAccount.setId(0);
        defaultAccount.setName(resources.getString(R.string.new_payment_method_account_new_related));
        accounts.add(1, defaultAccount);

        defaultAccount = new TreasuryAccount();
        defaultAccount.setId(-1);
        defaultAccount.setName(resources.getString(R.string.new_payment_method_account_existing_title));
        accounts.add(2, defaultAccount);
    }
}
