/*
 * Shows a dialog for writing a message to another user, with that user's picture, name and a line
 * built from a message limit, and hands the text to a listener once it is long enough. newInstance
 * puts the values into the fragment arguments and makes the listener the target fragment. onCreate
 * reads both back, and onDialogCreated binds the views once the dialog exists. onClick routes the
 * three clickable views: learn more and close dismiss the dialog, and send either passes the id
 * and text to the listener or shows a hint.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.ui.alerts.DefaultAlert;

public class InstaConnectPeerFragment extends DefaultAlert implements View.OnClickListener {

    /**
     * Argument keys under which newInstance stores the values in the Bundle that onCreate reads
     * back.
     */
    private static final String FACEBOOK_ID = "face";
    private static final String IMAGE_URL = "image";
    private static final String NAME = "name";
    private static final String LIMIT = "limit";


    private View mImageClose;
    private EditText mEditTextMessage;
    private Button mButtonSend;
    private ImageView mProfileImage;
    private TextView mNameTextView;
    private TextView mLimitTextView;


    private String mFacebookId;
    private String mImageURL;
    private String mName;
    private int mLimit;

    public interface OnSendClicked {
        void onSendClicked(String id, String message);
        void showHelp();
    }



    private OnSendClicked mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param imageUrl   Parameter image url.
     * @param facebookId Parameter facebook id.
     * @return A new instance of fragment InstaConnectPeerFragment.
     */
    public static InstaConnectPeerFragment newInstance(String imageUrl, String facebookId, String name, int limit, OnSendClicked listener) {
        InstaConnectPeerFragment fragment = new InstaConnectPeerFragment();
        Bundle args = new Bundle();
        args.putString(FACEBOOK_ID, facebookId);
        args.putString(IMAGE_URL, imageUrl);
        args.putString(NAME, name);
        args.putInt(LIMIT, limit);
        fragment.setArguments(args);
        // The listener is also the target fragment, which a dialog recreated after a rotation
        // takes again in onCreate.
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(OnSendClicked listener) {
        mListener = listener;
        // The cast needs listener to be a Fragment; any other OnSendClicked implementation throws
        // ClassCastException here.
        setTargetFragment((Fragment) listener, 0);
    }

    public InstaConnectPeerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is read from the target fragment rather than kept from setListener. After
        // recreation it is whatever fragment the manager restores as target, or null if none was
        // set.
        mListener = (OnSendClicked) getTargetFragment();
        if (getArguments() != null) {
            mFacebookId = getArguments().getString(FACEBOOK_ID);
            mImageURL = getArguments().getString(IMAGE_URL);
            mName = getArguments().getString(NAME);
            mLimit = getArguments().getInt(LIMIT);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_insta_peer_dialog;
    }

    @Override
    protected void onDialogCreated(Dialog dialog) {
        mImageClose = dialog.findViewById(R.id.img_close);
        mEditTextMessage = (EditText) dialog.findViewById(R.id.edt_message);
        mButtonSend = (Button) dialog.findViewById(R.id.btn_send_message);
        mProfileImage = (ImageView) dialog.findViewById(R.id.profile_image);
        mNameTextView = (TextView) dialog.findViewById(R.id.txt_name);
        mLimitTextView = (TextView) dialog.findViewById(R.id.txt_limit);
        mImageClose.setOnClickListener(this);
        mButtonSend.setOnClickListener(this);
        dialog.findViewById(R.id.txt_learn_more).setOnClickListener(this);
        AppService.getInstance().getImageCacheService().displayImage(mImageURL, mProfileImage, 2);
        mNameTextView.setText(mName);
        // The limit is formatted into the new_message_limit string, so the dialog shows the number
        // passed to newInstance.
        mLimitTextView.setText(getString(R.string.new_message_limit, mLimit));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_learn_more:
                dismiss();
                // The dialog is dismissed before the listener is told, so help opens with this
                // dialog already closed.
                mListener.showHelp();
                break;
            case R.id.img_close:
                dismiss();
                break;
            case R.id.btn_send_message:
                // the message needs a minimum length before it is sent
                if (mEditTextMessage.getText().toString().length() >= 33) {
                    mListener.onSendClicked(mFacebookId, mEditTextMessage.getText().toString());
                    dismiss();
                } else {
                    Toast.makeText(AppService.getInstance().getContext(), getString(R.string.new_message_hint), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
