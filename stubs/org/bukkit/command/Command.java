// Stand-in for the Bukkit API: a command of the plug-in, known by its name.
package org.bukkit.command;

/**
 * Bukkit's Command is abstract.
 */
public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
