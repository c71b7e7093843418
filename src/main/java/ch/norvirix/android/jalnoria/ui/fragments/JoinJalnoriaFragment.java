/*
 * First screen of the login flow. The host activity is kept as a listener from attach to detach,
 * and the join button calls it to ask for the login screen.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.jalnoria.android.R;

/**
 * First screen of the login activity; its join button asks the host activity for the login screen.
 */
public class JoinJalnoriaFragment extends Fragment {

    private JoinJalnoriaFragmentListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host activity must implement JoinJalnoriaFragmentListener, or this cast throws
        // ClassCastException on attach.
        mListener = (JoinJalnoriaFragmentListener) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join_jalnoria_screen, container, false);
        view.findViewById(R.id.join_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.showLoginScreen();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so the fragment does not hold it after detaching.
        mListener = null;
    }

    /**
     * Callback the host activity implements; showLoginScreen is its only method.
     */
    public interface JoinJalnoriaFragmentListener {
        void showLoginScreen();
    }
}
