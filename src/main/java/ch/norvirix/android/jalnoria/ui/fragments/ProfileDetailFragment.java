/*
 * Shows a profile in a ProfileDetailView and handles the view's photo, color and header actions.
 * onStart finds the view and then either subscribes to the account's own profile or draws the
 * mProfile already held. Each result passes through profileUpdated, which stores it and redraws
 * the view with a fresh configuration from getProfileViewConfiguration. Subclasses change the data
 * source and look by overriding shouldSubscribeToProfile, getProfileViewConfiguration and
 * getHeaderConfiguration. setMode must be called before any photo action, because isMine
 * dereferences the mode.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.app.Activity;
import android.os.Bundle;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.IProfileDetailViewActionListener;
import ch.norvirix.android.jalnoria.ui.activities.FacebookPhotoPickerActivity;
import ch.norvirix.android.jalnoria.ui.headers.DefaultBackButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.profile.ProfileDetailView;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;
import ch.norvirix.android.dreiworks.ui.activities.ActivityTransitionType;
import ch.norvirix.android.dreiworks.ui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProfileDetailFragment extends JalnoriaOverlayFragment implements IHeaderConfigurationProvider, IProfileDetailViewActionListener {

	/**
	 * Looked up in onStart, so it is null before then; profileUpdated skips the redraw while it is
	 * null.
	 */
	private ProfileDetailView mProfileDetailView;
	/**
	 * Protected so subclass configurations can read it. When subscribing, it is replaced by each
	 * SettingsProfile the account service emits.
	 */
	protected Profile mProfile;

	/**
	 * Has no default, so isMine throws if setMode was never called.
	 */
	private ProfileFragmentMode mMode;
	/**
	 * Set by changePhoto, so the first onStart after returning from the photo picker reloads the
	 * profile from the server instead of calling getMe.
	 */
	private boolean mRefreshFromServer = false;

	@Override
	protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

	}

	@Override
	protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {

	}

	@Override
	public void onStart() {
		super.onStart();
		// The layout from getLayoutResourceId must contain profile_detail_view; it is looked up
		// again on every start.
		mProfileDetailView = (ProfileDetailView) getView().findViewById(R.id.profile_detail_view);
		if (shouldSubscribeToProfile()) {
			Action1<SettingsProfile> onNext = new Action1<SettingsProfile>() {
				@Override
				public void call(SettingsProfile profile) {
					profileUpdated(profile);
				}
			};

			// Errors and completion are ignored, so a failed load leaves the view showing whatever
			// profile it already had.
			Action1<Throwable> onError = new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {

				}
			};

			Action0 onComplete = new Action0() {
				@Override
				public void call() {

				}
			};

			// The flag is cleared as it is used, so only one start after a photo change takes the
			// server path.
			if (mRefreshFromServer) {
				mRefreshFromServer = false;
				mOnStartSubscription.addSubscription(AppService.getInstance().getAccountService().getMeFromServer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(onNext, onError, onComplete));
			} else {
				mOnStartSubscription.addSubscription(AppService.getInstance().getAccountService().getMe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(onNext, onError, onComplete));
			}
		} else if (mProfile != null) {
			profileUpdated(mProfile);
		}

	}

	public boolean isMine() {
		// Throws a NullPointerException when the mode is unset, since equals is called on mMode
		// itself.
		return mMode.equals(ProfileFragmentMode.MINE);
	}

	public ProfileFragmentMode getMode() {
		return mMode;
	}

	public void setMode(ProfileFragmentMode mMode) {
		this.mMode = mMode;
	}

	@Override
	public void openColorPicker() {
		ColorPickerFragment overlayFragment = new ColorPickerFragment();
		overlayFragment.setOverlayActivity(mOverlayActivity);
		mOverlayActivity.overlayCurrentWithAnotherFragment(overlayFragment);
	}

	@Override
	public void changePhoto(int position, Photo photo) {
		// Only the user's own profile can change photos; for other profiles the call is silently
		// ignored.
		if (isMine()) {
			// Set before the picker opens, so that this fragment's next onStart fetches the
			// updated profile from the server.
			mRefreshFromServer = true;
			BaseActivity activity = (BaseActivity) getActivity();
			Bundle b = new Bundle();
			// The picker saves the photo with the sorting under this key: the tapped photo's, or one
			// after the highest for a free slot (after a removal, sortings no longer follow positions).
			int sorting = 0;
			// Example: for sortings 0 and 2 the loop yields 3; with no photos it stays 0. A tapped
			// photo passes its own sorting instead.
			for (Photo p : mProfile.getPhotos()) {
				sorting = Math.max(sorting, p.getSorting() + 1);
			}
			b.putInt(FacebookPhotoPickerActivity.PHOTOSOURCE_POSITION, photo != null ? photo.getSorting() : sorting);
			activity.startActivity(FacebookPhotoPickerActivity.class, ActivityTransitionType.DEFAULT, b);
		}
	}

	@Override
	public void removePhoto(Photo photo) {
		if (isMine()) {
			// Only acts on the user's own profile. The view is redrawn only when the getMe
			// subscription emits again.
			AppService.getInstance().getAccountService().removePhoto(photo);
		}
	}

	@Override
	public void tapPhoto(int position, Photo photo) {
		PhotoGalleryFragment galleryFragment = new PhotoGalleryFragment();
		// The gallery opens at the tapped position within mProfile's photos.
		galleryFragment.setProfile(mProfile, position);
		mOverlayActivity.overlayCurrentWithAnotherFragment(galleryFragment);
	}

	@Override
	public void onFlingUp() {

	}

	/**
	 * Hook for subclasses: returning false makes onStart draw the preset mProfile instead of
	 * subscribing.
	 */
	protected boolean shouldSubscribeToProfile() {
		return true;
	}

	/**
	 * Called on the main thread by the subscription, or directly from onStart. Each call builds a
	 * new configuration for the view.
	 */
	protected void profileUpdated(Profile profile) {
		mProfile = profile;
		if (mProfileDetailView != null) {
			mProfileDetailView.update(getProfileViewConfiguration());
		}
	}


	/**
	 * getProfile and getMode read the fragment's fields when called, so a stored configuration
	 * reflects later changes to mProfile and mMode.
	 */
	protected ProfileDetailView.IProfileDetailViewConfiguration getProfileViewConfiguration() {
		return new ProfileDetailView.IProfileDetailViewConfiguration() {
			@Override
			public IProfileDetailViewActionListener getActionListener() {
				return ProfileDetailFragment.this;
			}

			@Override
			public boolean showGradient() {
				return true;
			}

			@Override
			public boolean showControls() {
				return true;
			}

			@Override
			public boolean showDistanceAndActivity() {
				return false;
			}

			@Override
			public Profile getProfile() {
				return mProfile;
			}

			@Override
			public ProfileFragmentMode getMode() {
				return ProfileDetailFragment.this.getMode();
			}

			@Override
			public boolean showText() {
				return true;
			}

			@Override
			public boolean loadFacebookData() {
				// False here; the preview subclass returns true.
				return false;
			}
		};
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
				return R.string.profile;
			}

			@Override
			public String getStringTitle() {
				return null;
			}

			@Override
			public IHeaderButtonConfiguration getLeftButton() {
				return new DefaultBackButtonConfiguration(ProfileDetailFragment.this);
			}

			@Override
			public IHeaderButtonConfiguration getRightButton() {
				return new IHeaderButtonConfiguration() {
					@Override
					public boolean showIcon() {
						return true;
					}

					@Override
					public boolean showText() {
						return false;
					}

					@Override
					public int getIcon() {
						return R.drawable.icon_preview;
					}

					@Override
					public String getText() {
						return null;
					}

					@Override
					public void tapped() {
						// mProfile must already be loaded, because its first name becomes the
						// preview's title. The preview shares this fragment's overlay activity and
						// is forced to mode OTHER.
						PreviewProfileDetailFragment detailFragment = new PreviewProfileDetailFragment();
						detailFragment.setMode(ProfileFragmentMode.OTHER);
						detailFragment.setOverlayActivity(mOverlayActivity);
						detailFragment.setName(mProfile.getFirstName());
						mOverlayActivity.overlayCurrentWithAnotherFragment(detailFragment);
						AppService.getInstance().getRuntimeService().trackEvent("Profile", "View preview");
					}

					@Override
					public boolean canUpdateIcon() {
						return false;
					}
				};
			}

			@Override
			public void headerTapped() {

			}
		};
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_detail_profile;
	}


	/**
	 * Selects whether the shown profile belongs to the user. MINE enables the photo editing paths
	 * above.
	 */
	public enum ProfileFragmentMode {
		MINE, OTHER;

		public boolean isMine() {
			return this.equals(MINE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
}
