// Stand-in for a Bukkit server: its worlds and players online, and a main that loads the plug-in named by
// plugin.yml and takes commands from standard input, a line each:
//   NAME at WORLD X Y Z YAW PITCH    the player NAME now stands there
//   NAME /LABEL ARG...               the player NAME (or console) types that command
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A class with three fixed worlds here; in Bukkit, Server is an interface that the server software
 * implements.
 */
public class Server {
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, Player> players = new HashMap<String, Player>();

    public Server() {
        for (String name : new String[] { "world", "world_nether", "world_the_end" }) {
            this.worlds.put(name, new World(name));
        }
        Bukkit.server = this;
    }

    public World getWorld(String name) {
        return this.worlds.get(name);
    }

    /**
     * Exact, case-sensitive match only; Bukkit's getPlayer also finds an online player by a unique
     * name prefix, ignoring case.
     */
    public Player getPlayer(String name) {
        return this.players.get(name);
    }

    /** The player of that name, who comes online at world 0 64 0 if not there yet. */
    public Player join(String name) {
        return this.players.computeIfAbsent(name, n -> new Player(n, new Location(getWorld("world"), 0, 64, 0, 0, 0)));
    }

    public static void main(String[] args) throws Exception {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) description.get("commands");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Server server = new Server();
        plugin.init(server, new File("plugins", (String) description.get("name")));
        plugin.onEnable();

        CommandSender console = new CommandSender("console");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            String[] words = line.trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            CommandSender sender = words[0].equals("console") ? console : server.join(words[0]);
            if (words[1].equals("at") && words.length == 8) {
                ((Player) sender).teleport(new Location(server.getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), Float.parseFloat(words[6]), Float.parseFloat(words[7])));
            } else if (words[1].startsWith("/")) {
                String label = words[1].substring(1);
                Map<String, String> command = commands.get(label);
                if (command == null) {
                    sender.sendMessage("Unknown command");
                } else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 2, words.length))) {
                    sender.sendMessage(command.get("usage").replace("<command>", label));
                }
            }
        }
        plugin.onDisable();
    }
}
