/*
 * Shows one row per OCR request. The adapter passes a shared diff callback to BaseListAdapter,
 * inflates ocr_row for each holder, and sends bindItem on to OCRViewHolder.bind. That method fills
 * the ticket text, date, state badge, amount or error, view-document label and attachment block
 * from the item's state and type. Showing or hiding a block also rewrites RelativeLayout rules so
 * the remaining blocks take the freed space. A long press on a cancellable item asks for
 * confirmation, then cancels it through OcrApi and reports progress and the returned item to
 * OCRActionListener. Taps on the document and photo blocks pass the bound item to the same
 * listener.
 */
package com.jalnonix.core.ui.fragments.ocr.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import app.api2.ApiCallbacks;
import app.api2.OcrApi;
import ui.DialogUtils;

import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.ocr.OCRDocumentAttach;
import com.jalnonix.core.api.models.ocr.OCRItem;
import com.jalnonix.core.api.models.ocr.StatesOCR;
import com.jalnonix.core.api.models.ocr.TypeOCR;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import listeners.OCRActionListener;

/**
 * Adapter para un listado de objetos OCRItem
 */
public class OCRAdapter extends BaseListAdapter<OCRItem, OCRAdapter.OCRViewHolder> {

    /**
     * Interfaz para comunicarse con el listado
     */
    private OCRActionListener listener;

    /**
     * The listener may be null; every use in the holder checks for null first.
     */
    public OCRAdapter(OCRActionListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    @Override
    public void bindItem(OCRViewHolder viewHolder, OCRItem item, ItemClickListener<OCRItem> itemClickListener) {
        // Only the item is passed on; the item click listener is not used by this adapter.
        viewHolder.bind(item);
    }

    @Override
    public OCRAdapter.OCRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The parent is passed so the row's layout params resolve against it, and attachToRoot is
        // false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.ocr_row, parent, false);
        return new OCRViewHolder(itemView, context, listener);
    }

    /**
     * Identifica la fila del listado individual
     * y controla las etiquetas del documento
     */
    public class OCRViewHolder extends BaseListAdapter.BaseViewHolder<OCRItem> {
        @BindView(R.id.textViewTicketId)
        TextView textViewTicketId;
        @BindView(R.id.textViewDateHour)
        TextView textViewDateHour;
        @BindView(R.id.textViewState)
        TextView textViewState;
        @BindView(R.id.textViewImporte)
        TextView textViewImporte;
        @BindView(R.id.linearLayoutDocumento)
        LinearLayout linearLayoutDocumento;
        @BindView(R.id.separatorDocumento)
        View separatorDocumento;
        @BindView(R.id.separatorFoto)
        View separatorFoto;
        @BindView(R.id.linearLayoutFotos)
        LinearLayout linearLayoutFotos;
        @BindView(R.id.textViewVerGastoFactura)
        TextView textViewVerGastoFactura;
        @BindView(R.id.imageViewVerGastoFactura)
        ImageView imageViewVerGastoFactura;
        @BindView(R.id.linearLayoutInfo)
        LinearLayout linearLayoutInfo;
        private final Context context;
        private OCRActionListener listener;
        private OCRItem item;

        OCRViewHolder(View itemView, Context context, final OCRActionListener listener) {
            super(itemView);
            this.context = context;
            this.listener = listener;

            // This fills every @BindView field and wires the two @OnClick handlers, so it must run
            // before bind touches any view.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Ticket Id o numero documento
         */
        private String getTicketText(final OCRItem item) {
            // For any state other than Done, the row shows a placeholder label: the expense text
            // for TypeOCR.Expense and the invoice text for every other type. Once Done, it shows
            // createdDocumentNumber as a string, so a document number of 1024 shows as "1024".
            return isPendingState(item.getStatesOCR()) ?
                    item.getTypeOCR().equals(TypeOCR.Expense) ? context.getString(R.string.gasto_ocr_preview_photo) : context.getString(R.string.factura_ocr_preview_photo)
                    : String.valueOf(item.getCreatedDocumentNumber());
        }

        private boolean isFailed(StatesOCR state) {
            return state.equals(StatesOCR.Failed);
        }

        private boolean isCancelled(StatesOCR state) {
            return state.equals(StatesOCR.Cancelled);
        }

        /**
         * Devuelve los estados previos al procesamiento y resultado de la OCR
         */
        private boolean isPendingState(StatesOCR state) {
            // This is true for every state except Done. Failed and Cancelled also count as
            // pending, so callers test them after this check.
            return !state.equals(StatesOCR.Done) || state.equals(StatesOCR.Cancelled);
        }

        /**
         * Importe a pagar o a cobrar
         */
        private void bindImporte(OCRItem item) {
            // Done shows the formatted amount and Failed shows the error message. Any other
            // pending state makes the view INVISIBLE rather than GONE, so it keeps its space, and
            // clears the text so a recycled row does not show an old amount.
            if (!isPendingState(item.getStatesOCR())) {
                textViewImporte.setVisibility(View.VISIBLE);
                textViewImporte.setText(item.getImporteFormatted());
            } else {
                if (isFailed(item.getStatesOCR())) {
                    textViewImporte.setVisibility(View.VISIBLE);
                    textViewImporte.setText(item.getErrorMessage());
                } else {
                    textViewImporte.setVisibility(View.INVISIBLE);
                    textViewImporte.setText("");
                }
            }
        }

        /**
         * Mostrar u ocultar las fotos del documento
         *
         * @param listImages las fotos del documento OCR
         */
        private void bindDocumentAttachments(List<OCRDocumentAttach> listImages) {
            // An empty list collapses the photo block and its separator and stretches the info
            // block from the parent's left edge to the document separator. Otherwise the info
            // block ends at the photo separator. A null list would throw here.
            if (listImages.size() == 0) {
                linearLayoutFotos.setVisibility(View.GONE);
                separatorFoto.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lpFotos = (RelativeLayout.LayoutParams) linearLayoutInfo.getLayoutParams();
                // addRule with LEFT_OF replaces whatever anchor the recycled params held for that
                // verb, so a row rebound from a photo item moves its right edge back.
                lpFotos.addRule(RelativeLayout.LEFT_OF, separatorDocumento.getId());
                lpFotos.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                linearLayoutInfo.setLayoutParams(lpFotos);
            } else {
                linearLayoutFotos.setVisibility(View.VISIBLE);
                separatorFoto.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams lpInfo = (RelativeLayout.LayoutParams) linearLayoutInfo.getLayoutParams();
                lpInfo.addRule(RelativeLayout.LEFT_OF, separatorFoto.getId());
                linearLayoutInfo.setLayoutParams(lpInfo);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) separatorFoto.getLayoutParams();
                // This reads the field item, not a parameter, so it relies on bind assigning
                // this.item before calling this method. Failed rows get no separator margins; all
                // other rows get the dimension as top and bottom margin.
                if (isFailed(item.getStatesOCR())) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    int topBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_vertical_separator_foto);
                    params.setMargins(0, topBottomMargin, 0, topBottomMargin);
                }
                separatorFoto.setLayoutParams(params);
            }
        }

        /**
         * Asociar color y prompt del estado de OCR si aplica
         * Pendiente
         * Error
         * Cancelado
         * Procesado
         */
        private void bindState(StatesOCR state) {
            // Failed shows a red error badge, Cancelled a dark gray cancelled badge, any other
            // non-Done state a gray pending badge, and Done a green processed badge.
            if (isPendingState(state)) {
                if (isFailed(state)) {
                    textViewState.setText(R.string.promp_error_ocr_row);
                    textViewState.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_ocr_red));
                } else if (isCancelled(state)) {
                    textViewState.setText(R.string.promp_cancelled_ocr_row);
                    textViewState.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_ocr_gray_dark));
                } else {
                    textViewState.setText(R.string.promp_pendiente_ocr_row);
                    textViewState.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_ocr_gray));
                }
            } else {
                textViewState.setText(R.string.promp_procesado_ocr_row);
                textViewState.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_ocr_green));
            }
        }

        /**
         * Asociar texto e icono para ver gasto o factura
         */
        private void bindVerGastoFactura(OCRItem item) {
            // Only Done rows show the document block. Expense and ReceivedInvoice each set their
            // own text and icon; any other Done type leaves whatever text and icon the recycled
            // view already had.
            if (isPendingState(item.getStatesOCR())) {
                setDocumentoVisible(false);
            } else {
                setDocumentoVisible(true);
                if (item.getTypeOCR().equals(TypeOCR.Expense)) {
                    textViewVerGastoFactura.setText(context.getString(R.string.ver_gasto_ocr_row));
                    imageViewVerGastoFactura.setImageResource(R.drawable.ic_ver_gasto_ocr);
                } else if (item.getTypeOCR().equals(TypeOCR.ReceivedInvoice)) {
                    textViewVerGastoFactura.setText(context.getString(R.string.ver_factura_ocr_row));
                    imageViewVerGastoFactura.setImageResource(R.drawable.invoicing);
                }
            }
        }

        /**
         * Mostrar u ocultar la etiqueta de documento
         *
         * @param visible true mostrar, false ocultar
         */
        private void setDocumentoVisible(boolean visible) {
            // Hiding the document block anchors the photos to the parent's right edge. Showing it
            // places them left of the document separator. Each branch removes the other branch's
            // rule, because RelativeLayout would otherwise apply both on a recycled row.
            if (!visible) {
                linearLayoutDocumento.setVisibility(View.GONE);
                separatorDocumento.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linearLayoutFotos.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.removeRule(RelativeLayout.LEFT_OF);
                linearLayoutFotos.setLayoutParams(lp);
            } else {
                separatorDocumento.setVisibility(View.VISIBLE);
                linearLayoutDocumento.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linearLayoutFotos.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.LEFT_OF, separatorDocumento.getId());
                linearLayoutFotos.setLayoutParams(lp);
            }
        }

        void bind(final OCRItem item) {
            // The field is set first because bindDocumentAttachments and both tap handlers read
            // this.item, not the parameter.
            this.item = item;
            textViewTicketId.setText(getTicketText(item));
            textViewDateHour.setText(item.getFechaHoraFormatted());
            bindState(item.getStatesOCR());
            bindImporte(item);
            bindVerGastoFactura(item);
            bindDocumentAttachments(item.getDocumentAttachList());
            // The long-press listener is replaced on every bind, so it always captures the item
            // currently shown in this row.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Items that cannot be cancelled get no dialog; the press just falls through
                    // to the false return.
                    if (item.isCanBeCancelled()) {
                        DialogUtils.showConfirmDialog(context.getString(R.string.Atencion),
                                context.getString(R.string.message_cancel_petition_ocr, item.getFechaHoraFormatted()),
                                context,
                                context.getString(R.string.Aceptar),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (listener != null) {
                                            // Progress is shown before the request, and both
                                            // callbacks hide it again.
                                            listener.showProgress();
                                        }

                                        // Confirming cancels the request. On failure the
                                        // loading indicator is hidden and the cancel error is
                                        // shown. On success the fetched item and the holder's adapter
                                        // position go to the listener.
                                        OcrApi.cancelOcrItem(item.getId(),
                                            new ApiCallbacks.Callback<OCRItem>() {
                                                @Override
                                                public void onFailure(Throwable t, ApiError ae) {
                                                    if (listener != null) {
                                                        listener.hideProgress();
                                                    }
                                                    DialogUtils.showErrorDialog(context, context.getString(R.string.error_cant_be_canceled_petition, item.getFechaHoraFormatted()));
                                                }

                                                @Override
                                                public void onSuccess(OCRItem result) {
                                                    if (listener != null) {
                                                        listener.hideProgress();
                                                        // The position is read when the response arrives,
                                                        // not when the press happened, so it can be
                                                        // RecyclerView.NO_POSITION if the row was removed in
                                                        // the meantime.
                                                        listener.onItemUpdated(result, OCRViewHolder.this.getAdapterPosition());
                                                    }
                                                }
                                            });
                                    }
                                },
                                context.getString(R.string.Cancelar),
                                null);
                    }

                    // Returning false reports the long press as not handled, even after a dialog
                    // was shown.
                    return false;
                }
            });
        }

        @Optional
        @OnClick(R.id.linearLayoutDocumento)
        public void onDocumentoClicked() {
            if (listener != null) {
                listener.onViewDocument(item);
            }
        }

        @Optional
        @OnClick(R.id.linearLayoutFotos)
        public void onFotoClicked() {
            if (listener != null) {
                listener.onViewAttachments(item);
            }
        }

    }

    /**
     * A single static instance is shared by all adapters. Contents compare whole items with
     * equals; items compare only ids.
     */
    private static DiffUtil.ItemCallback<OCRItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<OCRItem>() {
        @Override
        public boolean areContentsTheSame(OCRItem oldItem, OCRItem newItem) {
            // This decides whether a row whose item is the same must be rebound; it relies on
            // OCRItem.equals covering the displayed fields.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(OCRItem oldItem, OCRItem newItem) {
            // Two items with the same id are treated as one row, so a cancelled result with an
            // unchanged id updates that row in place instead of replacing it.
            return oldItem.getId() == newItem.getId();
        }

    };

}
