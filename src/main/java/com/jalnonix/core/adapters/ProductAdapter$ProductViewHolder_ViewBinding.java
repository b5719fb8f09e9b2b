/*
 * Attaches a product row holder to its layout. The constructor finds nine views by id and stores
 * each on the holder: the name, icon letter, price and discount text, a separator, the stock
 * layout with its units text and image, and the tags list. unbind clears target and all nine
 * fields.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class ProductAdapter$ProductViewHolder_ViewBinding implements Unbinder {
   private ProductAdapter.ProductViewHolder target;

   public ProductAdapter$ProductViewHolder_ViewBinding(ProductAdapter.ProductViewHolder target, View view) {
      this.target = target;
      target.productNameTextView = Utils.findRequiredViewAsType(view, R.id.tv_product_name, "field 'productNameTextView'", TextView.class);
      target.productIconTextView = Utils.findRequiredViewAsType(view, R.id.tv_product_icon, "field 'productIconTextView'", TextView.class);
      target.productPriceTextView = Utils.findRequiredViewAsType(view, R.id.tv_product_price, "field 'productPriceTextView'", TextView.class);
      target.productDiscountTextView = Utils.findRequiredViewAsType(view, R.id.tv_product_discount, "field 'productDiscountTextView'", TextView.class);
      // The separator is looked up without a type check because its holder field is a plain View;
      // every other lookup also checks the view's class.
      target.separator = Utils.findRequiredView(view, R.id.separator, "field 'separator'");
      target.stockLayout = Utils.findRequiredViewAsType(view, R.id.stockLayout, "field 'stockLayout'", LinearLayout.class);
      target.stockUnits = Utils.findRequiredViewAsType(view, R.id.stockUnits, "field 'stockUnits'", TextView.class);
      target.stockImage = Utils.findRequiredViewAsType(view, R.id.stockImage, "field 'stockImage'", ImageView.class);
      target.recyclerTags = Utils.findRequiredViewAsType(view, R.id.recyclerTags, "field 'recyclerTags'", RecyclerView.class);
   }

   public void unbind() {
      ProductAdapter.ProductViewHolder target = this.target;
      // A second unbind throws because the first one set target to null, so each binding may be
      // unbound at most once.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.productNameTextView = null;
         target.productIconTextView = null;
         target.productPriceTextView = null;
         target.productDiscountTextView = null;
         target.separator = null;
         target.stockLayout = null;
         target.stockUnits = null;
         target.stockImage = null;
         target.recyclerTags = null;
      }
   }
}
