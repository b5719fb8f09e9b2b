/*
 * Persists OAuth tokens and their absolute expiry in a private SharedPreferences file and rebuilds
 * a Session from them. initPreferences must run with a Context before any other method. Every
 * other method reads the static preferences field and throws NullPointerException while it is
 * null. The presence of the access_token key alone decides whether a session exists.
 */
package app.api2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnonix.core.api.models.auth.OAuthTokenResponse;
import com.jalnonix.core.api.models.session.Session;

public class SessionStore extends ApiCallbacks {
    private static SharedPreferences preferences;
    public static boolean hasSession(){
        return preferences.contains("access_token");
    }
    public static void saveTokens(OAuthTokenResponse tokens){
        // expiresIn is multiplied by 1000, so it is handled as seconds and stored as an absolute
        // millisecond time. For example, 3600 at time T gives T + 3,600,000. The 1000L keeps the
        // arithmetic in long.
        long expiration = System.currentTimeMillis() + tokens.getExpiresIn() * 1000L;
        // commit() writes synchronously, so a hasSession call made right afterwards already sees
        // the new keys.
        preferences.edit()
                .putString("access_token", tokens.getAccessToken())
                .putString("refresh_token", tokens.getRefreshToken())
                .putLong("expiration", expiration)
                .commit();
    }
    public static void initPreferences(Context context){
        SessionStore.preferences = context.getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
    }
    /**
     * Returns null when no access token is stored. Otherwise a missing refresh token or expiry
     * falls back to the placeholder text or -1.
     */
    public static Session getSession(){
        Session session = null;
        if(hasSession()){
            String defaultAccess = "UNKNOWN_ACCESS_TOKEN";
            String defaultRefresh = "UNKNOWN_REFRESH_TOKEN";
            String access = preferences.getString("access_token", defaultAccess);
            String refresh = preferences.getString("refresh_token", defaultRefresh);
            long expiration = preferences.getLong("expiration", -1L);
            session = new Session(access, refresh, expiration);
        }
        return session;
    }
    public static void clearSession(){
        // clear() removes every key in this preferences file, not just the three token keys.
        preferences.edit().clear().commit();
    }

    /**
     * Builds a diagnostic string that reports only whether each value is present, never the tokens
     * themselves. An empty value and a missing key both count as not filled. The expiry counts as
     * set unless it equals -1.
     */
    public static String describeSession(){
        StringBuilder sbSZ = new StringBuilder();
        String access = preferences.getString("access_token", "");
        String refresh = preferences.getString("refresh_token", "");
        long defaultValue = -1L;
        long expiration = preferences.getLong("expiration", defaultValue);
        sbSZ.append("AT is fill -> "+ !TextUtils.isEmpty(access)+",");
        sbSZ.append("RT is fill -> "+ !TextUtils.isEmpty(refresh)+",");
        sbSZ.append("EX has value-> "+ (expiration != defaultValue));

        return sbSZ.toString();
    }
}
