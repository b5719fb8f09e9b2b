/*
 * Registers the sign-in, password and version routes on a LocalServer, working against the shared
 * in-memory Store and locking it while reading or changing it. Each accepted grant (password,
 * signup, refresh_token, authorization_code, change_company) ends in token(), which opens a Store
 * session and returns the bearer access and refresh tokens with a one-hour expiry. The
 * refresh_token and change_company grants drop the old session from both session maps before
 * opening the new one, so the old tokens stop working. The version check answers null unless the
 * stored versionCode for the package is greater than the caller's.
 */
package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import localserver.LocalServer.HttpError;
import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.util.Date;
import java.util.Map;

/**
 * Sign-in (the OAuth token grants, a plain stand-in checking the users the Store holds), password
 * reset and change, the portal autologin token, and the app version check.
 */
final class AuthRoutes {

    static final int EXPIRES_IN_SECONDS = 3600;

    private AuthRoutes() {
    }

    static void register(LocalServer s) {
        Store store = s.store();

        s.route("POST", "oauth/token", r -> {
            Map<String, String> f = r.form();
            String grant = f.getOrDefault("grant_type", "");
            synchronized (store) {
                switch (grant) {
                    case "password": {
                        ObjectNode u = store.userByEmail(f.get("username"));
                        if (u == null || !store.passwords.get(u.get("id").asLong()).equals(f.get("password"))) {
                            throw new HttpError(400, "invalid_grant", "The user name or password is incorrect.");
                        }
                        return token(store, u.get("id").asLong(), defaultCompany(store, u.get("id").asLong()));
                    }
                    case "signup": {
                        String email = f.getOrDefault("username", "").trim();
                        String password = f.getOrDefault("password", "");
                        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.length() < 6) {
                            throw new HttpError(400, "invalid_request", "A valid e-mail and a password of 6 characters or more are needed.");
                        }
                        if (store.userByEmail(email) != null) {
                            throw new HttpError(400, "Registration_EmailAlreadyExists", "The e-mail is already registered.");
                        }
                        // A new user gets a new company on the free plan, still to be configured.
                        ObjectNode u = store.addUser(email, password, store.nextId());
                        long companyId = store.nextId();
                        store.newCompany(companyId, email, email);
                        store.userCompanies.get(u.get("id").asLong()).add(companyId);
                        return token(store, u.get("id").asLong(), companyId);
                    }
                    case "refresh_token": {
                        Store.Session old = store.sessionsByRefresh.remove(f.get("refresh_token"));
                        if (old == null) throw new HttpError(400, "invalid_grant", "The refresh token is invalid.");
                        store.sessionsByAccess.remove(old.accessToken);
                        return token(store, old.userId, old.companyId);
                    }
                    case "authorization_code": {
                        Long userId = store.authorizationCodes.remove(f.get("code"));
                        if (userId == null) throw new HttpError(400, "invalid_grant", "The authorization code is invalid.");
                        return token(store, userId, defaultCompany(store, userId));
                    }
                    case "change_company": {
                        Store.Session old = store.sessionsByRefresh.get(f.get("refresh_token"));
                        if (old == null) throw new HttpError(400, "invalid_grant", "The refresh token is invalid.");
                        long companyId = Long.parseLong(f.getOrDefault("company_id", "0"));
                        if (companyId == 0) companyId = defaultCompany(store, old.userId);
                        // 0 stays 0 for a user without companies: a session in no company, as at sign-in.
                        if (companyId != 0 && !store.userCompanies.get(old.userId).contains(companyId)) {
                            throw new HttpError(400, "Api_Session_Company_Access_Removed", "The user has no access to that company.");
                        }
                        store.sessionsByRefresh.remove(old.refreshToken);
                        store.sessionsByAccess.remove(old.accessToken);
                        return token(store, old.userId, companyId);
                    }
                    default:
                        throw new HttpError(400, "unsupported_grant_type", "Unsupported grant_type " + grant);
                }
            }
        });

        s.route("POST", "account/rememberPassword", r -> {
            String email = r.json().path("email").asText("");
            synchronized (store) {
                if (store.userByEmail(email) == null) throw new HttpError(404, "Account_UserNotFound", "No user has that e-mail.");
                store.passwordResetRequests.add(email);
            }
            return Response.data(true);
        });

        s.route("PUT", "me/password", r -> {
            Store.Session session = Docs.authUser(s, r);
            JsonNode b = r.json();
            String newPassword = b.path("newPassword").asText("");
            synchronized (store) {
                if (!store.passwords.get(session.userId).equals(b.path("oldPassword").asText(null))) {
                    // The app reads the 404 ("Not Found") as a wrong old password.
                    throw new HttpError(404, "Account_InvalidPassword", "Not Found");
                }
                if (newPassword.length() < 6) throw new HttpError(400, "invalid_request", "The new password is too short.");
                store.passwords.put(session.userId, newPassword);
                return Response.data(store.users.get(session.userId));
            }
        });

        s.route("GET", "me/autologinToken", r -> {
            Store.Session session = Docs.authUser(s, r);
            synchronized (store) {
                String token = store.token();
                store.autologinTokens.put(token, session.userId);
                return Response.data(Docs.obj().put("token", token));
            }
        });

        // No auth: the version check runs before sign-in.
        s.route("GET", "application/version", r -> {
            Map<String, Object> latest;
            synchronized (store) {
                latest = store.versions.get(r.q("packageName"));
            }
            long current = r.q("versionCode", 0);
            if (latest == null || ((Number) latest.get("versionCode")).longValue() <= current) return Response.data(null);
            return Response.data(latest);
        });
    }

    /** The company a sign-in lands in: the one flagged default, else the first; 0 when the user has none. */
    static long defaultCompany(Store store, long userId) {
        long first = 0;
        for (long id : store.userCompanies.get(userId)) {
            if (first == 0) first = id;
            if (store.companies.get(id).path("isDefault").asBoolean()) return id;
        }
        return first;
    }

    private static Response token(Store store, long userId, long companyId) {
        Store.Session session = store.openSession(userId, companyId);
        Date now = new Date();
        ObjectNode t = Docs.obj().put("access_token", session.accessToken).put("token_type", "bearer")
                .put("expires_in", EXPIRES_IN_SECONDS).put("refresh_token", session.refreshToken)
                .put("issued", Docs.iso(now)).put("expires", Docs.iso(new Date(now.getTime() + EXPIRES_IN_SECONDS * 1000L)))
                .put("username", store.users.get(userId).get("email").asText());
        return Response.json(200, t);
    }
}
