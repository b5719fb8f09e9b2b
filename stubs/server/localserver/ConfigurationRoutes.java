/*
 * Serves look-up lists built from tables in the code (account groups, IRPF modes, property
 * location types, amortization methods, write-off reasons, payment method types, unit types,
 * languages and economic activities), along with company-scoped data read from the Store's
 * collections for the session's company. Routes that need only a signed-in user call
 * Docs.authUser, and those tied to a company call Docs.auth. The numbering-format routes are
 * registered in a loop, one for each document kind, and each reads that kind's "series-"
 * collection. Posting an invoice footer replaces the stored footer when its id already exists and
 * takes a new id otherwise, while a posted payment method always takes a new id and is active
 * unless the body says otherwise.
 */
package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Look-up lists and company settings: countries, account groups, company set-up choices, mail
 * settings and presets, numbering formats, payment methods, treasury accounts, invoice footers,
 * economic activities, unit types and cultures.
 */
final class ConfigurationRoutes {

    private ConfigurationRoutes() {
    }

    /** Account groups: {number, name, income?}. Invoices and expenses keep the number as their class. */
    private static final Object[][] ACCOUNT_GROUPS = {
            {700L, "Ventas de mercaderías", true}, {705L, "Prestaciones de servicios", true}, {759L, "Ingresos por servicios diversos", true},
            {600L, "Compras de mercaderías", false}, {621L, "Arrendamientos y cánones", false}, {623L, "Servicios de profesionales independientes", false},
            {625L, "Primas de seguros", false}, {626L, "Servicios bancarios", false}, {628L, "Suministros", false}, {629L, "Otros servicios", false},
            {680L, "Amortización del inmovilizado intangible", false}, {681L, "Amortización del inmovilizado material", false}};

    static String accountGroupName(long number) {
        for (Object[] g : ACCOUNT_GROUPS) if ((Long) g[0] == number) return (String) g[1];
        return null;
    }

    private static List<ObjectNode> accountGroups(Boolean income) {
        List<ObjectNode> list = new ArrayList<>();
        for (Object[] g : ACCOUNT_GROUPS) {
            if (income != null && !income.equals(g[2])) continue;
            ObjectNode o = Docs.obj().put("accountGroup", (Long) g[0]).put("accountNumber", String.valueOf(g[0]))
                    .put("name", (String) g[1]).put("enabled", true);
            o.putArray("subItems");
            list.add(o);
        }
        return list;
    }

    static List<ObjectNode> realEstateLocationTypes() {
        // The app asks a cadastral reference for the first three codes.
        return pairs("value", "text", "PropertySpanishTerritoryExceptBasqueCountryAndNavarra", "Inmueble en España (salvo País Vasco y Navarra)",
                "PropertyBasqueCountry", "Inmueble en País Vasco", "PropertyNavarra", "Inmueble en Navarra",
                "PropertyWithoutCadastralReference", "Inmueble sin referencia catastral", "PropertyAbroad", "Inmueble en el extranjero");
    }

    static List<ObjectNode> amortizationMethods() {
        return pairs("value", "description", "Linear", "Lineal", "Degressive", "Degresivo");
    }

    static List<ObjectNode> writeOffReasons() {
        return pairs("value", "text", "SaleTransmission", "Venta", "Loss", "Pérdida o robo", "EndOfUse", "Fin de uso");
    }

    private static List<ObjectNode> pairs(String key, String text, String... kv) {
        List<ObjectNode> list = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) list.add(Docs.obj().put(key, kv[i]).put(text, kv[i + 1]));
        return list;
    }

    private static List<ObjectNode> irpfModes() {
        List<ObjectNode> list = new ArrayList<>();
        String[][] modes = {{"1", "Normal", "Estimación directa normal"}, {"2", "Simplified", "Estimación directa simplificada"},
                {"3", "Objective", "Estimación objetiva (módulos)"}};
        for (String[] m : modes) list.add(Docs.obj().put("id", Integer.parseInt(m[0])).put("code", m[1]).put("name", m[2]));
        return list;
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("GET", "configuration/countries", r -> {
            Docs.authUser(s, r);
            boolean onlyAvailable = Boolean.parseBoolean(r.q("onlyAvailable"));
            List<JsonNode> list = new ArrayList<>();
            for (JsonNode c : store.countries) if (!onlyAvailable || c.path("displayOnAccountConfiguration").asBoolean()) list.add(c);
            return Response.data(list);
        });
        s.route("GET", "configuration/countries/{id}", r -> {
            Docs.authUser(s, r);
            for (JsonNode c : store.countries) if (c.get("id").asLong() == Docs.id(r, "id")) return Response.data(c);
            throw new HttpError(404, "NotFound", "Not Found");
        });
        s.route("GET", "configuration", r -> {
            Docs.authUser(s, r);
            ObjectNode c = Docs.obj();
            ArrayNode types = c.putArray("companyTypes");
            types.addObject().put("id", 1).put("code", "Autonomo").put("name", "Autónomo");
            types.addObject().put("id", 2).put("code", "Sociedad").put("name", "Sociedad");
            c.set("countries", store.countries);
            c.set("irpfEstimationModes", LocalServer.JSON.valueToTree(irpfModes()));
            c.set("issuedInvoicesClasses", LocalServer.JSON.valueToTree(accountGroups(true)));
            c.set("receivedInvoicesClasses", LocalServer.JSON.valueToTree(accountGroups(false)));
            c.set("vatModes", store.countries.get(0).get("fiscalRegions").get(0).get("vatModes"));
            return Response.data(c);
        });
        s.route("GET", "configuration/irpfEstimationModes", r -> {
            Docs.authUser(s, r);
            return Response.data(irpfModes());
        });
        s.route("GET", "configuration/accountGroups", r -> {
            Docs.auth(s, r);
            return Response.data(accountGroups(null));
        });
        // The expense-type groups: the classes of expenses and received invoices (600 first).
        s.route("GET", "configuration/accountGroups/byType", r -> {
            Docs.auth(s, r);
            return Response.data(accountGroups(false));
        });
        s.route("GET", "configuration/accountGroups/default", r -> {
            Docs.auth(s, r);
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode g : accountGroups(null)) {
                long n = g.get("accountGroup").asLong();
                if (n == 705 || n == 600 || n == 629) list.add(g);
            }
            return Response.data(list);
        });
        s.route("GET", "configuration/investmentGood/amortizationMethods", r -> {
            Docs.auth(s, r);
            return Response.data(amortizationMethods());
        });
        s.route("GET", "configuration/investmentGood/writeOffReasons", r -> {
            Docs.auth(s, r);
            return Response.data(writeOffReasons());
        });
        s.route("GET", "configuration/realEstateLocationTypes", r -> {
            Docs.auth(s, r);
            return Response.data(realEstateLocationTypes());
        });
        s.route("GET", "configuration/receivedInvoices/invalid", r -> {
            Docs.auth(s, r);
            List<ObjectNode> list = new ArrayList<>();
            ObjectNode o = Docs.obj().put("errorCode", "ReceivedInvoice_AccountNotAllowed")
                    .put("errorMessage", "Las cuentas 62x no admiten facturas de importación").put("validDocumentType", "Expense");
            o.putArray("accountNumbersRelatedToValidDocumentType").add("626");
            list.add(o);
            return Response.data(list);
        });
        s.route("GET", "configuration/mail", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                ObjectNode c = store.company(ss.companyId);
                return Response.data(Docs.obj().put("fromEmail", c.path("email").asText()).put("fromName", c.path("organizationName").asText())
                        .put("defaultValueReplyTo", c.path("email").asText()).put("mailProvider", "Default")
                        .put("shouldHideReplyToAndCopyField", false));
            }
        });
        // The stock control settings; every type stays None without the StockControl module.
        s.route("GET", "configuration/stockControl", r -> {
            Store.Session ss = Docs.auth(s, r);
            boolean stock;
            String estimates;
            synchronized (store) {
                stock = store.hasModule(ss.companyId, "StockControl");
                // Which document made from an estimate moves its stock (a company setting: None, DeliveryNote, Invoice).
                estimates = store.company(ss.companyId).path("estimateStockControlType").asText("None");
            }
            return Response.data(Docs.obj().put("invoiceStockControlType", stock ? "Create_edit" : "None")
                    .put("deliveryNoteStockControlType", stock ? "Create_edit" : "None")
                    .put("estimateStockControlType", stock ? estimates : "None").put("defaultAllowProductSellWhenNoStock", true)
                    .put("defaultIsStockNotificationEnabled", false).put("defaultIsStockEmailNotificationEnabled", false)
                    .put("defaultIsStockCompanyNotificationEnabled", false).put("defaultIsStockNotificationDisplayOnDashboardEnabled", false)
                    .put("defaultMinUnitsTriggerAlarm", 0.0));
        });
        s.route("GET", "configuration/mailPresets/", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                String type = r.q("dependencyType");
                List<ObjectNode> list = Docs.filter(store.coll(ss.companyId, "mailPresets").values(),
                        m -> !Docs.has(type) || m.path("dependencyType").asText().equals(type));
                return Response.page(list, r.q("startIndex", 0), r.q("numRows", 0));
            }
        });
        for (String kind : new String[]{"estimates", "deliveryNotes", "invoices"}) {
            s.route("GET", "configuration/numberingFormats/" + kind, r -> {
                Store.Session ss = Docs.auth(s, r);
                synchronized (store) {
                    return Response.data(store.all(ss.companyId, "series-" + kind));
                }
            });
        }
        s.route("GET", "configuration/paymentMethods", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.page(store.all(ss.companyId, "paymentMethods"), r.q("startIndex", 0), r.q("numRows", 0));
            }
        });
        s.route("POST", "configuration/paymentMethods", r -> {
            Store.Session ss = Docs.auth(s, r);
            ObjectNode b = Docs.body(r);
            if (!Docs.has(b.path("name").asText(null))) throw new HttpError(400, "invalid_request", "The name is needed.");
            synchronized (store) {
                ObjectNode m = b.deepCopy().put("id", store.nextId());
                if (!m.has("active")) m.put("active", true);
                store.coll(ss.companyId, "paymentMethods").put(m.get("id").asLong(), m);
                return Response.data(m);
            }
        });
        s.route("GET", "configuration/paymentMethods/types", r -> {
            Docs.auth(s, r);
            return Response.data(pairs("value", "name", "Cash", "Efectivo", "BankTransfer", "Transferencia",
                    "DirectDebit", "Domiciliación", "CreditCard", "Tarjeta", "Other", "Otro"));
        });
        s.route("GET", "configuration/treasuryAccounts", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                List<ObjectNode> list = new ArrayList<>();
                for (ObjectNode a : store.coll(ss.companyId, "treasuryAccounts").values()) {
                    ObjectNode o = a.deepCopy();
                    ArrayNode related = o.putArray("relatedPaymentMethods");
                    for (ObjectNode m : store.coll(ss.companyId, "paymentMethods").values()) {
                        if (m.path("treasuryAccountId").asLong() == a.get("id").asLong()) related.add(m);
                    }
                    list.add(o);
                }
                return Response.data(list);
            }
        });
        s.route("GET", "configuration/invoiceFooters", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.data(store.all(ss.companyId, "invoiceFooters"));
            }
        });
        s.route("POST", "configuration/invoiceFooters", r -> {
            Store.Session ss = Docs.auth(s, r);
            ObjectNode b = Docs.body(r);
            if (!Docs.has(b.path("description").asText(null))) throw new HttpError(400, "invalid_request", "The text is needed.");
            synchronized (store) {
                ObjectNode f = b.deepCopy();
                long id = f.path("id").asLong(0) > 0 && store.coll(ss.companyId, "invoiceFooters").containsKey(f.get("id").asLong())
                        ? f.get("id").asLong() : store.nextId();
                f.put("id", id);
                store.coll(ss.companyId, "invoiceFooters").put(id, f);
                return Response.data(f);
            }
        });
        s.route("GET", "configuration/economicalActivities", r -> {
            Docs.auth(s, r);
            return Response.data(activities());
        });
        s.route("GET", "companies/{companyId}/economicalActivities", r -> {
            Store.Session ss = Docs.auth(s, r);
            if (Docs.id(r, "companyId") != ss.companyId) throw new HttpError(404, "NotFound", "Not Found");
            List<ObjectNode> list = new ArrayList<>();
            ObjectNode a = activities().get(0);
            list.add(Docs.obj().put("id", 1).put("companyId", (int) ss.companyId).put("activityOrder", 1)
                    .put("economicalActivityId", a.get("id").asInt()).put("activityCode", a.get("activityCode").asText())
                    .put("activityType", a.get("activityType").asText()).put("groupOrEpigraph", a.get("groupOrEpigraph").asText())
                    .put("description", a.get("description").asText()).put("activityTypeDescription", "Actividad profesional")
                    .put("activityCodeDescription", a.get("description").asText()));
            return Response.data(list);
        });
        s.route("GET", "products/unitTypes", r -> {
            Docs.auth(s, r);
            List<ObjectNode> list = new ArrayList<>();
            String[][] units = {{"1", "Unidad", "ud", "Cantidad"}, {"2", "Hora", "h", "Tiempo"}, {"3", "Día", "d", "Tiempo"},
                    {"4", "Kilogramo", "kg", "Peso"}, {"5", "Metro", "m", "Longitud"}, {"6", "Litro", "l", "Volumen"}};
            for (String[] u : units) {
                list.add(Docs.obj().put("id", Long.parseLong(u[0])).put("longName", u[1]).put("shortName", u[2]).put("category", u[3]));
            }
            return Response.data(list);
        });

        s.route("GET", "cultures/languages", r -> {
            Docs.authUser(s, r);
            List<ObjectNode> list = new ArrayList<>();
            String[][] langs = {{"1", "es", "Español", "es-ES"}, {"2", "ca", "Català", "ca-ES"}, {"3", "en", "English", "en-GB"}};
            for (String[] l : langs) {
                list.add(Docs.obj().put("id", Integer.parseInt(l[0])).put("languageISOCode", l[1]).put("displayName", l[2])
                        .put("languageNameTranslationKey", "language_" + l[1]).put("defaultCultureForLanguage", l[3]));
            }
            return Response.data(list);
        });
        s.route("GET", "cultures/languages/{iso}/numericFormats", r -> {
            Docs.authUser(s, r);
            String iso = r.params.get("iso").toLowerCase(Locale.ROOT);
            List<ObjectNode> list = new ArrayList<>();
            String[][] formats = {{"es", "ES", "España"}, {"es", "MX", "México"}, {"ca", "ES", "Espanya"}, {"en", "GB", "United Kingdom"}, {"en", "US", "United States"}};
            int id = 0;
            for (String[] f : formats) {
                id++;
                if (!f[0].equals(iso)) continue;
                String culture = f[0] + "-" + f[1];
                list.add(Docs.obj().put("id", id).put("code", culture).put("cultureISOCode", culture).put("countryISOCode", f[1])
                        .put("languageISOCode", f[0]).put("displayName", f[2] + " (" + numberSample(culture) + ")")
                        .put("numericFormatHasDecimals", true).put("regionNameTranslationKey", "region_" + f[1].toLowerCase(Locale.ROOT)));
            }
            return Response.data(list);
        });
        s.route("GET", "cultures/{culture}/names", r -> {
            Docs.authUser(s, r);
            Locale l = Locale.forLanguageTag(r.params.get("culture"));
            if (l.getLanguage().isEmpty()) throw new HttpError(404, "NotFound", "Not Found");
            return Response.data(Docs.obj().put("countryName", l.getDisplayCountry(l)).put("languageName", l.getDisplayLanguage(l)));
        });
    }

    private static String numberSample(String culture) {
        return java.text.NumberFormat.getNumberInstance(Locale.forLanguageTag(culture)).format(1234.56);
    }

    private static List<ObjectNode> activities() {
        List<ObjectNode> list = new ArrayList<>();
        String[][] acts = {{"1", "P", "A", "751", "Profesionales de la informática"}, {"2", "E", "A", "659", "Otro comercio al por menor"},
                {"3", "P", "A", "742", "Consultores"}};
        for (String[] a : acts) {
            list.add(Docs.obj().put("id", Integer.parseInt(a[0])).put("activityCode", a[1]).put("activityType", a[2])
                    .put("activityTypeId", 1).put("groupOrEpigraph", a[3]).put("description", a[4]));
        }
        return list;
    }
}
