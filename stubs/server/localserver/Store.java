package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The local server's in-memory data. {@link #reset()} brings it back to the seed a fresh server has.
 *
 * Seed:
 * - user 1 "demo@example.com", password "secret1", member of company 1 only;
 * - company 1 "Demo Consulting SL" (NIF B12345678), configured (Spain, peninsula, general VAT mode),
 *   on the free plan: type "Basico", paymentType "None", no contracted modules (features holds only the
 *   plan's own "Invoicing", so no StockControl), not disabled by a pending payment, nothing owed;
 * - per company: numbering formats (invoices: normal "F{YYYY}-0000" default and rectifying
 *   "R{YYYY}-0000"; estimates "P{YYYY}-0000"; delivery notes "A{YYYY}-0000"), payment methods
 *   (Efectivo, Transferencia), tags (Urgente, Cliente VIP), mail presets, invoice footer "Gracias";
 * - reference data: VAT 21/10/4/0, RE 5.2/1.4/0.5, IRPF 15/7/19, countries, timezones, language
 *   cultures (es, ca, en), unit types, account groups;
 * - no invoices, expenses, estimates, delivery notes, entities, products or files; no newer app
 *   version (the version check answers data null).
 */
public class Store {

    public static final String DEMO_EMAIL = "demo@example.com";
    public static final String DEMO_PASSWORD = "secret1";
    public static final long DEMO_USER_ID = 1;
    public static final long DEMO_COMPANY_ID = 1;
    public static final String FREE_PLAN = "Basico";

    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    /** A signed-in session: who, in which company (0 = none yet), with which tokens. */
    public static class Session {
        public final long userId;
        public final long companyId;
        public final String accessToken;
        public final String refreshToken;

        Session(long userId, long companyId, String accessToken, String refreshToken) {
            this.userId = userId;
            this.companyId = companyId;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }
    }

    /** A document sent by e-mail (invoice, estimate or delivery note), as a test can check it. */
    public static class SentMail {
        public final String documentType;
        public final long documentId;
        public final JsonNode mail;

        SentMail(String documentType, long documentId, JsonNode mail) {
            this.documentType = documentType;
            this.documentId = documentId;
            this.mail = mail;
        }
    }

    /** Latest app version per package: {versionCode, versionName, forceUpdate}; empty when none is newer. */
    public final Map<String, Map<String, Object>> versions = new LinkedHashMap<>();

    public final Map<Long, ObjectNode> users = new LinkedHashMap<>();
    public final Map<Long, String> passwords = new LinkedHashMap<>();
    public final Map<Long, List<Long>> userCompanies = new LinkedHashMap<>();
    public final Map<Long, ObjectNode> companies = new LinkedHashMap<>();
    public final Map<String, Session> sessionsByAccess = new LinkedHashMap<>();
    public final Map<String, Session> sessionsByRefresh = new LinkedHashMap<>();
    /** One-time codes of the browser sign-in: code -> user id. */
    public final Map<String, Long> authorizationCodes = new LinkedHashMap<>();
    /** E-mails asked a password reset for. */
    public final List<String> passwordResetRequests = new ArrayList<>();
    public final List<SentMail> sentMails = new ArrayList<>();
    /** Autologin tokens handed out for the web portal: token -> user id. */
    public final Map<String, Long> autologinTokens = new LinkedHashMap<>();
    /** Company data by company id, then collection name ("invoices", "expenses", "entities"...). */
    private final Map<Long, Map<String, Map<Long, ObjectNode>>> data = new LinkedHashMap<>();
    /** Uploaded file contents by file id. */
    public final Map<Long, byte[]> fileContents = new LinkedHashMap<>();
    /** Virtual-disk space of the free plan, in bytes. */
    public long diskQuotaBytes = 100L * 1024 * 1024;
    /** The whole domain (all its companies) disabled by a pending payment. */
    public boolean domainDisabledByPendingPayment;
    /** Domain settings: AEAT certified photos offered; what an OCR request must carry besides its photos. */
    public boolean aeatCertificationEnabled, ocrAsksEconomicalActivity, ocrAsksInvoiceClass;
    /** Support chat of each user: the messages, oldest first. */
    public final Map<Long, List<ObjectNode>> chats = new LinkedHashMap<>();
    public static final long SUPPORT_USER_ID = 9;

    public final ArrayNode vatTypes = LocalServer.JSON.createArrayNode();
    public final ArrayNode reTypes = LocalServer.JSON.createArrayNode();
    public final ArrayNode retentionTypes = LocalServer.JSON.createArrayNode();
    public final ArrayNode countries = LocalServer.JSON.createArrayNode();

    public Store() {
        reset();
    }

    public synchronized void reset() {
        aeatCertificationEnabled = ocrAsksEconomicalActivity = ocrAsksInvoiceClass = false;
        versions.clear();
        users.clear();
        passwords.clear();
        userCompanies.clear();
        companies.clear();
        sessionsByAccess.clear();
        sessionsByRefresh.clear();
        authorizationCodes.clear();
        passwordResetRequests.clear();
        sentMails.clear();
        autologinTokens.clear();
        data.clear();
        fileContents.clear();
        chats.clear();
        diskQuotaBytes = 100L * 1024 * 1024;
        domainDisabledByPendingPayment = false;
        ids.set(1000);
        seedReference();

        ObjectNode user = addUser(DEMO_EMAIL, DEMO_PASSWORD, DEMO_USER_ID);
        user.put("firstname", "Demo").put("lastname", "User").put("displayName", "Demo User");
        ObjectNode company = newCompany(DEMO_COMPANY_ID, DEMO_EMAIL, "Demo Consulting SL");
        company.put("nif", "B12345678").put("requiresConfiguration", false)
                .put("countryId", 1).put("fiscalRegionId", 1).put("companyTypeId", 1).put("irpfModeId", 1)
                .put("vatTypeId", 1).put("vatTypeCode", "General");
        company.set("country", countries.get(0).deepCopy());
        company.set("fiscalRegion", countries.get(0).get("fiscalRegions").get(0).deepCopy());
        ((ObjectNode) company.get("extraInformation").get("entity"))
                .put("organization", "Demo Consulting SL").put("nif", "B12345678")
                .put("address", "Calle Mayor 1").put("city", "Madrid").put("postalCode", "28001")
                .put("province", "Madrid").put("country", "España");
        userCompanies.get(DEMO_USER_ID).add(DEMO_COMPANY_ID);
    }

    // ---- hooks for tests ----

    /** Publishes a newer app version: the version check then answers it to any older versionCode. */
    public synchronized void publishVersion(String packageName, long versionCode, String versionName, boolean forceUpdate) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versionCode", versionCode);
        v.put("versionName", versionName);
        v.put("forceUpdate", forceUpdate);
        versions.put(packageName, v);
    }

    /** Marks the company as disabled by a pending payment (or clears it): its calls then answer 403. */
    public synchronized void setDisabledByPendingPayment(long companyId, boolean disabled) {
        company(companyId).put("disabledByPendingPayment", disabled)
                .put("disabledByPendingPaymentTime", disabled ? now() : null);
    }

    /** Sets a paid plan with its modules (e.g. "Profesional", "StockControl"). */
    public synchronized void setPlan(long companyId, String plan, String... modules) {
        ObjectNode c = company(companyId);
        c.put("type", plan).put("paymentType", FREE_PLAN.equals(plan) ? "None" : "TarjetaCredito");
        ArrayNode features = c.putArray("features");
        for (String m : modules) {
            ObjectNode module = features.addObject().put("id", nextId());
            module.putObject("moduleFeature").put("id", nextId()).put("featureName", m);
        }
    }

    public synchronized boolean hasModule(long companyId, String featureName) {
        for (JsonNode m : company(companyId).path("features")) {
            if (featureName.equals(m.path("moduleFeature").path("featureName").asText())) return true;
        }
        return false;
    }

    /** A reply of the support team in the user's chat. */
    public synchronized ObjectNode postSupportReply(long userId, String text) {
        ObjectNode m = LocalServer.JSON.createObjectNode().put("id", nextId()).put("userId", SUPPORT_USER_ID)
                .put("message", text).put("sentTime", now()).put("isRead", false);
        m.putNull("readTime");
        chat(userId).add(m);
        return m;
    }

    /**
     * Ends a queued OCR request as the reading service would: Done with the document it created
     * (id, number, amount), or Failed with the error message when documentId is null.
     */
    public synchronized ObjectNode finishOcr(long companyId, long itemId, Long documentId, String number, String amount, String error) {
        ObjectNode o = coll(companyId, "ocr").get(itemId);
        if (o == null) throw new IllegalArgumentException("No OCR request " + itemId);
        o.put("canBeCancelled", false).put("status", documentId == null ? "Failed" : "Done").put("errorMessage", error)
                .put("createdDocumentId", documentId == null ? null : String.valueOf(documentId))
                .put("createdDocumentNumber", number).put("createdDocumentAmount", amount);
        return o;
    }

    /** A code the browser sign-in would hand back to the app for the user. */
    public synchronized String issueAuthorizationCode(String email) {
        ObjectNode user = userByEmail(email);
        if (user == null) throw new IllegalArgumentException("No user " + email);
        String code = token();
        authorizationCodes.put(code, user.get("id").asLong());
        return code;
    }

    /** A document of the company (collection "invoices", "expenses", "estimates", ...), or null. */
    public synchronized ObjectNode find(long companyId, String collection, long id) {
        return coll(companyId, collection).get(id);
    }

    public synchronized List<ObjectNode> all(long companyId, String collection) {
        return new ArrayList<>(coll(companyId, collection).values());
    }

    // ---- data ----

    public long nextId() {
        return ids.incrementAndGet();
    }

    public String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    public synchronized Map<Long, ObjectNode> coll(long companyId, String name) {
        return data.computeIfAbsent(companyId, k -> new LinkedHashMap<>()).computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public synchronized List<ObjectNode> chat(long userId) {
        return chats.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    public ObjectNode company(long id) {
        ObjectNode c = companies.get(id);
        if (c == null) throw new LocalServer.HttpError(404, "Company_NotFound", "Not Found");
        return c;
    }

    public synchronized ObjectNode userByEmail(String email) {
        for (ObjectNode u : users.values()) {
            if (u.get("email").asText().equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        }
        return null;
    }

    public synchronized ObjectNode addUser(String email, String password, long id) {
        ObjectNode u = LocalServer.JSON.createObjectNode().put("id", id).put("email", email)
                .put("firstname", "").put("lastname", "").put("displayName", email)
                .put("timeZone", "Europe/Madrid").put("canCreateCompanies", true);
        users.put(id, u);
        passwords.put(id, password);
        userCompanies.put(id, new ArrayList<>());
        return u;
    }

    public synchronized Session openSession(long userId, long companyId) {
        Session s = new Session(userId, companyId, token(), token());
        sessionsByAccess.put(s.accessToken, s);
        sessionsByRefresh.put(s.refreshToken, s);
        return s;
    }

    /** A new company on the free plan, still to be configured, with the default settings. */
    public synchronized ObjectNode newCompany(long id, String email, String name) {
        ObjectNode c = LocalServer.JSON.createObjectNode().put("id", id).put("domainId", 1)
                .put("name", name).put("organizationName", name).put("displayName", name)
                .put("email", email).put("type", FREE_PLAN).put("paymentType", "None")
                .put("activated", 1).put("requiresConfiguration", true).put("isDefault", companies.isEmpty())
                .put("disabledByPendingPayment", false).put("showRecargoEquivalencia", true)
                .put("uiCulture", "es-ES").put("timeZone", "Europe/Madrid").put("creationTime", now());
        // A new company starts in the first country and its first fiscal region, which the set-up screen shows.
        JsonNode country = countries.get(0);
        c.put("countryId", country.get("id").asLong()).put("fiscalRegionId", country.get("fiscalRegions").get(0).get("id").asLong());
        c.set("country", country.deepCopy());
        c.set("fiscalRegion", country.get("fiscalRegions").get(0).deepCopy());
        c.putNull("expirationDate");
        // The free plan's own module; nothing contracted on top of it.
        c.putArray("features").addObject().put("id", 1).putObject("moduleFeature").put("id", 1).put("featureName", "Invoicing");
        ObjectNode extra = c.putObject("extraInformation").put("vatName", "IVA")
                .put("reName", "Recargo de equivalencia").put("retentionName", "IRPF")
                .put("entityAutocompleteEnabled", true).put("copyProductDescriptionIntoDetailedDescription", false);
        extra.set("vatTypes", vatTypes.deepCopy());
        extra.set("reTypes", reTypes.deepCopy());
        extra.set("retentionTypes", retentionTypes.deepCopy());
        extra.putObject("entity").put("id", id).put("type", "Customer").put("organization", name).put("email", email);
        companies.put(id, c);
        seedCompany(id);
        return c;
    }

    private void seedCompany(long companyId) {
        serie(companyId, "invoices", "Facturas", "F{YYYY}-0000", "Normal", true);
        serie(companyId, "invoices", "Rectificativas", "R{YYYY}-0000", "Rectifying", true);
        serie(companyId, "estimates", "Presupuestos", "P{YYYY}-0000", "Any", true);
        serie(companyId, "deliveryNotes", "Albaranes", "A{YYYY}-0000", "Any", true);
        long cash = nextId();
        coll(companyId, "treasuryAccounts").put(cash, LocalServer.JSON.createObjectNode().put("id", cash)
                .put("name", "Caja").put("type", "Cash").put("isEnabled", true).put("balance", 0));
        paymentMethod(companyId, "Efectivo", "Cash", cash);
        paymentMethod(companyId, "Transferencia", "BankTransfer", cash);
        for (String t : new String[]{"Urgente", "Cliente VIP"}) {
            long id = nextId();
            coll(companyId, "tags").put(id, LocalServer.JSON.createObjectNode().put("id", id).put("text", t)
                    .put("companyId", companyId).put("backgroundColor", "#1E88E5").put("textColor", "#FFFFFF"));
        }
        String[][] presets = {{"Invoice", "Factura {number}", "Le adjuntamos la factura {number}."},
                {"Estimate", "Presupuesto {number}", "Le adjuntamos el presupuesto {number}."},
                {"DeliveryNote", "Albarán {number}", "Le adjuntamos el albarán {number}."}};
        for (String[] p : presets) {
            long id = nextId();
            coll(companyId, "mailPresets").put(id, LocalServer.JSON.createObjectNode().put("id", id)
                    .put("dependencyType", p[0]).put("title", p[0]).put("subject", p[1]).put("body", p[2])
                    .put("recipients", "").put("isDefault", true));
        }
        long footer = nextId();
        coll(companyId, "invoiceFooters").put(footer, LocalServer.JSON.createObjectNode().put("id", footer)
                .put("title", "Gracias").put("description", "Gracias por su confianza."));
    }

    private void serie(long companyId, String kind, String name, String mask, String type, boolean isDefault) {
        long id = nextId();
        coll(companyId, "series-" + kind).put(id, LocalServer.JSON.createObjectNode().put("id", id).put("name", name)
                .put("mask", mask).put("type", type).put("isDefault", isDefault).put("isActive", true));
    }

    private void paymentMethod(long companyId, String name, String type, long treasuryAccountId) {
        long id = nextId();
        coll(companyId, "paymentMethods").put(id, LocalServer.JSON.createObjectNode().put("id", id).put("name", name)
                .put("type", type).put("number", "").put("active", true).put("treasuryAccountId", treasuryAccountId));
    }

    private void seedReference() {
        vatTypes.removeAll();
        reTypes.removeAll();
        retentionTypes.removeAll();
        countries.removeAll();
        double[][] vat = {{1, 21}, {2, 10}, {3, 4}, {4, 0}};
        for (double[] v : vat) {
            vatTypes.addObject().put("id", (long) v[0]).put("name", "IVA " + fmt(v[1]) + "%").put("percent", v[1])
                    .put("order", (int) v[0]).put("isDefault", v[0] == 1);
        }
        // The company is not under the equivalence surcharge regime: lines default to the 0% type.
        double[][] re = {{10, 0, 0}, {11, 5.2, 1}, {12, 1.4, 2}, {13, 0.5, 3}};
        for (double[] r : re) {
            reTypes.addObject().put("id", (long) r[0]).put("name", "RE " + fmt(r[1]) + "%").put("percent", r[1])
                    .put("order", (int) r[2]).put("relatedVatTypeId", (long) r[2]).put("isDefault", r[1] == 0);
        }
        double[][] ret = {{21, 15}, {22, 7}, {23, 19}};
        for (double[] r : ret) {
            retentionTypes.addObject().put("id", (long) r[0]).put("name", "IRPF " + fmt(r[1]) + "%").put("percent", r[1])
                    .put("order", (int) r[0] - 20).put("isDefault", r[0] == 21).put("retentionCategory", "Actual");
        }
        country(1, "España", "ES", "ESP", "es", "Español", "EUR", "€", "Europe/Madrid", true,
                new String[][]{{"1", "Península y Baleares", "es_peninsula"}, {"2", "Canarias", "es_canarias"},
                        {"3", "Ceuta", "es_ceuta"}, {"4", "Melilla", "es_melilla"}});
        country(2, "Portugal", "PT", "PRT", "pt", "Português", "EUR", "€", "Europe/Lisbon", false, new String[0][]);
        country(999, "Otro país", "XX", "XXX", "en", "English", "EUR", "€", "UTC", true, new String[0][]);
    }

    private void country(long id, String name, String a2, String a3, String lang, String langName, String cur,
                         String symbol, String tz, boolean available, String[][] regions) {
        ObjectNode c = countries.addObject().put("id", id).put("name", name).put("isoCodeAlpha2", a2)
                .put("isoCodeAlpha3", a3).put("defaultTimeZone", tz).put("displayOnAccountConfiguration", available)
                .put("nifValidationRegex", ".*");
        c.putObject("language").put("id", id).put("isoCode", lang).put("name", langName);
        c.putObject("currency").put("id", 1).put("name", cur).put("shortName", cur).put("symbol", symbol);
        ArrayNode frs = c.putArray("fiscalRegions");
        for (String[] r : regions) {
            ObjectNode fr = frs.addObject().put("id", Long.parseLong(r[0])).put("name", r[1]).put("code", r[2])
                    .put("companyIdentifierName", "NIF");
            ArrayNode modes = fr.putArray("vatModes");
            modes.addObject().put("id", 1).put("code", "General").put("name", "Régimen general");
            modes.addObject().put("id", 2).put("code", "RecargoEquivalencia").put("name", "Recargo de equivalencia");
        }
    }

    // ---- small shared helpers ----

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    public static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** The quarter period ("2026-4T") a date falls in. */
    public static String periodOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) / 3 + 1) + "T";
    }

    public static <T> List<T> listOf(Iterable<T> values) {
        List<T> list = new ArrayList<>();
        for (T v : values) list.add(v);
        return list;
    }
}
