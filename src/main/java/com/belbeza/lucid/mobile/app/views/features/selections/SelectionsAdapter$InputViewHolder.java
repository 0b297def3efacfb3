/*
 * Holder type for numeric-input rows, adding nothing to its base holder.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

class SelectionsAdapter$InputViewHolder
	extends SelectionsAdapter$BaseViewHolder
{
	protected SelectionsAdapter$InputViewHolder(View itemView)
	{
		super(itemView);
	}
}
