/*
 * Stand-in for the account sign-in SDK (outside code, not served by a registry). Called members
 * only.
 */
package com.netease.loginapi;

/** A product's sign-in state: the account id and token of its last login, and its key. */
public class NEConfig {
    String id;
    String token;
    final String key;

    NEConfig(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}
