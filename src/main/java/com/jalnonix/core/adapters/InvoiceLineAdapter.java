/*
 * Shows the lines of an invoice in a RecyclerView, in an editable or read-only layout chosen by
 * DocumentMode, and reorders them when rows are dragged. The constructor or update supplies the
 * line list, VAT label, currency symbol, mode and API extra errors. onBindViewHolder passes these
 * to ViewHolder.bindItem, which writes the summary, surcharge, discount, total, product warning or
 * error and service dates, and wires row and menu clicks to LineActionListener. As an
 * InvoiceLineDragListener, the adapter receives onItemMoved, onDragStarted and onDragEnded, which
 * reorder the shared list and tint the dragged row.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ui.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiErrorExtraErrors;
import com.jalnonix.core.api.models.invoices.Line;
import com.telnenix.jalnonix.alpha.R;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import network.DateParser;

public class InvoiceLineAdapter
        extends RecyclerView.Adapter<InvoiceLineAdapter.ViewHolder>
        implements InvoiceLineTouchCallback.InvoiceLineDragListener {
    /**
     * Set by the constructor or by update; its ordinal is the view type of every row, so all rows
     * use the same layout.
     */
    private DocumentMode mode;
    /**
     * This is the caller's list itself: addLine inserts into it and onItemMoved swaps its elements
     * in place, so the caller sees the new order.
     */
    private List<Line> lines;
    private String vatLabel;
    private String currencySymbol;
    /**
     * May be null; every use in the holder checks it before calling.
     */
    private LineActionListener lineActionListener;
    /**
     * API errors, matched to lines by product id; may be null or empty, in which case no row shows
     * an error.
     */
    private List<ApiErrorExtraErrors> extraErrors;

    /**
     * onLineClicked and onLineDeleted get the line's current index in the list when the line is
     * found there; onLineCopied always gets the last index.
     */
    public interface LineActionListener {
        void onLineClicked(Line line, int position);
        void onLineDeleted(Line line, int position);
        void onLineCopied(Line line, int position);
    }

    public enum DocumentMode {
        ViewDocument,
        EditDocument
    }


    public InvoiceLineAdapter(List<Line> lines, String vatLabel, String currencySymbol,
                              DocumentMode mode, List<ApiErrorExtraErrors> extraErrors) {
        this.lines = lines;
        this.vatLabel = vatLabel;
        this.currencySymbol = currencySymbol;
        this.mode = mode;
        this.extraErrors = extraErrors;
    }

    /**
     * Returns the first error whose reference id equals referenceId, skipping errors with no id,
     * or null when none matches. extraErrors must not be null because the loop iterates it
     * directly; bindItem checks this before calling.
     */
    public static ApiErrorExtraErrors findErrorByReferenceId(long referenceId, List<ApiErrorExtraErrors> extraErrors) {
        for (ApiErrorExtraErrors extraError : extraErrors) {
            if (extraError.getReferenceId() != null && extraError.getReferenceId().longValue() == referenceId) {
                return extraError;
            }
        }
        return null;
    }

    /**
     * Inserts into the backing list without notifying the RecyclerView, so the caller must send
     * the matching notify call. A null list is ignored, and position must lie between 0 and the
     * list size.
     */
    public void addLine(Line line, int position) {
        if (lines != null)
            lines.add(position, line);
    }

    /**
     * An inner class because its click handlers read the adapter's lines list to find a line's
     * current index.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageViewDragDrop) ImageView imageViewDragDrop;
        @BindView(R.id.viewSeparator) View viewSeparator;
        @BindView(R.id.tv_concept) TextView conceptTextView;
        @BindView(R.id.tv_line_summary) TextView lineSummaryTextView;
        @BindView(R.id.tv_re) TextView lineSummaryRe;
        @BindView(R.id.tv_line_discount) TextView lineDiscountTextView;
        @BindView(R.id.tv_total_line_price) TextView lineTotalPriceTextView;
        @BindView(R.id.warningInformation) TextView warningInformation;
        @BindView(R.id.errorInformation) TextView errorInformation;
        @BindView(R.id.textViewServiceDates) TextView textViewServiceDates;
        @BindView(R.id.textViewOptions) TextView textViewOptions;
        private Context context;

        ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Quantity goes through DialogUtils.formatNumber, and the unit taxable amount gets two
         * decimals in the default locale. A unit amount of 10.5 with symbol € therefore reads
         * "<quantity> x 10.50 €". A non-zero VAT percentage appends the label and the percentage
         * in parentheses.
         */
        private String buildSummary(Line line, String vatLabel, String currencySymbol) {
            String summary = String.format("%s x %.2f %s",
                    DialogUtils.formatNumber(line.getQuantity()),
                    line.getUnitTaxableAmount(),
                    currencySymbol);

            if (line.getVatPercentage() != 0) {
                summary += String.format(" (%s: %s", vatLabel, DialogUtils.formatNumber(line.getVatPercentage())) + "%)";
            }

            return summary;
        }

        /**
         * Uses the application's currency formatter, and falls back to the raw total with two
         * decimals and the given symbol when that returns null.
         */
        private String formatTotal(Line line, String currencySymbol) {
            String total = JalnonixApplication.getInstance().formatCurrency(line.getTotal());
            if (total == null)
                total =  String.format("%.2f %s", line.getTotal(), currencySymbol);

            return total;
        }

        /**
         * The position captured at bind time goes stale after moves or inserts that do not rebind
         * this row. So the line's current index is looked up with indexOf, which relies on
         * Line.equals, and the bound position is used only when the line is no longer in the list.
         */
        private void notifyLineClicked(LineActionListener lineActionListener, Line line, int position, View view) {
            if (lineActionListener != null) {
                int actualPosition = lines.indexOf(line) != -1 ? lines.indexOf(line) : position;
                lineActionListener.onLineClicked(line, actualPosition);
            }
        }

        /**
         * Delete reports the line's current index, looked up as in notifyLineClicked; copy reports
         * lines.size() - 1. Every branch returns false, so the click is reported as not consumed.
         */
        private boolean onMenuItemSelected(LineActionListener lineActionListener, Line line, int position, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menuOptionDelete:
                    if (lineActionListener != null) {
                        int actualPosition = lines.indexOf(line) != -1 ? lines.indexOf(line) : position;
                        lineActionListener.onLineDeleted(line, actualPosition);
                    }
                    return false;
                case R.id.menuOptionCopy:
                    if (lineActionListener != null) {
                        lineActionListener.onLineCopied(line, lines.size() - 1);
                    }
                    return false;
            }
            return false;
        }

        private void showOptionsMenu(final LineActionListener lineActionListener, final Line line, final int position, View view) {
            PopupMenu menu = new PopupMenu(context, textViewOptions);
            menu.inflate( R.menu.options_line_concept_menu);

            // メニューにアイコンを表示させる
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                menu.setForceShowIcon(true);
            }

            menu.setOnMenuItemClickListener(menuItem -> ViewHolder.this.onMenuItemSelected(lineActionListener, line, position, menuItem));
            menu.show();
        }

        /**
         * Does nothing unless both the drag handle and the separator exist in the inflated layout;
         * the same colour fills the separator and tints the handle.
         */
        private void applyIndicatorColor(int color) {
            if (imageViewDragDrop != null && viewSeparator != null) {
                viewSeparator.setBackgroundColor(color);
                imageViewDragDrop.setColorFilter(color);
            }
        }

        /**
         * Both IFRS dates must be non-empty and must parse with DateParser, and if either check
         * fails the view is hidden. Otherwise the application formats both dates and puts them
         * into a string resource, start date first.
         */
        private void bindServiceDates(Line line) {
            if (TextUtils.isEmpty(line.getIfrsToDate()) || TextUtils.isEmpty(line.getIfrsFromDate())) {
                textViewServiceDates.setVisibility(View.GONE);
                return;
            }

            textViewServiceDates.setVisibility(View.VISIBLE);

            Date startDate;
            Date endDate;

            try {
                startDate = DateParser.parse(line.getIfrsFromDate());
                endDate = DateParser.parse(line.getIfrsToDate());
            } catch (DateParser.DateParseException e) {
                textViewServiceDates.setVisibility(View.GONE);
                return;
            }

            JalnonixApplication application = JalnonixApplication.getInstance();

            String dateText = context.getString(R.string.prompt_view_holder_fecha_prestacion_servicio,
                    application.formatLocalDate(startDate),
                    application.formatLocalDate(endDate));

            textViewServiceDates.setText(dateText);
        }

        /**
         * Rebinds every view on each call because holders are recycled between lines: each
         * optional row is either shown with fresh text or hidden and emptied. The click handlers
         * capture this line and position.
         */
        void bindItem(Line line, List<ApiErrorExtraErrors> extraErrors, int position, String vatLabel, String currencySymbol, LineActionListener lineActionListener, DocumentMode mode) {
            itemView.setOnClickListener(view -> ViewHolder.this.notifyLineClicked(lineActionListener, line, position, view));
            if (textViewOptions != null) {
                textViewOptions.setOnClickListener(view -> ViewHolder.this.showOptionsMenu(lineActionListener, line, position, view));
            }

            line.compute(false);

            conceptTextView.setText(line.getConcept());

            String summary = buildSummary(line, vatLabel, currencySymbol);
            lineSummaryTextView.setText(summary);

            // The RE row appears only for a non-zero RE percentage and reads "<RE name>:
            // <percentage>% (<RE amount>)", with the name taken from the current user.
            if (line.getRePercentage() != 0) {
                JalnonixApplication jalnonixApplication = JalnonixApplication.getInstance();

                lineSummaryRe.setVisibility(View.VISIBLE);
                lineSummaryRe.setText(String.format("%s: %s%% (%s)",
                        jalnonixApplication.getMeUser().getRecargoEquivalenciaName(),
                        line.getRePercentage(),
                        jalnonixApplication.formatCurrency(line.getReAmount())));
            } else {
                lineSummaryRe.setVisibility(View.GONE);
            }

            if (line.getDiscountPercentage() != 0) {
                lineDiscountTextView.setVisibility(View.VISIBLE);
                lineDiscountTextView.setText(String.format("%s: %s %%", context.getString(R.string.Descuento_short), DialogUtils.formatNumber(line.getDiscountPercentage())));
            } else {
                lineDiscountTextView.setVisibility(View.GONE);
                lineDiscountTextView.setText("");
            }

            String total = formatTotal(line, currencySymbol);
            lineTotalPriceTextView.setText(total);

            // The indicator colour is settled in steps. It starts as warning, and a line with no
            // product id but a product name or SKU keeps that colour and shows the deleted-product
            // warning. Any other line switches to the default colour and hides the warning. A line
            // whose positive product id matches an extra error then turns to the error colour and
            // shows that message.
            int productErrorColor = context.getResources().getColor(R.color.default_color_left_image_row_invoice_line);
            boolean showAsDeleted = false;

            applyIndicatorColor(context.getResources().getColor(R.color.warning));

            if (line.getProductId() == null && (line.getProductName() != null || line.getProductSku() != null)) {
                if (this.warningInformation != null) {
                    warningInformation.setText(context.getString(R.string.warning_producto_eliminado, line.getProductName(), line.getProductSku()));
                    this.warningInformation.setVisibility(View.VISIBLE);
                }
                showAsDeleted = true;
            } else {
                applyIndicatorColor(productErrorColor);

                if (this.warningInformation != null) {
                    this.warningInformation.setText("");
                    this.warningInformation.setVisibility(View.GONE);
                }
            }


            // Lines without a positive product id, or with no errors to check, end with the error
            // text hidden.
            if (extraErrors != null && extraErrors.size() > 0 && line.getProductId() != null && line.getProductId() > 0) {
                ApiErrorExtraErrors error = findErrorByReferenceId(line.getProductId(), extraErrors);

                if (error != null) {
                    productErrorColor = context.getResources().getColor(R.color.error);
                    applyIndicatorColor(productErrorColor);

                    if (this.errorInformation != null) {
                        this.errorInformation.setVisibility(View.VISIBLE);
                        this.errorInformation.setText(error.getErrorMessage());
                    }
                } else {
                    if (!showAsDeleted) {
                        applyIndicatorColor(productErrorColor);
                    }

                    if (this.errorInformation != null) {
                        this.errorInformation.setVisibility(View.GONE);
                        this.errorInformation.setText("");
                    }
                }
            } else if (this.errorInformation != null) {
                this.errorInformation.setVisibility(View.GONE);
                this.errorInformation.setText("");
            }

            bindServiceDates(line);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Passes the adapter's current fields, so values set by update reach a row only when that
        // row is next bound.
        holder.bindItem(lines.get(position), extraErrors, position, vatLabel, currencySymbol, lineActionListener, mode);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // The view type carries the mode, and is used when a holder is created to pick the
        // editable or read-only row layout.
        int resource = DocumentMode.values()[viewType] == DocumentMode.EditDocument ? R.layout.view_invoice_line_row : R.layout.view_invoice_line_row_on_view_invoice;

        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        return new ViewHolder(view, context);
    }

    /**
     * Only replaces the fields and sends no notification, so the caller must notify the adapter
     * for rows to show the new values.
     */
    public void update(List<Line> lines, String vatLabel, String currencySymbol, DocumentMode mode, List<ApiErrorExtraErrors> extraErrors) {
        this.lines = lines;
        this.vatLabel = vatLabel;
        this.currencySymbol = currencySymbol;
        this.mode = mode;
        this.extraErrors = extraErrors;
    }

    @Override
    public int getItemCount() {
        // Unlike addLine, this does not guard against a null list, so lines must be set before the
        // RecyclerView asks for the count.
        return lines.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mode.ordinal();
    }

    public void setLineActionListener(LineActionListener lineActionListener) {
        this.lineActionListener = lineActionListener;
    }

    @Override
    public void onItemMoved(int srcPosition, int dstPosition) {
        // Moves the line by adjacent swaps, so the rows between the two positions shift by one,
        // matching notifyItemMoved. Moving 0 to 2 in [A, B, C, D] first swaps 0 and 1, giving [B,
        // A, C, D], then swaps 1 and 2, giving [B, C, A, D].
        if (srcPosition < dstPosition) {
            for (int i = srcPosition; i < dstPosition; i++) {
                Collections.swap(lines, i, i + 1);
            }
        } else {
            for (int i = srcPosition; i > dstPosition; i--) {
                Collections.swap(lines, i, i - 1);
            }
        }
        notifyItemMoved(srcPosition, dstPosition);
    }

    /**
     * Returns the dragged row's background to white. Nothing happens when holder.itemView is null.
     */
    @Override
    public void onDragEnded(ViewHolder holder) {
        if (holder.itemView == null)
            return;

        holder.itemView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Tints the row while it is dragged. Nothing happens when holder.itemView is null.
     */
    @Override
    public void onDragStarted(ViewHolder holder) {
        if (holder.itemView == null)
            return;

        holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_drag_drop_rpw));
    }
}
