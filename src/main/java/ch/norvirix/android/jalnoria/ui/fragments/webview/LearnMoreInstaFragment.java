/*
 * Web view page whose URL comes from a string resource. The title is a fixed, untranslated
 * literal, and no Rx subscriptions are registered.
 */
package ch.norvirix.android.jalnoria.ui.fragments.webview;

import ch.jalnoria.android.R;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.List;

public class LearnMoreInstaFragment extends BaseWebViewFragment {
    @Override
    protected String getUrl() {
        return getString(R.string.instaLearnMore);
    }

    @Override
    protected String getTitle() {
        return "LearnMore";
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {

    }
}
