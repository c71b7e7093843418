/*
 * Full-screen gallery overlay that pages through one profile's photos and closes when a photo is
 * tapped. setProfile must be called before the view is created, because onCreateView reads the
 * stored profile to build the pager adapter and then moves to the stored position. The header
 * shows the profile's first name, with a back button on the left and no right button. No
 * subscriptions are registered on start or resume.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.application.PhotoPageAdapter;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.ui.headers.DefaultTextBackButton;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.NoButtonConfiguration;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoGalleryFragment extends JalnoriaOverlayFragment implements IHeaderConfigurationProvider {
    private ViewPager mPhotoPager;
    private Profile mProfile;
    private int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Looked up in each new root view, as a recreated view brings a new pager.
        mPhotoPager = (ViewPager) rootView.findViewById(R.id.gallery_pager);

        // The adapter pages over the photo list of the profile stored by setProfile, so that
        // profile must already be set here.
        mPhotoPager.setAdapter(new PhotoPageAdapter(rootView.getContext(), mProfile.getPhotos(), new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Tapping a photo closes the gallery
                getActivity().onBackPressed();
            }

        }));
        // Opens on the photo the caller chose; for example, position 2 shows the third photo. This
        // runs after setAdapter so the pager has pages to select from.
        mPhotoPager.setCurrentItem(mPosition);

        return rootView;
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_photo_gallery;
    }

    /**
     * Only stores the profile and starting index; they take effect the next time onCreateView
     * builds the pager.
     */
    public void setProfile(Profile profile, int position) {
        mPosition = position;
        mProfile = profile;
    }

    @Override
    public IHeaderViewConfiguration getHeaderConfiguration() {
        return new IHeaderViewConfiguration() {
            @Override
            public boolean showTitle() {
                return true;
            }

            @Override
            public int getTitle() {
                // No string resource is given for the title; the text comes from getStringTitle
                // instead.
                return 0;
            }

            @Override
            public String getStringTitle() {
                // Reads the profile on each call, so the title follows whichever profile was last
                // set.
                return mProfile.getFirstName();
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                return new DefaultTextBackButton(PhotoGalleryFragment.this);
            }

            @Override
            public IHeaderButtonConfiguration getRightButton() {
                return new NoButtonConfiguration();
            }

            @Override
            public void headerTapped() {

            }
        };
    }
}
