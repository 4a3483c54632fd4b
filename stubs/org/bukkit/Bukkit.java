// Stand-in for the Bukkit API: static access to the running server.
package org.bukkit;

public final class Bukkit {
    /**
     * Replaced by every new Server; Bukkit.setServer refuses a second server.
     */
    static Server server;

    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
