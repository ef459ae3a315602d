/*
 * Carries a failed login's details as keyed extras, and put returns the event so calls chain. The
 * getters cast to whatever type the caller asks for, so a wrong type only fails where the value is
 * used.
 */
package cclive;

import java.util.HashMap;
import java.util.Map;

/**
 * The CC server refused the login: extras "loginCode" (int) and "isAccessTokenUnable" (boolean).
 */
public class LoginFailEvent {

    private final Map<String, Object> extras = new HashMap<>();

    public LoginFailEvent put(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtra(String key) {
        return (T) extras.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtra(String key, T dflt) {
        Object v = extras.get(key);
        // Only a missing or null value gives dflt.
        return v == null ? dflt : (T) v;
    }
}
