package adapters;

import android.content.Context;

import app.adapter.LabelSpinnerAdapter;
import com.jalnonix.core.api.models.invoices.TableElementsItem.StateUseHelper;

import java.util.List;

/**
 * Spinner of the states of use of a capital good (new, used), showing each state's description.
 */
public class StateUseAdapter extends LabelSpinnerAdapter<StateUseHelper> {

    public StateUseAdapter(Context context, List<StateUseHelper> states) {
        super(context, states);
    }

    @Override
    protected String label(StateUseHelper item) {
        return item.getDescription() != null ? item.getDescription() : "";
    }
}
