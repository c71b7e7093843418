/*
 * Shows the chat for one match in a ChatFragment inside R.id.fragment_container. The match ID
 * comes from the launching intent's extras, and the fragment receives the same ID in its
 * arguments. A fresh start creates the fragment. After recreation the restored fragment is reused
 * and linked to this activity and the header again. startChatActivity swaps in the chat for
 * another match without leaving this activity, and the matches service runs only while the
 * activity is resumed.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaFragment;
import ch.norvirix.android.jalnoria.ui.fragments.ChatFragment;
import ch.norvirix.android.jalnoria.ui.headers.HeaderView;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.dreiworks.ui.activities.ActivityTransitionType;

public class ChatActivity extends LocationActivity implements IOverlayActivity {

    public static final String MATCH_ID = "MATCH_ID";
    private long mMatchID;
    private ChatFragment mDefaultFragment;
    private HeaderView mHeader;

    /**
     * Builds the extras that onCreate reads under MATCH_ID; the launching intent must carry such a
     * Bundle.
     */
    public static Bundle getBundleFor(long id) {
        Bundle params = new Bundle();
        params.putLong(ChatActivity.MATCH_ID, id);
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mHeader = (HeaderView) findViewById(R.id.header_container);
        Bundle b = getIntent().getExtras();
        // Bundle.getLong yields 0 when the key is absent.
        mMatchID = b.getLong(MATCH_ID);
        if (savedInstanceState == null) {
            mDefaultFragment = new ChatFragment();
            setMainFragment(mDefaultFragment);
        } else {
            // The FragmentManager brings the chat back; its overlays are closed, as the overlay
            // count starts at 0 again.
            getSupportFragmentManager().popBackStackImmediate("Overlay", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The restored fragment is a new instance, so its link back to this activity and the
            // header configuration are set again here.
            mDefaultFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            mDefaultFragment.setOverlayActivity(this);
            updateHeader(mDefaultFragment);
        }
        AppService.getInstance().getRuntimeService().trackEvent("Matches", "View chat");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the inherited location service resumes first; onPause
        // stops the matches service again.
        AppService.getInstance().getMatchesService().start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppService.getInstance().getMatchesService().stop();
    }

    @Override
    protected boolean shouldStartDebugActivity() {
        return false;
    }

    /**
     * Adds rather than replaces, so the container must be empty or its fragment already removed,
     * as startChatActivity does. The arguments carry the current mMatchID and must be set before
     * the commit attaches the fragment.
     */
    private void setMainFragment(JalnoriaFragment newFragment) {
        Bundle args = new Bundle();
        args.putLong(ChatActivity.MATCH_ID, mMatchID);
        newFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        newFragment.setOverlayActivity(this);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, newFragment);
        // Allows state loss like the removal in startChatActivity, which may run after the state
        // has been saved.
        fragmentTransaction.commitAllowingStateLoss();

        updateHeader(newFragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overrideTransitionForAnimationDirection(ActivityTransitionType.TO_RIGHT);
    }

    @Override
    protected JalnoriaFragment getDefaultFragment() {
        return mDefaultFragment;
    }

    @Override
    protected int getOverlayContainer() {
        // Overlays go into the same container as the chat fragment.
        return R.id.fragment_container;
    }

    @Override
    protected void updateHeader(IHeaderViewConfiguration headerConfiguration) {
        mHeader.updateConfiguration(headerConfiguration);
    }

    @Override
    protected boolean hasHeaderView() {
        return true;
    }

    @Override
    protected HeaderView getHeaderView() {
        return mHeader;
    }

    /**
     * Records the new match ID first, since setMainFragment copies mMatchID into the new
     * fragment's arguments. For example, switching from match 42 to 57 closes the overlays,
     * removes the chat for 42 and adds one whose arguments hold 57.
     */
    @Override
    public void startChatActivity(Match match) {
        mMatchID = match.getMatchId();
        // We dont't need to start another ChatActivity so we just start a new ChatFragment
        AppService.getInstance().getRuntimeService().trackEvent("Matches", "View chat");
        clearOverlays();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(getDefaultFragment());
        fragmentTransaction.commitAllowingStateLoss();

        mDefaultFragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putLong(ChatActivity.MATCH_ID, mMatchID); //reset the match id to correct value
        mDefaultFragment.setArguments(args);
        setMainFragment(mDefaultFragment);
    }
}
