/*
 * Holder type for state rows, adding nothing to its base holder.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

class SelectionsAdapter$StateViewHolder
	extends SelectionsAdapter$BaseViewHolder
{
	protected SelectionsAdapter$StateViewHolder(View itemView)
	{
		super(itemView);
	}
}
