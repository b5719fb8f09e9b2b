/*
 * Lists mail templates for one entity type and a date range, passing the result through a
 * BaseResponseCallback.
 */
package app.api2;

import androidx.annotation.NonNull;

import app.lookup.MailTemplateApiProvider;
import com.jalnonix.core.api.models.configuration.MailTemplate;
import net.ixleza.BaseResponseCallback;

import java.util.List;

/**
 * Plantillas de email.
 */
public class MailTemplateApi extends BaseApi {

    public static void listMailTemplates(@NonNull final MailTemplate.ALLDEPENDENCYTYPES entityType, long fromDate, long toDate,
                                         final ApiCallbacks.Callback<List<MailTemplate>> callback) {
        // The entity type is sent as the enum's toString() text, with the date bounds unchanged.
        MailTemplateApiProvider.getInstance().listMailTemplates(entityType.toString(), fromDate, toDate)
                .enqueue(new BaseResponseCallback<>(callback));
    }
}
