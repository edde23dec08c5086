package com.norverio.two.pics.one.word.integration;

/**
 * The Facebook permissions the menu asks for, each with the name Facebook gives it.
 */
public enum FacebookLoginPermission {
    USER_FRIENDS("user_friends"),
    PUBLISH_ACTIONS("publish_actions");

    /**
     * The name Facebook's login expects. Package-private, so only this package reads it.
     */
    final String permission;

    FacebookLoginPermission(String permission) {
        this.permission = permission;
    }
}
