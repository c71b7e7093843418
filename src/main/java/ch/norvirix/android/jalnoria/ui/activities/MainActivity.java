/*
 * Hosts the logged-in home screen. onCreate wires the menu entries to openScreen, adds Hi-or-Bye
 * to fragment_container and the matches list to container, and listens to the drawer so each
 * reached position goes to the centre fragment and the unlock-friends button. openScreen closes
 * the drawers, then either lays an overlay over the centre or swaps the centre through
 * showCenterFragment. That swap keeps the single Hi-or-Bye instance hidden rather than removed and
 * replaces any other screen. mCenterFragment is the shared state: positionReached notifies it,
 * getDefaultFragment returns it and onBackPressed checks it.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.util.Date;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.CloudMessagingManager;
import ch.norvirix.android.jalnoria.services.impl.JalnoriaAppRater;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.buttons.UnlockFriendsButton;
import ch.norvirix.android.jalnoria.ui.fragments.HiOrByeFragment;
import ch.norvirix.android.jalnoria.ui.fragments.HotSpotFragment;
import ch.norvirix.android.jalnoria.ui.fragments.ISettingsListListener;
import ch.norvirix.android.jalnoria.ui.fragments.InstaConnectFragment;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaFragment;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaOverlayFragment;
import ch.norvirix.android.jalnoria.ui.fragments.MySettingsFragment;
import ch.norvirix.android.jalnoria.ui.fragments.ProfileDetailFragment;
import ch.norvirix.android.jalnoria.ui.fragments.MatchesListFragment;
import ch.norvirix.android.jalnoria.ui.headers.HeaderView;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.viewgroups.DrawerPosition;
import ch.norvirix.android.dreiworks.ui.activities.ActivityTransitionType;

/**
 * The app's home after login: Hi-or-Bye in the centre, the menu in the left drawer and the matches
 * in the right one. A menu entry puts its screen in the centre (or over it); back closes a drawer,
 * then an open gallery or card, then an overlay, before it leaves.
 * Drawer positions name where the centre moves to: RIGHT shows the menu, LEFT the matches.
 */
public class MainActivity extends LocationActivity implements ISettingsListListener {

    /** Days after the app's installation until the rater asks for a rating. */
    private static final int DAYS_UNTIL_RATE_PROMPT = 7;
    /** The back-stack name of the overlays that BaseJalnoriaHeaderActivity adds. */
    private static final String OVERLAY = "Overlay";
    /**
     * The user's profile, kept current while the screen is resumed.
     */
    public static SettingsProfile mProfile;

    private HeaderView mHeader;
    private DrawerLayout mDrawerLayout;
    private View mMenu;
    private UnlockFriendsButton mUnlockFriendsButton;
    /**
     * Created once in onCreate and reused; createScreen hands back this same instance for the home
     * entry.
     */
    private HiOrByeFragment mHiOrByeFragment;
    /**
     * The screen now in fragment_container beneath any overlays; only showCenterFragment replaces
     * it.
     */
    private JalnoriaFragment mCenterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mHeader = (HeaderView) findViewById(R.id.header_container);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenu = findViewById(R.id.settings_holder);
        mUnlockFriendsButton = (UnlockFriendsButton) findViewById(R.id.inviteFriends);

        findViewById(R.id.home).setOnClickListener(v -> homeTapped());
        findViewById(R.id.hotspot).setOnClickListener(v -> hotspotTapped());
        findViewById(R.id.instaConnect).setOnClickListener(v -> instaConnectTapped());
        mUnlockFriendsButton.setOnClickListener(v -> unlockFriendsTapped());
        findViewById(R.id.profile).setOnClickListener(v -> profileTapped());
        findViewById(R.id.settings).setOnClickListener(v -> settingsTapped());

        // onDrawerSlide drives the unlock button only for the menu drawer, with slideOffset going
        // from 0 when closed to 1 when open.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (drawerView == mMenu) {
                    mUnlockFriendsButton.updateAnimation(slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The menu drawer opening means the centre moved right; any other drawer is the
                // matches one, so LEFT.
                positionReached(drawerView == mMenu ? DrawerPosition.RIGHT : DrawerPosition.LEFT);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing either drawer, e.g. the matches one, brings the centre back to CENTER.
                positionReached(DrawerPosition.CENTER);
            }
        });

        mHiOrByeFragment = new HiOrByeFragment();
        mCenterFragment = mHiOrByeFragment;
        // The header and overlay activity are set before the fragment is added, so the fragment
        // has them when it is attached.
        hostFragment(mHiOrByeFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mHiOrByeFragment).commit();
        updateHeader(mHiOrByeFragment);
        // The matches list goes into its own container, apart from the centre screens that
        // showCenterFragment swaps.
        MatchesListFragment matchesListFragment = new MatchesListFragment();
        hostFragment(matchesListFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.container, matchesListFragment).commit();

        // Each profile that getMe() delivers replaces the static mProfile.
        addToResumeSubscription(AppService.getInstance().getAccountService().getMe(), profile -> mProfile = profile);
        // installDate() may be null when the package lookup fails; it is passed on as it is.
        new JalnoriaAppRater(this).setAppPackage(getPackageName()).setMinDays(installDate(), DAYS_UNTIL_RATE_PROMPT).init();
        // Every login ends here, so push is registered here.
        CloudMessagingManager.build(this);
    }

    private Date installDate() {
        try {
            // firstInstallTime counts milliseconds since the epoch, which is the value Date takes.
            return new Date(getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        // Paired with stop() in onPause, so polling runs only while this screen is resumed.
        super.onResume();
        // New matches and messages are polled while the home screen is in front.
        AppService.getInstance().getMatchesService().start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppService.getInstance().getMatchesService().stop();
    }

    /**
     * Fragments shown here reach the header and can place overlays.
     */
    private void hostFragment(JalnoriaFragment fragment) {
        fragment.setHeaderView(mHeader);
        fragment.setOverlayActivity(this);
    }

    @Override
    public void overlayCurrentWithAnotherFragment(JalnoriaOverlayFragment fragment) {
        // Overlays get the header and this activity before the base class places them.
        hostFragment(fragment);
        super.overlayCurrentWithAnotherFragment(fragment);
    }

    /**
     * The screen that a menu entry opens; screens that are not here yet join in this switch.
     */
    private JalnoriaFragment createScreen(int menuItemId) {
        // Unknown ids give null, and openScreen then does nothing beyond closing the drawers.
        switch (menuItemId) {
            case R.id.home:
                return mHiOrByeFragment;
            case R.id.instaConnect:
                return new InstaConnectFragment();
            case R.id.profile:
                ProfileDetailFragment profile = new ProfileDetailFragment();
                profile.setMode(ProfileDetailFragment.ProfileFragmentMode.MINE);
                return profile;
            case R.id.settings:
                return new MySettingsFragment();
            case R.id.hotspot:
                return new HotSpotFragment();
            default:
                return null;
        }
    }

    private void openScreen(int menuItemId) {
        // The drawers close first, even for an id that opens no screen.
        setPosition(DrawerPosition.CENTER);
        JalnoriaFragment screen = createScreen(menuItemId);
        // Overlay screens go over the current centre; other screens replace it. A null screen
        // passes neither check.
        if (screen instanceof JalnoriaOverlayFragment) {
            overlayCurrentWithAnotherFragment((JalnoriaOverlayFragment) screen);
        } else if (screen != null) {
            showCenterFragment(screen);
        }
    }

    /**
     * Hi-or-Bye is only hidden while another screen is in the centre; the others are made anew.
     */
    private void showCenterFragment(JalnoriaFragment fragment) {
        // The overlays go with their back-stack entries, so that their menu entries open them anew.
        clearOverlays();
        // Pops the back stack down through the OVERLAY entry, inclusive; nothing happens when no
        // such entry exists.
        getSupportFragmentManager().popBackStackImmediate(OVERLAY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Tapping the entry of the screen already in the centre, e.g. home while Hi-or-Bye shows,
        // only refreshes the header.
        if (fragment == mCenterFragment) {
            updateHeader(fragment);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding Hi-or-Bye keeps its cards for later; other centre screens are removed, because
        // createScreen builds them anew.
        if (mCenterFragment == mHiOrByeFragment) {
            transaction.hide(mHiOrByeFragment);
        } else {
            transaction.remove(mCenterFragment);
        }
        if (fragment == mHiOrByeFragment) {
            transaction.show(mHiOrByeFragment);
        } else {
            // New screens are hosted before they are added, as in onCreate.
            hostFragment(fragment);
            transaction.add(R.id.fragment_container, fragment);
        }
        transaction.commit();
        // From here on, positionReached, getDefaultFragment and onBackPressed all target the new
        // screen.
        mCenterFragment = fragment;
        updateHeader(fragment);
    }

    private void positionReached(DrawerPosition position) {
        mUnlockFriendsButton.finishAnimation(position);
        mCenterFragment.setPosition(position);
    }

    public void setPosition(DrawerPosition position) {
        // RIGHT opens the START drawer (the menu) and LEFT the END drawer (the matches); CENTER
        // closes both.
        switch (position) {
            case RIGHT:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case LEFT:
                mDrawerLayout.openDrawer(GravityCompat.END);
                break;
            default:
                mDrawerLayout.closeDrawers();
        }
    }

    /**
     * Whether back would leave the app: nothing lies over the centre screen.
     */
    public boolean willQuit() {
        // Returns what canGoBack reports; onBackPressed uses the same check before letting
        // Hi-or-Bye close its gallery or card.
        return canGoBack();
    }

    @Override
    public void onBackPressed() {
        // Back first closes a drawer, even one still sliding, since isDrawerVisible is true for a
        // partly open drawer.
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START) || mDrawerLayout.isDrawerVisible(GravityCompat.END)) {
            setPosition(DrawerPosition.CENTER);
        } else if (canGoBack() && mCenterFragment == mHiOrByeFragment && mHiOrByeFragment.hasOpenGallery()) {
            mHiOrByeFragment.closeCurrentGallery();
        } else if (canGoBack() && mCenterFragment == mHiOrByeFragment && mHiOrByeFragment.hasOpenCard()) {
            mHiOrByeFragment.closeCurrentCard();
        } else {
            // Everything else goes to the base class, which handles overlays or leaves.
            super.onBackPressed();
        }
    }

    @Override
    public void matchesTapped() {
        // The matches live in the END drawer, which LEFT opens.
        setPosition(DrawerPosition.LEFT);
    }

    @Override
    public void homeTapped() {
        openScreen(R.id.home);
    }

    @Override
    public void hotspotTapped() {
        openScreen(R.id.hotspot);
    }

    @Override
    public void instaConnectTapped() {
        openScreen(R.id.instaConnect);
    }

    @Override
    public void profileTapped() {
        openScreen(R.id.profile);
    }

    @Override
    public void settingsTapped() {
        openScreen(R.id.settings);
    }

    @Override
    public void helpTapped() {
        setPosition(DrawerPosition.CENTER);
        // Closes the drawers, then opens the help address from the string resources in whatever
        // app handles ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.helpUrl))));
    }

    @Override
    public void unlockFriendsTapped() {
        setPosition(DrawerPosition.CENTER);
        startActivity(UnlockFriendsActivity.class, ActivityTransitionType.DEFAULT);
    }

    @Override
    protected JalnoriaFragment getDefaultFragment() {
        // Returns the current centre screen, which changes as menu entries are tapped.
        return mCenterFragment;
    }

    @Override
    protected int getOverlayContainer() {
        // Overlays share the centre's container, which is why showCenterFragment pops them before
        // swapping the centre.
        return R.id.fragment_container;
    }

    @Override
    protected void updateHeader(IHeaderViewConfiguration configuration) {
        mHeader.updateConfiguration(configuration);
    }

    @Override
    protected HeaderView getHeaderView() {
        return mHeader;
    }

    @Override
    protected boolean hasHeaderView() {
        return true;
    }
}
