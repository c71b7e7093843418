/*
 * Supplies cards on request and hears when cards or galleries open or close.
 */
package ch.norvirix.android.jalnoria.ui.cards;

public interface CardProvider {
    HiOrByeCard requestCard();

    void cardOpened(HiOrByeCard card);

    void cardClosed();

    void galleryOpened();

    void galleryClosed();
}
