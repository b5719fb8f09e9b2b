/*
 * Checks that ApiErrors.getErrorMessage turns a 502 answer with an empty body into the app's
 * generic unexpected-error string, read from the application's resources.
 */
package network;

import static org.junit.Assert.assertEquals;

import com.jalnonix.core.JalnonixApplication;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiErrorsTest {

    @Test
    public void anErrorAnswerWithAnEmptyBodyGivesTheGenericMessage() {
        Response<Object> empty = Response.error(502, ResponseBody.create(null, ""));
        assertEquals(JalnonixApplication.getInstance().getString(R.string.error_Se_ha_producido_un_error_inesperado),
                ApiErrors.getErrorMessage(empty));
    }
}
