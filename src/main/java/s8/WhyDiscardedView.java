package s8;

import app.discard.DiscardView;

/** The why-discarded sheet: app.discard's results, and errors given as a message alone. */
public interface WhyDiscardedView extends DiscardView {

    void onErrorMessage(String message);
}
