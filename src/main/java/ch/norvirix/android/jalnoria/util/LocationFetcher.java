/*
 * Fetches one device location asynchronously. A background task blocks while connecting a Google
 * Play services client, then high-accuracy updates are requested on the main thread. The first
 * update, or an 8-second timeout, reaches the caller's listener exactly once, after which updates
 * are removed and the client disconnected. On timeout the last known location is reported instead,
 * and a failed connection ends with the listener receiving null.
 */
package ch.norvirix.android.jalnoria.util;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationFetcher {
	
	public static final String TAG = "LocationFetcher";
	/**
	 * Counted from when the blocking connect returns, not from the call to getCurrentLocation.
	 */
	public static final int TIMEOUT_DELAY_MILLIS = 8000;
	
	public interface LocationListener {
		public void onLocationFetched(Location location);
	}
	
	private static class AsyncGetLocation extends AsyncTask<Void, Void, GoogleApiClient> {

		private final LocationListener locationListener;
		private final Context context;
		private final Handler serviceHandler;
		private final LocationRequest locationRequest;
		private final com.google.android.gms.location.LocationListener updateListener;
		/**
		 * Guards against a second delivery. The first update or the timeout sets it, and every
		 * later call, including the timeout firing after a real fix, is ignored.
		 */
		private boolean locationFetched;
		
		private GoogleApiClient client;
		private final Runnable timeoutRunnable;
		
		public AsyncGetLocation(LocationListener locationListener, Context context) {
			this.locationListener = locationListener;
			// The application context is held so the task, which lives until a fix or the timeout,
			// keeps no activity alive.
			this.context = context.getApplicationContext();
			this.serviceHandler = new Handler(Looper.getMainLooper());
			this.locationRequest = LocationRequest.create();
			this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			this.updateListener = new com.google.android.gms.location.LocationListener() {
				
				@Override
				public void onLocationChanged(Location location) {
					Bog.d(TAG, "location changed: " + location);
					//only for safety, take the first location fetched
					if (!locationFetched) {
						locationFetched = true;
						// The timeout passes null; when connected, the last known location stands
						// in, and it can itself be null.
						if (location == null && client != null && client.isConnected()) {
							Bog.d(TAG, "location is null using last known location");
							AsyncGetLocation.this.locationListener.onLocationFetched(LocationServices.FusedLocationApi.getLastLocation(client));
						} else {
							Bog.d(TAG, "location using fetched location");
							AsyncGetLocation.this.locationListener.onLocationFetched(location);
						}
						
						// Stops further updates only when connected; after a failed connect there
						// is nothing to remove.
						if (client != null && client.isConnected()) {
							LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
							client.disconnect();
						}
					}
				}
			};
			this.timeoutRunnable = new Runnable() {
				
				@Override
				public void run() {
					updateListener.onLocationChanged(null);
				}
			};
		}
		
		@Override
		protected GoogleApiClient doInBackground(Void... params) {
			// Runs off the main thread, so blockingConnect below does not stall the UI.
			locationFetched = false;
			client = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
			ConnectionResult result = client.blockingConnect();
			// Posted whether or not the connection succeeded. A failed client exists but is not
			// connected, so its timeout delivers null to the listener after 8 s.
			serviceHandler.postDelayed(timeoutRunnable, TIMEOUT_DELAY_MILLIS);
			return result.isSuccess() ? client : null;
		}

		@Override
		protected void onPostExecute(GoogleApiClient client) {
			// This parameter shadows the field and is null when the connection failed, in which
			// case only the timeout will deliver.
			if (client != null && client.isConnected()) {
				LocationServices.FusedLocationApi.requestLocationUpdates(client, locationRequest, updateListener);
			}
		}
	}
	
	/**
	 * AsyncTask.execute must be called on the main thread; the listener is later invoked from the
	 * main looper.
	 */
	public static void getCurrentLocation(Context context, LocationListener locationListener) {
		new AsyncGetLocation(locationListener, context).execute();
	}
}
