package support;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.configuration.DomainConfiguration;

/**
 * Whether this app may be used for the loaded domain. A domain that has moved its users to the
 * main service no longer signs in here.
 */
public class DomainAccess {

    public static boolean isDenied() {
        JalnonixApplication application = JalnonixApplication.getInstance();
        if (application == null) {
            return false;
        }
        DomainConfiguration configuration = application.getDomainConfiguration();
        return configuration != null && configuration.isMigrateToJalnonixDomain();
    }
}
