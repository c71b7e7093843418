/*
 * Lays out groups of matched users as one flat RecyclerView list. Each group gets a header, its
 * matches alternate between left- and right-aligned image rows, separators divide the groups, and
 * a footer with an on/off switch closes the list. calculatePositions turns group sizes into
 * position arrays, and getItemViewType, getGroup and getRelativeGroupPosition read those arrays to
 * map a position back to a view type, a group and an index inside that group. When there is
 * nothing to show, one full-height slot (loader, empty text or disabled text) takes position 0
 * before the footer. setAdapterData, showLoading and disabling through setInstaconnectEnabled
 * rebuild the positions and refresh the list.
 */
package ch.norvirix.android.jalnoria.ui.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.InstaconnectUser;
import ch.norvirix.android.jalnoria.services.model.InstaconnectUserGroup;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.ui.loaders.SearchLoader;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.jalnoria.util.MatchListHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Instaconnectmatches adapter displays segmented Groups of images.
 * Views: ImageRight, ImageLeft, Separator, Header, Footer
 * dynamically positioned vertically
 */
public class InstaconnectMatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Height in dp taken off the window height for the full-height empty, disabled and loader
     * slots. With a 1920 px window at density 3 the slot is 1920 - 840 = 1080 px.
     */
    public static final int MODE_EMPTY_STATE_OFFSET = 280;
    /**
     * Height in dp per match taken off the window height for the footer when exactly two matches
     * sit in a single group.
     */
    public static final int MODE_LOW_NUMBER_OF_MATCHES_OFFSET = 170;
    private static final String TAG = InstaconnectMatchesAdapter.class.getSimpleName();
    /**
     * View types 0 and 1 are picked by the parity of a match's index inside its group, so these
     * two values must stay 0 and 1.
     */
    private static final int LEFT_MATCH_IMAGE = 0;
    private static final int RIGHT_MATCH_IMAGE = 1;
    private static final int SEPARATOR = 2;
    private static final int GROUP_HEADER = 3;
    private static final int FOOTER = 4;
    private static final int EMPTY_HEADER = 5;
    private static final int INSTACONNECT_OFF_HEADER = 6;
    private static final int LOADER = 7;
    private List<InstaconnectUserGroup> mUserGroups;
    private View.OnClickListener mOnInfoClickListener;
    private View.OnClickListener mOnMatchClickListener;
    private View.OnLongClickListener mOnMatchLongClickListener;
    private InstaconnectStateListener mInstaconnectStateListener;
    /**
     * Position of each group's header, indexed by group.
     */
    private int[] mHeaderPosition;
    /**
     * Position of the separator after each group; -1 for the last group, which has none.
     */
    private int[] mSeparatorPosition;
    /**
     * Last position owned by each group: its separator, or for the last group the position just
     * after its final match, which is the footer. getGroup scans this ascending array.
     */
    private int[] mGroupIndexes;
    /**
     * Footer position, always the last item in the list.
     */
    private int mFotterPosition;
    private int mTotalSize;
    /**
     * Sum of matches over all groups, used to size the footer.
     */
    private int mTotalMatches;
    private boolean mEmpty;
    private boolean mLoading;
    private boolean mInstaconnectEnabled;
    /**
     * Set to 0 whenever calculatePositions finds nothing to show.
     */
    private int mEmptyPosition;
    /**
     * True only while the list is idle. The scroll listener sets it, and onViewAttachedToWindow
     * reads it.
     */
    private boolean mAnimate;
    private LayoutInflater mLayoutInflater;
    private DisplayMetrics mMetrics;
    private int windowHeight;
    private RecyclerView mRecyclerView;


    /**
     * The display height is read once here and reused for every slot and footer height. No rows
     * show until setAdapterData or showLoading runs, because mTotalSize starts at 0.
     */
    public InstaconnectMatchesAdapter(Context context, boolean instaconnectEnabled, InstaconnectStateListener instaconnectStateListener, View.OnClickListener onInfoClick, View.OnClickListener onMatchClick) {
        this.mInstaconnectStateListener = instaconnectStateListener;
        this.mOnInfoClickListener = onInfoClick;
        this.mOnMatchClickListener = onMatchClick;
        this.mInstaconnectEnabled = instaconnectEnabled;
        mAnimate = true;
        mMetrics = context.getResources().getDisplayMetrics();

        Point size = new Point();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getSize(size);
        windowHeight = size.y;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Image and footer slide-ins are allowed only once scrolling stops, so rows scrolled into
        // view appear without animation.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAnimate = true;
                } else {
                    mAnimate = false;
                }
                Bog.d(TAG, "scroll state :" + newState + " / " + mAnimate);
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mRecyclerView = recyclerView;
    }

    /**
     * Change the underlying data and notify the adapter that the data has changed
     *
     * @param userGrups the new userGroups data set
     */
    public void setAdapterData(List<InstaconnectUserGroup> userGrups) {
        if (userGrups == null) {
            userGrups = new ArrayList<InstaconnectUserGroup>();
        }
        mLoading = false;
        // The arrays must be resized to the new group count before calculatePositions writes into
        // them by group index.
        mHeaderPosition = new int[userGrups.size()];
        mSeparatorPosition = new int[userGrups.size()];
        mGroupIndexes = new int[userGrups.size()];
        mUserGroups = userGrups;
        calculatePositions(userGrups);
        this.notifyDataSetChanged();
    }

    public void setOnMatchLongClickListener(View.OnLongClickListener onMatchLongClick) {
        mOnMatchLongClickListener = onMatchLongClick;
    }

    public boolean isEmpty() {
        return mEmpty;
    }

    /**
     * change the mode to loading and display the loader
     */
    public void showLoading() {
        mLoading = true;
        // Passing null leaves only the slot at position 0 plus the footer. getItemViewType shows
        // that slot as the loader while Instaconnect is enabled, otherwise as the disabled text.
        calculatePositions(null);
        this.notifyDataSetChanged();
    }

    /**
     * Fetch which view type is at the requested postion
     *
     * @param position
     * @return the view type
     */
    @Override
    public int getItemViewType(int position) {
        int group = getGroup(position);
        // The checks run in order: empty slot, footer, header, separator. Only after those is the
        // relative index used, with even for a left image and odd for a right one. With groups of
        // 2 and 3 matches, positions 0 to 8 read: header, left, right, separator, header, left,
        // right, left, footer. Because the empty slot and footer are tested first, they never
        // reach the array lookups.
        return mEmpty && position == mEmptyPosition ? (!mInstaconnectEnabled ? INSTACONNECT_OFF_HEADER : mLoading ? LOADER : EMPTY_HEADER) : position == mFotterPosition ? FOOTER : position == mHeaderPosition[group] ? GROUP_HEADER : position == mSeparatorPosition[group] ? SEPARATOR : (getRelativeGroupPosition(group, position) + 2) % 2;
    }

    private int getRelativeGroupPosition(int group, int position) {

        if (group != -1) {
            // Group 0's matches start at 1, after its header. Group g's matches start two past the
            // previous group's last position, skipping that separator and group g's header.
            // Example: mGroupIndexes[0] = 3 puts group 1's first match at 5, index 0.
            return position - (group == 0 ? 1 : (mGroupIndexes[group - 1] + 2));
        }
        return -1;

    }

    /**
     * Returns the first group whose last position is at or beyond the given one. Returns -1 when
     * the arrays are unset or the position is past every group.
     */
    private int getGroup(int position) {
        if (mGroupIndexes != null) {
            for (int i = 0; i < mGroupIndexes.length; i++) {
                if (position <= mGroupIndexes[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            // Left Match Image
            case LEFT_MATCH_IMAGE:
                view = mLayoutInflater.inflate(R.layout.list_item_user_image_left, viewGroup, false);
                holder = new ImageViewHolder(view, mMetrics.density);
                break;
            case RIGHT_MATCH_IMAGE:
                view = mLayoutInflater.inflate(R.layout.list_item_user_image_right, viewGroup, false);
                holder = new ImageViewHolder(view, mMetrics.density);
                break;
            case SEPARATOR:
                view = mLayoutInflater.inflate(R.layout.list_item_separator, viewGroup, false);
                holder = new SeparatorViewHolder(view);
                break;
            case GROUP_HEADER:
                view = mLayoutInflater.inflate(R.layout.list_item_header, viewGroup, false);
                holder = new GroupHeaderViewHolder(view);
                break;
            case FOOTER:
                view = mLayoutInflater.inflate(R.layout.list_item_footer_buttons, viewGroup, false);
                holder = new FooterViewHolder(view, this, mInstaconnectEnabled);
                break;
            case EMPTY_HEADER:
                view = mLayoutInflater.inflate(R.layout.list_item_empty, viewGroup, false);
                holder = new HeaderViewHolder(view);
                // The empty, disabled and loader slots fill the window minus
                // MODE_EMPTY_STATE_OFFSET dp. The height is fixed once, when the holder is
                // created.
                int height = (int) (windowHeight - (MODE_EMPTY_STATE_OFFSET * mMetrics.density));
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                params.height = height;
                holder.itemView.setLayoutParams(params);
                break;
            case INSTACONNECT_OFF_HEADER:
                view = mLayoutInflater.inflate(R.layout.list_item_empty, viewGroup, false);
                holder = new HeaderViewHolder(view);
                height = (int) (windowHeight - (MODE_EMPTY_STATE_OFFSET * mMetrics.density));
                params = holder.itemView.getLayoutParams();
                params.height = height;
                holder.itemView.setLayoutParams(params);
                break;
            case LOADER:
                view = mLayoutInflater.inflate(R.layout.list_item_loader, viewGroup, false);
                holder = new LoaderViewHolder(view);
                height = (int) (windowHeight - (MODE_EMPTY_STATE_OFFSET * mMetrics.density));
                params = holder.itemView.getLayoutParams();
                params.height = height;
                holder.itemView.setLayoutParams(params);
                break;

        }

        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The footer is sized during a scroll too; only its slide-in waits for an idle list.
        if (mAnimate || holder.getItemViewType() == FOOTER) {
            switch (holder.getItemViewType()) {
                // Left Match Image
                case LEFT_MATCH_IMAGE:
                    ((ImageViewHolder) holder).animateAdd(true);
                    break;
                case RIGHT_MATCH_IMAGE:
                    ((ImageViewHolder) holder).animateAdd(false);
                    break;
                case FOOTER:
                    ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();

                    // Footer height depends on the space the matches leave. One match gives window
                    // height minus 240 dp (1920 - 720 = 1200 px at density 3). Two matches in one
                    // group give window height minus 340 dp (900 px). Anything else, including no
                    // matches, gives 200 dp (600 px).
                    if (mTotalMatches == 1) {
                        params.height = (int) (windowHeight - (mMetrics.density * ((mTotalMatches * 240))));
                    } else if (mTotalMatches == 2 && mGroupIndexes.length < 2) {
                        params.height = (int) (windowHeight - (mMetrics.density * ((mTotalMatches * MODE_LOW_NUMBER_OF_MATCHES_OFFSET))));
                    } else {
                        params.height = Math.round(200 * mMetrics.density);
                    }

                    holder.itemView.setLayoutParams(params);
                    // The slide-in runs only for a real match list that is shown while the list is
                    // idle.
                    if (mAnimate && !mEmpty && !mLoading && mInstaconnectEnabled) {
                        ((FooterViewHolder) holder).animateAdd();
                    }
                    break;
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int group = getGroup(position);
        int groupPos = getRelativeGroupPosition(group, position);
        Log.d(TAG, "onBindViewHolder: " + position + "group: " + group + " groupPos: " + groupPos);
        switch (viewHolder.getItemViewType()) {
            // Left Match Image
            case LEFT_MATCH_IMAGE:
            case RIGHT_MATCH_IMAGE:
                ImageViewHolder imgViewHolder = (ImageViewHolder) viewHolder;
                // groupPos is the match's index within its group, as computed by
                // getRelativeGroupPosition.
                InstaconnectUser user = mUserGroups.get(group).getMatches().get(groupPos);
                // Name and photo come from the stored Match loaded by id, while the subtext comes
                // from the group's user entry.
                Match match = Match.loadByMatchID(user.getMatchId());
                MatchListHelper matchHelper = new MatchListHelper(match, "");
                Photo photo = matchHelper.getPhoto();
                AppService.getInstance().getImageCacheService().displayPhoto(photo, imgViewHolder.mImgProfile);
                // The match id is stored as the view's tag, the only per-row data the shared
                // listeners receive with the clicked view.
                imgViewHolder.mImgProfile.setTag(user.getMatchId());
                imgViewHolder.mImgProfile.setOnClickListener(mOnMatchClickListener);
                imgViewHolder.mImgProfile.setOnLongClickListener(mOnMatchLongClickListener);
                imgViewHolder.mTxtName.setText(matchHelper.getName());
                imgViewHolder.mTxTDesc.setText(user.getSubtext());
                break;
            case GROUP_HEADER:
                GroupHeaderViewHolder headerHolder = (GroupHeaderViewHolder) viewHolder;
                headerHolder.mTxtHeader.setText(mUserGroups.get(group).getLabel());
                String banner = mUserGroups.get(group).getBanner();
                // The banner container is only visible when a banner text is present.
                if (!TextUtils.isEmpty(banner)) {
                    headerHolder.mContainerBanner.setVisibility(View.VISIBLE);
                    headerHolder.mTxtBanner.setText(banner);
                } else {
                    headerHolder.mContainerBanner.setVisibility(View.GONE);
                }
                break;

            case FOOTER:

                FooterViewHolder footer = (FooterViewHolder) viewHolder;
                footer.mImgInfo.setOnClickListener(mOnInfoClickListener);
                break;
            case EMPTY_HEADER:
                HeaderViewHolder emptyHeader = (HeaderViewHolder) viewHolder;
                emptyHeader.mTxtHeader.setText(R.string.instaConnectNoMatches);
                break;
            case INSTACONNECT_OFF_HEADER:
                HeaderViewHolder offHeader = (HeaderViewHolder) viewHolder;
                offHeader.mTxtHeader.setText(R.string.instaConnectDisabledText);
                break;
            case LOADER:
                LoaderViewHolder loaderViewHolder = (LoaderViewHolder) viewHolder;
                // Cancelling before creating restarts the loader animation from scratch each time
                // the holder is bound.
                loaderViewHolder.mLoader.cancelAnimation();
                loaderViewHolder.mLoader.createAnimation();
                break;
        }
    }

    /**
     * Calculate the position of every View
     */
    private void calculatePositions(List<InstaconnectUserGroup> grups) {
        // Walks the groups, assigning header, match and separator positions in order. With
        // Instaconnect disabled or no groups, the walk is skipped, position stays 0 and the empty
        // slot is placed at 0. The footer always takes the next position and mTotalSize is one
        // past it, so an empty list has two items.
        int position;

        position = 0;
        mTotalMatches = 0;
        if (grups != null && mInstaconnectEnabled) {
            for (int i = 0; i < grups.size(); i++) {
                // Every group adds at least its header, so any group at all means the list is not
                // empty.
                mEmpty = false;
                int groupSize =  grups.get(i).getMatches().size();
                mTotalMatches += groupSize;
                mHeaderPosition[i] = position;
                position += 1;
                position += groupSize;
                // Only groups before the last get a separator. The last group's index ends at the
                // footer's position.
                if (i < grups.size() - 1) {
                    mSeparatorPosition[i] = position;
                    mGroupIndexes[i] = position;
                    position += 1;
                } else {
                    mSeparatorPosition[i] = -1;
                    mGroupIndexes[i] = position;
                }
            }
        }
        if (position == 0) {
            mEmpty = true;
            mEmptyPosition = position;
            position++;
        }
        mFotterPosition = position;
        mTotalSize = ++position;
    }

    @Override
    public int getItemCount() {
        return mTotalSize;

    }

    /**
     * Called from the footer's radio group. Enabling only informs the listener and leaves the
     * current rows in place until new data or showLoading arrives. Disabling collapses the list to
     * the disabled text and footer, then informs the listener.
     */
    public void setInstaconnectEnabled(boolean mInstaconnectEnabled) {
        this.mInstaconnectEnabled = mInstaconnectEnabled;
        if (mInstaconnectEnabled) {
            mInstaconnectStateListener.onInstaconnect(true);
        } else {
            mLoading = false;
            calculatePositions(null);
            this.notifyDataSetChanged();
            mInstaconnectStateListener.onInstaconnect(false);
        }
    }

    public static class LoaderViewHolder extends RecyclerView.ViewHolder {
        public SearchLoader mLoader;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            mLoader = (SearchLoader) itemView.findViewById(R.id.progressBar);
        }
    }

    public static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        public View mSeparator;

        public SeparatorViewHolder(View itemView) {
            super(itemView);
            mSeparator = itemView.findViewById(R.id.separator);
        }
    }

    /**
     * Holds the on/off radio group and the info button. Switching the radio group calls back into
     * the adapter.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public static final int ANIM_TIME_MILI = 1000;
        public RadioButton mBtnOn;
        public RadioButton mBtnOff;
        public ImageView mImgInfo;
        public RadioGroup mInstaconnectOnOff;
        private InstaconnectMatchesAdapter mAdapter;

        public FooterViewHolder(View itemView, InstaconnectMatchesAdapter adapter, boolean instaconnectEnabled) {
            super(itemView);
            mAdapter = adapter;
            mBtnOn = (RadioButton) itemView.findViewById(R.id.btn_instaconnect_on);
            mBtnOff = (RadioButton) itemView.findViewById(R.id.btn_instaconnect_off);
            mImgInfo = (ImageView) itemView.findViewById(R.id.img_info_button);
            // The initial checked state is set before the change listener is attached, so it does
            // not trigger setInstaconnectEnabled.
            mBtnOn.setChecked(instaconnectEnabled);
            mBtnOff.setChecked(!instaconnectEnabled);
            mInstaconnectOnOff = (RadioGroup) itemView.findViewById(R.id.radiogroup_instaconnect);
            mInstaconnectOnOff.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.btn_instaconnect_on) {
                        mAdapter.setInstaconnectEnabled(true);
                    } else {
                        mAdapter.setInstaconnectEnabled(false);
                    }

                }
            });
        }

        public void animateAdd() {
            // Starts one item height below its place and fully transparent, then slides up and
            // fades in over one second.
            itemView.setTranslationY(itemView.getHeight());
            itemView.setAlpha(0f);
            itemView.animate().translationY(0).alpha(1f).setDuration(ANIM_TIME_MILI).start();
        }



    }

    /**
     * Receives each change made through setInstaconnectEnabled, after any list rebuild.
     */
    public interface InstaconnectStateListener {

        void onInstaconnect(boolean active);
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView mTxtHeader;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTxtHeader = (TextView) itemView.findViewById(R.id.txt_header);

        }

    }

    public static class GroupHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView mTxtHeader;
        public FrameLayout mContainerBanner;
        public TextView mTxtBanner;


        public GroupHeaderViewHolder(View itemView) {
            super(itemView);
            mTxtHeader = (TextView) itemView.findViewById(R.id.txt_header);
            mContainerBanner = (FrameLayout) itemView.findViewById(R.id.container_banner);
            mTxtBanner = (TextView) itemView.findViewById(R.id.txt_banner);

        }

    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public static final int ANIM_TIME_MILI = 500;
        public ImageView mImgProfile;
        public TextView mTxtName;
        public TextView mTxTDesc;
        private float mDensity;

        public ImageViewHolder(View itemView, float density) {
            super(itemView);
            mDensity = density;
            mImgProfile = (ImageView) itemView.findViewById(R.id.profile_picture);
            mTxtName = (TextView) itemView.findViewById(R.id.txt_header);
            mTxTDesc = (TextView) itemView.findViewById(R.id.txt_desc);
        }

        private void preAnimateAdd(boolean left) {
            float start;
            if (left) {
                // Left rows start 150 dp to the left and right rows 150 dp to the right. At
                // density 2 that is -300 or 300 px, truncated to whole pixels.
                start = (int) (-150.0f * mDensity);
            } else {
                start = (int) (150.0f * mDensity);
            }
            itemView.setTranslationX(start);
            itemView.setAlpha(0f);
        }

        public void animateAdd(boolean left) {
            preAnimateAdd(left);
            // Slides back to its place and fades in over half a second.
            itemView.animate().translationX(0).alpha(1f).setDuration(ANIM_TIME_MILI).start();
        }
    }
}
