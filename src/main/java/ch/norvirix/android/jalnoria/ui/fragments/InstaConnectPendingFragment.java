/*
 * Shows a dialog for a pending request from another user: the sender's picture, name with age,
 * message and a map pinned at the sender's coordinates, with buttons to answer. newInstance stores
 * every value as a string argument, and onCreate copies them into fields. onDialogCreated binds
 * the views and sets up the map from the map fragment that the layout places in the fragment
 * manager. onDestroyView removes that map fragment again. Hi and bye each send a response through
 * the network service; close only dismisses.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.NowPendingRequests;
import ch.norvirix.android.jalnoria.ui.alerts.DefaultAlert;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import rx.functions.Action1;

public class InstaConnectPendingFragment extends DefaultAlert implements View.OnClickListener {


    private static final String FACEBOOK_ID = "face";
    private static final String IMAGE_URL = "image";
    private static final String MESSAGE = "message";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String NAME = "name";
    private static final String AGE = "age";

    private View mImageClose;
    private ImageView mProfileImage;
    private TextView mMessageTextView;
    private TextView mNameTextView;
    private EditText mEditTextMessage;
    private View mBtnBye;
    private View mBtnHi;
    private GoogleMap mMap;

    private String mName;
    private String mAge;
    private String mMessage;
    private String mFacebookId;
    private String mImageURL;
    /**
     * Coordinates are kept as strings and parsed only when the map is set up, so text that is not
     * a number fails there rather than in newInstance.
     */
    private String mLatitude;
    private String mLongitude;


    /**
     * Latitude and longitude must be decimal strings that Double.valueOf accepts, for example
     * "12.5" and "-3.25". Null or other text makes onDialogCreated throw.
     */
    public static InstaConnectPendingFragment newInstance(String name, String age, String imageUrl,
                                                          String otherFacebookId, String message, String latitude, String longitude) {
        InstaConnectPendingFragment fragment = new InstaConnectPendingFragment();
        Bundle args = new Bundle();
        args.putString(FACEBOOK_ID, otherFacebookId);
        args.putString(IMAGE_URL, imageUrl);
        args.putString(MESSAGE, message);
        args.putString(LATITUDE, latitude);
        args.putString(LONGITUDE, longitude);
        args.putString(NAME, name);
        args.putString(AGE, age);
        fragment.setArguments(args);
        return fragment;
    }


    public InstaConnectPendingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFacebookId = getArguments().getString(FACEBOOK_ID);
            mImageURL = getArguments().getString(IMAGE_URL);
            mMessage = getArguments().getString(MESSAGE);
            mLatitude = getArguments().getString(LATITUDE);
            mLongitude = getArguments().getString(LONGITUDE);
            mName = getArguments().getString(NAME);
            mAge = getArguments().getString(AGE);
        }
    }

    /**
     * The map fragment from the layout is removed when the view is destroyed, so that showing this
     * dialog again does not meet an earlier fragment with the same id. A rotation destroys the view
     * after the state is saved, which keeps the map fragment for the recreated dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lookup goes through getFragmentManager, the same manager onDialogCreated searches
        // for the map, so both reach the one map fragment.
        Fragment f =  getFragmentManager().findFragmentById(R.id.map_data);
        if (f != null) {
            // commitAllowingStateLoss lets the removal run even after the state has been saved,
            // where a plain commit would throw.
            getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_insta_pending_dialog;
    }

    @Override
    protected void onDialogCreated(Dialog dialog) {
        mImageClose = dialog.findViewById(R.id.img_close);
        mProfileImage = (ImageView) dialog.findViewById(R.id.profile_image);
        mMessageTextView = (TextView) dialog.findViewById(R.id.txt_message);
        mNameTextView = (TextView) dialog.findViewById(R.id.txt_name);
        mImageClose.setOnClickListener(this);
        mBtnBye = dialog.findViewById(R.id.btn_bye);
        mBtnHi = dialog.findViewById(R.id.btn_hi);

        // The fragment at map_data is cast to SupportMapFragment, so the layout must declare that
        // type under this id. Its map is used right away for the camera and the marker.
        mMap = ((SupportMapFragment) getFragmentManager().findFragmentById(R.id.map_data)).getMap();
        CameraUpdate center =
                CameraUpdateFactory.newLatLng(new LatLng(Double.valueOf(mLatitude),
                        Double.valueOf(mLongitude)));
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
        // The camera jumps to the coordinates at once and then animates to zoom level 15, so the
        // zoom happens around the pinned point.
        mMap.moveCamera(center);
        mMap.animateCamera(zoom);
        // The marker sits at the same point the camera centres on, parsed a second time from the
        // same strings.
        mMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(mLatitude), Double.valueOf(mLongitude))));
        // With scrolling off, the map cannot be dragged away from the marker.
        mMap.getUiSettings().setScrollGesturesEnabled(false);


        AppService.getInstance().getImageCacheService().displayImage(mImageURL, mProfileImage, 2);
        mMessageTextView.setText(mMessage);
        // Name and age are joined by one space; a null age shows as the text null, since string
        // concatenation turns null into that word.
        mNameTextView.setText(mName + " " + mAge);

        mBtnBye.setOnClickListener(this);
        mBtnHi.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.btn_send_message:
                // Only close, bye and hi get click listeners in this dialog, and mEditTextMessage
                // is never assigned here. The peer is named by its id; its token is not known here.
                AppService.getInstance().getNetworkService().sendMessageToPeer(mFacebookId, null, mEditTextMessage.getText().toString());
                break;
            case R.id.btn_bye:
                // Bye answers the request with false. The returned list and any error go to empty
                // callbacks, and the dialog stays open.
                AppService.getInstance().getNetworkService().sendRespond(mFacebookId, false).subscribe(new Action1<List<NowPendingRequests>>() {
                    @Override
                    public void call(List<NowPendingRequests> requests) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
                break;
            case R.id.btn_hi:
                // Hi sends the same response with true and handles it the same way.
                AppService.getInstance().getNetworkService().sendRespond(mFacebookId, true).subscribe(new Action1<List<NowPendingRequests>>() {
                    @Override
                    public void call(List<NowPendingRequests> requests) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
                break;
        }
    }
}
