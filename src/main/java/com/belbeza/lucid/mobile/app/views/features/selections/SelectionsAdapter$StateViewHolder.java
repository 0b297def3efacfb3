/*
 * Holder type for state rows, adding nothing to its base holder.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

class SelectionsAdapter$StateViewHolder
	extends SelectionsAdapter$BaseViewHolder
{
}
