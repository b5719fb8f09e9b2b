/*
 * Reads the user's allowed upload network setting from default shared preferences. It also reports
 * the active network as Wi-Fi or cellular and whether any network is usable. The stored setting
 * and the active type are separate queries that this class does not compare.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.Serializable;

public class UploadNetworkPolicy implements Serializable {

    public enum ConnectionType {WIFI, CELLULAR}
    public enum UploadConnectionType {ONLY_WIFI, ALL_NETWORKS}

    private Context context;

    public UploadNetworkPolicy(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public UploadConnectionType getUploadConnectionType() {
        // Defaults to ALL_NETWORKS when nothing is stored; stored text that is not an enum
        // constant name makes valueOf throw.
        return UploadConnectionType.valueOf(getPreferences().getString("allowed_upload_connection_type", UploadConnectionType.ALL_NETWORKS.name()));
    }

    public ConnectionType getActiveConnectionType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, report cellular so Wi-Fi-only uploads are not allowed.
        if (activeNetworkInfo == null) return ConnectionType.CELLULAR;
        int networkType = activeNetworkInfo.getType();

        ConnectionType active;

        // Only TYPE_WIFI counts as Wi-Fi; mobile and every other type report CELLULAR.
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                active = ConnectionType.CELLULAR;
                break;
            case ConnectivityManager.TYPE_WIFI:
                active = ConnectionType.WIFI;
                break;
            default:
                active = ConnectionType.CELLULAR;
                break;
        }

        return active;

    }

    /**
     * Online requires an active network that is both connected and available; failing any of these
     * checks returns false.
     */
    public boolean isOnline(){

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork == null) return false;
        if(!activeNetwork.isConnected()) return false;
        if(!activeNetwork.isAvailable()) return false;

        return true;
    }

}
