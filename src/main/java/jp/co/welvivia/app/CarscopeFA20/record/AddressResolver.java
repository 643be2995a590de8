package jp.co.welvivia.app.CarscopeFA20.record;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;

/**
 * Turns a position into an address text through the platform Geocoder.
 */
final class AddressResolver {

    private AddressResolver() {
    }

    /**
     * @return the address lines of the position joined by spaces, or null when no address is
     *         known (no geocoder, no network, no result or an invalid position)
     */
    static String getAddress(double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(CarscopeApplication.getInstance(), Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (text.length() > 0) {
                    text.append(" ");
                }
                text.append(address.getAddressLine(i));
            }
            return text.length() > 0 ? text.toString() : null;
        } catch (Exception e) {
            // IOException when the lookup fails, IllegalArgumentException for an invalid position.
            return null;
        }
    }
}
