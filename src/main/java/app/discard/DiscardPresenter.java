/*
 * Presenter contract that starts the discard calculation for one item id.
 */
package app.discard;

import mvp.AdapterBase;

public interface DiscardPresenter extends AdapterBase {

	void startCalculation(int itemId);
}
