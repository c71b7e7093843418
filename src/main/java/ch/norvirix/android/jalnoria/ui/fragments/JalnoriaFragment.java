/*
 * Base fragment that ties two RenewableSubscription groups to the lifecycle. The start group is
 * gathered once in onCreate and subscribed from onStart to onStop. The resume group is gathered
 * again on each onStart and subscribed from onResume to onPause. Subclasses fill both lists and
 * name the layout that onCreateView inflates. The class also keeps a header view and an overlay
 * activity set from outside, and sends alerts to the host activity.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.norvirix.android.jalnoria.ui.activities.BaseJalnoriaActivity;
import ch.norvirix.android.jalnoria.ui.activities.IOverlayActivity;
import ch.norvirix.android.jalnoria.ui.headers.HeaderView;
import ch.norvirix.android.jalnoria.ui.viewgroups.DrawerPosition;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.dreiworks.rx.RenewableSubscription;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.List;

public abstract class JalnoriaFragment extends Fragment implements IDrawerPositionListener {

    protected IOverlayActivity mOverlayActivity;
    protected RenewableSubscription mOnResumeSubscription;
    protected RenewableSubscription mOnStartSubscription;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both groups are created here, so the lifecycle callbacks below depend on onCreate having
        // run first.
        mOnResumeSubscription = new RenewableSubscription();
        mOnStartSubscription = new RenewableSubscription();

        ArrayList<SubscribeOn> startList = new ArrayList<SubscribeOn>();
        // Gathered only once per fragment instance, so a subclass's start subscriptions must be
        // known by onCreate.
        getOnStartSubscribes(startList);
        mOnStartSubscription.addAll(startList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(this.getLayoutResourceId(), container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        mOnResumeSubscription.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only unsubscribed: the pairs stay, so the next onResume subscribes them again.
        mOnResumeSubscription.unsubscribe();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The resume list is gathered on every onStart and replaces the one of the last start.
        ArrayList<SubscribeOn> resumeList = new ArrayList<SubscribeOn>();
        getOnResumeSubscribes(resumeList);
        // The order works because onStart always comes before onResume, so the list is rebuilt
        // before it is subscribed.
        mOnResumeSubscription.clear();
        mOnResumeSubscription.addAll(resumeList);
        mOnStartSubscription.subscribe();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The start list gathered in onCreate stays for the next onStart.
        mOnStartSubscription.unsubscribe();
    }

    protected abstract void getOnStartSubscribes(List<SubscribeOn> subscribingList);

    protected abstract void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList);

    protected abstract int getLayoutResourceId();

    /**
     * This class only stores and returns the header view; it never reads it itself.
     */
    private HeaderView mHeaderView;


    @Override
    public void setPosition(DrawerPosition newPosition) {

    }

    public void setOverlayActivity(IOverlayActivity overlayActivity) {
        mOverlayActivity = overlayActivity;
    }

    public HeaderView getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(HeaderView headerView) {
        this.mHeaderView = headerView;
    }

    /**
     * Falls back to logging when not attached to a BaseJalnoriaActivity.
     */
    protected void showAlert(String text) {
        FragmentActivity activity = getActivity();
        // The activity is cast only when it is a BaseJalnoriaActivity; any other host, or none,
        // gets the error log.
        if (activity != null && activity instanceof BaseJalnoriaActivity) {
            ((BaseJalnoriaActivity) activity).showAlert(text);
        } else {
            Bog.e(Bog.Category.UI, text);
        }
    }
}
