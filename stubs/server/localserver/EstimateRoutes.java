package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Estimates ("accounting/estimates") and delivery notes ("accounting/deliveryNotes"), which the app
 * handles alike: stored in the collections "estimates" and "deliveryNotes", numbered by their own
 * numbering formats, with a status the app sets.
 */
final class EstimateRoutes {

    static final List<String> ESTIMATE_STATUSES = Arrays.asList("Creado", "Enviado", "Aceptado", "Rechazado", "Parcial",
            "Facturado", "ParcialAlbaranado", "Albaranado", "Cerrado");
    static final List<String> DELIVERY_NOTE_STATUSES = Arrays.asList("Creado", "Enviado", "Aceptado", "Rechazado", "Parcial",
            "Facturado", "Cerrado");

    private EstimateRoutes() {
    }

    static void register(LocalServer s) {
        register(s, "estimates", "Estimate", "presupuestoDate", ESTIMATE_STATUSES, "Presupuesto");
        register(s, "deliveryNotes", "DeliveryNote", "deliveryNoteDate", DELIVERY_NOTE_STATUSES, "DeliveryNote");
    }

    private static void register(LocalServer s, String seg, String type, String dateField, List<String> statuses, String dependency) {
        Store store = s.store();
        String base = "accounting/" + seg;

        s.route("GET", base + "/nextNumber", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                JsonNode id = Docs.has(r.q("numberingFormatId")) ? LocalServer.JSON.getNodeFactory().numberNode(r.q("numberingFormatId", 0)) : null;
                return Response.data(Docs.nextNumber(Docs.serie(store, ss.companyId, seg, id), store.all(ss.companyId, seg), new Date()));
            }
        });
        s.route("GET", base, r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                List<ObjectNode> list = Docs.filter(store.coll(ss.companyId, seg).values(), d -> matches(d, r));
                // Newest first unless order=asc; by number or total ascending unless order=desc.
                String sort = r.q("sort");
                Comparator<ObjectNode> order;
                boolean byDate = false;
                if ("number".equals(sort)) {
                    order = Comparator.comparing(d -> d.path("number").asText(""));
                } else if ("total".equals(sort) || "amount".equals(sort)) {
                    order = Comparator.comparingDouble(d -> d.path("totalAmount").asDouble());
                } else {
                    order = Docs.byDateDesc("issueDate");
                    byDate = true;
                }
                boolean flip = byDate ? "asc".equalsIgnoreCase(r.q("order")) : "desc".equalsIgnoreCase(r.q("order"));
                list.sort(flip ? order.reversed() : order);
                return Response.page(list, r.q("startIndex", 0), r.q("numRows", 0));
            }
        });
        s.route("POST", base, r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                ObjectNode d = Docs.obj().put("id", store.nextId()).put("type", type).put("creationDate", Store.now()).put("status", "Creado");
                fill(store, ss.companyId, seg, type, dateField, statuses, d, Docs.body(r));
                // A refused stock move leaves nothing stored.
                if (seg.equals("deliveryNotes")) StockRoutes.moveLines(store, ss.companyId, d.get("lines"), -1, "DeliveryNote", null, d.get("id").asLong());
                store.coll(ss.companyId, seg).put(d.get("id").asLong(), d);
                if (d.hasNonNull("relatedEstimateId")) {
                    ObjectNode est = store.coll(ss.companyId, "estimates").get(d.get("relatedEstimateId").asLong());
                    if (est != null) est.put("status", "Albaranado");
                }
                return Response.data(d);
            }
        });
        s.route("GET", base + "/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.data(Docs.get(store.coll(ss.companyId, seg), Docs.id(r, "id")));
            }
        });
        s.route("PUT", base + "/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                ObjectNode d = Docs.get(store.coll(ss.companyId, seg), Docs.id(r, "id"));
                ObjectNode copy = d.deepCopy();
                fill(store, ss.companyId, seg, type, dateField, statuses, copy, Docs.body(r));
                d.setAll(copy);
                return Response.data(d);
            }
        });
        s.route("DELETE", base + "/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                long id = Docs.id(r, "id");
                Docs.get(store.coll(ss.companyId, seg), id);
                store.coll(ss.companyId, seg).remove(id);
                Docs.dropTags(store, ss.companyId, type, id);
                DiskRoutes.dropDependency(store, ss.companyId, dependency, id);
                return Response.data(id);
            }
        });
        s.route("PUT", base + "/{id}/status", r -> {
            Store.Session ss = Docs.auth(s, r);
            String status = r.json().path("status").asText("");
            if (!statuses.contains(status)) throw new HttpError(400, "invalid_request", "Unknown status " + status);
            synchronized (store) {
                ObjectNode d = Docs.get(store.coll(ss.companyId, seg), Docs.id(r, "id"));
                d.put("status", status).put("lastUpdateDate", Store.now());
                return Response.data(d);
            }
        });
        s.route("POST", base + "/{id}/send", r -> {
            Store.Session ss = Docs.auth(s, r);
            JsonNode mail = r.json();
            if (!Docs.has(mail.path("to").asText(null))) throw new HttpError(400, "invalid_request", "A recipient is needed.");
            synchronized (store) {
                ObjectNode d = Docs.get(store.coll(ss.companyId, seg), Docs.id(r, "id"));
                store.sentMails.add(new Store.SentMail(type, d.get("id").asLong(), Docs.mail(mail, d)));
                if ("Creado".equals(d.path("status").asText())) d.put("status", "Enviado");
                return Response.data(true);
            }
        });
        s.route("GET", base + "/{id}/pdf", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.bytes("application/pdf", Pdf.of(Docs.get(store.coll(ss.companyId, seg), Docs.id(r, "id"))));
            }
        });
    }

    private static void fill(Store store, long companyId, String seg, String type, String dateField, List<String> statuses,
                             ObjectNode d, ObjectNode b) {
        ObjectNode body = b.deepCopy();
        JsonNode lines = body.remove("lines");
        JsonNode tags = body.remove("selectedTags");
        JsonNode targetId = body.remove("targetEntityId"), target = body.remove("targetEntity");
        JsonNode date = body.remove("date");
        JsonNode status = body.remove("status");
        d.setAll(body);
        // No retention is answered as 0, as the app unboxes it.
        if (!d.path("retentionPercentage").isNumber()) d.put("retentionPercentage", 0);
        if (status != null && Docs.has(status.asText(null))) {
            if (!statuses.contains(status.asText())) throw new HttpError(400, "invalid_request", "Unknown status " + status.asText());
            d.put("status", status.asText());
        }
        String when = date != null && Docs.has(date.asText(null)) ? date.asText() : d.path("issueDate").asText(Store.now());
        d.put("issueDate", when).put(dateField, when).put("date", when).put("lastUpdateDate", Store.now());

        ObjectNode t = Docs.entity(store, companyId, targetId, target, "Customer");
        if (t == null && !d.hasNonNull("target")) throw new HttpError(400, "invalid_request", "The customer is needed.");
        if (t != null) d.set("target", t);
        d.set("issuer", Docs.ownEntity(store, companyId));
        d.put("originalTargetEntityID", d.get("target").path("id").asLong()).put("entityString", Docs.entityName(d.get("target")));

        ObjectNode serie = Docs.serie(store, companyId, seg, d.get("numberingFormatId"));
        d.put("numberingFormatId", serie.get("id").asLong());
        if (!Docs.has(d.path("number").asText(null))) {
            d.put("number", Docs.nextNumber(serie, store.all(companyId, seg), Docs.parseDate(when)));
        }
        for (ObjectNode other : store.coll(companyId, seg).values()) {
            if (other.get("id").asLong() != d.get("id").asLong() && other.path("number").asText().equalsIgnoreCase(d.get("number").asText())
                    && other.path("numberingFormatId").asLong() == serie.get("id").asLong()) {
                throw new HttpError(400, "Document_RepeatedNumber", "The number " + d.get("number").asText() + " is already used.");
            }
        }
        Docs.computeTotals(d, lines != null ? lines : d.get("lines"), store);
        Docs.setTags(store, companyId, type, d.get("id").asLong(), tags);
    }

    private static boolean matches(ObjectNode d, Request r) {
        String q = r.q("query");
        boolean query = !Docs.has(q) || Docs.contains(d.get("number"), q) || Docs.contains(d.get("entityString"), q) || Docs.contains(d.get("notes"), q);
        boolean gtin = !Docs.has(r.q("gtin"));
        for (JsonNode l : d.path("lines")) gtin |= Docs.contains(l.get("productSku"), r.q("gtin"));
        Date date = Docs.parseDate(d.path("issueDate").asText(null));
        // The app sends the start of the picked day as the range's end: that whole day is in.
        long from = r.q("fromDate", Long.MIN_VALUE), to = Docs.has(r.q("toDate")) ? r.q("toDate", 0L) + 86399999L : Long.MAX_VALUE;
        return query && gtin
                && (!Docs.has(r.q("status")) || d.path("status").asText().equalsIgnoreCase(r.q("status")))
                && Docs.contains(d.get("number"), r.q("code"))
                && Docs.contains(d.get("number"), r.q("reference"))
                && Docs.contains(d.path("target").get("email"), r.q("email"))
                && Docs.contains(d.path("target").get("phone"), r.q("phone"))
                && Docs.contains(d.get("entityString"), r.q("customer"))
                && Docs.contains(d.get("notes"), r.q("notes"))
                && (date == null || (date.getTime() >= from && date.getTime() <= to));
    }
}
