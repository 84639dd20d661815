/*
 * Every field and method is static, so all callers in the process read and overwrite one shared
 * set of values. Nothing here synchronizes access, and all four values start null until they are
 * set.
 */
package privaza.android.baselib.model;

/**
 * The signed-in user, held statically for the whole app.
 */
public class UserDetails {
    private static String userId;
    private static String name;
    private static String email;
    /**
     * Stays in memory until it is replaced; no method here clears the four values at once.
     */
    private static String accessToken;

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        UserDetails.userId = userId;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        UserDetails.name = name;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        UserDetails.email = email;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        UserDetails.accessToken = accessToken;
    }
}
