/*
 * Keeps one process-wide listener, created from the application context, that asks
 * LocationManager's GPS provider for updates delivered on the main looper. Each fix replaces the
 * current one, and also becomes the best one unless the best so far is more accurate. getBestFix
 * hands the best fix out and clears it, so each caller gets the best fix since its previous call.
 * The fix fields and the retrieving flag are read and written only inside synchronized methods.
 */
package br.com.zennolor.taxi.taximachine.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import br.com.zennolor.taxi.taximachine.gps.GPSDataObj;

/**
 * Keeps the latest GPS fix from Android's LocationManager, and the most accurate one since it was
 * last taken.
 */
public class LocationGooglePlayRetriever implements LocationListener {
    /**
     * Minimum milliseconds between updates; the distance filter is 0, so only time limits how
     * often fixes arrive.
     */
    private static final long INTERVALO = 5000;
    private static LocationGooglePlayRetriever instance;
    private LocationManager locationManager;
    private boolean retrieving;
    private GPSDataObj atual;
    private GPSDataObj melhor;

    private LocationGooglePlayRetriever(Context ctx) {
        locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationGooglePlayRetriever getInstance(Context ctx) {
        if (instance == null) {
            // Using the application context keeps the long-lived singleton from holding on to an
            // Activity.
            instance = new LocationGooglePlayRetriever(ctx.getApplicationContext());
        }
        return instance;
    }

    public boolean isGPSEnabled(Context ctx) {
        return ((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public synchronized void startRetrieval() {
        // The flag keeps repeated starts from registering this listener a second time.
        if (!retrieving) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVALO, 0, this, Looper.getMainLooper());
            retrieving = true;
        }
    }

    public synchronized void stopRetrieval() {
        // Unregisters even when retrieval is not running, so a second call just leaves the flag
        // false.
        locationManager.removeUpdates(this);
        retrieving = false;
    }

    /**
     * Removes and then re-registers the listener; the flag reset in between lets startRetrieval
     * register again.
     */
    public void forceReconnection() {
        stopRetrieval();
        startRetrieval();
    }

    public synchronized GPSDataObj getCurrentGPSData() {
        return atual;
    }

    /** The most accurate fix since the last call, or null. */
    public synchronized GPSDataObj getBestFix() {
        GPSDataObj fix = melhor;
        melhor = null;
        return fix;
    }

    public synchronized void onLocationChanged(Location location) {
        atual = new GPSDataObj(location);
        // Keeps the fix with the smaller getAcuracia value, and on a tie the newer fix wins. With
        // the best at 8, a new fix of 8 replaces it and a fix of 12 does not.
        if (melhor == null || atual.getAcuracia() <= melhor.getAcuracia()) {
            melhor = atual;
        }
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
}
