package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Response;

import java.util.Comparator;
import java.util.List;

/**
 * Customers and providers ("entities", collection "entities", type Customer or Provider), and the
 * public company look-up by tax id, answered from the companies the server holds.
 */
final class EntityRoutes {

    private EntityRoutes() {
    }

    /** "customers"/"providers" (or the type names themselves) to the Entity type; null for any. */
    static String type(String kind) {
        if (kind == null || kind.isEmpty()) return null;
        if (kind.equalsIgnoreCase("customers") || kind.equalsIgnoreCase("Customer") || kind.equalsIgnoreCase("Target")) return "Customer";
        if (kind.equalsIgnoreCase("providers") || kind.equalsIgnoreCase("Provider") || kind.equalsIgnoreCase("Issuer")) return "Provider";
        throw new HttpError(400, "invalid_request", "Unknown entity type " + kind);
    }

    /** The entity as the app reads it: its role as "Target" (customer) or "Issuer" (provider). */
    static ObjectNode wire(ObjectNode e) {
        ObjectNode copy = e.deepCopy();
        copy.put("type", "Provider".equals(e.path("type").asText()) ? "Issuer" : "Target");
        return copy;
    }

    static List<ObjectNode> wire(List<ObjectNode> list) {
        list.replaceAll(EntityRoutes::wire);
        return list;
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("GET", "entities", r -> {
            Store.Session ss = Docs.auth(s, r);
            String type = type(r.q("type"));
            synchronized (store) {
                List<ObjectNode> list = Docs.filter(store.coll(ss.companyId, "entities").values(),
                        e -> type == null || type.equals(e.path("type").asText()));
                list.sort(Comparator.comparing(e -> Docs.entityName(e).toLowerCase()));
                return Response.page(wire(list), r.q("startIndex", 0), r.q("numRows", 0));
            }
        });
        s.route("GET", "entities/search", r -> {
            Store.Session ss = Docs.auth(s, r);
            String type = type(r.q("type"));
            String q = r.q("query");
            synchronized (store) {
                List<ObjectNode> list = Docs.filter(store.coll(ss.companyId, "entities").values(),
                        e -> (type == null || type.equals(e.path("type").asText()))
                                && (Docs.contains(e.get("organization"), q) || Docs.contains(e.get("nif"), q)
                                || Docs.contains(LocalServer.JSON.getNodeFactory().textNode(Docs.entityName(e)), q)
                                || Docs.contains(e.get("email"), q)));
                list.sort(Comparator.comparing(e -> Docs.entityName(e).toLowerCase()));
                return Response.data(wire(list));
            }
        });
        s.route("GET", "entities/fiscalData", r -> {
            Docs.auth(s, r);
            String vat = r.q("vatNumber");
            ObjectNode data = Docs.obj();
            ArrayNode found = data.putArray("companySummaryList");
            synchronized (store) {
                for (ObjectNode c : store.companies.values()) {
                    if (Docs.has(vat) && c.path("nif").asText("").equalsIgnoreCase(vat.trim())) {
                        JsonNode own = c.path("extraInformation").path("entity");
                        found.addObject().put("uid", "C" + c.get("id").asLong()).put("name", c.path("organizationName").asText())
                                .put("organizationName", c.path("organizationName").asText()).put("province", own.path("province").asText(""))
                                .put("provinceCode", own.path("postalCode").asText("").length() >= 2 ? own.get("postalCode").asText().substring(0, 2) : "");
                    }
                }
            }
            data.put("totalResults", found.size());
            return Response.json(200, Docs.obj().set("data", data));
        });
        s.route("GET", "entities/organizationProfile", r -> {
            Docs.auth(s, r);
            String vat = r.q("vatNumber");
            synchronized (store) {
                for (ObjectNode c : store.companies.values()) {
                    if (Docs.has(vat) && c.path("nif").asText("").equalsIgnoreCase(vat.trim())) {
                        return Response.json(200, Docs.obj().set("data", profile(c)));
                    }
                }
            }
            return Response.json(200, Docs.obj().putNull("data"));
        });
        s.route("GET", "entities/organizationProfile/{id}", r -> {
            Docs.auth(s, r);
            String uid = r.params.get("id");
            synchronized (store) {
                if (uid.startsWith("C")) {
                    ObjectNode c = store.companies.get(Long.parseLong(uid.substring(1)));
                    if (c != null) return Response.data(profile(c));
                }
            }
            throw new HttpError(404, "NotFound", "Not Found");
        });

        s.route("POST", "entities", r -> {
            Store.Session ss = Docs.auth(s, r);
            ObjectNode e = Docs.body(r).deepCopy();
            synchronized (store) {
                validate(e);
                e.put("id", store.nextId()).put("companyId", ss.companyId);
                JsonNode tags = e.remove("selectedTags");
                store.coll(ss.companyId, "entities").put(e.get("id").asLong(), e);
                Docs.setTags(store, ss.companyId, e.get("type").asText(), e.get("id").asLong(), tags);
                return Response.data(wire(e));
            }
        });
        s.route("GET", "entities/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.data(wire(Docs.get(store.coll(ss.companyId, "entities"), Docs.id(r, "id"))));
            }
        });
        s.route("PUT", "entities/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            ObjectNode b = Docs.body(r).deepCopy();
            synchronized (store) {
                ObjectNode e = Docs.get(store.coll(ss.companyId, "entities"), Docs.id(r, "id"));
                JsonNode tags = b.remove("selectedTags");
                ObjectNode copy = e.deepCopy().setAll(b);
                copy.put("id", e.get("id").asLong()).put("companyId", ss.companyId);
                validate(copy);
                e.setAll(copy);
                Docs.setTags(store, ss.companyId, e.get("type").asText(), e.get("id").asLong(), tags);
                return Response.data(wire(e));
            }
        });
        s.route("DELETE", "entities/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                long id = Docs.id(r, "id");
                ObjectNode e = Docs.get(store.coll(ss.companyId, "entities"), id);
                for (String c : new String[]{"invoices", "expenses", "estimates", "deliveryNotes"}) {
                    for (ObjectNode d : store.coll(ss.companyId, c).values()) {
                        if (d.path("target").path("id").asLong() == id || d.path("issuer").path("id").asLong() == id) {
                            throw new HttpError(400, "Entity_HasDocuments", "The " + e.get("type").asText().toLowerCase()
                                    + " has documents and can't be deleted.");
                        }
                    }
                }
                store.coll(ss.companyId, "entities").remove(id);
                Docs.dropTags(store, ss.companyId, e.get("type").asText(), id);
                DiskRoutes.dropDependency(store, ss.companyId, "Entity", id);
                return Response.data(id);
            }
        });
    }

    private static void validate(ObjectNode e) {
        e.put("type", type(e.path("type").asText("Customer")));
        if (Docs.entityName(e).isEmpty() && !Docs.has(e.path("name").asText(null))) {
            throw new HttpError(400, "invalid_request", "The name or company name is needed.");
        }
        if (!Docs.has(e.path("organization").asText(null))) {
            e.put("organization", Docs.has(e.path("name").asText(null)) ? e.get("name").asText() : Docs.entityName(e));
        }
        if (Docs.has(e.path("email").asText(null)) && !e.get("email").asText().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new HttpError(400, "invalid_request", "The e-mail is not valid.");
        }
    }

    private static ObjectNode profile(ObjectNode company) {
        JsonNode own = company.path("extraInformation").path("entity");
        ObjectNode p = Docs.obj().put("organizationName", company.path("organizationName").asText())
                .put("nif", company.path("nif").asText()).put("email", company.path("email").asText())
                .put("phone", own.path("phone").asText("")).put("fax", own.path("fax").asText("")).put("web", own.path("url").asText(""))
                .put("remainingRequests", 100);
        p.putObject("fiscalAddress").put("address", own.path("address").asText("")).put("municipality", own.path("city").asText(""))
                .put("postalCode", own.path("postalCode").asText("")).put("province", own.path("province").asText("")).put("number", "");
        return p;
    }
}
