package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Issued, received and amortized (investment good) invoices of a period, their payments, the
 * period summary and the investment-good look-ups. Invoices are stored in the collection "invoices"
 * with "type" Issued, Received or Amortized; totals and the paid status are computed here.
 */
final class InvoiceRoutes {

    static final String[] KINDS = {"issued", "received", "amortized"};
    static final String DUPLICATE = "Invoice_RepeatedNumber";
    /** The official amortisation table: id, name, account, max coefficient %, max years. */
    static final Object[][] AMORTIZATION_TABLE = {{1, "Edificios", 2110, 3.0, 68}, {2, "Instalaciones", 2150, 10.0, 20},
            {3, "Mobiliario", 2160, 10.0, 20}, {4, "Equipos informáticos", 2170, 25.0, 8},
            {5, "Elementos de transporte", 2180, 16.0, 14}};
    /** The states of use of an investment good: value and description. */
    static final String[][] USE_STATES = {{"New", "Nuevo"}, {"Used", "Usado"}, {"LimitedValueGoods", "Bien de escaso valor"}};

    private InvoiceRoutes() {
    }

    static String typeName(String segment) {
        String s = segment.toLowerCase(Locale.ROOT);
        for (String k : KINDS) if (k.equals(s)) return Character.toUpperCase(k.charAt(0)) + k.substring(1);
        throw new HttpError(404, "NotFound", "Not Found");
    }

    /** The tag element type of an invoice type. */
    static String tagType(String type) {
        return "Amortized".equals(type) ? "InvestmentGood" : type + "Invoice";
    }

    static void register(LocalServer s) {
        Store store = s.store();

        for (String kind : KINDS) {
            String type = typeName(kind);
            String base = "accounting/{period}/invoices/" + kind;

            s.route("GET", base + "/operationTypes", r -> {
                Docs.auth(s, r);
                return Response.data(operationTypes(type));
            });
            if (kind.equals("issued")) {
                s.route("GET", base + "/nextInvoiceNumber/{serieId}", r -> {
                    Store.Session ss = Docs.auth(s, r);
                    synchronized (store) {
                        ObjectNode serie = Docs.get(store.coll(ss.companyId, "series-invoices"), Docs.id(r, "serieId"));
                        return Response.data(Docs.nextNumber(serie, store.all(ss.companyId, "invoices"), new Date()));
                    }
                });
            }
            String listPath = kind.equals("amortized") ? base + "/pertainsOrHasAmortizationQuotasInPeriod" : base;
            s.route("GET", listPath, r -> {
                Store.Session ss = Docs.auth(s, r);
                synchronized (store) {
                    String period = r.params.get("period");
                    List<ObjectNode> list = Docs.filter(store.coll(ss.companyId, "invoices").values(),
                            d -> type.equals(d.path("type").asText()) && pertains(d, period) && matches(store, ss.companyId, d, r));
                    list.sort(Docs.byDateDesc("date"));
                    return Response.page(list, r.q("startIndex", 0), r.q("numRows", 0));
                }
            });
            s.route("POST", base, r -> {
                Store.Session ss = Docs.auth(s, r);
                synchronized (store) {
                    ObjectNode inv = Docs.obj().put("id", store.nextId()).put("type", type)
                            .put("creationDate", Store.now());
                    inv.putArray("payments");
                    fill(store, ss.companyId, inv, Docs.body(r), r.params.get("period"), "true".equals(r.q("bypassInvoiceDuplicateValidation")));
                    if (!type.equals("Amortized") && inv.path("relatedDeliveryNotesId").size() == 0) {
                        StockRoutes.moveLines(store, ss.companyId, inv.get("lines"), type.equals("Issued") ? -1 : 1, "Invoice", inv.get("id").asLong(), null);
                    }
                    store.coll(ss.companyId, "invoices").put(inv.get("id").asLong(), inv);
                    return Response.data(inv);
                }
            });
            s.route("GET", base + "/{id}", r -> {
                Store.Session ss = Docs.auth(s, r);
                synchronized (store) {
                    return Response.data(invoice(store, ss.companyId, type, Docs.id(r, "id")));
                }
            });
            s.route("PUT", base + "/{id}", r -> {
                Store.Session ss = Docs.auth(s, r);
                synchronized (store) {
                    ObjectNode inv = invoice(store, ss.companyId, type, Docs.id(r, "id"));
                    ObjectNode copy = inv.deepCopy();
                    fill(store, ss.companyId, copy, Docs.body(r), inv.path("period").asText(), "true".equals(r.q("bypassInvoiceDuplicateValidation")));
                    inv.setAll(copy);
                    return Response.data(inv);
                }
            });
            s.route("POST", base + "/{id}/payments", r -> {
                Store.Session ss = Docs.auth(s, r);
                JsonNode b = r.json();
                synchronized (store) {
                    ObjectNode inv = invoice(store, ss.companyId, type, Docs.id(r, "id"));
                    ObjectNode method = Docs.get(store.coll(ss.companyId, "paymentMethods"), b.path("paymentMethodId").asLong());
                    double amount = Docs.round(b.path("amount").asDouble());
                    if (amount <= 0) throw new HttpError(400, "Payment_InvalidAmount", "The amount must be greater than zero.");
                    if (amount > inv.path("totalAmountPerPay").asDouble() + 0.001) {
                        throw new HttpError(400, "Payment_AmountExceedsPending", "The amount is greater than what is pending.");
                    }
                    long id = store.nextId();
                    ((ArrayNode) inv.get("payments")).addObject().put("id", id).put("amount", amount)
                            .put("date", b.hasNonNull("date") ? b.get("date").asText() : Store.now())
                            .put("paymentMethodName", method.path("name").asText()).put("paymentMethodNumber", method.path("number").asText(""))
                            .set("paymentMethod", method.deepCopy());
                    paidStatus(inv);
                    return Response.data(Docs.obj().put("id", id));
                }
            });
            s.route("DELETE", base + "/{id}/payments/{paymentId}", r -> {
                Store.Session ss = Docs.auth(s, r);
                synchronized (store) {
                    ObjectNode inv = invoice(store, ss.companyId, type, Docs.id(r, "id"));
                    long paymentId = Docs.id(r, "paymentId");
                    ArrayNode payments = (ArrayNode) inv.get("payments");
                    for (int i = 0; i < payments.size(); i++) {
                        if (payments.get(i).path("id").asLong() == paymentId) {
                            payments.remove(i);
                            paidStatus(inv);
                            return Response.data(paymentId);
                        }
                    }
                    throw new HttpError(404, "NotFound", "Not Found");
                }
            });
            s.route("DELETE", base + "/{id}", r -> {
                Store.Session ss = Docs.auth(s, r);
                synchronized (store) {
                    long id = Docs.id(r, "id");
                    invoice(store, ss.companyId, type, id);
                    store.coll(ss.companyId, "invoices").remove(id);
                    Docs.dropTags(store, ss.companyId, tagType(type), id);
                    DiskRoutes.dropDependency(store, ss.companyId, "Invoice", id);
                    return Response.data(id);
                }
            });
        }

        // The app's download URL carries the type's enum name ("Issued"), so any case is taken.
        s.route("GET", "accounting/{period}/invoices/{type}/{id}/pdf", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.bytes("application/pdf", Pdf.of(invoice(store, ss.companyId, typeName(r.params.get("type")), Docs.id(r, "id"))));
            }
        });
        s.route("POST", "accounting/{period}/invoices/issued/{id}/send", r -> {
            Store.Session ss = Docs.auth(s, r);
            JsonNode mail = r.json();
            synchronized (store) {
                ObjectNode inv = invoice(store, ss.companyId, "Issued", Docs.id(r, "id"));
                if (!Docs.has(mail.path("to").asText(null))) throw new HttpError(400, "invalid_request", "A recipient is needed.");
                store.sentMails.add(new Store.SentMail("Invoice", inv.get("id").asLong(), Docs.mail(mail, inv)));
                return Response.data(true);
            }
        });
        s.route("DELETE", "accounting/{period}/invoices/received/{id}/certify", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                ObjectNode inv = invoice(store, ss.companyId, "Received", Docs.id(r, "id"));
                inv.put("hasAeatAprovedFile", false).putNull("aeatAprovedFileId");
                return Response.data(true);
            }
        });
        s.route("DELETE", "accounting/{period}/invoices/received/{id}/certifiedAttachments", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                ObjectNode inv = invoice(store, ss.companyId, "Received", Docs.id(r, "id"));
                DiskRoutes.dropCertified(store, ss.companyId, "Invoice", inv.get("id").asLong());
                inv.put("hasAeatAprovedFile", false).putNull("aeatAprovedFileId");
                return Response.data(true);
            }
        });
        s.route("PUT", "accounting/{period}/invoices/amortized/{id}/stop", r -> {
            Store.Session ss = Docs.auth(s, r);
            JsonNode b = r.json();
            synchronized (store) {
                ObjectNode inv = invoice(store, ss.companyId, "Amortized", Docs.id(r, "id"));
                ObjectNode info = (ObjectNode) inv.get("amortizationInformation");
                Date stop = Docs.date(b.path("stopDate"));
                info.put("isInvestmentGoodFinishedManually", true).put("amortizationEndDate", Docs.iso(stop == null ? new Date() : stop))
                        .put("amortizationEndReason", b.path("amortizationEndReason").asText(null))
                        .put("amortizationEndReasonText", reasonText(b.path("amortizationEndReason").asText("")))
                        .put("transmissionDocumentNumber", b.path("transmissionDocNumber").asText(null))
                        .put("transmissionDocumentSeries", b.path("transmissionDocSeries").asText(null));
                amortization(inv);
                // True when the good stays in use until a later date.
                return Response.data(stop != null && stop.after(new Date()));
            }
        });
        s.route("PUT", "accounting/{period}/invoices/amortized/{id}/restore", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                ObjectNode inv = invoice(store, ss.companyId, "Amortized", Docs.id(r, "id"));
                ObjectNode info = (ObjectNode) inv.get("amortizationInformation");
                info.put("isInvestmentGoodFinishedManually", false);
                for (String f : new String[]{"amortizationEndDate", "amortizationEndReason", "amortizationEndReasonText",
                        "transmissionDocumentNumber", "transmissionDocumentSeries"}) info.putNull(f);
                amortization(inv);
                return Response.data(true);
            }
        });

        s.route("GET", "accounting/{period}/summary", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.data(summary(store, ss.companyId, r.params.get("period")));
            }
        });

        s.route("GET", "accounting/invoices/deliveryNoteLinesToInvoiceLines", r -> {
            Store.Session ss = Docs.auth(s, r);
            List<Long> ids = new ArrayList<>();
            for (String v : r.all("deliveryNoteId")) ids.add(Long.parseLong(v));
            synchronized (store) {
                ArrayNode lines = LocalServer.JSON.createArrayNode();
                for (long id : ids) {
                    ObjectNode note = Docs.get(store.coll(ss.companyId, "deliveryNotes"), id);
                    for (JsonNode l : note.path("lines")) {
                        ObjectNode line = l.deepCopy();
                        line.put("id", store.nextId());
                        lines.add(line);
                    }
                }
                return Response.data(lines);
            }
        });
        s.route("GET", "accounting/invoices/{invoiceId}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.data(Docs.get(store.coll(ss.companyId, "invoices"), Docs.id(r, "invoiceId")));
            }
        });

        s.route("GET", "configuration/investmentGood/types", r -> {
            Docs.auth(s, r);
            List<ObjectNode> list = new ArrayList<>();
            for (String[] state : USE_STATES) list.add(Docs.obj().put("value", state[0]).put("description", state[1]));
            return Response.data(list);
        });
        s.route("GET", "configuration/investmentGood/amortizationTable", r -> {
            Docs.auth(s, r);
            ObjectNode root = Docs.obj().put("id", 1);
            ArrayNode elements = root.putArray("tableElements");
            String state = r.q("investmentGoodType");
            for (Object[] t : AMORTIZATION_TABLE) {
                double[] limits = limits(t, state);
                elements.addObject().put("id", (Integer) t[0]).put("amortizationTableId", 1).put("name", (String) t[1])
                        .put("accountNumber", (Integer) t[2]).put("maxCoefficient", (Double) t[3]).put("minCoefficient", limits(t, "New")[0])
                        .put("maxPeriod", (Integer) t[4]).put("minPeriod", limits(t, "New")[2]).put("requiresExternalReference", false)
                        .put("minCoefficientByGoodType", limits[0]).put("maxCoefficientByGoodType", limits[1])
                        .put("minPeriodByGoodType", limits[2]).put("maxPeriodByGoodType", limits[3]).putNull("code");
            }
            return Response.data(root);
        });
    }

    static ObjectNode invoice(Store store, long companyId, String type, long id) {
        ObjectNode inv = Docs.get(store.coll(companyId, "invoices"), id);
        if (!type.equals(inv.path("type").asText())) throw new HttpError(404, "NotFound", "Not Found");
        return inv;
    }

    /** Copies a create/edit body into the invoice and computes what the server owns. */
    private static void fill(Store store, long companyId, ObjectNode inv, ObjectNode b, String pathPeriod, boolean bypassDuplicate) {
        String type = inv.get("type").asText();
        ObjectNode body = b.deepCopy();
        JsonNode lines = body.remove("lines");
        JsonNode tags = body.remove("selectedTags");
        JsonNode targetId = body.remove("targetEntityId"), target = body.remove("targetEntity");
        JsonNode issuerId = body.remove("issuerEntityId"), issuer = body.remove("issuerEntity");
        JsonNode imputation = body.remove("imputation"), vatImputation = body.remove("vatImputation");
        for (String f : new String[]{"amortizationMethod", "investmentGoodType", "amortizationValue", "investmentGoodElementId", "externalReference"}) {
            if (type.equals("Amortized") && body.has(f)) {
                ObjectNode info = inv.has("amortizationInformation") ? (ObjectNode) inv.get("amortizationInformation") : inv.putObject("amortizationInformation");
                String to = f.equals("investmentGoodType") ? "amortizationUseType" : f.equals("investmentGoodElementId") ? "amortizationTableElementId" : f;
                info.set(to, body.remove(f));
            }
        }
        inv.setAll(body);
        if (!Docs.has(inv.path("date").asText(null))) inv.put("date", Store.now());
        inv.put("invoiceDate", inv.get("date").asText()).put("lastUpdateDate", Store.now());
        if (!inv.hasNonNull("period") || !inv.get("period").asText().equals(pathPeriod)) {
            inv.put("period", Docs.docPeriod(pathPeriod, inv.get("date").asText()));
        }

        if (type.equals("Issued")) {
            ObjectNode t = Docs.entity(store, companyId, targetId, target, "Customer");
            if (t == null && !inv.hasNonNull("target")) throw new HttpError(400, "invalid_request", "The customer is needed.");
            if (t != null) inv.set("target", t);
            inv.put("targetEntityId", inv.get("target").path("id").asLong()).set("issuer", Docs.ownEntity(store, companyId));
            inv.put("originalTargetEntityID", inv.get("targetEntityId").asLong());
            inv.put("entityString", Docs.entityName(inv.get("target")));
            ObjectNode serie = Docs.serie(store, companyId, "invoices", inv.get("numberingFormatId"));
            inv.put("numberingFormatId", serie.get("id").asLong());
            if (!Docs.has(inv.path("number").asText(null))) {
                inv.put("number", Docs.nextNumber(serie, store.all(companyId, "invoices"), Docs.parseDate(inv.get("date").asText())));
            }
            inv.put("isRectificationInvoice", inv.hasNonNull("rectifiesInvoiceId") && inv.get("rectifiesInvoiceId").asLong() > 0);
            if (!inv.has("computablePercentage")) inv.put("computablePercentage", 100);
        } else {
            ObjectNode i = Docs.entity(store, companyId, issuerId, issuer, "Provider");
            if (i == null && !inv.hasNonNull("issuer")) throw new HttpError(400, "invalid_request", "The provider is needed.");
            if (i != null) inv.set("issuer", i);
            inv.put("issuerEntityId", inv.get("issuer").path("id").asLong()).set("target", Docs.ownEntity(store, companyId));
            inv.put("originalIssuerEntityID", inv.get("issuerEntityId").asLong());
            inv.put("entityString", Docs.entityName(inv.get("issuer")));
            if (imputation != null && !imputation.isNull()) inv.put("computablePercentage", imputation.asDouble());
            if (!inv.has("computablePercentage")) inv.put("computablePercentage", 100);
            if (vatImputation != null && !vatImputation.isNull()) inv.put("computablePercentageVAT", vatImputation.asInt());
            if (!inv.hasNonNull("hasAeatAprovedFile")) inv.put("hasAeatAprovedFile", false);
        }
        if (!inv.hasNonNull("computablePercentageVAT")) inv.put("computablePercentageVAT", 100);
        if (!Docs.has(inv.path("number").asText(null))) throw new HttpError(400, "invalid_request", "The invoice number is needed.");

        for (ObjectNode other : store.coll(companyId, "invoices").values()) {
            if (other.get("id").asLong() == inv.get("id").asLong() || !other.path("type").asText().equals(type)
                    || !other.path("number").asText().equalsIgnoreCase(inv.get("number").asText())) continue;
            boolean same = type.equals("Issued")
                    ? other.path("numberingFormatId").asLong() == inv.path("numberingFormatId").asLong()
                    : other.path("issuer").path("id").asLong() == inv.path("issuer").path("id").asLong();
            if (same && (type.equals("Issued") || !bypassDuplicate)) {
                throw new HttpError(400, DUPLICATE, "There is already an invoice with number " + other.get("number").asText()
                        + " in period " + other.path("period").asText());
            }
        }

        Docs.computeTotals(inv, lines != null ? lines : inv.get("lines"), store);
        double cp = inv.path("computablePercentage").asDouble(100), cpv = inv.path("computablePercentageVAT").asDouble(100);
        inv.put("totalComputableAmount", Docs.round(inv.get("totalTaxableAmount").asDouble() * cp / 100))
                .put("totalComputableAmountForVAT", Docs.round(inv.get("totalVatAmount").asDouble() * cpv / 100));
        inv.put("operationTypeDescription", describe(operationTypes(type), "operation", inv.path("operationType").asText(""), "description"));
        inv.put("invoiceClassDescription", ConfigurationRoutes.accountGroupName(inv.path("invoiceClass").asLong()));
        inv.put("realEstateLocationDescription", describe(ConfigurationRoutes.realEstateLocationTypes(), "value", inv.path("realEstateLocation").asText(""), "text"));
        if (type.equals("Amortized")) amortization(inv);
        paidStatus(inv);
        Docs.setTags(store, companyId, tagType(type), inv.get("id").asLong(), tags);

        if (type.equals("Issued")) {
            if (inv.hasNonNull("relatedEstimatesId")) {
                ObjectNode est = store.coll(companyId, "estimates").get(inv.get("relatedEstimatesId").asLong());
                if (est != null) est.put("status", "Facturado");
            }
            for (JsonNode id : inv.path("relatedDeliveryNotesId")) {
                ObjectNode note = store.coll(companyId, "deliveryNotes").get(id.asLong());
                if (note != null) note.put("status", "Facturado");
            }
        }
    }

    /** Paid amount, pending amount and status (Payed when nothing is pending) from the payments. */
    static void paidStatus(ObjectNode inv) {
        double paid = 0;
        for (JsonNode p : inv.path("payments")) paid += p.path("amount").asDouble();
        double total = inv.path("totalAmount").asDouble();
        inv.put("totalPayedAmount", Docs.round(paid)).put("totalAmountPerPay", Docs.round(total - paid));
        inv.put("status", inv.path("lines").size() == 0 ? "Incomplete" : total - paid <= 0.005 ? "Payed" : "Pending");
    }

    /**
     * Coefficient % (min, max) and years (min, max) of a table row for a state of use: a used good
     * may take twice the coefficient, a good of limited value is amortized in its first year.
     */
    static double[] limits(Object[] row, String state) {
        double max = (Double) row[3], years = (Integer) row[4];
        if ("LimitedValueGoods".equals(state)) return new double[]{100, 100, 1, 1};
        if ("Used".equals(state)) max = Math.min(100, max * 2);
        return new double[]{Docs.round(100 / years), max, Math.ceil(100 / max), years};
    }

    /**
     * The straight-line quotas of an investment good: amortizationValue percent of the computable
     * base a year, the first year from the operation (or invoice) date and the year it is stopped
     * by hand up to its end date in proportion to the days, until nothing is pending.
     */
    static void amortization(ObjectNode inv) {
        ObjectNode info = inv.has("amortizationInformation") ? (ObjectNode) inv.get("amortizationInformation") : inv.putObject("amortizationInformation");
        double base = inv.path("totalComputableAmount").asDouble(inv.path("totalTaxableAmount").asDouble());
        double rate = info.path("amortizationValue").asDouble(0);
        String state = info.path("amortizationUseType").asText("");
        for (Object[] t : AMORTIZATION_TABLE) {
            if (t[0].equals(info.path("amortizationTableElementId").asInt(-1))) {
                info.put("amortizationTypeName", (String) t[1]).put("amortizationTypeCode", String.valueOf(t[2]));
                if (rate > limits(t, state)[1]) throw new HttpError(400, "InvestmentGood_CoefficientTooHigh",
                        "The amortisation of " + t[1] + " is at most " + Store.fmt(limits(t, state)[1]) + "% a year.");
            }
        }
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        Date startDate = Docs.date(inv.get("operationDate"));
        if (startDate == null) startDate = Docs.parseDate(inv.path("date").asText());
        java.time.LocalDate start = (startDate == null ? new Date() : startDate).toInstant().atZone(zone).toLocalDate();
        Date end = Docs.parseDate(info.path("amortizationEndDate").asText(null));
        java.time.LocalDate stop = info.path("isInvestmentGoodFinishedManually").asBoolean() && end != null
                ? end.toInstant().atZone(zone).toLocalDate() : null;
        ArrayNode entries = info.putArray("amortizationEntries");
        double accumulated = 0, total = 0;
        for (int y = start.getYear(); rate > 0 && accumulated < base - 0.005 && (stop == null || y <= stop.getYear()); y++) {
            java.time.LocalDate from = y == start.getYear() ? start : java.time.LocalDate.of(y, 1, 1);
            java.time.LocalDate to = stop != null && y == stop.getYear() ? stop : java.time.LocalDate.of(y, 12, 31);
            long days = Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(from, to) + 1);
            // A good of limited value is freely amortized: no share of the year is kept back.
            double share = "LimitedValueGoods".equals(state) ? 1 : (double) days / from.lengthOfYear();
            double quota = Docs.round(Math.min(base * rate / 100 * share, base - accumulated));
            accumulated = Docs.round(accumulated + quota);
            total += quota;
            entries.addObject().put("period", String.valueOf(y)).put("amount", quota).put("computableAmount", quota)
                    .put("accumulatedAmortization", accumulated).put("pendingAmortization", Docs.round(base - accumulated));
        }
        info.put("amortizationEntriesTotalAmount", Docs.round(total)).put("amortizationEntriesTotalComputableAmount", Docs.round(total))
                .put("amortizationValueText", Store.fmt(rate) + "%");
        for (String[] s : USE_STATES) if (s[0].equals(state)) info.put("amortizationUseTypeText", s[1]);
        info.put("amortizationMethodText", describe(ConfigurationRoutes.amortizationMethods(), "value", info.path("amortizationMethod").asText(""), "description"));
    }

    /** An invoice is listed in its own period; an investment good also in the years it has quotas in. */
    private static boolean pertains(ObjectNode inv, String period) {
        if (Docs.inPeriod(inv.path("period").asText(), period)) return true;
        if (!"Amortized".equals(inv.path("type").asText()) || period.length() < 4) return false;
        for (JsonNode e : inv.path("amortizationInformation").path("amortizationEntries")) {
            if (e.path("period").asText().equals(period.substring(0, 4))) return true;
        }
        return false;
    }

    private static boolean matches(Store store, long companyId, ObjectNode d, Request r) {
        boolean issued = "Issued".equals(d.path("type").asText());
        JsonNode other = issued ? d.get("target") : d.get("issuer");
        String status = r.q("status");
        if (Docs.has(status)) {
            String[] byIndex = {null, "Payed", "Pending", "Incomplete"};
            String wanted = status.matches("\\d") && Integer.parseInt(status) < byIndex.length ? byIndex[Integer.parseInt(status)] : status;
            if (wanted != null && !wanted.equalsIgnoreCase(d.path("status").asText())) return false;
        }
        if (Docs.has(r.q("expiryStatus"))) {
            Date exp = Docs.parseDate(d.path("expirationDate").asText(null));
            boolean expired = exp != null && exp.before(new Date()) && !"Payed".equals(d.path("status").asText());
            if (expired != Boolean.parseBoolean(r.q("expiryStatus"))) return false;
        }
        if (Docs.has(r.q("taxPercentage"))) {
            boolean found = false;
            for (JsonNode l : d.path("lines")) found |= Math.abs(l.path("vatPercentage").asDouble() - Double.parseDouble(r.q("taxPercentage"))) < 0.001;
            if (!found) return false;
        }
        String cls = issued ? r.q("incomeType") : r.q("expenseType");
        return Docs.contains(d.get("number"), r.q("number"))
                && Docs.contains(other == null ? null : other.get("nif"), r.q("nif"))
                && Docs.contains(d.get("notes"), r.q("notes"))
                && Docs.between(d.path("totalTaxableAmount").asDouble(), r.q("taxableAmountFrom"), r.q("taxableAmountTo"))
                && Docs.between(d.path("totalAmount").asDouble(), r.q("amountFrom"), r.q("amountTo"))
                && Docs.between(d.path("totalVatAmount").asDouble(), r.q("taxAmountFrom"), r.q("taxAmountTo"))
                && Docs.contains(d.get("entityString"), issued ? r.q("customerOrganizationName") : r.q("supplierOrganizationName"))
                && (!Docs.has(r.q("numberingFormatId")) || d.path("numberingFormatId").asText().equals(r.q("numberingFormatId")))
                && Docs.dateBetween(d.path("date").asText(null), r.q("fromDate"), r.q("toDate"))
                && (!Docs.has(cls) || d.path("invoiceClass").asText().equals(cls))
                && Docs.hasTag(store, companyId, tagType(d.path("type").asText()), d.get("id").asLong(), r.q("tagId"));
    }

    /** One entry per month of the period for each list, from the stored invoices and expenses. */
    static ObjectNode summary(Store store, long companyId, String period) {
        ObjectNode out = Docs.obj();
        List<Integer> months = Docs.months(period);
        for (String type : new String[]{"Issued", "Received", "Amortized"}) {
            ArrayNode list = out.putArray(type.toLowerCase(Locale.ROOT) + "InvoicesSummary");
            for (int m : months) {
                int n = 0;
                double base = 0, baseC = 0, vat = 0, vatC = 0;
                for (ObjectNode inv : store.coll(companyId, "invoices").values()) {
                    if (!type.equals(inv.path("type").asText()) || !Docs.inPeriod(inv.path("period").asText(), period)
                            || Docs.month(inv.path("date").asText()) != m) continue;
                    n++;
                    base += inv.path("totalTaxableAmount").asDouble();
                    baseC += inv.path("totalComputableAmount").asDouble();
                    vat += inv.path("totalVatAmount").asDouble();
                    vatC += inv.path("totalComputableAmountForVAT").asDouble();
                }
                list.addObject().put("month", m).put("numberOfInvoices", n).put("totalBaseAmount", Docs.round(base))
                        .put("totalBaseAmountComputable", Docs.round(baseC)).put("totalVatAmount", Docs.round(vat))
                        .put("totalVatAmountComputable", Docs.round(vatC));
            }
        }
        ArrayNode expenses = out.putArray("expensesSummary");
        for (int m : months) {
            int n = 0;
            double total = 0, computable = 0;
            for (ObjectNode e : store.coll(companyId, "expenses").values()) {
                if (!Docs.inPeriod(e.path("period").asText(), period) || Docs.month(e.path("expenseDate").asText()) != m) continue;
                n++;
                total += e.path("amount").asDouble();
                computable += e.path("amount").asDouble() * e.path("computablePercentage").asDouble(100) / 100;
            }
            expenses.addObject().put("month", m).put("numberOfExpenses", n).put("totalAmount", Docs.round(total))
                    .put("totalComputableAmount", Docs.round(computable));
        }
        return out;
    }

    static List<ObjectNode> operationTypes(String type) {
        String[][] ops = "Issued".equals(type)
                ? new String[][]{{"Nacional", "Operación interior", "Interior"}, {"Intracomunitaria", "Entrega intracomunitaria", "IntraCommunity"},
                {"Exportacion", "Exportación", "Export"}, {"InversionSujetoPasivo", "Inversión del sujeto pasivo", "Interior"}}
                : new String[][]{{"Nacional", "Operación interior", "Interior"}, {"Intracomunitaria", "Adquisición intracomunitaria", "IntraCommunity"},
                {"Importacion", "Importación", "Import"}, {"InversionSujetoPasivo", "Inversión del sujeto pasivo", "Interior"}};
        List<ObjectNode> list = new ArrayList<>();
        for (String[] o : ops) {
            list.add(Docs.obj().put("operation", o[0]).put("description", o[1]).put("transaction", o[2]).put("importacion", o[0].equals("Importacion")));
        }
        return list;
    }

    static String describe(List<ObjectNode> options, String key, String value, String text) {
        for (ObjectNode o : options) if (o.path(key).asText().equals(value)) return o.path(text).asText();
        return null;
    }

    private static String reasonText(String value) {
        return describe(ConfigurationRoutes.writeOffReasons(), "value", value, "text");
    }
}
