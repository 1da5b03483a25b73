/*
 * Copies an Android Location into a serializable fix: latitude and longitude in degrees, accuracy
 * in meters, speed in meters per second and the time in epoch milliseconds.
 */
package br.com.zennolor.taxi.taximachine.gps;

import android.location.Location;

import java.io.Serializable;

/**
 * A GPS fix; quando is the time of the fix in milliseconds.
 */
public class GPSDataObj implements Serializable {
    private double latitude;
    private double longitude;
    private float acuracia;
    private float velocidade;
    private long quando;

    /**
     * Leaves every field at zero.
     */
    public GPSDataObj() {
    }

    public GPSDataObj(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        acuracia = location.getAccuracy();
        velocidade = location.getSpeed();
        quando = location.getTime();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAcuracia() {
        return acuracia;
    }

    public float getVelocidade() {
        return velocidade;
    }

    public long getQuando() {
        return quando;
    }
}
