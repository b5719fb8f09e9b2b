package dialog;

import com.jalnonix.core.api.models.invoices.TableElementsItem.StateUseHelper;
import com.jalnonix.core.api.models.invoices.typegood.TableElementsItem;

/**
 * Receives the type of investment good and its state of use picked in the type chooser
 * (BienInversionNewTipoBienFragment).
 */
public interface TypeChooserCallback {

    void onTypeSelected(TableElementsItem selectedItem, StateUseHelper state);
}
