/*
 * Screen shown when the user declines the manifesto. It only inflates its layout and has no logic
 * or arguments.
 */
package ch.norvirix.android.jalnoria.ui.hisociety;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.jalnoria.android.R;

/**
 * Shown over the manifesto when the user declines it; back returns to the manifesto.
 */
public class HiSocietyDeclinedFragment extends Fragment {

    /**
     * Factory that takes no arguments; it is the same as calling the constructor.
     */
    public static HiSocietyDeclinedFragment newInstance() {
        return new HiSocietyDeclinedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hi_society_declined, container, false);
    }
}
