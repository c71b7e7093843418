package ch.norvirix.android.jalnoria.ui.fragments.facebook;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.model.FacebookAlbumResponse;
import ch.norvirix.android.jalnoria.services.model.facebook.FacebookPhoto;
import ch.norvirix.android.jalnoria.ui.activities.FacebookPhotoPickerActivity;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaFragment;
import ch.norvirix.android.jalnoria.ui.lists.FacebookPhotoListItemView;
import ch.norvirix.android.dreiworks.rx.ObservableSubscriberPair;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A grid of Facebook photos, loaded batch by batch as the grid is scrolled to its end; a tapped
 * photo goes to the picker activity. Subclasses say where the batches come from.
 */
public abstract class FacebookPhotosFragment extends JalnoriaFragment {
    protected static final String TAG = FacebookPhotosFragment.class.getSimpleName();

    /**
     * Paging cursor of the batch after the last one shown; null asks for the first batch.
     */
    protected String mNextPhotoBatchCursor;
    private ArrayAdapter<FacebookPhoto> mAdapter;
    private boolean mLoading;
    private boolean mAllLoaded;

    protected abstract ObservableSubscriberPair<FacebookAlbumResponse> loadData(String nextBatch);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ArrayAdapter<FacebookPhoto>(view.getContext(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FacebookPhotoListItemView item = convertView != null ? (FacebookPhotoListItemView) convertView : new FacebookPhotoListItemView(getContext());
                item.updatePhoto(getItem(position));
                return item;
            }
        };
        GridView grid = (GridView) view.findViewById(R.id.facebook_photos_grid);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, item, position, id) -> ((FacebookPhotoPickerActivity) getActivity()).photoPicked(mAdapter.getItem(position)));
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextBatch();
                }
            }
        });
    }

    /**
     * Starting renews the start subscriptions, which ends a load still running; the load goes on
     * from the last batch shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        mLoading = false;
        loadNextBatch();
    }

    private void loadNextBatch() {
        if (!mLoading && !mAllLoaded) {
            mLoading = true;
            mOnStartSubscription.addSubscription(loadData(mNextPhotoBatchCursor).subscribe(AndroidSchedulers.mainThread(), Schedulers.io()));
        }
    }

    /**
     * Adds a loaded batch to the grid; an empty batch means there are no more.
     */
    protected void showFacebookPhotos(Collection<FacebookPhoto> photos) {
        mLoading = false;
        mAllLoaded = photos.isEmpty();
        mAdapter.addAll(photos);
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_facebook_photos;
    }
}
