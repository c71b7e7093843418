/*
 * Shows the user's matches in a ListView through a cursor adapter, fed first by a raw query of
 * every Match row and then by a CursorLoader over the content provider. onCreateView calls
 * loadInfo, which builds the adapter with tap and long-press callbacks and starts the loader; each
 * load result switches between the list and an empty view. onStart asks the matches service to
 * load matches and poll messages, then blocks to fetch the user's own profile, which the
 * long-press dialog needs. The list's scroll state is kept in onPause and in the instance-state
 * bundle, and reapplied once the adapter is set.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.activities.BaseJalnoriaActivity;
import ch.norvirix.android.jalnoria.ui.activities.ChatActivity;
import ch.norvirix.android.jalnoria.ui.adapters.MatchListCursorAdapter;
import ch.norvirix.android.jalnoria.ui.alerts.MatchListActionAlert;
import ch.norvirix.android.jalnoria.ui.lists.MatchListItemView;
import ch.norvirix.android.jalnoria.ui.viewgroups.DrawerPosition;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;
import ch.norvirix.android.dreiworks.ui.activities.ActivityTransitionType;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

public class MatchesListFragment extends JalnoriaFragment {
    private ListView mListView;
    private MatchListCursorAdapter mAdapter;
    private Loader<Cursor> mCursorLoader;
    private static final String SCROLL_OFFSET = "SCROLL_OFFSET";
    private Parcelable mState;
    private Parcelable mScrollState;
    private SettingsProfile mProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(savedInstanceState != null){
            mState = savedInstanceState.getParcelable(SCROLL_OFFSET);
        }
        loadInfo(view);
        return view;
    }

    private void loadInfo(View view) {
        mListView = (ListView) view.findViewById(R.id.matches_list);
        // This raw cursor is only a placeholder so the adapter starts with rows; the loader's
        // first result replaces it through swapCursor, and it is closed then.
        Cursor placeholder = ActiveAndroid.getDatabase().rawQuery(new Select().from(Match.class).toSql(),null);
        // A tap opens the chat for that match; a long press opens an action dialog for it.
        mAdapter = new MatchListCursorAdapter(getActivity(),placeholder, 0, new MatchListItemView.IMatchListItemViewActionListener() {
            @Override
            public void itemSelected(long matchId) {
                // Assumes the host activity is a BaseJalnoriaActivity; any other host makes this
                // cast throw ClassCastException.
                BaseJalnoriaActivity baseActivity = (BaseJalnoriaActivity) getActivity();
                baseActivity.startActivity(ChatActivity.class, ActivityTransitionType.TO_LEFT, ChatActivity.getBundleFor(matchId));
            }

            @Override
            public void longPressed(long matchId) {
                MatchListActionAlert matchDialogFragment = new MatchListActionAlert();
                Bundle bundle = new Bundle();
                bundle.putLong(MatchListActionAlert.MATCH_ID, matchId);
                // Relies on onStart having already set mProfile, so the dialog gets the current
                // user's id along with the match id.
                bundle.putLong(MatchListActionAlert.MY_PROFILE_ID,mProfile.getFbId());
                matchDialogFragment.setArguments(bundle);
                matchDialogFragment.show(getFragmentManager(), "MatchListActionAlert");
            }
        });
        // With id 0, initLoader reuses a loader that already exists under that id, so
        // onCreateLoader only runs when there is none.
        mCursorLoader = getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
                final Uri uri = ContentProvider.createUri(Match.class, null);
                // The null projection, selection and arguments ask for all columns of all rows,
                // ordered most recently active first.
                return new CursorLoader(MatchesListFragment.this.getActivity(), uri, null, null, null, "LastActive DESC");
            }
            @Override
            public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
                // The loader owns the cursor, so swapCursor is used instead of changeCursor, which
                // would close it; only the placeholder it replaces is closed.
                if (mAdapter.swapCursor(cursor) == placeholder) {
                    placeholder.close();
                }
                // The count is read after the swap, so it reflects the new cursor: zero rows shows
                // the empty view, any rows show the list.
                if (mAdapter.getCount() == 0) {
                    showSorry();
                } else {
                    showList();
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> cursorLoader) {
                // On reset the adapter lets go of its cursor, so it no longer points at data the
                // loader is about to release.
                if (mAdapter.swapCursor(null) == placeholder) {
                    placeholder.close();
                }
            }
        });
        mListView.setAdapter(mAdapter);
        // When the view is rebuilt on a surviving fragment instance, mScrollState still holds what
        // onPause saved, so the previous scroll position comes back.
        if(mScrollState != null){
            mListView.onRestoreInstanceState(mScrollState);
        }
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {


    }

    @Override
    public void onStart() {
        super.onStart();
        // Both service calls run on every start, so the data is refreshed each time the fragment
        // becomes visible.
        AppService.getInstance().getMatchesService().loadMatches();
        AppService.getInstance().getMatchesService().pollMessages();
        // toBlocking().first() holds the calling thread until getMe emits, and throws if it
        // completes without emitting.
        mProfile = AppService.getInstance().getAccountService().getMe().toBlocking().first();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mListView != null){
            // Saved here so the position survives the view being torn down and rebuilt without a
            // saved-instance bundle.
            mScrollState = mListView.onSaveInstanceState();
        }
    }

    private void showSorry() {
        View view = getView();
        // Exactly one of the three views stays visible; the loading view is hidden once any load
        // result arrives.
        view.findViewById(R.id.sorry_view).setVisibility(View.VISIBLE);
        view.findViewById(R.id.matches_list).setVisibility(View.GONE);
        view.findViewById(R.id.loader_view).setVisibility(View.GONE);
    }

    private void showList(){
        View view = getView();
        view.findViewById(R.id.sorry_view).setVisibility(View.GONE);
        view.findViewById(R.id.matches_list).setVisibility(View.VISIBLE);
        view.findViewById(R.id.loader_view).setVisibility(View.GONE);
    }


    public void updateDrawerPosition( float percentage) {

    }

    public void updateDrawerPositionAnimated( DrawerPosition newPosition) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState != null){
            mScrollState = savedInstanceState.getParcelable(SCROLL_OFFSET);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        // This layout must contain the matches_list, sorry_view and loader_view ids that the
        // lookups in this class use.
        return R.layout.fragment_matches_list;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under SCROLL_OFFSET, the key that onCreateView, onActivityCreated and
        // onViewStateRestored read back.
        outState.putParcelable(SCROLL_OFFSET, mListView.onSaveInstanceState());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null){
            // onViewStateRestored runs after onActivityCreated, so this sets mScrollState again
            // from the same bundle entry.
            mScrollState = savedInstanceState.getParcelable(SCROLL_OFFSET);
        }

    }
}
