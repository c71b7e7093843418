/*
 * Shows the message thread for one match, whose id comes from the fragment arguments and is
 * reloaded from the database on each use. onResume marks the match read, restores its draft text,
 * wires the input, send button and picture, and picks a random empty-chat sentence. setupList
 * seeds the list from a raw query, then hands it to a CursorLoader whose cursor replaces the seed.
 * onPause stores the draft back into the match and destroys the loader, so every resume rebuilds
 * the list. Match-change events for this match refresh the rows, and tapping the picture, a
 * message or the header icon opens a profile overlay.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.ImageCacheService;
import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.ui.activities.ChatActivity;
import ch.norvirix.android.jalnoria.ui.adapters.ChatCursorAdapter;
import ch.norvirix.android.jalnoria.ui.buttons.BlockButtonView;
import ch.norvirix.android.jalnoria.ui.headers.DefaultTextBackButton;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.lists.ChatListItem;
import ch.norvirix.android.jalnoria.util.StaticResources;
import ch.norvirix.android.dreiworks.rx.ObservableSubscriberPair;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;
import ch.norvirix.android.dreiworks.rx.SubscriberBuilder;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class ChatFragment extends JalnoriaOverlayFragment implements IHeaderConfigurationProvider, BlockButtonView.IBlockerViewActionListener {
    private ChatCursorAdapter mAdapter;
    private ListView mListView;
    private EditText mChatInput;
    /**
     * Used for both initLoader and destroyLoader on the hosting activity's loader manager, so it
     * must differ from any other loader id registered on that activity.
     */
    public static final int LOADER_ID = 0;
    private Loader<Cursor> mCursorLoader;


    /**
     * Blocks the match read from the arguments and then finishes the hosting activity, so the
     * blocked chat is no longer on screen.
     */
    @Override
    public void blockMatch() {
        AppService.getInstance().getMatchesService().blockMatch(this.getMatch());
        this.getActivity().finish();

    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Nothing is subscribed at start; the only subscription is added for the resumed state.
     */
    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    /**
     * Adds one observable/subscriber pair for match-change events, so updates arrive only while
     * the fragment is resumed.
     */
    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {
        subscribingList.add(new ObservableSubscriberPair(AppService.getInstance().getMatchesService().getMatchHasChangedObservable().filter(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long changedMatchId) {
                // The match is reloaded from the database on every event. A missing match filters
                // everything out. The compare unboxes changedMatchId, so a null id emitted here
                // would throw.
                return getMatch() != null && changedMatchId == getMatch().getMatchId();
            }
        }), SubscriberBuilder.build(new Action1<Long>() {
            @Override
            public void call(Long matchId) {
                // Only redraws rows from the adapter's current cursor; new rows come through the
                // loader instead.
                mAdapter.notifyDataSetChanged();
            }
        })));
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageView pictureView = (ImageView) getView().findViewById(R.id.profile_picture);
        Match match = this.getMatch();
        if (match != null) {
            AppService.getInstance().getImageCacheService().displayPhoto(match.getProfile().getMainPhoto(), pictureView, Photo.PhotoSize.PROFILE, ImageCacheService.getProfileImageDisplayOptions());
            // Opening the chat counts as reading it, so the unread flag is cleared and persisted
            // before anything else.
            match.setHasUnread(false);
            match.save();

            View view = this.getView();

            this.mChatInput = (EditText) view.findViewById(R.id.chat_input);
            Typeface font = StaticResources.avenirMedium(mChatInput, mChatInput.getResources().getAssets());
            mChatInput.setTypeface(font);

            // Restores the draft that onPause stored with setPendingMessage.
            mChatInput.setText(match.getPendingMessage(), TextView.BufferType.EDITABLE);

            final Button button = (Button) view.findViewById(R.id.send_button);

            TextView randomText = (TextView) view.findViewById(R.id.random_sentence);
            int[] messages = new int[]{R.string.emptyChatMessage0,
                    R.string.emptyChatMessage1,
                    R.string.emptyChatMessage2,
                    R.string.emptyChatMessage3,
                    R.string.emptyChatMessage4,
                    R.string.emptyChatMessage5,
                    R.string.emptyChatMessage6,
                    R.string.emptyChatMessage7,
                    R.string.emptyChatMessage8,
                    R.string.emptyChatMessage9};
            // Math.random() lies in [0, 1), so multiplying by the 10 entries and truncating gives
            // an index from 0 to 9; for example 0.37 * 10 = 3.7 becomes 3, which picks
            // emptyChatMessage3.
            randomText.setText(getResources().getString(messages[(int) (Math.random() * messages.length)]));

            // Same view as mChatInput, looked up again and captured by the listeners below.
            final EditText inputView = (EditText) view.findViewById(R.id.chat_input);
            inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the Go action is consumed, and it just hides the keyboard without
                    // sending; other actions return false and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        hideKeyboard();
                        handled = true;
                    }
                    return handled;
                }
            });

            setupList(match);

            button.setOnClickListener(v -> {
                String chatMessage = inputView.getText().toString();
                // An empty box sends nothing, but text made only of spaces is not empty and is
                // sent as is.
                if (!chatMessage.isEmpty()) {
                    inputView.clearFocus();
                    ChatFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    // The message is built for the match loaded at this resume, which the lambda
                    // captures.
                    ChatMessage message = ChatMessage.createMessage(match);
                    message.setMessage(chatMessage);
                    AppService.getInstance().getMatchesService().sendMessage(message);
                    inputView.setText("");
                    // Clears the box before scrolling, so the next onPause stores an empty draft.
                    scrollToBottom();
                }
            });
            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPreview();
                }
            });
        }
    }

    /**
     * Hits the database on every call and returns null when no match has the id in the arguments,
     * which is why callers check for null each time.
     */
    private Match getMatch() {
        return Match.loadByMatchID(this.getArguments().getLong(ChatActivity.MATCH_ID));
    }

    private void setupList(Match match) {
        this.mListView = (ListView) this.getView().findViewById(R.id.chat_list);
        // This raw query only seeds the adapter until the loader delivers its own cursor. Its "?"
        // has null bind args, so swapCursor replaces this result, which is closed then.
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(new Select().from(ChatMessage.class).where("Match=?", match.getId()).toSql(), null);
        this.mAdapter = new ChatCursorAdapter(ChatFragment.this.getActivity(), cursor, true, new ChatListItem.ChatListItemActionListener() {
            @Override
            public void itemTapped(ChatListItem chatListItem, ChatMessage msg) {
                showPreview();
            }

            @Override
            public void resendTapped(ChatListItem chatListItem, ChatMessage msg) {
                AppService.getInstance().getMatchesService().sendMessage(msg);
            }
        });

        // initLoader is called on the activity's manager, and the callbacks capture the seed
        // cursor and this match.
        this.mCursorLoader = this.getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                Uri uri = ContentProvider.createUri(ChatMessage.class, null);
                // Binds the match id as a string and orders by SentDate ascending, so the newest
                // message is the last row, the one scrollToBottom selects.
                return new CursorLoader(ChatFragment.this.getActivity(), uri, null, "Match=?", new String[]{match.getId().toString()}, "SentDate ASC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // swapCursor returns the cursor it replaced; only the seed cursor is closed here,
                // because the loader manages the cursors it delivers.
                if (ChatFragment.this.mAdapter.swapCursor(data) == cursor) {
                    cursor.close();
                }
                // The no-message overlay tracks the loaded row count, shown at zero and hidden
                // otherwise.
                ChatFragment.this.showSorry(ChatFragment.this.mAdapter.getCount() == 0);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                // On reset the adapter drops its cursor; the seed is closed only if it was still
                // in use.
                if (ChatFragment.this.mAdapter.swapCursor(null) == cursor) {
                    cursor.close();
                }
            }
        });
        this.mListView.setAdapter(mAdapter);
        this.mCursorLoader.startLoading();
        // Any touch on the list hides the keyboard; returning false lets the list still scroll and
        // handle taps.
        this.mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ChatFragment.this.hideKeyboard();
                return false;
            }
        });
    }

    private void scrollToBottom() {
        // Posting waits until the list has run its pending layout, so the count includes the row
        // just added.
        this.mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        });
    }

    private void showSorry(boolean show) {
        View overlayView = this.getView().findViewById(R.id.no_message_view);
        if (show) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the box text even when empty, so a cleared box also clears the stored draft.
     */
    @Override
    public void onPause() {
        Match match = this.getMatch();
        if (match != null) {
            match.setHasUnread(false);

            String messageText = ((EditText) ChatFragment.this.getView().findViewById(R.id.chat_input)).getText().toString();
            match.setPendingMessage(messageText);
            match.save();
            hideKeyboard();

        }
        // Destroying the loader makes the next onResume's initLoader build a new one whose
        // callbacks hold the new seed cursor and views.
        this.getActivity().getSupportLoaderManager().destroyLoader(LOADER_ID);
        super.onPause();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // mChatInput is set only in onResume, and only when the match exists; without it no keyboard
        // was opened for the chat.
        if (mChatInput != null) {
            imm.hideSoftInputFromWindow(mChatInput.getWindowToken(), 0);
        }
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
                // Falls back to an empty title when the match or its profile is missing.
                return ChatFragment.this.getMatch() != null && ChatFragment.this.getMatch().getProfile() != null ? ChatFragment.this.getMatch().getProfile().getFirstName() : "";
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                return new DefaultTextBackButton(ChatFragment.this);
            }

            @Override
            public IHeaderButtonConfiguration getRightButton() {
                // The right header icon opens the same profile overlay as the picture.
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
                        return R.drawable.icon_profile_standard;
                    }

                    @Override
                    public String getText() {
                        return null;
                    }

                    @Override
                    public void tapped() {
                        showPreview();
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
     * Hides the keyboard, then overlays the profile of the current match; with no match it does
     * nothing beyond that.
     */
    private void showPreview() {
        hideKeyboard();
        ChatProfileDetailFragment overlayFragment;
        Match match = this.getMatch();
        if (match != null) {
            overlayFragment = new ChatProfileDetailFragment();
            // The profile is handed over directly, because the detail fragment does not subscribe
            // for it.
            overlayFragment.profileUpdated(match.getProfile());
            overlayFragment.setOverlayActivity(this.mOverlayActivity);
            overlayFragment.setMode(ProfileDetailFragment.ProfileFragmentMode.OTHER);
            // Passes the same arguments so the overlay can read MATCH_ID.
            overlayFragment.setArguments(this.getArguments());
            this.mOverlayActivity.overlayCurrentWithAnotherFragment(overlayFragment);
        }
    }
}
