package ch.norvirix.android.jalnoria.ui.activities;

import android.os.Bundle;
import android.support.annotation.StringRes;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaFragment;
import ch.norvirix.android.jalnoria.ui.headers.DefaultTextBackButton;
import ch.norvirix.android.jalnoria.ui.headers.HeaderView;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.NoButtonConfiguration;

/**
 * Activity which simply contains a Fragment without special logic
 */
public abstract class SimpleFragmentActivity extends BaseJalnoriaActivity {

    private JalnoriaFragment mJalnoriaFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reuses the unlock friends layout, which has the container and header used
        // below.
        setContentView(R.layout.activity_unlock_friends);
        // After a restore the FragmentManager recreates the fragment, so only a fresh start adds
        // one; this keeps it from being added twice. A restored one is looked up in its container.
        if (savedInstanceState == null) {
            mJalnoriaFragment = getFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mJalnoriaFragment).commit();
        } else {
            mJalnoriaFragment = (JalnoriaFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // Subclasses must return a non-null header, since updateConfiguration is called on it
        // without a check.
        HeaderView header = getHeaderView();
        header.updateConfiguration(new IHeaderViewConfiguration() {
            @Override
            public boolean showTitle() {
                return true;
            }

            @Override
            public int getTitle() {
                return getActivityTitle();
            }

            @Override
            public String getStringTitle() {
                return null;
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                // Read each time the configuration asks; the field is set on a fresh start and
                // after a restore.
                return new DefaultTextBackButton(mJalnoriaFragment);
            }

            @Override
            public IHeaderButtonConfiguration getRightButton() {
                return new NoButtonConfiguration();
            }

            @Override
            public void headerTapped() {

            }
        });
    }

    @Override
    protected boolean shouldStartDebugActivity() {
        return false;
    }

    @Override
    protected HeaderView getHeaderView() {
        return (HeaderView) findViewById(R.id.header_view);
    }

    @Override
    protected boolean hasHeaderView() {
        return true;
    }

    @StringRes
    protected abstract int getActivityTitle();

    protected abstract JalnoriaFragment getFragment();
}
