package app.ui;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import logging.Logger2;

/**
 * Looks up the address of a postal code in the background and hands the first match (or null
 * when there is none or the lookup fails) to the callback on the main thread.
 */
public class GeocodeTask extends AsyncTask<String, Void, Address> {

    public interface GeocodeCallback {
        void onAddressResult(Address address);
    }

    private final Geocoder geocoder;
    private final GeocodeCallback callback;

    public GeocodeTask(Geocoder geocoder, GeocodeCallback callback) {
        this.geocoder = geocoder;
        this.callback = callback;
    }

    @Override
    protected Address doInBackground(String... params) {
        if (params == null || params.length == 0 || params[0] == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = geocoder.getFromLocationName(params[0], 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger2.error(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Address address) {
        if (callback != null) {
            callback.onAddressResult(address);
        }
    }
}
