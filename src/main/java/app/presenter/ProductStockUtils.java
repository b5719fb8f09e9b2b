/*
 * Turns a product's stock state into an icon and a localized label for catalogue rows. Both
 * methods test the out-of-stock cases first, using current stock and the sell-without-stock flag,
 * and a null flag counts as false.
 */
package app.presenter;

import android.content.Context;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.product.Product;
import com.telnenix.jalnonix.alpha.R;

public class ProductStockUtils {

    public static int getStockIconRes(Product item)
    {

        // When stock control is off, or its flag is null, the high icon is shown whatever the
        // stock.
        if (!Boolean.TRUE.equals(item.getStockControlEnabled())) {
            return R.drawable.stock_high;
        }

        if (item.getCurrentStock() <= 0 && !Boolean.TRUE.equals(item.getAllowProductSellWhenNoStock())) {
            return R.drawable.stock_low;
        }

        if (item.getCurrentStock() <= 0 && Boolean.TRUE.equals(item.getAllowProductSellWhenNoStock())) {
            return R.drawable.stock_low;
        }

        // Medium applies only when an alarm threshold above zero is set and stock lies strictly
        // between 0 and it. For example, threshold 5 with stock 3 gives medium, while stock 5 or
        // more falls through to high.
        if (item.getMinUnitsTriggerAlarm() != null && item.getMinUnitsTriggerAlarm() > 0 && item.getCurrentStock() < item.getMinUnitsTriggerAlarm() && item.getCurrentStock() > 0) {
            return R.drawable.stock_medium;
        }

        return R.drawable.stock_high;
    }

    public static String getStockText(Context context, Product item)
    {
        // Unlike the icon, the text ignores the stock-control flag, so a zero-stock product
        // without stock control still reads as out of stock.
        if (item.getCurrentStock() <= 0 && !Boolean.TRUE.equals(item.getAllowProductSellWhenNoStock())) {
            return context.getString(R.string.Catalogo_sin_stock_no_venta);
        }

        if (item.getCurrentStock() <= 0 && Boolean.TRUE.equals(item.getAllowProductSellWhenNoStock())) {
            return context.getString(R.string.Catalogo_sin_stock);
        }

        // stock > 0

        String sStock = JalnonixApplication.formatNumber(item.getCurrentStock());
        String sUnitType;

        // debe usar el nombre de la unidad informada para el producto.
        sUnitType = item.getUnitTypeLongName();
        // A null or empty unit name falls back to the generic units label, so stock 12 with no
        // unit name prints the formatted 12 followed by that label.
        if (sUnitType==null || sUnitType.isEmpty())
            sUnitType = context.getString(R.string.Catalogo_unidades);

        return String.format(context.getString(R.string.Catalogo_num_units), sStock, sUnitType);
    }
}
