/*
 * Gets a position in two steps. requestLocation checks the enabled providers for a last known fix
 * and, if there is none, asks the first enabled provider for one new update on the main looper.
 * resolve then geocodes the fix on a worker thread, stores the result in lastLocation, and posts
 * it to the listener on the main thread. fail handles two cases: no usable provider, or missing
 * location permission. It reports through the listener's onWvResult on the caller's thread, so a
 * request ends in exactly one of the two callbacks, or in neither if a requested update never
 * arrives.
 */
package taobao.auction.base.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVResult;

import java.util.List;
import java.util.Locale;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.L;

/**
 * Finds the device's position through Android's LocationManager (the last known fix, else one new
 * fix) and its address through the Geocoder, and keeps the last one found.
 */
public class PMLocationManager {
    /**
     * Created lazily by getInstance, which runs under the class lock.
     */
    private static PMLocationManager instance;

    /**
     * Bound to the main looper, so results built on the worker thread reach listeners on the main
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * volatile because the worker thread in resolve writes it and callers read it from other
     * threads. It is null until the first lookup finishes, and a later failure leaves it
     * unchanged.
     */
    private volatile PMLocation lastLocation;

    public static synchronized PMLocationManager getInstance() {
        if (instance == null) {
            instance = new PMLocationManager();
        }
        return instance;
    }

    public PMLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Looks the position up and hands it to the listener on the main thread; a null listener only
     * refreshes the last location.
     */
    public void requestLocation(final WVLocationListener listener) {
        Context context = AppEnv.getContext();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            String provider = null;
            Location known = null;
            // Providers are checked in this order. The first enabled one is kept for a new fix,
            // while the newest last-known fix across all enabled providers wins. Example: network
            // enabled with a fix at time 100 and gps enabled with a fix at time 200 gives provider
            // network but the gps fix.
            for (String p : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER,
                    LocationManager.PASSIVE_PROVIDER}) {
                // A null LocationManager leaves provider null, so the request ends in the
                // no-provider failure.
                if (lm != null && lm.isProviderEnabled(p)) {
                    Location l = lm.getLastKnownLocation(p);
                    if (provider == null) {
                        provider = p;
                    }
                    if (l != null && (known == null || l.getTime() > known.getTime())) {
                        known = l;
                    }
                }
            }
            // A cached fix is used at once, however old it is. A new update is requested only when
            // no enabled provider has a cached fix.
            if (known != null) {
                resolve(known, listener);
            } else if (provider != null) {
                // The single update arrives on the main looper, and resolve then moves the
                // geocoding off it. If no fix ever arrives, neither listener method is called.
                lm.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        resolve(location, listener);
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
                }, Looper.getMainLooper());
            } else {
                fail(listener, "no location provider");
            }
        } catch (SecurityException e) {
            // Without location permission the provider calls throw SecurityException, which is
            // reported as a failure.
            fail(listener, "no location permission");
        }
    }

    /**
     * Logs the message. When a listener is given, it sends a WVResult whose only data is the msg
     * entry. lastLocation is not touched.
     */
    private void fail(WVLocationListener listener, String msg) {
        L.info("PMLocationManager", msg);
        if (listener != null) {
            WVResult result = new WVResult();
            result.addData("msg", msg);
            listener.onWvResult(result);
        }
    }

    /** the address lookup may use the network, so it runs on a worker thread */
    private void resolve(final Location location, final WVLocationListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    // Asks for at most one address, with text in the Chinese locale. Any failure,
                    // including no network, leaves address null, and the fix is still delivered
                    // without an address.
                    List<Address> found = new Geocoder(AppEnv.getContext(), Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    address = found == null || found.isEmpty() ? null : found.get(0);
                } catch (Exception e) {
                    L.info("PMLocationManager", "no address for the location");
                }
                final PMLocation result = new PMLocation(location, address);
                // Set before the post, so a listener that reads getLastLocation already sees this
                // result.
                lastLocation = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLocationReceived(result);
                        }
                    }
                });
            }
        }, "location").start();
    }
}
