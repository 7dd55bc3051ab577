/*
 * An immutable fix from Android's Location: longitude, latitude and accuracy. It also holds text
 * fields taken from an optional geocoded Address. When there is no address, every address field
 * stays null. The constructor is package-private, so the object is built inside this package, by
 * PMLocationManager after its address lookup.
 */
package taobao.auction.base.location;

import android.location.Address;
import android.location.Location;

/**
 * A position with its address, as the app uses it.
 */
public class PMLocation {
    private final double longitude;
    private final double latitude;
    private final float accuracy;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String road;
    private String address;

    PMLocation(Location location, Address a) {
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        accuracy = location.getAccuracy();
        if (a != null) {
            province = a.getAdminArea();
            // The city falls back to the sub-admin area when the locality is missing. Both can be
            // null, and then city is null.
            city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
            // cityCode holds the address's postal code.
            cityCode = a.getPostalCode();
            district = a.getSubLocality();
            road = a.getThoroughfare();
            address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        }
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getAddress() {
        return address;
    }
}
