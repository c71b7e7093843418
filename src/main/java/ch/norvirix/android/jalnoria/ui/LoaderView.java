/*
 * Inflates the ui_loader layout into itself, keeps its ring and overlay images, and starts as
 * light and big. setLoaderType swaps both images together. The endless rotation runs only while
 * the view is attached to a window: it starts in onAttachedToWindow and is cleared in
 * onDetachedFromWindow.
 */
package ch.norvirix.android.jalnoria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

/**
 * Spinning loader: a rotating ring under a still overlay, dark or light, small or big.
 */
public class LoaderView extends FrameLayout {

    public enum LoaderType {
        DARK, LIGHT
    }

    public enum LoaderSize {
        SMALL, BIG
    }

    private final ImageView mAnimatedImage;
    private final ImageView mOverlayImage;

    public LoaderView(Context context) {
        this(context, null);
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        StaticResources.getLayoutInflator(context).inflate(R.layout.ui_loader, this, true);
        mAnimatedImage = (ImageView) findViewById(R.id.loader_image);
        mOverlayImage = (ImageView) findViewById(R.id.overlay);
        // Light and big is only the default; callers change it afterwards through setLoaderType.
        setLoaderType(LoaderType.LIGHT, LoaderSize.BIG);
    }

    /**
     * Picks one of four image pairs. Any type other than DARK, null included, gets the light
     * images, and any size other than SMALL gets the big ones.
     */
    public void setLoaderType(LoaderType type, LoaderSize size) {
        boolean dark = type == LoaderType.DARK;
        if (size == LoaderSize.SMALL) {
            mAnimatedImage.setImageResource(dark ? R.drawable.icon_loader_dark_small_animated : R.drawable.icon_loader_light_small_animated);
            mOverlayImage.setImageResource(dark ? R.drawable.icon_loader_dark_small_overlay : R.drawable.icon_loader_light_small_overlay);
        } else {
            mAnimatedImage.setImageResource(dark ? R.drawable.icon_loader_dark_big_animated : R.drawable.icon_loader_light_big_animated);
            mOverlayImage.setImageResource(dark ? R.drawable.icon_loader_dark_big_overlay : R.drawable.icon_loader_light_big_overlay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pivot is half the image's own width and height, so the ring turns about its centre
        // rather than its top-left corner.
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // With the linear interpolator, a full turn each second at constant speed, repeated
        // without end.
        rotation.setDuration(1000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        mAnimatedImage.startAnimation(rotation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless rotation once the view leaves the window; attaching again starts a new
        // one.
        mAnimatedImage.clearAnimation();
    }
}
