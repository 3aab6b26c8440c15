package com.lanremex.ofitpro.function.userinfo.update;

/**
 * Told when the stored user info has changed.
 */
public interface UserListener {
    void update();
}
