/*
 * Turns location updates on and off with the record-location switch and keeps the latest usable
 * fix for pictures. recordLocation starts or stops the updates only when the switch really
 * changes. The anonymous listener stores each new fix and tells the Listener that a location is
 * there; stopping clears the fix and tells the Listener that none is. getCurrentLocation hands out
 * the stored fix only while recording is on. The system location service is looked up on the first
 * start and dropped by destory.
 */
package com.taobao.auction.camera;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import taobao.auction.base.util.L;

/**
 * Follows the device's location while the camera records it, for the pictures' GPS data.
 */
public class LocationManager {
    private static final String TAG = "CameraLocationManager";

    public interface Listener {
        public void onLocationStateChanged(boolean hasLocation);
    }

    private final Context mContext;
    private final Listener mListener;
    private android.location.LocationManager mLocationManager;
    private boolean mRecordLocation;
    private Location mLastLocation;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A fix at exactly 0,0 latitude and longitude is skipped, so it neither replaces the
            // stored fix nor reports a location.
            if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                return;
            }
            // Stored as a copy, so the kept fix does not depend on the object passed in.
            mLastLocation = new Location(location);
            if (mListener != null) {
                mListener.onLocationStateChanged(true);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationManager(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    public Location getCurrentLocation() {
        return mRecordLocation ? mLastLocation : null;
    }

    public void recordLocation(boolean recordLocation) {
        // Repeated calls with the same value do nothing, so updates are not requested twice and
        // the listener hears of a stop only once.
        if (mRecordLocation != recordLocation) {
            mRecordLocation = recordLocation;
            if (recordLocation) {
                startReceivingLocationUpdates();
            } else {
                stopReceivingLocationUpdates();
            }
        }
    }

    private void startReceivingLocationUpdates() {
        if (mLocationManager == null) {
            mLocationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        }
        if (mLocationManager == null) {
            return;
        }
        // Both network and GPS updates are requested, every 1000 ms with no minimum distance. A
        // provider that is missing or not permitted is skipped, so the other one can still deliver
        // fixes.
        for (String provider : new String[]{android.location.LocationManager.NETWORK_PROVIDER,
                android.location.LocationManager.GPS_PROVIDER}) {
            try {
                mLocationManager.requestLocationUpdates(provider, 1000, 0F, mLocationListener);
            } catch (SecurityException | IllegalArgumentException ex) {
                L.info(TAG, "provider " + provider + " not usable: " + ex.getMessage());
            }
        }
    }

    private void stopReceivingLocationUpdates() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        // Clearing the fix means a later start has no location until a new fix arrives.
        mLastLocation = null;
        if (mListener != null) {
            mListener.onLocationStateChanged(false);
        }
    }

    /**
     * Stops recording, which tells the listener there is no location only if recording was on. It
     * then forgets the service, so a later start looks it up again.
     */
    public void destory() {
        recordLocation(false);
        mLocationManager = null;
    }
}
