package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Response;

import java.util.Calendar;
import java.util.Date;

/**
 * The working-hours register (collection "workingHours"): clock in, clock out, and today's total
 * of the signed-in user. Times are answered as epoch milliseconds.
 */
final class WorkingHoursRoutes {

    private WorkingHoursRoutes() {
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("POST", "workingHours", r -> {
            Store.Session ss = Docs.auth(s, r);
            JsonNode b = r.json();
            Date start = Docs.date(b.get("startTime"));
            synchronized (store) {
                for (ObjectNode e : store.coll(ss.companyId, "workingHours").values()) {
                    if (e.get("userId").asLong() == ss.userId && e.get("endTime").isNull()) {
                        throw new HttpError(400, "WorkingHours_EntryAlreadyOpen", "There is already an open entry: clock out first.");
                    }
                }
                long id = store.nextId();
                ObjectNode e = Docs.obj().put("id", id).put("userId", ss.userId).put("description", b.path("description").asText(null))
                        .put("startTime", (start == null ? new Date() : start).getTime());
                e.putNull("endTime");
                e.putNull("endTimeLogTime");
                store.coll(ss.companyId, "workingHours").put(id, e);
                return Response.data(e);
            }
        });
        s.route("PUT", "workingHours/{id}/exit", r -> {
            Store.Session ss = Docs.auth(s, r);
            JsonNode b = r.json();
            Date end = Docs.date(b.get("endTime"));
            Date logged = Docs.date(b.get("endTimeLogTime"));
            synchronized (store) {
                ObjectNode e = Docs.get(store.coll(ss.companyId, "workingHours"), Docs.id(r, "id"));
                if (e.get("userId").asLong() != ss.userId) throw new HttpError(404, "NotFound", "Not Found");
                if (!e.get("endTime").isNull()) throw new HttpError(400, "WorkingHours_EntryClosed", "The entry is already closed.");
                long endMs = (end == null ? new Date() : end).getTime();
                if (endMs < e.get("startTime").asLong()) throw new HttpError(400, "WorkingHours_EndBeforeStart", "The exit is before the entry.");
                e.put("endTime", endMs).put("endTimeLogTime", (logged == null ? new Date() : logged).getTime());
                if (b.hasNonNull("description")) e.put("description", b.get("description").asText());
                return Response.data(e);
            }
        });
        s.route("GET", "workingHours/total", r -> {
            Store.Session ss = Docs.auth(s, r);
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long dayStart = c.getTimeInMillis(), now = System.currentTimeMillis();
            synchronized (store) {
                long ms = 0;
                ObjectNode out = Docs.obj();
                ArrayNode entries = out.putArray("workingHoursEntries");
                for (ObjectNode e : store.coll(ss.companyId, "workingHours").values()) {
                    long start = e.get("startTime").asLong();
                    long end = e.get("endTime").isNull() ? now : e.get("endTime").asLong();
                    if (e.get("userId").asLong() != ss.userId || end < dayStart) continue;
                    ms += end - Math.max(start, dayStart);
                    entries.add(e);
                }
                long minutes = ms / 60000;
                return Response.data(out.put("totalWorkedHours", minutes / 60).put("totalWorkedMinutes", minutes % 60));
            }
        });
    }
}
