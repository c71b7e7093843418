package ch.norvirix.android.jalnoria.ui.activities;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.facebook.FacebookPhoto;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaFragment;
import ch.norvirix.android.jalnoria.ui.fragments.facebook.FacebookPhotosOfMeFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lets the user pick one of the Facebook photos of them for a slot of the profile; the slot's
 * sorting comes in the extra PHOTOSOURCE_POSITION. The picked photo is saved to the server and the
 * account's profile reloaded, then the picker closes.
 */
public class FacebookPhotoPickerActivity extends SimpleFragmentActivity {
    public static final String PHOTOSOURCE_POSITION = "ch.norvirix.android.jalnoria.profile.photosource_position";

    @Override
    protected int getActivityTitle() {
        return R.string.imagePickerTitle;
    }

    @Override
    protected JalnoriaFragment getFragment() {
        return new FacebookPhotosOfMeFragment();
    }

    /**
     * Saves the photo's largest image for the slot and reloads the profile, which getMe() hands on.
     */
    public void photoPicked(FacebookPhoto photo) {
        int position = getIntent().getIntExtra(PHOTOSOURCE_POSITION, 0);
        String source = photo.getFittingImage(Integer.MAX_VALUE).getSource();
        AppService.getInstance().getNetworkService().createOrUpdatePhoto(source, position)
                .concatMap(saved -> AppService.getInstance().getAccountService().getMeFromServer())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> finish(), throwable -> showAlert(getString(R.string.serverError)));
    }
}
