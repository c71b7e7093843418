/*
 * Overlay fragment that loads the URL from a subclass into a WebView, with JavaScript on. The
 * header shows the subclass's title as a string and a text back button. Subclasses supply only
 * getUrl and getTitle; the layout comes from here.
 */
package ch.norvirix.android.jalnoria.ui.fragments.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaOverlayFragment;
import ch.norvirix.android.jalnoria.ui.headers.DefaultTextBackButton;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.NoButtonConfiguration;

/**
 * Overlay that shows the page of getUrl() under a header titled getTitle(), with a back button.
 */
public abstract class BaseWebViewFragment extends JalnoriaOverlayFragment implements IHeaderConfigurationProvider {

    /**
     * Called once per view creation; the page loads right away.
     */
    protected abstract String getUrl();

    protected abstract String getTitle();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_webview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout the superclass inflates must contain jalnoria_webView, or this lookup returns
        // null and the calls below throw.
        WebView webView = (WebView) view.findViewById(R.id.jalnoria_webView);
        // Links open inside the overlay, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebView is created with each new view, so the page loads again every time the view is
        // rebuilt.
        webView.loadUrl(getUrl());
        return view;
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
                // 0 means there is no title resource; the header takes its text from
                // getStringTitle.
                return 0;
            }

            @Override
            public String getStringTitle() {
                // The outer class is named here because this anonymous class has its own int
                // getTitle(). A plain getTitle() would call that one instead of the subclass's
                // string.
                return BaseWebViewFragment.this.getTitle();
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                return new DefaultTextBackButton(BaseWebViewFragment.this);
            }

            @Override
            public IHeaderButtonConfiguration getRightButton() {
                return new NoButtonConfiguration();
            }

            @Override
            public void headerTapped() {
            }
        };
    }
}
