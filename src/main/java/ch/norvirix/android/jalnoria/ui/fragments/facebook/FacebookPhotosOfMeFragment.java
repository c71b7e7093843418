/*
 * Requests one batch of the user's photos from the Facebook service, starting at the given cursor.
 * The result goes to the parent fragment's shared photo display, and errors show a server-error
 * alert.
 */
package ch.norvirix.android.jalnoria.ui.fragments.facebook;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.FacebookAlbumResponse;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.dreiworks.rx.ObservableSubscriberPair;
import ch.norvirix.android.dreiworks.rx.SubscriberBuilder;

public class FacebookPhotosOfMeFragment extends FacebookPhotosFragment {
    @Override
    protected ObservableSubscriberPair<FacebookAlbumResponse> loadData(String nextBatch) {
        return new ObservableSubscriberPair<>(AppService.getInstance().getFacebookService().getPhotosOfMe(nextBatch), SubscriberBuilder.build(facebookAlbumResponse -> {
            // A response without data is dropped whole, so neither the cursor nor the shown photos
            // change.
            if (facebookAlbumResponse.getData() != null) {
                // The after-cursor is stored only when paging is present. Without paging,
                // mNextPhotoBatchCursor keeps its previous value.
                if (facebookAlbumResponse.getPaging() != null) {
                    Bog.d(TAG, "next pointer " + facebookAlbumResponse.getPaging().getCursors().getAfter());
                    mNextPhotoBatchCursor = facebookAlbumResponse.getPaging().getCursors().getAfter();
                } else {
                    Bog.d(TAG, "no next pointer page found");
                }
                showFacebookPhotos(facebookAlbumResponse.getData());
            }
        }, throwable -> showAlert(getString(R.string.serverError))));
    }
}
