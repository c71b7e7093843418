/*
 * Shows a profile in preview form, as others would see it, reusing the inherited profile detail
 * flow with its own header and view settings. Because shouldSubscribeToProfile is not overridden,
 * the inherited onStart still loads the account's own profile through getMe and passes it to
 * profileUpdated, which then draws it with the configuration built here. The header title is the
 * name given to setName. The view shows no controls, adds distance and activity, and always
 * reports mode OTHER.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.ui.IProfileDetailViewActionListener;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.NoButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.profile.ProfileDetailView;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class PreviewProfileDetailFragment extends ProfileDetailFragment {
	/**
	 * Text for the header title, read each time getStringTitle is called. The base fragment's
	 * preview button sets it to the profile's first name before showing this fragment; it stays
	 * null if never set.
	 */
	private String mName;


	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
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
				// No title resource here; the title text comes from getStringTitle instead, the
				// reverse of the base class, which returns a resource id and a null string.
				return 0;
			}

			@Override
			public String getStringTitle() {
				return getName();
			}

			@Override
			public IHeaderButtonConfiguration getLeftButton() {
				return new IHeaderButtonConfiguration() {
					@Override
					public boolean showIcon() {
						return false;
					}

					@Override
					public boolean showText() {
						return true;
					}

					@Override
					public int getIcon() {
						return 0;
					}

					@Override
					public String getText() {
						return StaticResources.getString(R.string.back);
					}

					@Override
					public void tapped() {
						// Leaves the preview through the activity's normal back handling rather
						// than the base class's default back button configuration.
						getActivity().onBackPressed();
					}

					@Override
					public boolean canUpdateIcon() {
						return false;
					}
				};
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

	@Override
	protected ProfileDetailView.IProfileDetailViewConfiguration getProfileViewConfiguration() {
		return new ProfileDetailView.IProfileDetailViewConfiguration() {
			@Override
			public IProfileDetailViewActionListener getActionListener() {
				// Photo actions still go to the inherited handlers, so a tap opens the gallery.
				// changePhoto and removePhoto check isMine, and the base header opens this
				// fragment with mode OTHER, so from there they do nothing.
				return PreviewProfileDetailFragment.this;
			}

			@Override
			public boolean showGradient() {
				return true;
			}

			@Override
			public boolean showControls() {
				return false;
			}

			@Override
			public boolean showDistanceAndActivity() {
				return true;
			}

			@Override
			public Profile getProfile() {
				return mProfile;
			}

			@Override
			public ProfileFragmentMode getMode() {
				// Fixed to OTHER whatever setMode stored, so the view always renders as someone
				// else's profile.
				return ProfileFragmentMode.OTHER;
			}

			@Override
			public boolean showText() {
				return true;
			}

			@Override
			public boolean loadFacebookData() {
				return true;
			}
		};
	}
}
