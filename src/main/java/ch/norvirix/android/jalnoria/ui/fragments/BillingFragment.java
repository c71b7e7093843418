/*
 * Billing screen: inflates fragment_billing through JalnoriaFragment, puts a click listener on the
 * purchase button, and supplies a header with a title, a back button on the left and an icon
 * button on the right. It registers no start or resume subscriptions, so the base lifecycle
 * subscribes empty lists. The right button passes the tap to MainActivity.matchesTapped() when the
 * fragment is hosted there.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;
import ch.norvirix.android.jalnoria.ui.headers.DefaultBackButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.List;

public class BillingFragment extends JalnoriaFragment implements IHeaderConfigurationProvider {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base inflates getLayoutResourceId() into a view that is not yet attached to the
        // container.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // Assumes the inflated layout contains button_purchase.
            view.findViewById(R.id.button_purchase).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                }
            });
        }
        return view;
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(final ArrayList<SubscribeOn> subscribingList) {
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_billing;
    }

    @Override
    public IHeaderViewConfiguration getHeaderConfiguration() {

        // A new configuration object, with new button objects, is built on each call.
        return new IHeaderViewConfiguration() {
            @Override
            public boolean showTitle() {
                return true;
            }

            @Override
            public void headerTapped() {

            }

            @Override
            public int getTitle() {
                // The title comes from this string resource; getStringTitle() gives no text of its
                // own.
                return R.string.instaConnectTitle;
            }

            @Override
            public String getStringTitle() {
                return null;
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                // Built with this fragment so the back button can act on it.
                return new DefaultBackButtonConfiguration(BillingFragment.this);
            }

            @Override
            public IHeaderButtonConfiguration getRightButton() {
                // Icon only: showText() is false and getText() returns null.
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
                        return R.drawable.icon_chat;
                    }

                    @Override
                    public String getText() {
                        return null;
                    }

                    @Override
                    public void tapped() {
                        final FragmentActivity activity = getActivity();
                        // If the host is not a MainActivity, or the fragment is detached and
                        // getActivity() is null, the tap does nothing, because instanceof is false
                        // for null.
                        if (activity instanceof MainActivity) {
                            MainActivity ac = (MainActivity) activity;
                            ac.matchesTapped();

                        }
                    }

                    @Override
                    public boolean canUpdateIcon() {
                        return true;
                    }
                };
            }
        };
    }
}
