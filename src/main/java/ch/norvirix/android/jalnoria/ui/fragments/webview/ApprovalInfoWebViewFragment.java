/*
 * Web view screen showing the approval-waiting info page. The URL and the title both come from
 * string resources, and no Rx subscriptions are registered.
 */
package ch.norvirix.android.jalnoria.ui.fragments.webview;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.List;

public class ApprovalInfoWebViewFragment extends BaseWebViewFragment {
    @Override
    protected String getUrl() {
        return getString(R.string.waitingInfoUrl);
    }

    /**
     * The title is read through AppService's context rather than the fragment, unlike the URL.
     */
    @Override
    protected String getTitle() {
        return AppService.getInstance().getContext().getString(R.string.waitingInfoTitle);
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {

    }
}
