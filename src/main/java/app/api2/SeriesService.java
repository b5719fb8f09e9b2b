package app.api2;

import com.jalnonix.core.api.models.configuration.Serie;

import app.lookup.SerieApiHolder;
import net.ixleza.BaseResponseCallback;

import java.util.List;

/**
 * Each fetch passes the caller's callback straight through. Nothing is cached or changed here.
 */
public class SeriesService extends ApiCallbacks {
    public static void fetchIssuedSeries(Callback<List<Serie>> callback) {
        SerieApiHolder.getInstance().listIssuedSeries().m(new BaseResponseCallback<>(callback));
    }

    public static void fetchReceivedSeries(Callback<List<Serie>> callback) {
        SerieApiHolder.getInstance().listReceivedSeries().m(new BaseResponseCallback<>(callback));
    }

    public static void fetchAmortizedSeries(Callback<List<Serie>> callback) {
        SerieApiHolder.getInstance().listAmortizedSeries().m(new BaseResponseCallback<>(callback));
    }
}
