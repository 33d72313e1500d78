/*
 * Stands in for the sign-in service behind the toolkit (the customer middleware's token part):
 * it issues access/refresh token pairs, checks bearer tokens and trades a refresh token for a
 * new pair. Tokens can be expired to play an ended session.
 */
package stubs.backend;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SignInService {
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>(); // token -> client
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    /** A new pair for the client, as the login page hands it over: {access, refresh}. */
    public String[] issue(String client) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, client);
        refreshTokens.put(refresh, client);
        return new String[]{access, refresh};
    }

    /** A new pair for a known refresh token, which is used up; null when it is unknown or expired. */
    public String[] refresh(String refreshToken) {
        String client = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        return client == null ? null : issue(client);
    }

    /** Whether an "Authorization: Bearer …" header carries a valid access token. */
    public boolean isAuthorized(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ")
                && accessTokens.containsKey(authorization.substring(7));
    }

    public boolean isValidAccessToken(String token) {
        return accessTokens.containsKey(token);
    }

    public void expire(String token) {
        accessTokens.remove(token);
        refreshTokens.remove(token);
    }
}
