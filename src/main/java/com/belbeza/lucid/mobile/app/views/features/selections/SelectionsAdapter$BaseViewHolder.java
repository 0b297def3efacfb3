/*
 * Base holder type of the selections list rows that the state and input holders extend.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SelectionsAdapter$BaseViewHolder
	extends RecyclerView.ViewHolder
{
	protected SelectionsAdapter$BaseViewHolder(View itemView)
	{
		super(itemView);
	}
}
