/*
 * Connects an OCRViewHolder to the views of its row. The constructor looks up each required child
 * by id, casts it to the type of the matching holder field and assigns it. It also puts debounced
 * click listeners on the document and photo layouts, which call the holder's onDocumentoClicked
 * and onFotoClicked. The holder and those two clickable views are kept so that unbind can null
 * every field and remove both listeners; a second unbind throws.
 */
package com.jalnonix.core.ui.fragments.ocr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class OCRAdapter$OCRViewHolder_ViewBinding
    implements Unbinder
{

    /**
     * Each required lookup throws if the id is not in the inflated layout, and the quoted field
     * description is used in that error.
     */
    public OCRAdapter$OCRViewHolder_ViewBinding(final OCRAdapter.OCRViewHolder target, View view)
    {
        this.target = target;
        target.textViewTicketId = Utils.findRequiredViewAsType(view, R.id.textViewTicketId, "field 'textViewTicketId'", TextView.class);
        target.textViewDateHour = Utils.findRequiredViewAsType(view, R.id.textViewDateHour, "field 'textViewDateHour'", TextView.class);
        target.textViewState = Utils.findRequiredViewAsType(view, R.id.textViewState, "field 'textViewState'", TextView.class);
        target.textViewImporte = Utils.findRequiredViewAsType(view, R.id.textViewImporte, "field 'textViewImporte'", TextView.class);
        View viewDocumento = Utils.findRequiredView(view, R.id.linearLayoutDocumento, "field 'linearLayoutDocumento'");
        target.linearLayoutDocumento = Utils.castView(viewDocumento, R.id.linearLayoutDocumento, "field 'linearLayoutDocumento'", LinearLayout.class);
        // The uncast view is kept in its own field so that unbind can still reach it to remove the
        // listener after the holder's field has been nulled.
        documentoView = viewDocumento;
        // ButterKnife's DebouncingOnClickListener drops a click that comes in before the previous
        // one has been handled, so a fast double tap opens the document only once.
        documentoView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked)
            {
                // This calls the final constructor parameter, not this.target, so nulling target
                // alone would not stop the call; unbind removes the listener for that reason.
                target.onDocumentoClicked();
            }
        }
);
        target.separatorDocumento = Utils.findRequiredView(view, R.id.separatorDocumento, "field 'separatorDocumento'");
        target.separatorFoto = Utils.findRequiredView(view, R.id.separatorFoto, "field 'separatorFoto'");
        View viewFotos = Utils.findRequiredView(view, R.id.linearLayoutFotos, "field 'linearLayoutFotos'");
        target.linearLayoutFotos = Utils.castView(viewFotos, R.id.linearLayoutFotos, "field 'linearLayoutFotos'", LinearLayout.class);
        fotosView = viewFotos;
        fotosView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked)
            {
                target.onFotoClicked();
            }
        }
);
        target.textViewVerGastoFactura = Utils.findRequiredViewAsType(view, R.id.textViewVerGastoFactura, "field 'textViewVerGastoFactura'", TextView.class);
        target.imageViewVerGastoFactura = Utils.findRequiredViewAsType(view, R.id.imageViewVerGastoFactura, "field 'imageViewVerGastoFactura'", ImageView.class);
        target.linearLayoutInfo = Utils.findRequiredViewAsType(view, R.id.linearLayoutInfo, "field 'linearLayoutInfo'", LinearLayout.class);
    }

    public void unbind()
    {
        OCRAdapter.OCRViewHolder ocrviewholder = target;
        // A null target means the bindings were already released, so a second call fails at once
        // instead of touching views that were already cleared.
        if (ocrviewholder == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            target = null;
            ocrviewholder.textViewTicketId = null;
            ocrviewholder.textViewDateHour = null;
            ocrviewholder.textViewState = null;
            ocrviewholder.textViewImporte = null;
            ocrviewholder.linearLayoutDocumento = null;
            ocrviewholder.separatorDocumento = null;
            ocrviewholder.separatorFoto = null;
            ocrviewholder.linearLayoutFotos = null;
            ocrviewholder.textViewVerGastoFactura = null;
            ocrviewholder.imageViewVerGastoFactura = null;
            ocrviewholder.linearLayoutInfo = null;
            // The listeners are removed through the kept views, because the holder fields that
            // point to the same views are null by this point.
            documentoView.setOnClickListener(null);
            documentoView = null;
            fotosView.setOnClickListener(null);
            fotosView = null;
            return;
        }
    }

    private OCRAdapter.OCRViewHolder target;
    private View documentoView;
    private View fotosView;
}
