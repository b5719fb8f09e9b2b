package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Response;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tags of the company (collection "tags") and the elements they are put on (collection "tagLinks":
 * {type, elementId, tagId}, type being a TagApi.TagElementType name).
 */
final class TagRoutes {

    static final String[] COLORS = {"#1E88E5", "#43A047", "#E53935", "#FB8C00", "#8E24AA", "#00897B"};

    private TagRoutes() {
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("GET", "tags", r -> {
            Store.Session ss = Docs.authCompany(s, r);
            synchronized (store) {
                List<ObjectNode> list = store.all(ss.companyId, "tags");
                list.sort(Comparator.comparing(t -> t.path("text").asText().toLowerCase()));
                return Response.page(list, r.q("startIndex", 0), r.q("numRows", 0));
            }
        });
        s.route("PUT", "tags/byName", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.data(tag(store, ss.companyId, r.q("name"), false));
            }
        });
        s.route("POST", "tags", r -> {
            Store.Session ss = Docs.auth(s, r);
            String text = r.json().path("text").asText(null);
            synchronized (store) {
                return Response.data(tag(store, ss.companyId, text, true));
            }
        });
        s.route("GET", "tags/element/{type}/{elementId}", r -> {
            Store.Session ss = Docs.auth(s, r);
            synchronized (store) {
                return Response.data(tagsOf(store, ss.companyId, r.params.get("type"), Docs.id(r, "elementId")));
            }
        });
        s.route("POST", "tags/documents/{type}", r -> {
            Store.Session ss = Docs.auth(s, r);
            JsonNode ids = r.json().path("ids");
            synchronized (store) {
                Set<ObjectNode> found = new LinkedHashSet<>();
                for (JsonNode id : ids) found.addAll(tagsOf(store, ss.companyId, r.params.get("type"), id.asLong()));
                return Response.data(new ArrayList<>(found));
            }
        });
        s.route("POST", "tags/grouped/{type}", r -> {
            Store.Session ss = Docs.auth(s, r);
            JsonNode ids = r.json().path("ids");
            synchronized (store) {
                List<ObjectNode> out = new ArrayList<>();
                for (JsonNode id : ids) {
                    ObjectNode g = Docs.obj().put("elementId", id.asLong());
                    ArrayNode tags = g.putArray("tags");
                    for (ObjectNode t : tagsOf(store, ss.companyId, r.params.get("type"), id.asLong())) tags.add(t);
                    out.add(g);
                }
                return Response.data(out);
            }
        });
        // Puts the tag on the element, or takes it off when it is there; the answer's tagId is null once taken off.
        s.route("POST", "tags/relate", r -> {
            Store.Session ss = Docs.auth(s, r);
            JsonNode b = r.json();
            long elementId = b.path("elementId").asLong();
            long tagId = b.path("tagId").asLong();
            String type = b.path("type").asText("");
            if (type.isEmpty()) throw new HttpError(400, "invalid_request", "The element type is needed.");
            synchronized (store) {
                Docs.get(store.coll(ss.companyId, "tags"), tagId);
                Map<Long, ObjectNode> links = store.coll(ss.companyId, "tagLinks");
                boolean removed = links.values().removeIf(l -> l.get("type").asText().equals(type)
                        && l.get("elementId").asLong() == elementId && l.get("tagId").asLong() == tagId);
                if (!removed) {
                    links.put(store.nextId(), Docs.obj().put("type", type).put("elementId", elementId).put("tagId", tagId));
                }
                ObjectNode answer = Docs.obj().put("elementId", elementId).put("type", type);
                if (removed) answer.putNull("tagId");
                else answer.put("tagId", (int) tagId);
                return Response.data(answer);
            }
        });
        s.route("GET", "tags/{tagId}/count", r -> {
            Store.Session ss = Docs.auth(s, r);
            long tagId = Docs.id(r, "tagId");
            long elementId = r.q("elementId", -1);
            String type = r.q("type");
            synchronized (store) {
                int n = 0;
                for (ObjectNode l : store.coll(ss.companyId, "tagLinks").values()) {
                    if (l.get("tagId").asLong() == tagId && !(l.get("elementId").asLong() == elementId && l.get("type").asText().equals(type))) n++;
                }
                return Response.data(n);
            }
        });
    }

    /** The tag with this text (case aside); created when missing, or refused when mustBeNew. */
    private static ObjectNode tag(Store store, long companyId, String text, boolean mustBeNew) {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) throw new HttpError(400, "invalid_request", "The tag text is needed.");
        Map<Long, ObjectNode> tags = store.coll(companyId, "tags");
        for (ObjectNode tag : tags.values()) {
            if (tag.path("text").asText().equalsIgnoreCase(t)) {
                if (mustBeNew) throw new HttpError(400, "Tag_AlreadyExists", "There is already a tag " + t);
                return tag;
            }
        }
        long id = store.nextId();
        ObjectNode tag = Docs.obj().put("id", (int) id).put("text", t).put("companyId", companyId)
                .put("backgroundColor", COLORS[tags.size() % COLORS.length]).put("textColor", "#FFFFFF");
        tags.put(id, tag);
        return tag;
    }

    private static List<ObjectNode> tagsOf(Store store, long companyId, String type, long elementId) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode l : store.coll(companyId, "tagLinks").values()) {
            if (l.get("type").asText().equals(type) && l.get("elementId").asLong() == elementId) {
                ObjectNode t = store.coll(companyId, "tags").get(l.get("tagId").asLong());
                if (t != null) out.add(t);
            }
        }
        return out;
    }
}
