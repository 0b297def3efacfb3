package s8;

import app.discard.DiscardPresenter;

/** The why-discarded sheet's presenter: app.discard's calculation, asked for by item id. */
public interface WhyDiscardedPresenter extends DiscardPresenter {

    default void loadItem(int itemId) {
        startCalculation(itemId);
    }
}
