/*
 * Contract for a card that supplies its view, takes a hi or bye verdict, and opens or closes
 * detail.
 */
package ch.norvirix.android.jalnoria.ui.cards;

import android.view.View;

public interface HiOrByeCard {
    View getView();

    void hi();

    void bye();

    boolean isInteractive();

    void open();

    void close();

    void closeGallery();

    void becameTopCard();

    void recycleDetails();
}
