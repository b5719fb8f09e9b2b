package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.CRC32;

/**
 * The virtual disk (collection "files": folders and files, contents in Store.fileContents) and the
 * files attached to documents: multipart uploads (to the disk, to a document's attach URL, the
 * certified copies with their CRC check), downloads and the per-document file lists. The system
 * folders (id -1, addressed by code) gather the files attached to each kind of document.
 */
final class DiskRoutes {

    static final int PAGE = 50;
    /** System folder code -> dependency type of the files it shows. */
    static final String[][] SYSTEM_FOLDERS = {{"Invoices", "Invoice", "Facturas"}, {"Expenses", "Expense", "Gastos"},
            {"Estimates", "Presupuesto", "Presupuestos"}, {"DeliveryNotes", "DeliveryNote", "Albaranes"}, {"Entities", "Entity", "Clientes y proveedores"}};

    private DiskRoutes() {
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static List<Part> multipart(Request r) {
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new HttpError(400, "invalid_request", "A multipart/form-data body is expected");
        String boundaryValue = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] boundary = ("--" + boundaryValue).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(r.body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < r.body.length && r.body[start] == '-' && r.body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headersEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(r.body, boundary, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(r.body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the boundary
            byte[] data = new byte[Math.max(0, dataEnd - (headersEnd + 4))];
            System.arraycopy(r.body, headersEnd + 4, data, 0, data.length);
            String name = null, filename = null, contentType = null;
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(h, "name");
                    filename = attribute(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    contentType = h.substring(13).trim();
                }
            }
            parts.add(new Part(name, filename, contentType, data));
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String attr) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(attr + "=")) return p.substring(attr.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Stores the uploaded files of a body under a folder or a document; over the disk quota answers VirtualDisk_MaxLimitReached. */
    static List<ObjectNode> store(Store store, long companyId, List<Part> parts, long parentId, String dependencyType,
                                  JsonNode dependency, String subType, boolean certified) {
        long used = 0;
        for (ObjectNode f : store.coll(companyId, "files").values()) used += f.path("size").asLong();
        List<ObjectNode> saved = new ArrayList<>();
        for (Part p : parts) {
            if (p.filename == null) continue;
            used += p.data.length;
            if (used > store.diskQuotaBytes) {
                throw new HttpError(400, "VirtualDisk_MaxLimitReached", "The virtual disk is full: contract more space to upload more files.");
            }
            long id = store.nextId();
            int dot = p.filename.lastIndexOf('.');
            ObjectNode f = Docs.obj().put("id", id).put("type", "File").put("filename", dot > 0 ? p.filename.substring(0, dot) : p.filename)
                    .put("extension", dot > 0 ? p.filename.substring(dot + 1) : "").put("displayFullFilename", p.filename)
                    .put("size", (long) p.data.length).put("date", Store.now()).put("parentId", parentId)
                    .put("isAeatApproved", certified).put("isAeatApprovedOriginal", certified).put("canBeModified", !certified)
                    .put("dependencyType", dependencyType == null ? "None" : dependencyType);
            if (dependency != null) {
                f.put("dependencyId", dependency.get("id").asLong()).put("dependencyNumber", dependency.path("number").asText(Docs.entityName(dependency)))
                        .put("dependencyDate", dependency.path("date").asText(dependency.path("expenseDate").asText(null)))
                        .put("dependencySubType", subType);
            }
            store.coll(companyId, "files").put(id, f);
            store.fileContents.put(id, p.data);
            saved.add(f);
        }
        if (saved.isEmpty()) throw new HttpError(400, "invalid_request", "No file was sent.");
        return saved;
    }

    static void dropDependency(Store store, long companyId, String dependencyType, long id) {
        dropFiles(store, companyId, f -> dependencyType.equals(f.path("dependencyType").asText()) && f.path("dependencyId").asLong() == id);
    }

    static void dropCertified(Store store, long companyId, String dependencyType, long id) {
        dropFiles(store, companyId, f -> dependencyType.equals(f.path("dependencyType").asText()) && f.path("dependencyId").asLong() == id
                && f.path("isAeatApproved").asBoolean());
    }

    private static void dropFiles(Store store, long companyId, Predicate<ObjectNode> which) {
        Map<Long, ObjectNode> files = store.coll(companyId, "files");
        files.values().removeIf(f -> {
            boolean drop = which.test(f);
            if (drop) store.fileContents.remove(f.get("id").asLong());
            return drop;
        });
    }

    /** A page of files, oldest first: the app sends in startFileId how many rows it already holds. */
    private static Response files(Store store, long companyId, Request r, Predicate<ObjectNode> which) {
        return files(store, companyId, r, which, new ArrayList<>());
    }

    private static Response files(Store store, long companyId, Request r, Predicate<ObjectNode> which, List<ObjectNode> first) {
        List<ObjectNode> list = Docs.filter(store.coll(companyId, "files").values(), which);
        list.sort(Comparator.comparingLong(f -> f.get("id").asLong()));
        list.addAll(0, first);
        return Response.page(list, r.q("startFileId", 0), PAGE);
    }

    private static List<ObjectNode> systemFolders() {
        List<ObjectNode> list = new ArrayList<>();
        for (String[] sf : SYSTEM_FOLDERS) {
            list.add(Docs.obj().put("id", -1).put("type", "Folder").put("code", sf[0]).put("filename", sf[2])
                    .put("displayFullFilename", sf[2]).put("canBeModified", false).put("parentId", 0));
        }
        return list;
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("POST", "files/folder", r -> {
            Store.Session ss = Docs.auth(s, r);
            JsonNode b = r.json();
            String name = b.path("name").asText("").trim();
            if (name.isEmpty()) throw new HttpError(400, "invalid_request", "The folder name is needed.");
            synchronized (store) {
                long parent = b.path("parentId").asLong(0);
                if (parent > 0 && !"Folder".equals(Docs.get(store.coll(ss.companyId, "files"), parent).path("type").asText())) {
                    throw new HttpError(400, "invalid_request", "The parent is not a folder.");
                }
                long id = store.nextId();
                ObjectNode f = Docs.obj().put("id", id).put("type", "Folder").put("filename", name).put("displayFullFilename", name)
                        .put("size", 0).put("date", Store.now()).put("parentId", parent).put("dependencyType", "None").put("canBeModified", true);
                store.coll(ss.companyId, "files").put(id, f);
                return Response.data(f);
            }
        });
        s.route("POST", "files/upload", r -> {
            Store.Session ss = Docs.auth(s, r);
            List<Part> parts = multipart(r);
            synchronized (store) {
                return Response.data(store(store, ss.companyId, parts, 0, null, null, null, false));
            }
        });
        s.route("POST", "files/folder/{apiId}/upload", r -> {
            Store.Session ss = Docs.auth(s, r);
            List<Part> parts = multipart(r);
            synchronized (store) {
                long parent = Docs.id(r, "apiId");
                if (!"Folder".equals(Docs.get(store.coll(ss.companyId, "files"), parent).path("type").asText())) {
                    throw new HttpError(400, "invalid_request", "Files go into folders.");
                }
                return Response.data(store(store, ss.companyId, parts, parent, null, null, null, false));
            }
        });
        s.route("GET", "files/download/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                ObjectNode f = Docs.get(store.coll(ss.companyId, "files"), Docs.id(r, "id"));
                String mime = URLConnection.guessContentTypeFromName(f.path("displayFullFilename").asText());
                return Response.bytes(mime == null ? "application/octet-stream" : mime, store.fileContents.get(f.get("id").asLong()));
            }
        });
        s.route("GET", "files/folder/{idOrCode}/children", r -> {
            Store.Session ss = Docs.auth(s, r);
            String key = r.params.get("idOrCode");
            synchronized (store) {
                for (String[] sf : SYSTEM_FOLDERS) {
                    if (sf[0].equalsIgnoreCase(key)) return files(store, ss.companyId, r, f -> sf[1].equals(f.path("dependencyType").asText()));
                }
                long id = Docs.id(r, "idOrCode");
                // The root starts with the system folders.
                return files(store, ss.companyId, r, f -> f.path("parentId").asLong() == id && "None".equals(f.path("dependencyType").asText()),
                        id == 0 ? systemFolders() : new ArrayList<>());
            }
        });
        s.route("GET", "files/folder/{folderId}", r -> {
            Store.Session ss = Docs.auth(s, r);
            long id = Docs.id(r, "folderId");
            synchronized (store) {
                List<ObjectNode> list = new ArrayList<>();
                if (id == 0) {
                    list.addAll(systemFolders());
                } else if (!"Folder".equals(Docs.get(store.coll(ss.companyId, "files"), id).path("type").asText())) {
                    throw new HttpError(400, "invalid_request", "Not a folder.");
                }
                List<ObjectNode> own = Docs.filter(store.coll(ss.companyId, "files").values(),
                        f -> f.path("parentId").asLong() == id && "None".equals(f.path("dependencyType").asText()));
                own.sort(Comparator.comparing((ObjectNode f) -> !"Folder".equals(f.path("type").asText()))
                        .thenComparing(f -> f.path("displayFullFilename").asText().toLowerCase()));
                list.addAll(own);
                return Response.data(list);
            }
        });
        s.route("GET", "files/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.data(Docs.get(store.coll(ss.companyId, "files"), Docs.id(r, "id")));
            }
        });
        s.route("DELETE", "files/{apiId}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                long id = Docs.id(r, "apiId");
                ObjectNode f = Docs.get(store.coll(ss.companyId, "files"), id);
                if (!f.path("canBeModified").asBoolean(true)) throw new HttpError(400, "VirtualDisk_CantBeModified", "A certified file can't be deleted.");
                List<Long> gone = new ArrayList<>();
                gone.add(id);
                for (int i = 0; i < gone.size(); i++) {
                    long parent = gone.get(i);
                    for (ObjectNode c : store.coll(ss.companyId, "files").values()) {
                        if (c.path("parentId").asLong() == parent && "None".equals(c.path("dependencyType").asText())) gone.add(c.get("id").asLong());
                    }
                }
                for (long g : gone) {
                    store.coll(ss.companyId, "files").remove(g);
                    store.fileContents.remove(g);
                }
                return Response.data(id);
            }
        });

        // Files attached to documents: lists and uploads.
        for (String kind : InvoiceRoutes.KINDS) {
            String type = InvoiceRoutes.typeName(kind);
            s.route("GET", "accounting/{period}/invoices/" + kind + "/{id}/files", r -> {
                Store.Session ss = Docs.auth(s, r);
                long id = Docs.id(r, "id");
                synchronized (store) {
                    InvoiceRoutes.invoice(store, ss.companyId, type, id);
                    return files(store, ss.companyId, r, f -> "Invoice".equals(f.path("dependencyType").asText()) && f.path("dependencyId").asLong() == id);
                }
            });
            s.route("POST", "accounting/{period}/invoices/" + kind + "/{id}/attach", r -> {
                Store.Session ss = Docs.auth(s, r);
                List<Part> parts = multipart(r);
                synchronized (store) {
                    ObjectNode inv = InvoiceRoutes.invoice(store, ss.companyId, type, Docs.id(r, "id"));
                    return Response.data(store(store, ss.companyId, parts, 0, "Invoice", inv, type, false));
                }
            });
        }
        attachable(s, "accounting/{period}/expenses/{id}", "expenses", "Expense");
        attachable(s, "accounting/estimates/{id}", "estimates", "Presupuesto");
        attachable(s, "accounting/deliveryNotes/{id}", "deliveryNotes", "DeliveryNote");
        attachable(s, "entities/{id}", "entities", "Entity");

        certify(s, "accounting/{period}/expenses/{id}/certify", "expenses", "Expense", null);
        certify(s, "accounting/{period}/invoices/received/{id}/certify", "invoices", "Invoice", "Received");
    }

    private static void attachable(LocalServer s, String base, String collection, String dependencyType) {
        Store store = s.store();
        s.route("GET", base + "/files", r -> {
            Store.Session ss = Docs.auth(s, r);
            long id = Docs.id(r, "id");
            synchronized (store) {
                Docs.get(store.coll(ss.companyId, collection), id);
                return files(store, ss.companyId, r, f -> dependencyType.equals(f.path("dependencyType").asText()) && f.path("dependencyId").asLong() == id);
            }
        });
        s.route("POST", base + "/attach", r -> {
            Store.Session ss = Docs.auth(s, r);
            List<Part> parts = multipart(r);
            synchronized (store) {
                ObjectNode doc = Docs.get(store.coll(ss.companyId, collection), Docs.id(r, "id"));
                return Response.data(store(store, ss.companyId, parts, 0, dependencyType, doc, null, false));
            }
        });
    }

    /** Certified copies: each file part must match the CRC-32 sent after it as "crc-N" (hex). */
    private static void certify(LocalServer s, String path, String collection, String dependencyType, String invoiceType) {
        Store store = s.store();
        s.route("POST", path, r -> {
            Store.Session ss = Docs.auth(s, r);
            List<Part> parts = multipart(r);
            int n = 0;
            for (Part p : parts) {
                if (p.filename == null) continue;
                n++;
                CRC32 crc = new CRC32();
                crc.update(p.data);
                String sent = null;
                for (Part q : parts) if (("crc-" + n).equals(q.name)) sent = q.text().trim();
                if (sent == null || Long.parseLong(sent, 16) != crc.getValue()) {
                    throw new HttpError(400, "Certification_InvalidCrc", "The file " + p.filename + " arrived damaged; send it again.");
                }
            }
            synchronized (store) {
                ObjectNode doc = Docs.get(store.coll(ss.companyId, collection), Docs.id(r, "id"));
                if (invoiceType != null && !invoiceType.equals(doc.path("type").asText())) throw new HttpError(404, "NotFound", "Not Found");
                List<ObjectNode> saved = store(store, ss.companyId, parts, 0, dependencyType, doc, invoiceType, true);
                doc.put("hasAeatAprovedFile", true).put("aeatAprovedFileId", saved.get(0).get("id").asLong());
                return Response.data(saved);
            }
        });
    }
}
