/*
 * Shows the hot list web page for the user's location, with a loading spinner and an error text
 * that can replace the page. Network state drives loading: each time the connectivity observable
 * reports a connection the page is reloaded, and a lost connection or a load error hides the web
 * view behind a message. The URL is built from the map server base plus latitude and longitude,
 * falling back to fixed coordinates when no location is known.
 */
package ch.norvirix.android.jalnoria.ui.fragments.webview;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaFragment;
import ch.norvirix.android.jalnoria.ui.textviews.AvenirMediumTextView;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.dreiworks.rx.ObservableSubscriberPair;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class HotListFragment extends JalnoriaFragment {

    private WebView mWebView;
    private AvenirMediumTextView mTxtErrorMessage;
    private boolean mIsConnected;

    /**
     * Fallback coordinates, put into the URL as they are when no location is available.
     */
    private String defLongitude = "8.536715";
    private String defLatitude = "47.377455";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        final ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar);

        mWebView = (WebView) root.findViewById(R.id.hotListWebView);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mTxtErrorMessage = (AvenirMediumTextView) root.findViewById(R.id.txt_error_message);


        // The spinner shows from page start to page finish. On an error, a message replaces the
        // page: a timeout reads as no connection, and any other code as a server error.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.INVISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                if (errorCode == WebViewClient.ERROR_TIMEOUT) {
                    toggleErrorMessage(true, R.string.searchNoConnection);
                } else {
                    toggleErrorMessage(true, R.string.serverError);
                }
            }
        });


        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

        // Subscribed on start. Every true emission clears the error and reloads, so regaining a
        // connection refreshes the list, and false shows the no-connection text.
        subscribingList.add(new ObservableSubscriberPair<>(AppService.getInstance().getRuntimeService().hasNetworkObservable(), new Action1<Boolean>() {
            @Override
            public void call(Boolean isConnected) {
                if (isConnected) {
                    toggleErrorMessage(false, 0);
                    mWebView.loadUrl(getHotListUrl());
                } else {
                    toggleErrorMessage(true, R.string.searchNoConnection);
                }
            }
        }));

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_hotlist;
    }

    /**
     * Showing clears the web view with about:blank and sets the message. Hiding only swaps
     * visibility and ignores messageId, so callers must load the page themselves.
     */
    private void toggleErrorMessage(boolean show, int messageId){

        if(show){
            mWebView.setVisibility(View.GONE);
            mWebView.loadUrl("about:blank");
            mTxtErrorMessage.setVisibility(View.VISIBLE);
            mTxtErrorMessage.setText(messageId);
        }else{
            mWebView.setVisibility(View.VISIBLE);
            mTxtErrorMessage.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Example: with no location fix, the URL is base +
     * "rating/hotlist/lat/47.377455/long/8.536715"; a fix at 1.5, 2.25 gives base +
     * "rating/hotlist/lat/1.5/long/2.25". The location information object itself must not be null.
     */
    private String getHotListUrl(){
        String hotListUrl = AppService.getInstance().getNetworkService().getMapServerUrl() + "rating/hotlist/";
        Location location = AppService.getInstance().getLocationService().getCurrentLocationInformation().getLocation();
        String latitude;
        String longitude;
        if(location != null){
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());

        }else{
            latitude = defLatitude;
            longitude = defLongitude;
        }

        hotListUrl += "lat/" + latitude + "/long/" + longitude;
        Bog.d(Bog.Category.NETWORKING, "hot list url: " + hotListUrl);
        return hotListUrl;
   }
}
