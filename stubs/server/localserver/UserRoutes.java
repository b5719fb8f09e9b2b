package localserver;

import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Response;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.TimeZone;

/**
 * The signed-in user: me (user and current company), permissions, time zones, server date, avatar.
 */
final class UserRoutes {

    static final String[] TIMEZONES = {"Europe/Madrid", "Atlantic/Canary", "Europe/Lisbon", "Europe/London", "UTC",
            "America/Mexico_City", "America/Bogota", "America/Argentina/Buenos_Aires"};

    private UserRoutes() {
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("GET", "me", r -> {
            Store.Session session = Docs.authUser(s, r);
            synchronized (store) {
                ObjectNode me = Docs.obj();
                me.set("user", store.users.get(session.userId));
                me.set("company", session.companyId == 0 ? null : store.companies.get(session.companyId));
                return Response.data(me);
            }
        });

        // A user flagged "companyUserWorkHoursRegister" (set on the Store's user node) may only clock in and out.
        s.route("GET", "me/permissions", r -> {
            Store.Session session = Docs.authUser(s, r);
            ObjectNode u = store.users.get(session.userId);
            return Response.data(Docs.obj().put("id", session.userId)
                    .put("companyUser", u.path("companyUser").asBoolean(false))
                    .put("companyUserWorkHoursRegister", u.path("companyUserWorkHoursRegister").asBoolean(false)));
        });

        s.route("GET", "timezones", r -> {
            Docs.authUser(s, r);
            java.util.List<ObjectNode> list = new java.util.ArrayList<>();
            for (String id : TIMEZONES) {
                TimeZone tz = TimeZone.getTimeZone(id);
                int minutes = tz.getRawOffset() / 60000;
                String name = String.format("(UTC%s%02d:%02d) %s", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60, id);
                list.add(Docs.obj().put("id", id).put("displayName", name));
            }
            return Response.data(list);
        });

        s.route("GET", "serverDate", r -> {
            Docs.authUser(s, r);
            return Response.data(new Date().getTime());
        });

        s.route("PUT", "me/company/timezone", r -> {
            Store.Session session = Docs.auth(s, r);
            String tz = timezone(r);
            synchronized (store) {
                return Response.data(store.company(session.companyId).put("timeZone", tz));
            }
        });

        s.route("PUT", "me/timezone", r -> {
            Store.Session session = Docs.authUser(s, r);
            String tz = timezone(r);
            synchronized (store) {
                return Response.data(store.users.get(session.userId).put("timeZone", tz));
            }
        });

        // The company's avatar: a square of a colour taken from its id, with its initial.
        s.route("GET", "me/company/avatar/{companyId}", r -> {
            Store.Session session = Docs.authUser(s, r);
            long id = Docs.id(r, "companyId");
            String name;
            synchronized (store) {
                if (!store.userCompanies.get(session.userId).contains(id)) throw new HttpError(404, "NotFound", "Not Found");
                name = store.company(id).path("organizationName").asText("?");
            }
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((id % 12) / 12f, 0.5f, 0.8f)));
            g.fillRect(0, 0, 64, 64);
            g.setColor(Color.WHITE);
            g.drawString(name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(), 28, 36);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Response.bytes("image/png", out.toByteArray());
        });
    }

    private static String timezone(LocalServer.Request r) {
        String tz = r.json().path("timeZoneId").asText("");
        for (String id : TIMEZONES) if (id.equals(tz)) return tz;
        throw new HttpError(400, "invalid_request", "Unknown time zone " + tz);
    }
}
