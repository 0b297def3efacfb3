/*
 * Puts DiscardPresenterImpl's calculation behind WhyDiscardedPresenter's loadItem, adding nothing
 * of its own.
 */
package s8;

import app.discard.DiscardPresenterImpl;

public class WhyDiscardedPresenterImpl extends DiscardPresenterImpl implements WhyDiscardedPresenter {
}
