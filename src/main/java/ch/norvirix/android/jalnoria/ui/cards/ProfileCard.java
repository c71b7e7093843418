/*
 * Wraps one Profile as a card: it builds or reuses a ProfileOverviewView, passes hi or bye to the
 * swarm group, and hands the view back for reuse after either verdict. Two flags, detail shown and
 * gallery open, decide whether the card is interactive and which screen name each analytics event
 * is logged under. The view reports gallery changes and upward flings back to this card through
 * IProfileOverviewActionListener, and gallery changes are passed on to the CardProvider.
 */
package ch.norvirix.android.jalnoria.ui.cards;

import android.content.Context;
import android.view.View;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.SwarmManager;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.ui.profile.IProfileOverviewActionListener;
import ch.norvirix.android.jalnoria.ui.profile.ProfileOverviewView;

public class ProfileCard implements HiOrByeCard, IProfileOverviewActionListener {

    private ProfileOverviewView mView;
    private IProfileViewRecycleHandler mViewHandler;
    private final Profile mProfile;
    private Context mContext;
    private SwarmManager.SwarmGroup mSwarmGroup;
    private CardProvider mProvider;
    private ProfileCardActionListener mProfileActionListener;
    /**
     * True between open() and close(); while true, isInteractive() returns false.
     */
    private boolean mShowingDetail;
    /**
     * Set only by the view's gallery callbacks; when true it takes precedence over mShowingDetail
     * in choosing the hi or bye event label.
     */
    private boolean mGalleryOpen;

    public ProfileCard(Context context, Profile profile, SwarmManager.SwarmGroup swarmGroup, IProfileViewRecycleHandler viewHandler, CardProvider provider, ProfileCardActionListener profileActionListener) {
        mViewHandler = viewHandler;
        mProfile = profile;
        mContext = context;
        mSwarmGroup = swarmGroup;
        mProvider = provider;
        mProfileActionListener = profileActionListener;
        mShowingDetail = false;
        mGalleryOpen = false;
    }

    public View getView() {

        // The view is made once and cached in mView, and later calls return that same instance.
        if (mView == null) {
            //Try to recycle the view
            ProfileOverviewView recycledView = mViewHandler.getRecycledView();
            if (recycledView != null) {
                //Do we have one to recycle?
                mView = recycledView;
                mView.setupProfile(mProfile);
            } else if (mContext != null) {
                //Otherwise init a new one
                mView = new ProfileOverviewView(mContext, mProfile);
            }

            // With no recycled view and no context, mView stays null and the method returns null.
            if (mView != null) {
                // Set on both recycled and new views so the view's gallery and fling callbacks
                // reach this card.
                mView.setActionListener(this);
            }
        }
        return mView;
    }

    @Override
    public void hi() {
        mSwarmGroup.hi(mProfile);
        // The view goes back to the handler right after the verdict, but mView still points at it.
        mViewHandler.recycleView(mView);
        // Checked in order: gallery open gives "Photos", else detail shown gives "User detail",
        // else "Home". With gallery and detail both open, the event is "Photos".
        if (mGalleryOpen) {
            AppService.getInstance().getRuntimeService().trackEvent("Photos", "Hi");
        } else if (mShowingDetail) {
            AppService.getInstance().getRuntimeService().trackEvent("User detail", "Hi");
        } else {
            AppService.getInstance().getRuntimeService().trackEvent("Home", "Hi");
        }
    }

    @Override
    public void bye() {
        // Same order as in hi(), with "Bye" as the event action.
        mSwarmGroup.bye(mProfile);
        mViewHandler.recycleView(mView);
        if (mGalleryOpen) {
            AppService.getInstance().getRuntimeService().trackEvent("Photos", "Bye");
        } else if (mShowingDetail) {
            AppService.getInstance().getRuntimeService().trackEvent("User detail", "Bye");
        } else {
            AppService.getInstance().getRuntimeService().trackEvent("Home", "Bye");
        }
    }

    @Override
    public boolean isInteractive() {
        return !mShowingDetail;
    }

    @Override
    public void open() {
        // The guard stops a second open() from showing detail again or logging the event twice.
        if (!mShowingDetail) {
            mShowingDetail = true;
            // Relies on getView() yielding a view; one is built first if none is cached.
            getProfileOverviewView().showDetail();
            AppService.getInstance().getRuntimeService().trackEvent("Home", "View user detail");
        }
    }

    @Override
    public void close() {
        if (mShowingDetail) {
            mShowingDetail = false;
            getProfileOverviewView().hideDetail();
        }
    }

    @Override
    public void closeGallery() {
        // Unlike open() and close(), this method allows for a null view.
        ProfileOverviewView view = getProfileOverviewView();
        if (view != null) {
            view.closeGallery();
        }
    }

    @Override
    public void becameTopCard() {

    }

    @Override
    public void recycleDetails() {
        getProfileOverviewView().recycleDetails();
    }

    @Override
    public void galleryClosed() {
        mProvider.galleryClosed();
        // Later hi or bye events fall back to the detail or home label.
        mGalleryOpen = false;
    }

    @Override
    public void galleryOpened() {
        mProvider.galleryOpened();
        mGalleryOpen = true;
    }

    @Override
    public void onFlingUp() {
        // Only asks the listener to close the card; the detail and gallery flags are left as they
        // are.
        mProfileActionListener.closeCard();
    }

    private ProfileOverviewView getProfileOverviewView() {
        // The cast holds because mView is only ever assigned a ProfileOverviewView.
        return (ProfileOverviewView) getView();
    }

    public Profile getProfile() {
        return mProfile;
    }

    public interface ProfileCardActionListener {
        public void closeCard();
    }

    public interface IProfileViewRecycleHandler {
        void recycleView(ProfileOverviewView view);

        ProfileOverviewView getRecycledView();
    }

}
