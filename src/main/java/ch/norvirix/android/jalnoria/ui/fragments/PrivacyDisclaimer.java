package ch.norvirix.android.jalnoria.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;

import com.facebook.login.widget.LoginButton;

/**
 * Shows what the app does with the user's Facebook data; its Facebook login button asks for the
 * permissions the app needs. The login result reaches the host activity's callback manager.
 */
public class PrivacyDisclaimer extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_disclaimer, container, false);
        LoginButton loginButton = (LoginButton) view.findViewById(R.id.login_button);
        loginButton.setReadPermissions(AppService.getInstance().getFacebookService().getPermissions());
        return view;
    }
}
