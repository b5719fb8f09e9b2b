package app.adapter;

import android.content.Context;

import com.jalnonix.core.api.models.invoices.typegood.BienInversionMetodoAmortizacion;

import java.util.List;

/**
 * Spinner of the amortization methods of a capital good, showing each method's description.
 */
public class AmortizationMethodAdapter extends LabelSpinnerAdapter<BienInversionMetodoAmortizacion> {

    public AmortizationMethodAdapter(Context context, List<BienInversionMetodoAmortizacion> methods) {
        super(context, methods);
    }

    @Override
    protected String label(BienInversionMetodoAmortizacion item) {
        return item.getDescription() != null ? item.getDescription() : "";
    }
}
