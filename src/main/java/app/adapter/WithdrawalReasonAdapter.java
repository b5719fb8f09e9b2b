package app.adapter;

import android.content.Context;

import com.jalnonix.core.api.models.invoices.typegood.BienInversionMotivoBaja;

import java.util.List;

/**
 * Spinner of the reasons a capital good can be withdrawn (sold, lost...), showing each reason's text.
 */
public class WithdrawalReasonAdapter extends LabelSpinnerAdapter<BienInversionMotivoBaja> {

    public WithdrawalReasonAdapter(Context context, List<BienInversionMotivoBaja> reasons) {
        super(context, reasons);
    }

    @Override
    protected String label(BienInversionMotivoBaja item) {
        return item.getText() != null ? item.getText() : "";
    }
}
