/*
 * Shows a profile's photos as one large main image beside a two-by-two grid of small images, all
 * of them ProfileImageView children. setMode must be called before update. update fills the small
 * slots from the profile's photo list, starting at index 1, and turns the first free slot into an
 * add slot in MINE mode. It also gives each slot a click listener that carries its photo and
 * position. onMeasure makes the view half as tall as it is wide, and onLayout overlaps the grid
 * with the main image and shifts the group by how many slots are visible. Clicks go to the
 * listener set with setProfileListViewActionListener, which must be set before any click.
 */
package ch.norvirix.android.jalnoria.ui.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.ImageCacheService;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.ui.fragments.ProfileDetailFragment;

import java.util.ArrayList;
import java.util.List;

import rx.internal.util.SubscriptionList;

public class ProfileImageGridView extends ViewGroup {

    /**
     * Position 0 for the listeners; it is added last in setup so it is drawn above the small slots
     * where they overlap it.
     */
    private ProfileImageView mMainImage;
    /**
     * By onLayout, 01 is top-left, 02 bottom-left, 03 top-right and 04 bottom-right, so photos
     * fill the grid column by column.
     */
    private ProfileImageView mImage01, mImage02, mImage03, mImage04;
    /**
     * Holds slots 01 to 04 in order, so list position i shows photo i + 1 in update.
     */
    private ArrayList<ProfileImageView> imageViews;
    private IProfileListViewActionListener mProfileListViewListener;
    private SubscriptionList mImageSubscriptionList;

    public ProfileImageGridView(Context context) {
        super(context);
        setup(context);
    }

    public ProfileImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public ProfileImageGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    /**
     * Null until setMode, and update calls equals on it, so update would throw a
     * NullPointerException before setMode.
     */
    private ProfileDetailFragment.ProfileFragmentMode mMode;

    public void update(Profile profile) {
        List<Photo> profilePhotos = profile.getPhotos();

        // Unsubscribe the old Subscribers
        if (mImageSubscriptionList != null) {
            mImageSubscriptionList.unsubscribe();
        }
        mImageSubscriptionList = new SubscriptionList();


        // Index starts at 1 because the main photo is shown separately. With 3 photos in MINE
        // mode, slots 01 and 02 show photos 1 and 2, slot 03 becomes the add slot because index 3
        // equals the count, and slot 04 is hidden; outside MINE mode slot 03 is hidden too.
        int index = 1;
        boolean mine = mMode.equals(ProfileDetailFragment.ProfileFragmentMode.MINE);
        int photoAmount = profilePhotos.size();
        Photo p;
        for (ProfileImageView imgView : imageViews) {
            if (index < photoAmount) {
                p = profilePhotos.get(index);
                imgView.setType(ProfileImageViewType.SMALL);
                updatePhotoOnView(imgView, p, Photo.PhotoSize.THUMBNAIL);
                imgView.setVisibility(View.VISIBLE);
                // A new listener is made on each update, bound to this photo and its index.
                imgView.setOnClickListener(new ProfileImageViewListener(p, index));

            } else if (photoAmount == index && mine) {
                imgView.setType(ProfileImageViewType.ADD);
                imgView.setVisibility(View.VISIBLE);
                imgView.setOnClickListener(new ProfileImageViewListener(index));
            } else {
                // Hidden slots are left out of getVisibleImageCount, which onLayout uses to shift
                // the group.
                imgView.setVisibility(View.INVISIBLE);
            }

            // This must come after setType, since setType shows the controls again when the type
            // changes.
            if (!mine) {
                imgView.hideControls();
            }

            index++;
        }

        mMainImage.setType(ProfileImageViewType.BIG);
        p = profile.getMainPhoto();
        updatePhotoOnView(mMainImage, p, Photo.PhotoSize.PROFILE);
        // Position 0 marks the main image for the action listener.
        mMainImage.setOnClickListener(new ProfileImageViewListener(p, 0));

        if (!mine) {
            mMainImage.hideControls();
        }
    }

    /**
     * Clears only the four small slots' images; the main image keeps its drawable.
     */
    public void recycle() {
        for (ProfileImageView profileImageView : imageViews) {
            profileImageView.getImageView().setImageResource(0);
        }
    }

    private void updatePhotoOnView(ProfileImageView imgView, Photo photo, Photo.PhotoSize size) {

        // Loads the photo through the shared image cache into the slot's inner ImageView, using
        // the given size.
        AppService.getInstance().getImageCacheService().displayPhoto(photo, imgView.getImageView(), size, ImageCacheService.getProfileImageDisplayOptions());
    }

    public void setMode(ProfileDetailFragment.ProfileFragmentMode mode) {
        mMode = mode;
    }

    /**
     * Slots 02 to 04 start GONE and stay out of the count until update makes them VISIBLE or
     * INVISIBLE.
     */
    private void setup(Context context) {
        imageViews = new ArrayList<>();
        mMainImage = new ProfileImageView(context);
        mImage01 = new ProfileImageView(context);
        mImage02 = new ProfileImageView(context);
        mImage03 = new ProfileImageView(context);
        mImage04 = new ProfileImageView(context);
        addView(mImage01);
        addView(mImage02);
        addView(mImage03);
        addView(mImage04);
        addView(mMainImage);
        mMainImage.setType(ProfileImageViewType.BIG);

        mImage01.setType(ProfileImageViewType.SMALL);
        mImage02.setType(ProfileImageViewType.SMALL);
        mImage03.setType(ProfileImageViewType.SMALL);
        mImage04.setType(ProfileImageViewType.SMALL);

        imageViews.add(mImage01);
        imageViews.add(mImage02);
        imageViews.add(mImage03);
        imageViews.add(mImage04);
        mImage02.setVisibility(View.GONE);
        mImage03.setVisibility(View.GONE);
        mImage04.setVisibility(View.GONE);

    }

    public IProfileListViewActionListener getProfileListViewListener() {
        return mProfileListViewListener;
    }

    public void setProfileListViewActionListener(IProfileListViewActionListener newListener) {
        mProfileListViewListener = newListener;
    }

    /**
     * Counts the main image plus each VISIBLE small slot, giving 1 to 5; INVISIBLE and GONE slots
     * are both treated as absent.
     */
    private int getVisibleImageCount() {
        int result = 1;
        for (ProfileImageView imgV : imageViews) {
            if (imgV.getVisibility() == View.VISIBLE) result++;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int imgCount = getVisibleImageCount();

        float smallPercentage = 2f / 11f;
        // offset is how far neighbouring images overlap, 2/11 of the round button size; a 77 px
        // button gives 14 px.
        int offset = Math.round(ProfileImageView.getRoundButtonSize(getContext()) * smallPercentage);

        int rowOneTop = 0;
        int origin = 0;
        // Half of r, so the square main image takes at most the left half of the view.
        int width = r - origin;
        width = width / 2;
        int height = b - rowOneTop;
        int size = width < height ? width : height;
        int smallImageSize = size / 2;
        // Shift used for four or five visible images. For example, r 1000, b 500 and offset 14
        // give width 500, size 500, small slots of 250 and a shift of (500 - 472) / 2 = 14.
        int layoutOffset = width - (size - (2 * offset));
        layoutOffset = layoutOffset / 2;

        // With only the main image the shift is size / 2, which is 250 in the example. With two or
        // three images it is (size - offset - small) / 2, which is 118.
        if (imgCount == 1) {
            layoutOffset = size / 2;
        } else if (imgCount > 1 && imgCount < 4) {
            layoutOffset = (size - offset - smallImageSize) / 2;
        }

        int leftMain = origin + layoutOffset;
        int rightMain = origin + size + layoutOffset;

        // The grid starts offset pixels left of the main image's right edge; in the example the
        // main image spans 14 to 514 and the grid starts at 500.
        int leftRowStart = rightMain - offset;
        int colOneRight = leftRowStart + smallImageSize;


        int rightCol2 = colOneRight + smallImageSize;
        int bottomRow1 = rowOneTop + smallImageSize;

        int colTwoLeft = colOneRight;
        int colTwoRight = rightCol2 - offset;
        int rowTwoTop = rowOneTop + smallImageSize;
        int rowTwoBottom = rowTwoTop + smallImageSize;


        mMainImage.layout(leftMain, rowOneTop, rightMain, rowOneTop + size);
        // Each small slot is small - offset wide and small tall, and the second row and column are
        // pulled back by offset, so the slots overlap each other too.
        mImage01.layout(leftRowStart, rowOneTop, colOneRight - offset, bottomRow1);
        mImage02.layout(leftRowStart, rowTwoTop - offset, colOneRight - offset, rowTwoBottom - offset);

        mImage03.layout(colTwoLeft - offset, rowOneTop, colTwoRight - offset, bottomRow1);
        mImage04.layout(colTwoLeft - offset, rowTwoTop - offset, colTwoRight - offset, rowTwoBottom - offset);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Children get the parent's specs here; their real bounds are set by hand in onLayout.
        mMainImage.measure(widthMeasureSpec, heightMeasureSpec);
        mImage01.measure(widthMeasureSpec, heightMeasureSpec);
        mImage02.measure(widthMeasureSpec, heightMeasureSpec);
        mImage03.measure(widthMeasureSpec, heightMeasureSpec);
        mImage04.measure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Half the width, matching the square main image of half the width in onLayout.
        int height = parentWidth / 2;

        setMeasuredDimension(parentWidth, height);
    }

    /**
     * Binds a slot's photo and position to its edit and delete buttons; the photo is null for the
     * add slot, and the position is 0 for the main image and 1 to 4 for the small slots.
     */
    class ProfileImageViewListener implements IProfileImageViewListener {

        private Photo mPhoto = null;
        private final int mPosition;

        ProfileImageViewListener(int position) {
            mPosition = position;
        }

        ProfileImageViewListener(Photo p, int position) {
            this(position);
            mPhoto = p;
        }

        @Override
        public OnClickListener getEditListener() {
            return new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The mode is read at click time, so a later setMode changes which action a
                    // click triggers.
                    if (mMode.isMine()) {
                        getProfileListViewListener().changePhoto(mPosition, mPhoto);
                    } else {
                        getProfileListViewListener().tapPhoto(mPosition, mPhoto);
                    }
                }
            };
        }

        @Override
        public OnClickListener getDeleteListener() {
            return new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add slot has no photo, so delete clicks on it are ignored.
                    if (mPhoto != null) {
                        getProfileListViewListener().removePhoto(mPhoto);
                    }
                }
            };
        }
    }
}
