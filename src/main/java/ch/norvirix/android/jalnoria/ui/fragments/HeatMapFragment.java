/*
 * Shows a map centered on the device location with a heat map overlay of weighted points
 * downloaded from the map server. The MapView has the fragment's lifecycle calls forwarded to it.
 * Each true emission of the network observable starts a HeatMapTileOverlayTask while no tile
 * provider exists. The task parses the points off the main thread and passes a HeatmapTileProvider
 * back through setHeatMapTileProvider. Because the map and the data can become ready in either
 * order, both onMapReady and setHeatMapTileProvider add the overlay, whichever of them finds the
 * other already present.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.impl.LocationInformation;
import ch.norvirix.android.jalnoria.ui.JSONParser;
import ch.norvirix.android.jalnoria.util.Bog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.google.maps.android.heatmaps.WeightedLatLng;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class HeatMapFragment extends Fragment {
    public static final String TAG = HeatMapFragment.class.getSimpleName();
    private static String url = "http://www.app-manager.example/heatmap/map";

    MapView mMapView;
    private GoogleMap mGoogleMap;
    private HeatmapTileProvider tileProvider;
    private Subscription mNetworkSubscription;

    /**
     * The task is static and holds only a weak reference, so a running download does not keep a
     * closed fragment alive. A result for a fragment that has already been collected is dropped.
     */
    static class HeatMapTileOverlayTask extends AsyncTask<Void, Void, List<WeightedLatLng>> {

        WeakReference<HeatMapFragment> heatMapFragment;

        public HeatMapTileOverlayTask(HeatMapFragment fragment) {
            super();
            this.heatMapFragment = new WeakReference<HeatMapFragment>(fragment);
        }

        @Override
        protected List<WeightedLatLng> doInBackground(Void... params) {
            List<WeightedLatLng> list = new ArrayList<WeightedLatLng>();

            // The query uses HotSpotFragment's static coordinates. For example, lat 1.5 and lng
            // 2.25 give the map server base URL followed by rating/map/lat/1.5/long/2.25.
            String url = AppService.getInstance().getNetworkService().getMapServerUrl() + "rating/map/lat/";
            url += Double.valueOf(HotSpotFragment.lat).toString() + "/long/" + Double.valueOf(HotSpotFragment.lng).toString();

            JSONArray positions = new JSONParser().getJSONFromUrl(url);
            // A fetch that returns no array yields an empty list rather than null.
            if (positions == null) {
                return list;
            }
            // Each entry needs location_lat, location_lng and relevance, and the relevance becomes
            // the point's weight. A JSONException ends the loop but keeps the points parsed before
            // it.
            try {
                for (int i = 0; i < positions.length(); i++) {
                    JSONObject pos = positions.getJSONObject(i);
                    double lat = pos.getDouble("location_lat");
                    double lng = pos.getDouble("location_lng");
                    double rel = pos.getDouble("relevance");
                    list.add(new WeightedLatLng(new LatLng(lat, lng), rel));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<WeightedLatLng> weightedLatLngs) {
            // With no points no provider is built, so tileProvider stays null and the next true
            // network emission triggers another download.
            if (weightedLatLngs == null || weightedLatLngs.size() <= 0) {
                return;
            }
            HeatmapTileProvider provider = new HeatmapTileProvider.Builder().
                    weightedData(weightedLatLngs).build();
            if (this.heatMapFragment.get() != null) {
                this.heatMapFragment.get().setHeatMapTileProvider(provider);
            }
        }
    }
    public static HeatMapFragment newInstance() {
        return new HeatMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_heatmap, container, false);

        mMapView = (MapView) rootview.findViewById(R.id.mapView);

        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        try {
            // An initialization failure is only printed, and the map is still requested below.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
                mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);

                LocationInformation locationInformation
                        = AppService.getInstance().getLocationService().getCurrentLocationInformation();
                LatLng myPosition;
                // If the location can't be read, any exception falls back to a fixed position. The
                // camera then zooms to level 12 on whichever position was chosen.
                try {
                    myPosition = new LatLng(locationInformation.getLocation().getLatitude(), locationInformation.getLocation().getLongitude());
                } catch (Exception latOrLongNullException) {
                    latOrLongNullException.printStackTrace();
                    myPosition = new LatLng(47.377455, 8.536715);
                }

                CameraPosition camPos = new CameraPosition.Builder()
                        .target(myPosition)
                        .zoom(12)
                        .build();

                if (mGoogleMap != null) {
                    mGoogleMap.setMyLocationEnabled(true);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
                    // Data that arrived before the map was ready gets its overlay now.
                    if (tileProvider != null) {
                        mGoogleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
                    }
                }
            }
        });

        mNetworkSubscription = AppService.getInstance().getRuntimeService().hasNetworkObservable().subscribe(hasNetwork -> {
            // Downloads only while no provider is set, so once data has loaded, later reconnects
            // start no further download.
            if (hasNetwork && tileProvider == null) {
                Bog.d(TAG, "getting heat map tile provider");
                new HeatMapTileOverlayTask(this).execute();
            }
        });

        return rootview;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * The view's network subscription ends with it, so a closed map starts no more downloads.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mNetworkSubscription.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * The provider is stored even before the map is ready, so that onMapReady can add it later.
     */
    public void setHeatMapTileProvider(HeatmapTileProvider heatMapTileProvider) {
        tileProvider = heatMapTileProvider;
        // Before onMapReady has set mGoogleMap, onMapReady adds the overlay.
        if (tileProvider != null && mGoogleMap != null) {
            mGoogleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
        }
    }
}
