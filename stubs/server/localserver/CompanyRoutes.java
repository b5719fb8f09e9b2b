/*
 * Registers routes for the signed-in user's companies, working against the shared Store under its
 * lock. The list answers a light copy of chosen fields of each company, with isDefault repeated as
 * default, and a new company is flagged default only when it is the user's first. The
 * configuration route sets the session company's country, region and tax modes, and merges every
 * entity field except id into its extraInformation. The domain configuration is a fixed object
 * whose flags are read from the Store.
 */
package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's companies: list, create, fiscal set-up of the current one, and the domain configuration.
 */
final class CompanyRoutes {

    private CompanyRoutes() {
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("GET", "me/companies", r -> {
            Store.Session session = Docs.authUser(s, r);
            synchronized (store) {
                List<ObjectNode> list = new ArrayList<>();
                for (long id : store.userCompanies.get(session.userId)) {
                    ObjectNode c = store.company(id);
                    ObjectNode light = Docs.obj();
                    for (String f : new String[]{"id", "organizationName", "displayName", "nif", "email", "type",
                            "requiresConfiguration", "isDefault", "domainId", "activated", "expirationDate"}) {
                        light.set(f, c.get(f));
                    }
                    light.set("default", c.get("isDefault"));
                    list.add(light);
                }
                return Response.data(list);
            }
        });

        // Every company starts on the free plan (the request's type is ignored) and still needs its fiscal set-up.
        s.route("POST", "me/companies", r -> {
            Store.Session session = Docs.authUser(s, r);
            String email = r.json().path("email").asText("").trim();
            if (email.isEmpty()) throw new HttpError(400, "invalid_request", "The e-mail of the company is needed.");
            synchronized (store) {
                if (!store.users.get(session.userId).path("canCreateCompanies").asBoolean(true)) {
                    throw new HttpError(403, "Companies_CantCreate", "The user can't create companies.");
                }
                ObjectNode c = store.newCompany(store.nextId(), email, email);
                c.put("isDefault", store.userCompanies.get(session.userId).isEmpty());
                store.userCompanies.get(session.userId).add(c.get("id").asLong());
                return Response.data(c);
            }
        });

        s.route("PUT", "me/company/configuration", r -> {
            Store.Session session = Docs.auth(s, r);
            JsonNode b = r.json();
            synchronized (store) {
                ObjectNode c = store.company(session.companyId);
                JsonNode country = null;
                for (JsonNode k : store.countries) if (k.get("id").asLong() == b.path("countryId").asLong()) country = k;
                if (country == null) throw new HttpError(400, "invalid_request", "Unknown country");
                JsonNode region = null;
                for (JsonNode fr : country.path("fiscalRegions")) if (fr.get("id").asLong() == b.path("fiscalRegionId").asLong()) region = fr;
                c.put("countryId", country.get("id").asLong()).put("fiscalRegionId", b.path("fiscalRegionId").asLong())
                        .put("companyTypeId", b.path("companyTypeId").asLong()).put("irpfModeId", b.path("irpfModeId").asLong())
                        .put("vatTypeId", b.path("vatModeId").asLong()).put("requiresConfiguration", false);
                c.set("country", country.deepCopy());
                c.set("fiscalRegion", region == null ? null : region.deepCopy());
                JsonNode e = b.path("entity");
                if (e.isObject()) {
                    ObjectNode own = (ObjectNode) c.get("extraInformation").get("entity");
                    e.fields().forEachRemaining(f -> {
                        if (!f.getKey().equals("id")) own.set(f.getKey(), f.getValue());
                    });
                    String org = Docs.entityName(own);
                    if (!org.isEmpty()) c.put("organizationName", org).put("displayName", org).put("name", org);
                    if (own.hasNonNull("nif")) c.put("nif", own.get("nif").asText());
                    c.put("firstname", own.path("firstname").asText(null)).put("lastname", own.path("lastname").asText(null));
                }
                return Response.data(c);
            }
        });

        s.route("GET", "me/domainConfiguration", r -> {
            Store.Session session = Docs.authUser(s, r);
            synchronized (store) {
                boolean blocked = store.domainDisabledByPendingPayment;
                return Response.data(Docs.obj().put("domainId", 1).put("name", "Local").put("code", "local")
                        .put("fromName", "Local").put("isChatSupportEnabled", true).put("isOcrEnabled", true)
                        .put("isAeatCertificationEnabled", store.aeatCertificationEnabled).put("isDisabledByPendingPayment", blocked)
                        .put("migrateToJalnonixDomain", false).put("ocrRequiresToAskForEconomicalActivity", store.ocrAsksEconomicalActivity)
                        .put("ocrRequiresToAskForInvoiceClass", store.ocrAsksInvoiceClass));
            }
        });
    }
}
