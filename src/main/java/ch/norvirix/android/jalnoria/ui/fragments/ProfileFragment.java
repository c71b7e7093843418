/*
 * Shows a profile summary in a ProfileOverviewView. Callers set the profile with setProfile, and
 * optionally colors with setColors, before the fragment resumes. onResume then pushes the profile
 * into the view and applies a custom gradient only if setColors was called since the last pause.
 * onPause clears that flag, so custom colors last for a single resume. The header shows the
 * profile title, a text back button and no right button.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.NoButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.profile.ProfileOverviewView;
import ch.norvirix.android.jalnoria.util.StaticResources;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends JalnoriaOverlayFragment implements IHeaderConfigurationProvider {

	private Profile mProfile;
	/**
	 * Top color of the custom gradient. It is only used while mHasSpecialColors is true.
	 */
	private int mTopColor;
	private int mBottomColor;
	/**
	 * Says whether the stored colors should be applied on the next resume. setColors sets it and
	 * onPause clears it.
	 */
	private boolean mHasSpecialColors = false;


	public void setColors(int topColor, int bottomColor) {
		mTopColor = topColor;
		mBottomColor = bottomColor;
		mHasSpecialColors = true;
	}

	@Override
	protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

	}

	@Override
	protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Looked up on each resume. The layout from getLayoutResourceId must contain
		// profile_overview_view.
		ProfileOverviewView profileView = (ProfileOverviewView) getView().findViewById(R.id.profile_overview_view);
		// The view gets whatever mProfile holds at resume time, so setProfile must come first.
		profileView.setupProfile(mProfile);
		if (mHasSpecialColors) {
			// Example: setColors(top, bottom) followed by a resume applies the gradient. After a
			// pause, a second resume does not call updateGradient unless setColors is called
			// again.
			profileView.updateGradient(mTopColor, mBottomColor);
		}
	}

	@Override
	public void onPause() {
		// Cleared before the superclass pause, so colors set for one showing do not carry over to
		// a later resume.
		mHasSpecialColors = false;
		super.onPause();
	}


	public void setProfile(Profile profile) {
		mProfile = profile;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_profile;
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
						// Leaves this fragment through the activity's normal back handling.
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
}
