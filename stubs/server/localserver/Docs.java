package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Request;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * Helpers the route classes share: the Bearer check, periods, dates, line totals, filters, tags.
 */
final class Docs {

    private Docs() {
    }

    static ObjectNode obj() {
        return LocalServer.JSON.createObjectNode();
    }

    // ---- auth ----

    /** The session of the Bearer token, in a company that may be used (not blocked by a pending payment). */
    static Store.Session auth(LocalServer server, Request r) {
        Store.Session s = authCompany(server, r);
        if (server.store().companies.get(s.companyId).path("disabledByPendingPayment").asBoolean()) {
            throw new HttpError(403, "Api_Session_Company_Disabled_By_Pending_Payment", "The company is disabled by a pending payment");
        }
        return s;
    }

    /** The session of the Bearer token in its company, even while the company is blocked (the sign-in still loads its tags). */
    static Store.Session authCompany(LocalServer server, Request r) {
        Store.Session s = authUser(server, r);
        if (s.companyId == 0) throw new HttpError(403, "Account_NoCompany", "No company selected");
        ObjectNode company = server.store().companies.get(s.companyId);
        if (company == null || !server.store().userCompanies.get(s.userId).contains(s.companyId)) {
            throw new HttpError(403, "Api_Session_Company_Access_Removed", "Company access removed");
        }
        return s;
    }

    /** The session of the Bearer token, whatever its company. A token it doesn't know answers 401. */
    static Store.Session authUser(LocalServer server, Request r) {
        String h = r.header("Authorization");
        Store.Session s = null;
        if (h != null && h.regionMatches(true, 0, "Bearer ", 0, 7)) {
            synchronized (server.store()) {
                s = server.store().sessionsByAccess.get(h.substring(7).trim());
            }
        }
        // "Unknown" is the code the app's AuthInterceptor does not take as final: it refreshes and retries once.
        if (s == null) throw new HttpError(401, "Unknown", "Authorization has been denied for this request.");
        return s;
    }

    // ---- lookups ----

    static long id(Request r, String param) {
        try {
            return Long.parseLong(r.params.get(param));
        } catch (NumberFormatException e) {
            throw new HttpError(404, "NotFound", "Not Found");
        }
    }

    static ObjectNode get(Map<Long, ObjectNode> coll, long id) {
        ObjectNode o = coll.get(id);
        if (o == null) throw new HttpError(404, "NotFound", "Not Found");
        return o;
    }

    static ObjectNode body(Request r) {
        JsonNode n = r.json();
        if (!n.isObject()) throw new HttpError(400, "invalid_request", "A JSON object is expected");
        return (ObjectNode) n;
    }

    // ---- periods and dates ----

    static boolean isQuarter(String period) {
        return period != null && period.matches("\\d{4}-[1-4]T");
    }

    /** The period a document created under pathPeriod with this date belongs to. */
    static String docPeriod(String pathPeriod, String date) {
        if (isQuarter(pathPeriod)) return pathPeriod;
        Date d = parseDate(date);
        return Store.periodOf(d == null ? new Date() : d);
    }

    /** Whether a document of docPeriod is listed for the requested period: a quarter, or a year ("2026", "2026-%T"). */
    static boolean inPeriod(String docPeriod, String requested) {
        if (docPeriod == null || requested == null) return false;
        if (isQuarter(requested)) return docPeriod.equals(requested);
        return requested.length() >= 4 && docPeriod.startsWith(requested.substring(0, 4));
    }

    /** The months (1-12) of a period, in order. */
    static List<Integer> months(String period) {
        List<Integer> m = new ArrayList<>();
        if (isQuarter(period)) {
            int q = period.charAt(5) - '0';
            for (int i = 1; i <= 3; i++) m.add((q - 1) * 3 + i);
        } else {
            for (int i = 1; i <= 12; i++) m.add(i);
        }
        return m;
    }

    // "...ss'Z'" first: the chat sends local times with a literal Z.
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
            "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy"};

    /** Parses the date forms the app sends (ISO, dd/MM/yyyy, epoch millis); null when empty or unreadable. */
    static Date parseDate(String s) {
        if (s == null || s.isEmpty() || "null".equals(s)) return null;
        if (s.matches("-?\\d{9,}")) return new Date(Long.parseLong(s));
        for (String f : DATE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(f, Locale.US);
            format.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = format.parse(s, pos);
            if (d != null && pos.getIndex() == s.length()) return d;
        }
        return null;
    }

    static Date date(JsonNode n) {
        if (n == null || n.isNull() || n.isMissingNode()) return null;
        return n.isNumber() ? new Date(n.asLong()) : parseDate(n.asText());
    }

    static String iso(Date d) {
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(d);
    }

    static int month(String date) {
        Date d = parseDate(date);
        if (d == null) return 0;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.MONTH) + 1;
    }

    static int year(Date d) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTime(d == null ? new Date() : d);
        return c.get(Calendar.YEAR);
    }

    // ---- totals ----

    static double round(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    /**
     * Copies the request's lines into doc with each line's base, VAT, RE and total, and sets the
     * document's totals: taxable base, VAT, RE, retention (retentionPercentage of the base) and total.
     */
    static void computeTotals(ObjectNode doc, JsonNode lines, Store store) {
        ArrayNode out = doc.putArray("lines");
        double base = 0, vat = 0, re = 0;
        if (lines != null) {
            for (JsonNode l : lines) {
                ObjectNode line = l.deepCopy();
                if (!line.hasNonNull("id") || line.get("id").asLong() <= 0) line.put("id", store.nextId());
                double q = line.path("quantity").asDouble(1);
                double lineBase = round(q * line.path("unitAmount").asDouble() * (1 - line.path("discountPercentage").asDouble() / 100));
                double lineVat = round(lineBase * line.path("vatPercentage").asDouble() / 100);
                double lineRe = round(lineBase * line.path("rePercentage").asDouble() / 100);
                line.put("totalTaxableAmount", lineBase).put("vatAmount", lineVat).put("reAmount", lineRe)
                        .put("total", round(lineBase + lineVat + lineRe));
                out.add(line);
                base += lineBase;
                vat += lineVat;
                re += lineRe;
            }
        }
        double retention = round(base * doc.path("retentionPercentage").asDouble() / 100);
        doc.put("totalTaxableAmount", round(base)).put("totalVatAmount", round(vat)).put("totalReAmount", round(re))
                .put("retentionAmount", retention).put("totalAmountWithoutRetention", round(base + vat + re))
                .put("totalAmount", round(base + vat + re - retention));
    }

    // ---- filters ----

    /** The mail as the server sends it: the template's "{number}" in subject and body is the document's number. */
    static ObjectNode mail(JsonNode mail, ObjectNode doc) {
        ObjectNode m = mail.deepCopy();
        for (String field : new String[]{"subject", "body"}) {
            if (m.hasNonNull(field)) m.put(field, m.get(field).asText().replace("{number}", doc.path("number").asText("")));
        }
        return m;
    }

    static boolean has(String s) {
        return s != null && !s.isEmpty();
    }

    static boolean contains(JsonNode value, String needle) {
        return !has(needle) || (value != null && value.asText("").toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT)));
    }

    static boolean between(double v, String from, String to) {
        return (!has(from) || v >= Double.parseDouble(from) - 0.0001) && (!has(to) || v <= Double.parseDouble(to) + 0.0001);
    }

    static boolean dateBetween(String date, String from, String to) {
        Date d = parseDate(date);
        Date f = parseDate(from), t = parseDate(to);
        if (f == null && t == null) return true;
        if (d == null) return false;
        // The app sends the start of the picked day as the range's end: that whole day is in.
        return (f == null || !d.before(f)) && (t == null || !d.after(new Date(t.getTime() + 86399999L)));
    }

    static List<ObjectNode> filter(Iterable<ObjectNode> docs, Predicate<ObjectNode> p) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode d : docs) if (p.test(d)) out.add(d);
        return out;
    }

    /** Newest first by the date field, then by number descending (the app's "-date,-number"). */
    static Comparator<ObjectNode> byDateDesc(String dateField) {
        return Comparator.<ObjectNode, Date>comparing(d -> {
            Date x = parseDate(d.path(dateField).asText(null));
            return x == null ? new Date(0) : x;
        }).thenComparing(d -> d.path("number").asText("")).thenComparing(d -> d.path("id").asLong()).reversed();
    }

    // ---- tags ----

    /** Puts exactly the selected tags on the element (type is a TagApi.TagElementType name). */
    static void setTags(Store store, long companyId, String type, long elementId, JsonNode selectedTags) {
        if (selectedTags == null || !selectedTags.isArray()) return;
        Map<Long, ObjectNode> links = store.coll(companyId, "tagLinks");
        links.values().removeIf(l -> l.get("type").asText().equals(type) && l.get("elementId").asLong() == elementId);
        for (JsonNode t : selectedTags) {
            if (!store.coll(companyId, "tags").containsKey(t.asLong())) continue;
            long id = store.nextId();
            links.put(id, obj().put("type", type).put("elementId", elementId).put("tagId", t.asLong()));
        }
    }

    static void dropTags(Store store, long companyId, String type, long elementId) {
        store.coll(companyId, "tagLinks").values()
                .removeIf(l -> l.get("type").asText().equals(type) && l.get("elementId").asLong() == elementId);
    }

    static boolean hasTag(Store store, long companyId, String type, long elementId, String tagId) {
        if (!has(tagId)) return true;
        for (ObjectNode l : store.coll(companyId, "tagLinks").values()) {
            if (l.get("type").asText().equals(type) && l.get("elementId").asLong() == elementId
                    && l.get("tagId").asText().equals(tagId)) return true;
        }
        return false;
    }

    // ---- entities ----

    /** A snapshot of the company's own data as the issuer/target entity of its documents. */
    static ObjectNode ownEntity(Store store, long companyId) {
        ObjectNode c = store.company(companyId);
        ObjectNode e = c.path("extraInformation").path("entity").isObject()
                ? ((ObjectNode) c.get("extraInformation").get("entity")).deepCopy() : obj();
        e.put("id", companyId).put("organization", c.path("organizationName").asText()).put("nif", c.path("nif").asText(""))
                .put("email", c.path("email").asText(""));
        return e;
    }

    /** The stored entity with this id, or the entity object sent inline (saved when new). */
    static ObjectNode entity(Store store, long companyId, JsonNode idNode, JsonNode inline, String type) {
        Map<Long, ObjectNode> entities = store.coll(companyId, "entities");
        if (idNode != null && idNode.asLong() > 0) return get(entities, idNode.asLong()).deepCopy();
        if (inline != null && inline.isObject()) {
            long id = inline.path("id").asLong(-1);
            if (id > 0 && entities.containsKey(id)) return entities.get(id).deepCopy();
            ObjectNode e = ((ObjectNode) inline).deepCopy();
            e.put("id", store.nextId()).put("companyId", companyId);
            if (!e.hasNonNull("type")) e.put("type", type);
            entities.put(e.get("id").asLong(), e);
            return e.deepCopy();
        }
        return null;
    }

    static String entityName(JsonNode e) {
        if (e == null || e.isNull()) return "";
        String org = e.path("organization").asText("");
        return org.isEmpty() ? (e.path("firstname").asText("") + " " + e.path("lastname").asText("")).trim() : org;
    }

    // ---- numbering ----

    /**
     * The next number of a numbering format. The mask's "{YYYY}" is the year and its trailing run of
     * zeros the width of the counter: "F{YYYY}-0000" gives F2026-0001, F2026-0002...
     */
    static String nextNumber(ObjectNode serie, Iterable<ObjectNode> docs, Date date) {
        String mask = serie.path("mask").asText("0000");
        int zeros = 0;
        while (zeros < mask.length() && mask.charAt(mask.length() - 1 - zeros) == '0') zeros++;
        String prefix = mask.substring(0, mask.length() - zeros).replace("{YYYY}", String.valueOf(year(date)))
                .replace("{YY}", String.valueOf(year(date) % 100));
        long max = 0;
        for (ObjectNode d : docs) {
            String n = d.path("number").asText("");
            if (d.path("numberingFormatId").asLong() != serie.get("id").asLong() || !n.startsWith(prefix)) continue;
            try {
                max = Math.max(max, Long.parseLong(n.substring(prefix.length())));
            } catch (NumberFormatException ignored) {
                // a number written by hand
            }
        }
        return prefix + String.format("%0" + Math.max(zeros, 1) + "d", max + 1);
    }

    static ObjectNode serie(Store store, long companyId, String kind, JsonNode id) {
        Map<Long, ObjectNode> series = store.coll(companyId, "series-" + kind);
        if (id != null && series.containsKey(id.asLong())) return series.get(id.asLong());
        for (ObjectNode s : series.values()) {
            if (s.path("isDefault").asBoolean() && !"Rectifying".equals(s.path("type").asText())) return s;
        }
        return series.values().iterator().next();
    }
}
