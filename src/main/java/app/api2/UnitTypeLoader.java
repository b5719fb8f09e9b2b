/*
 * Fetches unit types through the API holder and hands them to the caller as a flat list for a
 * grouped picker. The list starts with a "not defined" entry, and each run of same-category items
 * is preceded by a header entry. On success the list is rebuilt before it is delegated; on failure
 * the throwable and ApiError are passed on unchanged.
 */
package app.api2;

import android.content.Context;
import android.text.TextUtils;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.product.UnitType;
import com.telnenix.jalnonix.alpha.R;

import net.ixleza.BaseResponseCallback;

import app.lookup.UnitTypeApiHolder;

import java.util.ArrayList;
import java.util.List;

public class UnitTypeLoader extends ApiCallbacks {

    public static void loadUnitTypes(final Context context, final Callback<List<UnitType>> callback) {
        UnitTypeApiHolder.getInstance()
                .create()
                .enqueue(new BaseResponseCallback<>(new Callback<List<UnitType>>() {

                    @Override
                    public void onSuccess(List<UnitType> unitTypes) {
                        callback.onSuccess(withCategoryHeaders(context, unitTypes));
                    }

                    @Override
                    public void onFailure(Throwable throwable, ApiError error) {
                        callback.onFailure(throwable, error);
                    }

                    // Headers mark only changes between consecutive items, so the input must
                    // already be sorted by category. For example, [A, A, B] gives [placeholder,
                    // header A, A1, A2, header B, B1], while [A, B, A] gives three headers. An
                    // empty list yields just the placeholder.
                    private List<UnitType> withCategoryHeaders(Context ctx, List<UnitType> list) {
                        List<UnitType> result = new ArrayList<>();

                        // The placeholder carries only the localized category text; no id is set
                        // on it.
                        UnitType placeholder = new UnitType();
                        placeholder.setCategory(ctx.getString(R.string.prompt_tipo_unidad_not_defined));
                        result.add(0, placeholder);

                        // The empty start value forces a header before the first item.
                        String currentCategory = "";

                        for (int i = 0; i < list.size(); i++) {
                            UnitType item = list.get(i);

                            if (TextUtils.isEmpty(currentCategory)) {
                                currentCategory = item.getCategory();
                                UnitType header = new UnitType();
                                header.setCategory(item.getCategory());
                                // Headers get id -1, unlike the items copied from the response.
                                header.setId(-1L);
                                result.add(header);
                            } else if (!TextUtils.equals(currentCategory, item.getCategory())) {
                                currentCategory = item.getCategory();
                                UnitType header = new UnitType();
                                header.setCategory(item.getCategory());
                                header.setId(-1L);
                                result.add(header);
                            }

                            // Every real item is kept, in its original order, after any header it
                            // needs.
                            result.add(item);
                        }

                        return result;
                    }
                }));
    }
}
