/*
 * Shows the chat partner's profile as an overlay with gradient, text and distance, but no
 * controls. The profile is not subscribed to: the caller sets it through profileUpdated before the
 * fragment is shown, and both the view and header read it from mProfile. The header's right icon
 * opens the delete alert with block and report enabled, using the match id from the arguments
 * passed on by the chat screen.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.os.Bundle;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.ui.IProfileDetailViewActionListener;
import ch.norvirix.android.jalnoria.ui.activities.ChatActivity;
import ch.norvirix.android.jalnoria.ui.alerts.MatchDeleteFromChatAlert;
import ch.norvirix.android.jalnoria.ui.headers.DefaultTextBackButton;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.profile.ProfileDetailView;

public class ChatProfileDetailFragment extends PreviewProfileDetailFragment{

    /**
     * False because the opening screen hands over the profile before display.
     */
    @Override
    protected boolean shouldSubscribeToProfile() {
        return false;
    }

    @Override
    protected ProfileDetailView.IProfileDetailViewConfiguration getProfileViewConfiguration() {
        return new ProfileDetailView.IProfileDetailViewConfiguration() {
            @Override
            public IProfileDetailViewActionListener getActionListener() {
                return ChatProfileDetailFragment.this;
            }

            @Override
            public boolean showGradient() {
                return true;
            }

            @Override
            public boolean showControls() {
                // Hides the action controls; in the chat flow, blocking is done from the header
                // icon.
                return false;
            }

            @Override
            public boolean showDistanceAndActivity() {
                return true;
            }

            @Override
            public Profile getProfile() {
                // Returns whatever profileUpdated stored, so it must be set before the view is
                // built.
                return ChatProfileDetailFragment.this.mProfile;
            }

            @Override
            public ProfileFragmentMode getMode() {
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

    @Override
    public IHeaderViewConfiguration getHeaderConfiguration() {
        return new IHeaderViewConfiguration() {
            @Override
            public boolean showTitle() {
                return true;
            }

            @Override
            public int getTitle() {
                return 0;
            }

            @Override
            public String getStringTitle() {
                // Reads mProfile directly with no null check, so the profile must be set before
                // the header asks for its title.
                return ChatProfileDetailFragment.this.mProfile.getFirstName();
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                return new DefaultTextBackButton(ChatProfileDetailFragment.this);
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
                        return R.drawable.icon_block;
                    }

                    @Override
                    public String getText() {
                        return null;
                    }

                    @Override
                    public void tapped() {
                        // Builds the alert with block and report buttons turned on, then shows it
                        // under a fixed tag.
                        MatchDeleteFromChatAlert matchDialogFragment = new MatchDeleteFromChatAlert();
                        Bundle args = new Bundle();
                        args.putBoolean(MatchDeleteFromChatAlert.ENABLE_BLOCK_BUTTON, true);
                        args.putBoolean(MatchDeleteFromChatAlert.ENABLE_REPORT_BUTTON, true);
                        // The id of the arguments, as the match may have been removed meanwhile.
                        args.putLong(MatchDeleteFromChatAlert.MATCH_ID, getMatchId());
                        // toBlocking().first() waits on the calling thread until the account
                        // observable emits its first value, then uses that account's Facebook id.
                        args.putLong(MatchDeleteFromChatAlert.MY_PROFILE_ID, AppService.getInstance().getAccountService().getMe().toBlocking().first().getFbId());
                        matchDialogFragment.setArguments(args);
                        matchDialogFragment.show(ChatProfileDetailFragment.this.getFragmentManager(), "MatchDeleteAlert");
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
    /**
     * Bundle.getLong returns 0 when the key is absent, so a missing id reaches the alert as 0.
     */
    private long getMatchId() {
        return this.getArguments().getLong(ChatActivity.MATCH_ID);
    }
}
