package com.jalnonix.core.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil

import butterknife.BindView
import butterknife.ButterKnife

import com.jalnonix.core.api.models.tags.Tag
import com.telnenix.jalnonix.alpha.R

import listeners.BienTypeListener

/**
 * Implementation of [BaseListAdapter] to
 * display tags
 */

class TagsAdapter(
    items: MutableList<Tag>,
    typeView: TagViewType,
    private val context: Context,
    private val listener: BienTypeListener?
) : BaseListAdapter<Tag, TagsAdapter.TagsViewHolder>(
    TagDiffCallback,
    items
) {
    /**
     * List of tags
     */
    var tags: MutableList<Tag> = items

    /**
     * Type of view
     */
    var viewType: TagViewType = typeView

    // -------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------

    /**
     * Prepend tag on the adapter
     */

    fun prependTag(tag: Tag) {
        // Inserts at the front of the tags list, which is the same list object that was passed in
        // as items.
        tags.add(0, tag)
    }

    /**
     * Shows the given tags. The list itself is handed to the base list, so prependTag on the
     * same list object keeps the rows and the list in step.
     */
    fun updateTags(newTags: List<Tag>) {
        submitList(newTags)
    }


    override fun bindItem(
        holder: TagsViewHolder,
        item: Tag, listener: BaseListAdapter.ItemClickListener<Tag>?
    ) {
        // The holder gets the adapter's BienTypeListener, not the base click listener, because
        // delete callbacks go through BienTypeListener.
        holder.bindItem(item, this.listener)
    }

    // -------------------------------------------------------------
    // Adapter methods
    // ------------------------------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.tag_visualize_row, parent, false)
        return TagsViewHolder(view, context)
    }

    /**
     * Every row shares one view type, taken from the adapter-wide mode: VISUALIZE is 0, CREATE is
     * 1 and VISUALIZE_ROW is 2. The same layout is inflated for each type.
     */
    override fun getItemViewType(position: Int): Int {

        return when (viewType) {
            TagViewType.VISUALIZE -> 0
            TagViewType.CREATE -> 1
            TagViewType.VISUALIZE_ROW -> 2
            else -> super.getItemViewType(position)
        }
    }

    // -------------------------------------------------------------
    // Classes
    // -------------------------------------------------------------

    /**
     * Type of view
     */
    enum class TagViewType {
        /**
         * The order of the constants does not change the view type numbers, because
         * getItemViewType maps each one explicitly.
         */
        VISUALIZE_ROW, VISUALIZE, CREATE
    }

    /**
     * Row holder for a tag
     */
    class TagsViewHolder(private val view: View, private val context: Context) : BaseListAdapter.BaseViewHolder<Tag>(view) {
        /**
         * These fields are nullable because the layout may lack these views, so bindItem checks
         * each one before use.
         */
        @BindView(R.id.textViewTag)
        @JvmField
        var textViewTag: TextView? = null

        @BindView(R.id.imageViewDeleteTag)
        @JvmField
        var imageViewDeleteTag: AppCompatImageView? = null

        init {
            ButterKnife.bind(this, view)
        }

        // -------------------------------------------------------------
        // Public methods
        // -------------------------------------------------------------

        fun bindItem(item: Tag, listener: BienTypeListener?) {
            // With no tag text view, nothing in the row is bound.
            if (textViewTag != null) {
                // Tag main view
                textViewTag!!.text = item.text

                // Set the background color
                if (!TextUtils.isEmpty(item.backgroundColor)) {
                    // The cast requires the tag background to be a GradientDrawable.
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException for anything else.
                    val drawable = textViewTag!!.background as GradientDrawable
                    drawable.setColor(Color.parseColor(item.backgroundColor))
                }

                // Set the text color
                if (!TextUtils.isEmpty(item.textColor)) {
                    textViewTag!!.setTextColor(Color.parseColor(item.textColor))
                }

                applyMargins()

                // In case of having to display the deletion
                if (itemViewType == 1) {
                    // Visibility is only ever set to VISIBLE here, so the hidden state comes from
                    // the layout.
                    if (imageViewDeleteTag != null) {
                        imageViewDeleteTag!!.visibility = View.VISIBLE
                        // The holder is passed so that the delete callback reports its adapter position.
                        imageViewDeleteTag!!.setOnClickListener { onDeleteClick(listener, this, it) }
                    }
                }
            }

        }

        // -------------------------------------------------------------
        // Private methods
        // -------------------------------------------------------------

        /**
         * Aplication of margins of the tag
         */

        private fun applyMargins() {
            // The cast requires the parent to supply margin-capable layout params.
            val params =
                (textViewTag!!.layoutParams as ViewGroup.MarginLayoutParams)
            // getDimension returns pixels as a float, which is truncated to an int. Only the top
            // and left margins are set, and right and bottom become 0.
            val topAndLeft = context.resources.getDimension(R.dimen.margin_item_tag).toInt()
            params.setMargins(topAndLeft, topAndLeft, 0, 0)
            // Reassigning layoutParams is what makes the new margins take effect.
            textViewTag!!.layoutParams = params
        }

        private fun onDeleteClick(listener: BienTypeListener?, holder: TagsViewHolder, v: View) {
            // Call the listener deletion
            listener?.onDeleteTag(holder.adapterPosition)
        }
    }

    /**
     * Tags are matched by id, and a matched tag is redrawn only when the old and new tags are not
     * equal.
     */
    object TagDiffCallback : DiffUtil.ItemCallback<Tag>() {
        override fun areItemsTheSame(oldItem: Tag, newItem: Tag): Boolean {
            return newItem.id == oldItem.id
        }

        override fun areContentsTheSame(oldItem: Tag, newItem: Tag): Boolean {
            return oldItem == newItem
        }
    }

    companion object
}
