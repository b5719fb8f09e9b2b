/*
 * Draws a horizontally scrolling breadcrumb trail from a list of section names. addSection,
 * removeLastSection and setDisplayHomeAsRoot change the list or the mode and then rebuild the
 * whole row, with an arrow view between neighbouring sections and one after the last. Each
 * section's background grows lighter with its depth. A click on a section or its arrows reports
 * the section's index and name to the registered OnSectionClickListener. The list and the home
 * mode are saved with the view's instance state.
 */
package com.jalnonix.core.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.ColorUtils;

import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

public class BreadcrumbView extends HorizontalScrollView {

    private LinearLayout container;

    /**
     * Names in display order; addSection stores null as "/", so entries added that way are never
     * null.
     */
    private List<String> sections;

    /**
     * When true, the first section is drawn as the home image instead of its text.
     */
    private boolean displayHomeAsRoot = true;

    private OnSectionClickListener sectionClickListener;

    public BreadcrumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreadcrumbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        container = new LinearLayout(context, attrs, defStyle);
        container.setId(R.id.layout_background);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container);

        init();
    }

    /**
     * Raises each channel of the main color by 8 per depth level: at depth 3 a channel of 200
     * becomes 224, and each sum goes through ColorUtils.clamp with bounds 0 and 255. Depth 0 gives
     * the main color with full alpha.
     */
    private int depthColor(int depth) {
        int color = ContextCompat.getColor(getContext(), R.color.app_main_color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int shift = depth * 8;
        return Color.argb(255, ColorUtils.clamp(0, r + shift, 255), ColorUtils.clamp(0, g + shift, 255), ColorUtils.clamp(0, b + shift, 255));
    }

    /**
     * Builds one arrow separator. Each half shows only when requested, is tinted by multiplying
     * its image with the given color and sends clicks to its own listener, which may be null.
     */
    private View createArrowView(int leftColor, int rightColor, boolean leftVisible, boolean rightVisible, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_breadcrumb_arrows, container, false);
        ImageView leftArrow = (ImageView) view.findViewById(R.id.breadcrumb_left_arrow);
        ImageView rightArrow = (ImageView) view.findViewById(R.id.breadcrumb_right_arrow);

        int visibilityLeft = View.GONE;
        int visibilityRight = View.GONE;

        if (leftVisible) {
            visibilityLeft = View.VISIBLE;
            leftArrow.setColorFilter(leftColor, PorterDuff.Mode.MULTIPLY);
        }

        if (rightVisible) {
            visibilityRight = View.VISIBLE;
            rightArrow.setColorFilter(rightColor, PorterDuff.Mode.MULTIPLY);
        }

        leftArrow.setVisibility(visibilityLeft);
        rightArrow.setVisibility(visibilityRight);

        leftArrow.setOnClickListener(leftListener);
        rightArrow.setOnClickListener(rightListener);

        return view;
    }

    /**
     * Only the first section comes through here, and in home mode its text is ignored.
     */
    private View createCrumbView(String text, int backgroundColor) {
        if (displayHomeAsRoot) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            ImageView view = (ImageView) inflater.inflate(R.layout.view_breadcrumb_home, container, false);
            view.setBackgroundColor(backgroundColor);

            return view;
        } else {
            TextView section = createSectionView(text == null ? "/" : text);
            section.setBackgroundColor(backgroundColor);
            return section;
        }
    }

    private TextView createSectionView(String text) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView section = (TextView) inflater.inflate(R.layout.view_breadcrumb_section, container, false);
        section.setText(text);
        return section;
    }

    private void init() {
        setBackgroundColor(ColorUtils.darken(getResources().getColor(R.color.app_main_color), 8));
        sections = new ArrayList<>();
    }

    /**
     * Redraws every view from sections. For ["A", "B", "C"] the row becomes A, arrow A|B, B, arrow
     * B|C, C and a final arrow showing only its left half, with B drawn at depth 1 and C at depth
     * 2. An empty list leaves the row empty.
     */
    private void rebuild() {
        container.removeAllViews();

        if (sections.isEmpty()) {
            return;
        }

        int previousColor = ContextCompat.getColor(getContext(), R.color.app_main_color);

        final String firstSection = sections.get(0);
        final View firstCrumb = createCrumbView(firstSection, previousColor);

        View.OnClickListener firstCrumbListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sectionClickListener != null) {
                    sectionClickListener.onSectionClick(0, firstSection);
                }
            }
        };

        // Holds the listener of the section added last, so the next arrow's left half and the
        // trailing arrow open that section.
        View.OnClickListener lastSectionListener = firstCrumbListener;

        firstCrumb.setOnClickListener(firstCrumbListener);
        container.addView(firstCrumb);

        TextView previousArrowCrumb = null;

        for (int i = 1; i < sections.size(); i++) {
            int nextColor = depthColor(i);

            final int index = i;

            String section = sections.get(index);
            final String text = section == null ? "/" : section;

            View.OnClickListener sectionListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (sectionClickListener != null) {
                        sectionClickListener.onSectionClick(index, section);
                    }
                }
            };

            View.OnClickListener previousSectionListener = sectionListener;

            // The left half takes the previous section's color and click and the right half takes
            // this section's, so each arrow links the two sections it separates.
            View arrowCrumb = createArrowView(previousColor, nextColor, true, true, lastSectionListener, sectionListener);
            container.addView(arrowCrumb);

            TextView sectionCrumb = createSectionView(text);
            sectionCrumb.setOnClickListener(sectionListener);
            sectionCrumb.setBackgroundColor(nextColor);
            container.addView(sectionCrumb);

            previousColor = nextColor;
            lastSectionListener = previousSectionListener;
            // Despite its name this holds the last section's text view, which is made bold after
            // the loop; with a single section it stays null and nothing is bolded.
            previousArrowCrumb = sectionCrumb;
        }

        // Trailing arrow: only its left half shows, in the last section's color, and it opens the
        // last section.
        View lastArrowCrumb = createArrowView(previousColor, 0, true, false, lastSectionListener, null);
        container.addView(lastArrowCrumb);

        container.requestLayout();
        container.invalidate();

        //Bold last
        if (previousArrowCrumb != null) {
            previousArrowCrumb.setTypeface(previousArrowCrumb.getTypeface(), Typeface.BOLD);
        }

        // The scroll to the right end is posted 100 ms later rather than run at once, so it
        // happens after this method returns and the new views have had time to be laid out.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
    }

    public void addSection(String crumb) {
        String section = crumb == null ? "/" : crumb;
        sections.add(section);
        rebuild();
    }

    public void removeLastSection() {
        if (sections.isEmpty()) {
            return;
        }

        sections.remove(sections.size() - 1);
        rebuild();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the BreadcrumbSavedState that onSaveInstanceState returns; any other
        // state type fails here.
        BreadcrumbSavedState savedState = (BreadcrumbSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        displayHomeAsRoot = savedState.displayHomeAsRoot;
        sections = savedState.sections;
        requestLayout();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        BreadcrumbSavedState savedState = new BreadcrumbSavedState(superState);
        savedState.displayHomeAsRoot = displayHomeAsRoot;
        savedState.sections = sections;
        return savedState;
    }

    public void setDisplayHomeAsRoot(boolean displayHomeAsRoot) {
        this.displayHomeAsRoot = displayHomeAsRoot;
        rebuild();
    }

    public void setOnSectionClickListener(OnSectionClickListener onSectionClickListener) {
        sectionClickListener = onSectionClickListener;
    }

    protected static class BreadcrumbSavedState extends BaseSavedState {

        boolean displayHomeAsRoot = true;

        List<String> sections;

        public static final Creator<BreadcrumbSavedState> CREATOR = new Creator<BreadcrumbSavedState>() {

            @Override
            public BreadcrumbSavedState createFromParcel(Parcel source) {
                return new BreadcrumbSavedState(source);
            }

            @Override
            public BreadcrumbSavedState[] newArray(int size) {
                return new BreadcrumbSavedState[size];
            }
        };

        BreadcrumbSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the order writeToParcel writes them, the string list first and then
         * displayHomeAsRoot as 1 or 0, so the two methods must change together.
         */
        BreadcrumbSavedState(Parcel in) {
            super(in);
            in.readStringList(this.sections = new ArrayList<>());
            this.displayHomeAsRoot = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeStringList(sections);
            out.writeInt(displayHomeAsRoot ? 1 : 0);
        }
    }

    public interface OnSectionClickListener {

        /**
         * index is 0 for the first section and counts up along the row; section is the name as
         * stored.
         */
        void onSectionClick(int index, String section);
    }
}
