package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.util.List;
import java.util.Map;

/**
 * Expenses (tickets without an invoice) of a period, stored in the collection "expenses".
 */
final class ExpenseRoutes {

    private ExpenseRoutes() {
    }

    static void register(LocalServer s) {
        Store store = s.store();
        String base = "accounting/{period}/expenses";

        s.route("GET", base, r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                String period = r.params.get("period");
                List<ObjectNode> list = Docs.filter(store.coll(ss.companyId, "expenses").values(),
                        e -> Docs.inPeriod(e.path("period").asText(), period) && matches(store, ss.companyId, e, r));
                list.sort(Docs.byDateDesc("expenseDate"));
                return Response.page(list, r.q("startIndex", 0), r.q("numRows", 0));
            }
        });
        s.route("POST", base, r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                ObjectNode e = Docs.obj().put("id", store.nextId()).put("creationTime", Store.now());
                fill(store, ss.companyId, e, Docs.body(r), r.params.get("period"), "true".equals(r.q("bypassInvoiceDuplicateValidation")));
                store.coll(ss.companyId, "expenses").put(e.get("id").asLong(), e);
                return Response.data(e);
            }
        });
        s.route("GET", "accounting/expenses/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.data(Docs.get(store.coll(ss.companyId, "expenses"), Docs.id(r, "id")));
            }
        });
        s.route("GET", base + "/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.data(Docs.get(store.coll(ss.companyId, "expenses"), Docs.id(r, "id")));
            }
        });
        s.route("PUT", base + "/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                ObjectNode e = Docs.get(store.coll(ss.companyId, "expenses"), Docs.id(r, "id"));
                ObjectNode copy = e.deepCopy();
                fill(store, ss.companyId, copy, Docs.body(r), e.path("period").asText(), "true".equals(r.q("bypassInvoiceDuplicateValidation")));
                e.setAll(copy);
                return Response.data(e);
            }
        });
        s.route("DELETE", base + "/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                long id = Docs.id(r, "id");
                Docs.get(store.coll(ss.companyId, "expenses"), id);
                store.coll(ss.companyId, "expenses").remove(id);
                Docs.dropTags(store, ss.companyId, "Expense", id);
                DiskRoutes.dropDependency(store, ss.companyId, "Expense", id);
                return Response.data(id);
            }
        });
        s.route("DELETE", base + "/{id}/certify", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                Docs.get(store.coll(ss.companyId, "expenses"), Docs.id(r, "id")).put("hasAeatAprovedFile", false).putNull("aeatAprovedFileId");
                return Response.data(true);
            }
        });
        s.route("DELETE", base + "/{id}/certifiedAttachments", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                ObjectNode e = Docs.get(store.coll(ss.companyId, "expenses"), Docs.id(r, "id"));
                DiskRoutes.dropCertified(store, ss.companyId, "Expense", e.get("id").asLong());
                e.put("hasAeatAprovedFile", false).putNull("aeatAprovedFileId");
                return Response.data(true);
            }
        });
    }

    private static void fill(Store store, long companyId, ObjectNode e, ObjectNode b, String pathPeriod, boolean bypassDuplicate) {
        ObjectNode body = b.deepCopy();
        JsonNode tags = body.remove("selectedTags");
        JsonNode issuerId = body.remove("issuerEntityId"), snapshot = body.remove("issuerEntity");
        JsonNode methodId = body.remove("paymentMethodId");
        JsonNode date = body.remove("date"), imputation = body.remove("imputation");
        for (String f : new String[]{"organization", "nif", "address", "province", "city", "country", "postalCode", "phone", "fax",
                "email", "url", "customField1", "customField2"}) body.remove(f);
        e.setAll(body);
        if (date != null && !date.isNull()) e.put("expenseDate", date.asText());
        if (!Docs.has(e.path("expenseDate").asText(null))) e.put("expenseDate", Store.now());
        if (!e.hasNonNull("period") || !e.get("period").asText().equals(pathPeriod)) {
            e.put("period", Docs.docPeriod(pathPeriod, e.get("expenseDate").asText()));
        }
        if (imputation != null && !imputation.isNull()) e.put("computablePercentage", imputation.asLong());
        if (!e.has("computablePercentage")) e.put("computablePercentage", 100);
        if (!e.hasNonNull("hasAeatAprovedFile")) e.put("hasAeatAprovedFile", false);
        if (e.path("amount").asDouble() <= 0) throw new HttpError(400, "invalid_request", "The amount must be greater than zero.");
        e.put("amount", Docs.round(e.get("amount").asDouble())).put("modificationTime", Store.now());

        ObjectNode issuer = Docs.entity(store, companyId, issuerId, null, "Provider");
        if (issuer == null && snapshot != null && snapshot.isObject()) issuer = fromSnapshot(store, companyId, e.get("issuer"), (ObjectNode) snapshot);
        if (issuer != null) e.set("issuer", issuer);
        e.put("expenseClassDescription", ConfigurationRoutes.accountGroupName(e.path("expenseClass").asLong()));
        e.put("realEstateLocationDescription", InvoiceRoutes.describe(ConfigurationRoutes.realEstateLocationTypes(), "value",
                e.path("realEstateLocation").asText(""), "text"));

        if (methodId != null && methodId.asLong() > 0) {
            ObjectNode method = Docs.get(store.coll(companyId, "paymentMethods"), methodId.asLong());
            ObjectNode p = e.has("expensePayment") && e.get("expensePayment").isObject()
                    ? (ObjectNode) e.get("expensePayment") : e.putObject("expensePayment").put("id", store.nextId());
            p.put("amount", e.get("amount").asDouble()).put("date", e.get("expenseDate").asText())
                    .put("paymentMethodName", method.path("name").asText()).put("paymentMethodNumber", method.path("number").asText(""))
                    .put("paymentMethodType", method.path("type").asText()).set("paymentMethod", method.deepCopy());
        } else if (methodId != null) {
            e.putNull("expensePayment");
        }

        if (Docs.has(e.path("number").asText(null))) {
            for (ObjectNode other : store.coll(companyId, "expenses").values()) {
                if (other.get("id").asLong() != e.get("id").asLong() && !bypassDuplicate
                        && other.path("number").asText().equalsIgnoreCase(e.get("number").asText())
                        && other.path("issuer").path("nif").asText("").equalsIgnoreCase(e.path("issuer").path("nif").asText(""))) {
                    throw new HttpError(400, InvoiceRoutes.DUPLICATE, "There is already an expense with number "
                            + other.get("number").asText() + " in period " + other.path("period").asText());
                }
            }
        }
        Docs.setTags(store, companyId, "Expense", e.get("id").asLong(), tags);
    }

    /** The issuer named by an edit's contact snapshot: the same one, a stored provider with that NIF, or a new provider. */
    private static ObjectNode fromSnapshot(Store store, long companyId, JsonNode current, ObjectNode snapshot) {
        Map<Long, ObjectNode> entities = store.coll(companyId, "entities");
        String nif = snapshot.path("nif").asText("");
        ObjectNode target = null;
        if (current != null && current.isObject() && current.path("nif").asText("").equalsIgnoreCase(nif)) {
            target = entities.get(current.path("id").asLong());
        }
        if (target == null && !nif.isEmpty()) {
            for (ObjectNode en : entities.values()) if (en.path("nif").asText("").equalsIgnoreCase(nif)) target = en;
        }
        if (target == null) {
            target = Docs.obj().put("id", store.nextId()).put("companyId", companyId).put("type", "Provider");
            entities.put(target.get("id").asLong(), target);
        }
        ObjectNode updated = target;
        snapshot.fields().forEachRemaining(f -> {
            if (!f.getValue().isNull()) updated.set(f.getKey(), f.getValue());
        });
        return updated.deepCopy();
    }

    private static boolean matches(Store store, long companyId, ObjectNode e, Request r) {
        return Docs.contains(e.get("number"), r.q("number"))
                && Docs.contains(e.path("issuer").get("organization"), r.q("supplierOrganizationName"))
                && Docs.contains(e.path("issuer").get("nif"), r.q("nif"))
                && Docs.contains(e.get("concept"), r.q("concept"))
                && Docs.between(e.path("amount").asDouble(), r.q("amountFrom"), r.q("amountTo"))
                && Docs.dateBetween(e.path("expenseDate").asText(null), r.q("fromDate"), r.q("toDate"))
                && (!Docs.has(r.q("expenseType")) || e.path("expenseClass").asText().equals(r.q("expenseType")))
                && Docs.hasTag(store, companyId, "Expense", e.get("id").asLong(), r.q("tagId"));
    }
}
