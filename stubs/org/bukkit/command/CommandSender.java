// Stand-in for the Bukkit API: who types a command (the console, or a Player); messages go to standard output.
package org.bukkit.command;

/**
 * A class here; Bukkit's CommandSender is an interface.
 */
public class CommandSender {
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + this.name + "] " + message);
    }
}
