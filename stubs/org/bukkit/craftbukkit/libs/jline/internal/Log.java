// Stand-in for the server's relocated copy of jline's Log: it hands on to jline itself.
package org.bukkit.craftbukkit.libs.jline.internal;

public final class Log {

    public static void error(Object... messages) {
        jline.internal.Log.error(messages);
    }
}
