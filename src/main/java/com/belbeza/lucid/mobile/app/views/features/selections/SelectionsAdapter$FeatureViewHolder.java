/*
 * Separate RecyclerView holder type for feature rows in the selections list.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SelectionsAdapter$FeatureViewHolder
	extends RecyclerView.ViewHolder
{
	protected SelectionsAdapter$FeatureViewHolder(View itemView)
	{
		super(itemView);
	}
}
