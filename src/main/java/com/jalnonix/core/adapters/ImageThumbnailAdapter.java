/*
 * Lists ImageItem thumbnails in a RecyclerView, each showing the image, a selection border and a
 * numbered badge. onCreateViewHolder inflates a row, and its holder fills its view fields through
 * the generated binding. bindItem then hands each item and the click listener to the holder, which
 * loads the picture from the item's file path and styles the badge by selection. The diff callback
 * lets the base list adapter redraw only the rows that changed.
 */
package com.jalnonix.core.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import app.lookup.ApiClientProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnenix.jalnonix.alpha.R;

import media.ImageItem;

public class ImageThumbnailAdapter extends BaseListAdapter<ImageItem, ImageThumbnailAdapter.ImageThumbnailViewHolder> {

	/**
	 * areItemsTheSame treats two items with the same path as the same row. areContentsTheSame uses full equals, so a change in
	 * any other field, such as selection, redraws that row.
	 */
	private static DiffUtil.ItemCallback<ImageItem> diffCallback = new DiffUtil.ItemCallback<ImageItem>() {
		@Override
		public boolean areContentsTheSame(ImageItem oldItem, ImageItem newItem) {
			return oldItem.equals(newItem);
		}

		@Override
		public boolean areItemsTheSame(ImageItem oldItem, ImageItem newItem) {
			return oldItem.getPath().equals(newItem.getPath());
		}
	};

	public ImageThumbnailAdapter() {
		super(diffCallback);
	}

	@Override
	public void bindItem(ImageThumbnailViewHolder holder, ImageItem item, ItemClickListener<ImageItem> itemClickListener) {
		holder.bindItem(item, itemClickListener);
	}

	@Override
	public ImageThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// attachToRoot is false because the RecyclerView adds the row itself.
		View view = inflater.inflate(R.layout.view_image_thumbnail, parent, false);

		return new ImageThumbnailViewHolder(view);
	}

	class ImageThumbnailViewHolder extends BaseViewHolder<ImageItem> {
		@BindView(R.id.border_preview) View borderView;
		@BindView(R.id.image_preview) ImageView imageView;
		@BindView(R.id.index_preview) TextView indexTextView;
		@BindView(R.id.index_background) View indexBackground;
		ImageThumbnailViewHolder(View itemView) {
			super(itemView);
			// Runs the matching generated _ViewBinding constructor, which fills the four @BindView
			// fields or throws if the layout lacks one.
			ButterKnife.bind(this, itemView);
		}

		public void bindItem(ImageItem item, ItemClickListener<ImageItem> itemClickListener) {
			super.bind(item, itemClickListener);

			// The path is prefixed to form a file URI, and the image is requested resized to 180
			// by 240 before it is set on imageView.
			ApiClientProvider.getClient().load("file://" + item.getPath()).resize(180, 240).into(imageView);
			borderView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

			// The shown number is the adapter position plus one. For example, 0 shows as "1".
			indexTextView.setText(String.valueOf(getAdapterPosition() + 1));
			// Both branches set the badge tint and the text colour, because a recycled holder
			// keeps the colours of the item it showed last. Selected gives the main colour with
			// white text; unselected gives white with black text.
			if (item.isSelected()) {
				indexBackground.getBackground().setColorFilter(
						new PorterDuffColorFilter(indexBackground.getContext().getResources().getColor(R.color.app_main_color), PorterDuff.Mode.SRC_IN));

				indexTextView.setTextColor(Color.WHITE);
			} else {
				indexBackground.getBackground().setColorFilter(
						new PorterDuffColorFilter(indexBackground.getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));

				indexTextView.setTextColor(indexBackground.getContext().getResources().getColor(R.color.black));
			}
		}
	}
}
