package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The product catalogue (collection "products") and its categories ("categories").
 */
final class ProductRoutes {

    private ProductRoutes() {
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("GET", "products/categories", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                List<ObjectNode> list = store.all(ss.companyId, "categories");
                list.sort(Comparator.comparing(c -> path(store, ss.companyId, c.get("id").asLong()).toLowerCase()));
                return Response.data(list);
            }
        });
        s.route("POST", "products/categories", r -> {
            Store.Session ss = Docs.auth(s, r);
            ObjectNode b = Docs.body(r);
            synchronized (store) {
                ObjectNode c = category(store, ss.companyId, Docs.obj().put("id", store.nextId()).put("companyId", ss.companyId), b);
                store.coll(ss.companyId, "categories").put(c.get("id").asLong(), c);
                return Response.data(c);
            }
        });
        s.route("PUT", "products/categories/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            ObjectNode b = Docs.body(r);
            synchronized (store) {
                ObjectNode c = Docs.get(store.coll(ss.companyId, "categories"), Docs.id(r, "id"));
                ObjectNode copy = category(store, ss.companyId, c.deepCopy(), b);
                c.setAll(copy);
                return Response.data(c);
            }
        });
        s.route("DELETE", "products/categories/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                long id = Docs.id(r, "id");
                ObjectNode c = Docs.get(store.coll(ss.companyId, "categories"), id);
                for (ObjectNode p : store.coll(ss.companyId, "products").values()) {
                    if (p.path("categoryId").asLong() == id) throw new HttpError(400, "Category_HasProducts", "The category has products.");
                }
                for (ObjectNode other : store.coll(ss.companyId, "categories").values()) {
                    if (other.path("parentID").asLong() == id) throw new HttpError(400, "Category_HasChildren", "The category has subcategories.");
                }
                store.coll(ss.companyId, "categories").remove(id);
                return Response.data(c.path("name").asText());
            }
        });
        s.route("GET", "products/search", r -> {
            Store.Session ss = Docs.auth(s, r);
            String q = r.q("query");
            synchronized (store) {
                return Response.data(list(store, ss.companyId, r, p -> Docs.contains(p.get("name"), q)
                        || Docs.contains(p.get("internalCode"), q) || Docs.contains(p.get("description"), q)));
            }
        });
        s.route("GET", "products", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.page(list(store, ss.companyId, r, p -> true), r.q("startIndex", 0), r.q("numRows", 0));
            }
        });
        s.route("POST", "products", r -> {
            Store.Session ss = Docs.auth(s, r);
            ObjectNode b = Docs.body(r);
            synchronized (store) {
                ObjectNode p = Docs.obj().put("id", store.nextId()).put("companyId", ss.companyId).put("currentStock", 0.0).put("active", true);
                product(store, ss.companyId, p, b);
                store.coll(ss.companyId, "products").put(p.get("id").asLong(), p);
                return Response.data(p);
            }
        });
        s.route("GET", "products/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.data(Docs.get(store.coll(ss.companyId, "products"), Docs.id(r, "id")));
            }
        });
        s.route("PUT", "products/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            ObjectNode b = Docs.body(r);
            synchronized (store) {
                ObjectNode p = Docs.get(store.coll(ss.companyId, "products"), Docs.id(r, "id"));
                ObjectNode copy = p.deepCopy();
                product(store, ss.companyId, copy, b);
                p.setAll(copy);
                return Response.data(p);
            }
        });
        s.route("DELETE", "products/{id}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                long id = Docs.id(r, "id");
                Docs.get(store.coll(ss.companyId, "products"), id);
                store.coll(ss.companyId, "products").remove(id);
                Docs.dropTags(store, ss.companyId, "Product", id);
                return Response.data(id);
            }
        });
    }

    private static List<ObjectNode> list(Store store, long companyId, Request r, java.util.function.Predicate<ObjectNode> which) {
        boolean inactive = Boolean.parseBoolean(r.q("includeInactive"));
        List<ObjectNode> list = Docs.filter(store.coll(companyId, "products").values(),
                p -> (inactive || p.path("active").asBoolean(true)) && which.test(p));
        String sort = r.q("sort") == null ? "name" : r.q("sort");
        boolean desc = sort.startsWith("-");
        String field = desc ? sort.substring(1) : sort;
        Comparator<ObjectNode> order = field.equals("price") || field.equals("currentStock")
                ? Comparator.comparingDouble(p -> p.path(field).asDouble())
                : Comparator.comparing(p -> p.path(field).asText("").toLowerCase());
        list.sort(desc ? order.reversed() : order);
        return list;
    }

    /** Copies a product body and fills what the server owns: category path, unit names, stock control only with the module. */
    private static void product(Store store, long companyId, ObjectNode p, ObjectNode b) {
        ObjectNode body = b.deepCopy();
        JsonNode tags = body.remove("selectedTags");
        body.remove("id");
        body.remove("companyId");
        body.remove("currentStock");
        p.setAll(body);
        if (!Docs.has(p.path("name").asText(null))) throw new HttpError(400, "invalid_request", "The product name is needed.");
        if (p.path("price").asDouble() < 0) throw new HttpError(400, "invalid_request", "The price can't be negative.");
        String code = p.path("internalCode").asText("");
        if (!code.isEmpty()) {
            for (ObjectNode other : store.coll(companyId, "products").values()) {
                if (other.get("id").asLong() != p.get("id").asLong() && code.equalsIgnoreCase(other.path("internalCode").asText(""))) {
                    throw new HttpError(400, "Product_RepeatedInternalCode", "The internal code " + code + " is already used.");
                }
            }
        }
        if (p.hasNonNull("categoryId") && p.get("categoryId").asLong() > 0) {
            Docs.get(store.coll(companyId, "categories"), p.get("categoryId").asLong());
            p.put("fullCategoriesPath", path(store, companyId, p.get("categoryId").asLong()));
        } else {
            p.putNull("fullCategoriesPath");
        }
        if (p.path("isStockControlEnabled").asBoolean() && !store.hasModule(companyId, "StockControl")) {
            p.put("isStockControlEnabled", false);
        }
        JsonNode unit = p.get("unitTypeId");
        if (unit != null && !unit.isNull()) {
            String[][] units = {{"1", "Unidad", "ud"}, {"2", "Hora", "h"}, {"3", "Día", "d"}, {"4", "Kilogramo", "kg"}, {"5", "Metro", "m"}, {"6", "Litro", "l"}};
            for (String[] u : units) {
                if (u[0].equals(unit.asText())) p.put("unitTypeLongName", u[1]).put("unitTypeShortName", u[2]);
            }
        }
        Docs.setTags(store, companyId, "Product", p.get("id").asLong(), tags);
    }

    private static ObjectNode category(Store store, long companyId, ObjectNode c, ObjectNode b) {
        String name = b.path("name").asText("").trim();
        if (name.isEmpty()) throw new HttpError(400, "invalid_request", "The category name is needed.");
        long parent = b.path("parentID").asLong(0);
        Map<Long, ObjectNode> categories = store.coll(companyId, "categories");
        for (long p = parent; p > 0; p = Docs.get(categories, p).path("parentID").asLong(0)) {
            if (p == c.get("id").asLong()) throw new HttpError(400, "Category_Cycle", "A category can't be inside itself.");
        }
        c.put("name", name);
        if (parent > 0) c.put("parentID", parent);
        else c.putNull("parentID");
        return c;
    }

    /** "Parent > Child" names of a category. */
    static String path(Store store, long companyId, long id) {
        Map<Long, ObjectNode> categories = store.coll(companyId, "categories");
        StringBuilder s = new StringBuilder();
        for (ObjectNode c = categories.get(id); c != null; c = categories.get(c.path("parentID").asLong(0))) {
            s.insert(0, s.length() == 0 ? c.path("name").asText() : c.path("name").asText() + " > ");
        }
        return s.toString();
    }
}
