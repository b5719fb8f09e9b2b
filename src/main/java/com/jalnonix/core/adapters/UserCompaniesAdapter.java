/*
 * Lists companies in a RecyclerView, optionally followed by one extra row for creating a company.
 * Row type 0 is a company and type 1 the create row, which exists only as the last position when
 * showCreateRow is set; getItemCount and getItemViewType agree on that. onCreateViewHolder
 * inflates the matching layout and keeps the parent's Context, which company rows use for the
 * highlight colour. A tap on a company row reports that company to the CompanyListener, and a tap
 * on the create row reports a create request. The row whose id equals selectedCompanyId is
 * highlighted.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.company.LightWeightCompany;
import com.squareup.picasso.Picasso;
import com.telnenix.jalnonix.alpha.R;

import app.api2.CompanyService;
import app.presenter.PlanIconUtils;

import java.util.List;

public class UserCompaniesAdapter extends RecyclerView.Adapter<UserCompaniesAdapter.RowViewHolder> {

    /**
     * Kept by reference, not copied, so later changes show only after the caller notifies the
     * adapter.
     */
    private List<LightWeightCompany> companies;
    private CompanyListener listener;
    private long selectedCompanyId;
    private boolean showCreateRow;
    /**
     * Set only in onCreateViewHolder. RecyclerView creates a holder before binding it, so company
     * binds always find it set.
     */
    private Context context;

    public UserCompaniesAdapter(List<LightWeightCompany> companies, boolean showCreateRow, long selectedCompanyId, CompanyListener listener){
        
        this.companies = companies;
        this.listener = listener;
        this.selectedCompanyId = selectedCompanyId;
        this.showCreateRow = showCreateRow;
    }

    @Override
    public void onBindViewHolder(final RowViewHolder holder, final int position) {
        // The cases must match the values returned by getItemViewType and handled in
        // onCreateViewHolder.
        int rowViewType = getItemViewType(position);

        switch (rowViewType){
            case 0: {
                // The position is used directly as the list index. This works because the create
                // row, when present, comes after all companies.
                final LightWeightCompany company = (LightWeightCompany) companies.get(position);

                // Compares ids, so a row is highlighted only when its company id equals
                // selectedCompanyId.
                boolean currentCompany = selectedCompanyId == company.getId();

                CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
                companyViewHolder.bind(company, currentCompany, listener, context);
                break;
            }
            case 1:{
                CreateCompanyViewHolder createCompanyViewHolder = (CreateCompanyViewHolder) holder;
                createCompanyViewHolder.bindCreateRow(showCreateRow, listener);
                break;
            }
        }
    }


    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Kept so that bind can read the highlight colour from resources.
        context =  parent.getContext();

        View view;

        switch (viewType){
            case 0: {
                view = inflater.inflate(R.layout.view_company_row, parent, false);
                return new CompanyViewHolder(view);
            }

            case 1: {
                view = inflater.inflate(R.layout.view_create_company, parent, false);
                return new CreateCompanyViewHolder(view);
            }

            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // With 3 companies this gives 3 rows, or 4 with the create row.
        int count = companies.size();

        if (showCreateRow){
            count += 1;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 companies and the create row, position 3 is the create row and positions 0 to 2
        // are companies.
        if (showCreateRow && position == getItemCount() -1){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Shared base type, so one adapter can hold both kinds of row.
     */
    abstract static class RowViewHolder extends RecyclerView.ViewHolder {

        RowViewHolder(View itemView){
            super(itemView);
        }
    }

    static class CompanyViewHolder extends RowViewHolder {

        @BindView(R.id.fullRowLayout) RelativeLayout fullRowLayout;
        @BindView(R.id.view_current_company_indicator) View currentCompanyIndicator;
        @BindView(R.id.iv_company_avatar) ImageView avatarImageView;
        @BindView(R.id.iv_account_type) ImageView accountType;
        @BindView(R.id.tv_company_name) TextView companyNameTextView;
        @BindView(R.id.tv_company_nif) TextView companyNif;
        private final Drawable defaultBackground;

        CompanyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The layout's own background is saved before any bind, so a recycled row that was
            // highlighted can be reset to it.
            defaultBackground = fullRowLayout.getBackground();
        }

        void bind(final LightWeightCompany company,
                  boolean currentCompany,
                  final CompanyListener listener,
                  final Context context){

            // A new listener is set on each bind and captures this company, so a recycled row
            // reports the company it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onCompanySelected(company);
                    }
                }
            });

            String companyName = company.getDisplayName();
            // planName holds the email and is not shown in the row.
            String planName = company.getEmail();
            int planIcon = PlanIconUtils.getPlanIconRes(company.getUserType());

            accountType.setImageResource(planIcon);
            companyNameTextView.setText(companyName);
            companyNif.setText(company.getNif());

            // Other rows get INVISIBLE rather than GONE, so the indicator keeps its space and
            // names line up.
            int visibility = View.INVISIBLE;
            // The background is reset first, so a recycled holder that showed the current company
            // loses its highlight.
            fullRowLayout.setBackground(defaultBackground);
            if (currentCompany){
                fullRowLayout.setBackground(new ColorDrawable(context.getResources().getColor(R.color.light_gray)));
                visibility = View.VISIBLE;
            }

            currentCompanyIndicator.setVisibility(visibility);

            String url =
                    CompanyService.getLightCompanyAvatarUrl(company);

            // Default avatar while loading and on failure
            Picasso.get().load(url).placeholder(R.drawable.ic_avatar_company_default)
                    .error(R.drawable.ic_avatar_company_default).into(avatarImageView);
        }
    }


    static class CreateCompanyViewHolder extends RowViewHolder {

        CreateCompanyViewHolder(View itemView){
            super(itemView);
        }

        void bindCreateRow(boolean showCreateRow, final CompanyListener listener){
            // Visibility is set in both branches, so a recycled create row always matches the flag
            // passed in.
            if (!showCreateRow){
                itemView.setVisibility(View.GONE);
            }else{
                itemView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null){
                            listener.onCreateCompanyClicked();
                        }
                    }
                });
            }

        }
    }

    /**
     * Receives row taps. The adapter ignores taps when no listener was given.
     */
    public interface CompanyListener {
        void onCompanySelected(LightWeightCompany company);
        void onCreateCompanyClicked();
    }
}
