/*
 * Holder type for numeric-input rows, adding nothing to its base holder.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

class SelectionsAdapter$InputViewHolder
	extends SelectionsAdapter$BaseViewHolder
{
}
