/*
 * Builds a screen of two tabs backed by a view pager and copies the device's current position into
 * two static fields. onCreateView inflates the layout and takes the tab titles from the first two
 * entries of a string array. It hands those titles to a TabsPagerAdapter on the child fragment
 * manager and binds the sliding tab strip to the pager. The header configuration gives a resource
 * title, a back button and a chat icon whose tap is forwarded to MainActivity.matchesTapped.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.impl.LocationInformation;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;
import ch.norvirix.android.jalnoria.ui.adapters.TabsPagerAdapter;
import ch.norvirix.android.jalnoria.ui.headers.DefaultBackButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.tabs.SlidingTabLayout;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.List;

public class HotSpotFragment extends JalnoriaFragment implements IHeaderConfigurationProvider {

    public static final String TAG = HotSpotFragment.class.getSimpleName();
    /**
     * Default coordinates kept until onCreateView finds a location. Being static, they outlive
     * each fragment instance and hold the last position copied by any instance.
     */
    public static double lat = 47.377455;
    public static double lng = 8.536715;

    TabsPagerAdapter mTabsPagerAdapter;
    ViewPager mViewPager;
    SlidingTabLayout tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the view is returned to the framework, which
        // attaches it to the container itself.
        View v = inflater.inflate(R.layout.fragment_hotspot, container, false);


        // The string array is read once per title; one with fewer than two entries throws
        // ArrayIndexOutOfBoundsException at index 0 or 1.
        String hotListTitle = v.getResources().getStringArray(R.array.tab_array)[0];
        String heatMapTitle = v.getResources().getStringArray(R.array.tab_array)[1];

        // The child fragment manager nests the tab pages in this fragment, so they are created and
        // removed with it rather than with the activity.
        mTabsPagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), hotListTitle, heatMapTitle);

        mViewPager = (ViewPager) v.findViewById(R.id.pager);
        mViewPager.setAdapter(mTabsPagerAdapter);

        tabs = (SlidingTabLayout) v.findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);


        // The colorizer ignores the position, so every tab gets the same indicator colour.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }

        });

        // The position is copied only when both the information and its Location are non-null;
        // otherwise lat and lng keep the defaults or the last copied values.
        LocationInformation locInformation = AppService.getInstance().getLocationService().getCurrentLocationInformation();
        if (locInformation != null && locInformation.getLocation() != null) {
            lat = locInformation.getLocation().getLatitude();
            lng = locInformation.getLocation().getLongitude();
        }
        tabs.setViewPager(mViewPager);
        return v;
    }

    @Override
    protected int getLayoutResourceId() {
        // The same layout id that onCreateView inflates directly, without calling
        // super.onCreateView.
        return R.layout.fragment_hotspot;
    }


    @Override
    public IHeaderViewConfiguration getHeaderConfiguration() {
        // A new configuration object is built on each call; the title comes from a string
        // resource, so getStringTitle returns null.
        return new IHeaderViewConfiguration() {
            @Override
            public boolean showTitle() {
                return true;
            }

            @Override
            public int getTitle() {
                return R.string.hotspotTitle;
            }

            @Override
            public String getStringTitle() {
                return null;
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                return new DefaultBackButtonConfiguration(HotSpotFragment.this);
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
                        return R.drawable.icon_chat;
                    }

                    @Override
                    public String getText() {
                        return null;
                    }

                    @Override
                    public void tapped() {
                        // A null activity fails the instanceof test, so a tap while detached, or
                        // under another activity type, does nothing.
                        FragmentActivity activity = getActivity();
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).matchesTapped();
                        }
                    }

                    @Override
                    public boolean canUpdateIcon() {
                        return true;
                    }
                };
            }

            @Override
            public void headerTapped() {

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
