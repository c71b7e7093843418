/*
 * Web view help page whose URL gets the current location appended when one is known; the title
 * comes from a string resource.
 */
package ch.norvirix.android.jalnoria.ui.fragments.webview;

import android.location.Location;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.impl.LocationInformation;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.List;

public class InstaconnectHelpWebViewFragment extends BaseWebViewFragment {

    /**
     * Filled with latitude, then longitude. %s on a double gives Double.toString, so 1.5 and 2.25
     * give "/lat/1.5/long/2.25".
     */
    private static final String LOCATION_PATH = "/lat/%s/long/%s";

    @Override
    protected String getUrl() {
        // Without a location fix, the plain resource URL is returned with no suffix.
        LocationInformation locInfo = AppService.getInstance().getLocationService().getCurrentLocationInformation();
        Location loc = locInfo.getLocation();
        return getString(R.string.instaConnect2InfoUrl) + (loc!=null?String.format(LOCATION_PATH, loc.getLatitude(), loc.getLongitude()):"");
    }

    @Override
    protected String getTitle() {
        return AppService.getInstance().getContext().getString(R.string.helpTitle);
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {

    }
}
