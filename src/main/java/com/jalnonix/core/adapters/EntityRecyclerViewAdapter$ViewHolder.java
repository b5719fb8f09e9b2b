/*
 * A RecyclerView holder that passes its item view to the superclass and adds nothing else.
 */
package com.jalnonix.core.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class EntityRecyclerViewAdapter$ViewHolder extends RecyclerView.ViewHolder {

    protected EntityRecyclerViewAdapter$ViewHolder(View itemView) {
        super(itemView);
    }

}
