/*
 * Pairs a location with its status and turns a valid location into a short place name. The name is
 * worked out once, in the constructor, by reverse geocoding. A single static Geocoder is created
 * lazily and shared by all instances.
 */
package ch.norvirix.android.jalnoria.services.impl;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import ch.norvirix.android.jalnoria.services.AppService;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationInformation {

    /**
     * Created on the first lookup and then reused by every instance.
     */
    private static Geocoder sGeoCoder;

    private Location mLocation;
    /**
     * Stays null when a VALID location yields an empty address list.
     */
    private String mLocationName;

    public LocationService.LocationStatus status;

    public String getLocationName() {
        return mLocationName;
    }

    public LocationInformation(LocationService.LocationStatus status, Location location) {
        this.status = status;
        this.mLocation = location;
        // The lookup runs here, so construction waits for the geocoder.
        setup();
    }

    private void setup() {
        if (status == LocationService.LocationStatus.VALID) {
            try {
                // Requests at most one address, the best match.
                List<Address> addresses = getGeoCoder().getFromLocation(
                        this.mLocation.getLatitude(), this.mLocation.getLongitude(), 1);

                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    String city = address.getLocality();
                    String postalCode = address.getPostalCode();
                    String subAdminArea = address.getSubAdminArea();
                    String countryName = address.getCountryName();
                    String adminArea = address.getAdminArea();
                    StringBuilder sb = new StringBuilder();
                    // Uses the first non-null of city, sub-admin area, admin area and country, so
                    // postal code 8001 with a city gives "8001 <city>", while no city but an admin
                    // area gives just that area.
                    if (city != null) {
                        if (postalCode != null) {
                            sb.append(postalCode);
                            sb.append(" ");
                        }
                        sb.append(city);
                    } else if (subAdminArea != null){
                        sb.append(subAdminArea);
                    } else if (adminArea != null){
                        sb.append(adminArea);
                    } else if (countryName!= null){
                        sb.append(countryName);
                    } else {
                        // A dash marks an address that has none of these fields.
                        sb.append('-');
                    }
                    this.mLocationName = sb.toString();
                }
            } catch (IOException | NullPointerException e) {
                this.mLocationName = "";
            }
        } else {
            // Any status other than VALID gets an empty name without a lookup.
            this.mLocationName = "";
        }

    }

    public Location getLocation() {
        return mLocation;
    }

    private static Geocoder getGeoCoder() {
        if (sGeoCoder == null) {
            sGeoCoder = new Geocoder(AppService.getInstance().getContext(), Locale.getDefault());
        }
        return sGeoCoder;
    }
}
