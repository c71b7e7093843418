/*
 * Static UI helpers. It loads fonts from the assets and caches them by path for the life of the
 * process. It also reads strings through AppService's context, converts dp to pixels, gets the
 * screen size and computes perceived brightness. It logs the digests of the app's signatures
 * through Bog.
 */
package ch.norvirix.android.jalnoria.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import ch.norvirix.android.jalnoria.services.AppService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Resources and measures used all over the UI; the fonts are loaded from the assets once.
 */
public class StaticResources {
    private static final String ARCHER_MEDIUM = "fonts/Archer-Medium.ttf";
    private static final String AVENIR_MEDIUM = "fonts/Avenir-Medium.ttf";

    /**
     * Cache from asset path to Typeface, filled lazily; read and written only inside the
     * synchronized getTypeface.
     */
    private static final Map<String, Typeface> sTypefaces = new HashMap<String, Typeface>();

    public static Typeface archerMedium(View view, AssetManager assets) {
        return getTypeface(assets, ARCHER_MEDIUM);
    }

    public static Typeface avenirMedium(View view, AssetManager assets) {
        return getTypeface(assets, AVENIR_MEDIUM);
    }

    /**
     * synchronized keeps two threads from both missing the cache and creating the same font twice.
     * Each path is created once and then reused.
     */
    private static synchronized Typeface getTypeface(AssetManager assets, String path) {
        Typeface typeface = sTypefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, path);
            sTypefaces.put(path, typeface);
        }
        return typeface;
    }

    public static String getString(int resId) {
        // Lets code without a Context get a string, as long as AppService has a context set.
        return AppService.getInstance().getContext().getString(resId);
    }

    public static int convertDisplayPointsToPixel(Context context, float displayPoints) {
        // Multiplies by the density and rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, displayPoints,
                context.getResources().getDisplayMetrics()));
    }

    public static LayoutInflater getLayoutInflator(Context context) {
        return LayoutInflater.from(context);
    }

    public static Point getScreenDimensions(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // Size of the default display in pixels, written into the new Point.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Brightness of the colour as the eye sees it, from 0 (black) to 1 (white).
     */
    public static float getPerceivedBrightness(int color) {
        float red = Color.red(color) / 255f;
        float green = Color.green(color) / 255f;
        float blue = Color.blue(color) / 255f;
        // Square root of the weighted mean of squared channels. The weights add up to 1, so white
        // gives 1, black 0, and pure red sqrt(0.299) ≈ 0.55. Alpha is ignored.
        return (float) Math.sqrt(0.299 * red * red + 0.587 * green * green + 0.114 * blue * blue);
    }

    /**
     * Logs the key hash of the app's signature, which Facebook needs to know the app.
     */
    public static void printHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Returns without logging if the package reports no signatures.
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                // A new digest per signature, so one signature's bytes never mix with another's.
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                // Base64 without line breaks, one log line for each signature.
                Bog.d(Bog.Category.FACEBOOK, "KeyHash", Base64.encodeToString(digest.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Bog.e(Bog.Category.FACEBOOK, "KeyHash", e);
        }
    }
}
