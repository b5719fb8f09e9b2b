package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stock operations (collection "stockOperations"), which only a company with the StockControl
 * module may make: manual regularisations, and the moves of invoices and delivery notes of
 * stock-controlled products.
 */
final class StockRoutes {

    /** Operation type names in the order of their numeric "type". */
    static final List<String> TYPES = Arrays.asList("Other", "Lost", "Found", "Buy", "Sell", "ProviderReturn", "Invoice", "DeliveryNote");

    /** The app's "operationType" codes (its value labels), by type name. */
    static final List<String> VALUES = Arrays.asList("Invoice", "DeliveryNote", "InitialStock", "Import", "Lost", "Found", "Buy", "Sell",
            "Other", "Configuration", "ProductRemoved", "ProviderReturn");

    /** The list filter's reason keys: operationAction (0 automatic, 1 manual) and operationType. */
    static final Map<String, int[]> REASONS = new LinkedHashMap<>();

    static {
        String[] automatic = {"invoice", "deliverynote", "initialstock", "import", "configuration", "productremoved"};
        String[] manual = {"lost", "found", "buy", "sell", "providerreturn", "configuration", "other"};
        for (String a : automatic) REASONS.put("automatic" + a, new int[]{0, value(a)});
        for (String m : manual) REASONS.put("manual" + m, new int[]{1, value(m)});
    }

    private static int value(String lowerName) {
        for (int i = 0; i < VALUES.size(); i++) if (VALUES.get(i).equalsIgnoreCase(lowerName)) return i;
        return -1;
    }

    private StockRoutes() {
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("GET", "products/stockOperations/stockAlreadyControlledFromEstimateToInvoice/{estimateId}", r -> {
            Store.Session ss = Docs.auth(s, r);
            long id = Docs.id(r, "estimateId");
            synchronized (store) {
                // An invoice made from the estimate moves no stock when a delivery note of it already did.
                return Response.data(moved(store, ss.companyId, "deliveryNotes", "relatedEstimateId", "deliveryNoteId", id));
            }
        });
        s.route("GET", "products/stockOperations/stockAlreadyControlledFromEstimateToDeliveryNote/{estimateId}", r -> {
            Store.Session ss = Docs.auth(s, r);
            long id = Docs.id(r, "estimateId");
            synchronized (store) {
                return Response.data(moved(store, ss.companyId, "invoices", "relatedEstimatesId", "invoiceId", id));
            }
        });
        s.route("GET", "products/stockOperations/productsWithStockControlledAtDeliveryNoteOperations", r -> {
            Store.Session ss = Docs.auth(s, r);
            List<String> notes = r.all("deliveryNotesList.deliveryNoteId");
            synchronized (store) {
                Map<Long, ObjectNode> byProduct = new LinkedHashMap<>();
                for (ObjectNode op : store.coll(ss.companyId, "stockOperations").values()) {
                    if (!op.hasNonNull("deliveryNoteId") || !notes.contains(op.get("deliveryNoteId").asText())) continue;
                    ObjectNode info = byProduct.computeIfAbsent(op.get("productId").asLong(), k -> {
                        ObjectNode o = Docs.obj().put("productId", k).put("productName", op.path("productName").asText());
                        o.putArray("documents");
                        return o;
                    });
                    ObjectNode note = store.coll(ss.companyId, "deliveryNotes").get(op.get("deliveryNoteId").asLong());
                    ((ArrayNode) info.get("documents")).addObject().put("id", op.get("deliveryNoteId").asLong())
                            .put("documentNumber", note == null ? "" : note.path("number").asText());
                }
                return Response.data(new ArrayList<>(byProduct.values()));
            }
        });
        s.route("GET", "products/stockOperations", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                List<ObjectNode> list = Docs.filter(store.coll(ss.companyId, "stockOperations").values(), o -> matches(o, r));
                list.sort(Docs.byDateDesc("createdTime"));
                if ("date".equals(r.q("sort"))) java.util.Collections.reverse(list);
                return Response.page(list, r.q("startIndex", 0), r.q("numRows", 0));
            }
        });
        s.route("POST", "products/stockOperations", r -> {
            Store.Session ss = Docs.auth(s, r);
            JsonNode b = r.json();
            synchronized (store) {
                if (!store.hasModule(ss.companyId, "StockControl")) {
                    throw new HttpError(403, "StockControl_NotContracted", "Stock control is not part of the company's plan.");
                }
                ObjectNode product = Docs.get(store.coll(ss.companyId, "products"), b.path("productId").asLong());
                String type = b.path("type").asText("");
                if (!TYPES.subList(0, 6).contains(type)) throw new HttpError(400, "invalid_request", "Unknown stock operation " + type);
                double amount = b.path("amount").asDouble();
                if (amount == 0) throw new HttpError(400, "invalid_request", "The amount can't be zero.");
                double signed = type.equals("Other") ? amount : (type.equals("Found") || type.equals("Buy") ? Math.abs(amount) : -Math.abs(amount));
                return Response.data(move(store, ss.companyId, product, signed, type, b.path("comments").asText(null), null, null));
            }
        });
    }

    /** Records a move of the product's stock and answers the operation. */
    static ObjectNode move(Store store, long companyId, ObjectNode product, double signed, String type, String comments,
                           Long invoiceId, Long deliveryNoteId) {
        double after = Docs.round(product.path("currentStock").asDouble() + signed);
        product.put("currentStock", after);
        long id = store.nextId();
        ObjectNode op = Docs.obj().put("id", id).put("productId", product.get("id").asLong()).put("productName", product.path("name").asText())
                .put("productInternalCode", product.path("internalCode").asText(null)).put("productFamily", product.path("fullCategoriesPath").asText(null))
                .put("amount", signed).put("comments", comments).put("createdTime", Store.now()).put("type", TYPES.indexOf(type))
                .put("subtype", 0).put("operationType", VALUES.indexOf(type))
                .put("operationAction", type.equals("Invoice") || type.equals("DeliveryNote") ? 0 : 1)
                .put("invoiceId", invoiceId).put("deliveryNoteId", deliveryNoteId).put("productStockAfterOperation", after);
        store.coll(companyId, "stockOperations").put(id, op);
        return op;
    }

    /** With the StockControl module, the stock-controlled products of a new document's lines move by sign × quantity. */
    static void moveLines(Store store, long companyId, JsonNode lines, int sign, String type, Long invoiceId, Long deliveryNoteId) {
        if (!store.hasModule(companyId, "StockControl")) return;
        // All lines are checked before any stock moves.
        for (boolean check : new boolean[]{true, false}) {
            for (JsonNode l : lines) {
                ObjectNode product = l.hasNonNull("productId") ? store.coll(companyId, "products").get(l.get("productId").asLong()) : null;
                if (product == null || !product.path("isStockControlEnabled").asBoolean()) continue;
                double q = l.path("quantity").asDouble();
                if (!check) {
                    move(store, companyId, product, sign * q, type, null, invoiceId, deliveryNoteId);
                } else if (sign < 0 && !product.path("allowProductSellWhenNoStock").asBoolean(true) && product.path("currentStock").asDouble() < q) {
                    throw new HttpError(400, "Stock_NotEnough", "There is not enough stock of " + product.path("name").asText());
                }
            }
        }
    }

    private static boolean moved(Store store, long companyId, String collection, String relation, String opField, long estimateId) {
        for (ObjectNode d : store.coll(companyId, collection).values()) {
            if (d.path(relation).asLong() != estimateId) continue;
            for (ObjectNode op : store.coll(companyId, "stockOperations").values()) {
                if (op.path(opField).asLong() == d.get("id").asLong()) return true;
            }
        }
        return false;
    }

    private static boolean matches(ObjectNode o, Request r) {
        String type = r.q("typeAndReason");
        return Docs.contains(o.get("productName"), r.q("productName"))
                && Docs.contains(o.get("productFamily"), r.q("productFamily"))
                && Docs.contains(o.get("productInternalCode"), r.q("productInternalCode"))
                && Docs.between(o.path("amount").asDouble(), r.q("amountFrom"), r.q("amountTo"))
                && Docs.dateBetween(o.path("createdTime").asText(null), r.q("dateFrom"), r.q("dateTo"))
                && reason(o, type);
    }

    private static boolean reason(ObjectNode o, String key) {
        if (!Docs.has(key) || key.equals("all")) return true;
        int action = o.path("operationAction").asInt();
        if (key.equals("allautomatictypes")) return action == 0;
        if (key.equals("allmanualtypes")) return action == 1;
        int[] r = REASONS.get(key);
        if (r == null) throw new HttpError(400, "invalid_request", "Unknown stock operation type " + key);
        return r[0] == action && r[1] == o.path("operationType").asInt();
    }
}
