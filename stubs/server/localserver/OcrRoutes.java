package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Response;

import java.util.Comparator;
import java.util.List;

/**
 * OCR requests (collection "ocr"): a photo of an expense or received invoice queued for reading.
 * Items stay Pending until a test finishes them with {@link Store#finishOcr}.
 */
final class OcrRoutes {

    private OcrRoutes() {
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("GET", "ocr/stats", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                int all = 0, month = 0;
                String thisMonth = Store.now().substring(0, 7);
                for (ObjectNode o : store.coll(ss.companyId, "ocr").values()) {
                    all++;
                    if (o.path("queueTime").asText().startsWith(thisMonth)) month++;
                }
                return Response.data(Docs.obj().put("count", all).put("countCurrentMonth", month));
            }
        });
        s.route("GET", "ocr", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                List<ObjectNode> list = store.all(ss.companyId, "ocr");
                list.sort(Comparator.comparingLong((ObjectNode o) -> o.get("id").asLong()).reversed());
                return Response.page(list, r.q("startIndex", 0), r.q("numRows", 0));
            }
        });
        s.route("DELETE", "ocr/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                long id = Docs.id(r, "id");
                ObjectNode o = Docs.get(store.coll(ss.companyId, "ocr"), id);
                if (!o.path("canBeCancelled").asBoolean()) throw new HttpError(400, "Ocr_CantBeCancelled", "The request is already being processed.");
                store.coll(ss.companyId, "ocr").remove(id);
                for (JsonNode a : o.path("documentAttachList")) store.fileContents.remove(a.get("id").asLong());
                return Response.data(o.put("status", "Cancelled").put("canBeCancelled", false));
            }
        });
        s.route("GET", "ocr/{itemId}/{attachId}/download", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                ObjectNode o = Docs.get(store.coll(ss.companyId, "ocr"), Docs.id(r, "itemId"));
                long attach = Docs.id(r, "attachId");
                for (JsonNode a : o.path("documentAttachList")) {
                    if (a.get("id").asLong() == attach) {
                        String mime = java.net.URLConnection.guessContentTypeFromName(a.path("originalFileName").asText());
                        return Response.bytes(mime == null ? "application/octet-stream" : mime, store.fileContents.get(attach));
                    }
                }
                throw new HttpError(404, "NotFound", "Not Found");
            }
        });
        for (String type : new String[]{"Expense", "ReceivedInvoice"}) {
            s.route("POST", "ocr/" + Character.toLowerCase(type.charAt(0)) + type.substring(1), r -> {
                Store.Session ss = Docs.auth(s, r);
                List<DiskRoutes.Part> parts = DiskRoutes.multipart(r);
                synchronized (store) {
                    long id = store.nextId();
                    ObjectNode o = Docs.obj().put("id", id).put("type", type).put("status", "Pending").put("queueTime", Store.now())
                            .put("canBeCancelled", true);
                    ArrayNode attachments = o.putArray("documentAttachList");
                    for (DiskRoutes.Part p : parts) {
                        if (p.filename != null) {
                            long fileId = store.nextId();
                            store.fileContents.put(fileId, p.data);
                            attachments.addObject().put("id", fileId).put("originalFileName", p.filename);
                        } else if ("class".equals(p.name)) {
                            o.put("expenseClass", p.text());
                        } else if (p.name != null) {
                            o.put(p.name, p.text());
                        }
                    }
                    if (attachments.size() == 0) throw new HttpError(400, "invalid_request", "No file was sent.");
                    store.coll(ss.companyId, "ocr").put(id, o);
                    return Response.data(o);
                }
            });
        }
    }
}
