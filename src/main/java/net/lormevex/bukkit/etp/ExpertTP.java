/*
 * Keeps named teleport places for a Bukkit server plugin and lets players list, save, remove and
 * use them through the /etp command. onEnable reads teleport.dat from the plugin data folder,
 * rebuilding each Location from a '#'-joined string of world name, x, y, z, yaw and pitch. save
 * writes the same format back after every /etp save or remove. The locations map is the shared
 * state between command handling and persistence; changes reach disk only through save.
 */
package net.lormevex.bukkit.etp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.libs.jline.internal.Log;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ExpertTP extends JavaPlugin {

    /**
     * One static logger, shared by every log call in this class.
     */
    public static Logger log = Logger.getLogger("Minecraft");
    /**
     * Place name to location; HashMap String keys are case-sensitive, while subcommand words are
     * matched ignoring case.
     */
    private Map<String, Location> locations = new HashMap<String, Location>();
    /**
     * Prepended to every chat reply: a blue tag followed by yellow message text.
     */
    private final String msgPrefix = ChatColor.BLUE + "[ExpertTP] " + ChatColor.YELLOW;
    /**
     * Set at the start of onEnable; save writes to it, so it must be assigned before any place is
     * saved.
     */
    private File etpFile;
    private final String version = "1.0";

    public void onEnable() {
        log.info("ExpertTP plugin loaded -> Version " + version + " by Jordan Marsh (jordan.marsh@mail.example)");

        // The data file lives directly inside the plugin's data folder.
        this.etpFile = new File(super.getDataFolder() + "/teleport.dat");

        // On first run the folder is created with mkdirs and an initial file is written, so the
        // load below finds a file to read.
        if (!this.etpFile.exists()) {
            ExpertTP.log.info("Teleport data not found. Creating new data...");

            try {
                super.getDataFolder().mkdirs();
                FAO.save(this.etpFile, this.locations);
            } catch (Exception e) {
                Log.error("Error while trying to create ExpertTP data file: " + e.getMessage());
            }
        }

        try {
            // The unchecked cast expects a map of place name to the encoded string built by save.
            // Any exception here, from the read, the cast or a parse below, stops the whole loop
            // and is only logged; places added before the failure stay in the map.
            Map<String, String> locationsSerializable = (Map<String, String>) FAO.load(this.etpFile);

            for (Entry<String, String> item : locationsSerializable.entrySet()) {
                // The split gives six fields in save's order: world name, then x, y and z parsed
                // as doubles, then yaw and pitch parsed as floats.
                String[] fields = item.getValue().split("#");
                Location l = new Location(Bukkit.getWorld(fields[0]), Double.parseDouble(fields[1]), Double.parseDouble(fields[2]), Double.parseDouble(fields[3]), Float.parseFloat(fields[4]), Float.parseFloat(fields[5]));

                this.locations.put(item.getKey(), l);
            }
        } catch (Exception e) {
            ExpertTP.log.warning("Cannot load teleport.dat!");
            ExpertTP.log.info(e.getClass().getName() + " " + e.getMessage());
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Non-player senders get a log warning and true, so Bukkit prints no usage text.
        if (!(sender instanceof Player)) { // Other than a player
            ExpertTP.log.warning("In this version commands can be only used as a player!");
            return true;
        }

        // Returning false makes Bukkit show the usage text declared for the command.
        if (args.length == 0) {
            return false;
        }

        final Player player = (Player) sender;
        // ret stays false on paths such as a wrong argument count or a missing place, so those
        // also produce the usage text.
        boolean ret = false;

        if (cmd.getName().equalsIgnoreCase("etp")) {
            // The version and help replies return at once; the other branches set ret and fall
            // through to the single return at the end.
            if (args[0].equalsIgnoreCase("version") || args[0].equalsIgnoreCase("ver")) {
                sender.sendMessage(msgPrefix + "Version " + version + " by Jordan Marsh");
                return true;
            } else if (args[0].equalsIgnoreCase("help")) {
                sender.sendMessage(msgPrefix + "ExpertTP COMMANDS:\n" + msgPrefix + "/etp ver\nShows the current version of ExpertTP plugin\n" + msgPrefix + "/etp list\nList all places you have previously registered\n" + msgPrefix + "/etp save [place_name]\nSave the actual place with a name\n" + msgPrefix + "/etp remove (or del) [place_name]\nRemove the indicated place from the list\n" + msgPrefix + "/etp <place>\nTeleports you to the indicated place\n" + msgPrefix + "/etp <player> <place>\nTeleports a specific player to a specific place\n" + msgPrefix + "/etp <player> <player>\nTeleports a specific player to another player\n" + msgPrefix + "/etp version (or ver)\nShows the current version of ExpertTP plugin");
                return true;
            } else if (args[0].equalsIgnoreCase("list")) {
                sender.sendMessage(msgPrefix + "Registred places:");

                // Only names are sent, in HashMap iteration order, which is unspecified.
                for (Entry<String, Location> item : this.locations.entrySet()) {
                    sender.sendMessage(msgPrefix + item.getKey());
                }

                ret = true;
            } else if (args[0].equalsIgnoreCase("save")) {
                if (!(sender instanceof Player)) { // Other than a player
                    ExpertTP.log.warning("This command can be only used by the player");
                    return true;
                }

                // Needs exactly two arguments; saving under an existing name replaces that place
                // with the sender's current location.
                if (args.length == 2) {
                    this.locations.put(args[1], player.getLocation()); // Save teleport data into the map
                    sender.sendMessage(msgPrefix + "Saving place " + args[1] + "...");

                    // The whole map is written at once; a write failure is only logged, so the
                    // player still sees the saving message.
                    this.save();
                    // Task completed successfuly.
                    ret = true;
                } else {
                    sender.sendMessage(msgPrefix + "USAGE: /etp save [teleport place name]");
                }
            } else if (args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("del")) {
                // Removal needs exactly two arguments and an existing name; an unknown name gets a
                // message but ret stays false.
                if (args.length == 2) {
                    if (this.locations.containsKey(args[1])) {
                        this.locations.remove(args[1]);
                        player.sendMessage(msgPrefix + "Removing place " + args[1] + "...");

                        this.save();
                        // Operation successfuly completed.
                        ret = true;
                    } else {
                        player.sendMessage(msgPrefix + "Place " + args[1] + " not found...");
                    }
                } else {
                    sender.sendMessage(msgPrefix + "USE: /etp remove [teleport place name]");
                }
            } else {
                // Teleport section
                if (args.length == 1) {
                    // A saved place name takes precedence over an online player with the same
                    // name.
                    if (!this.locations.containsKey(args[0])) { // Not a saved place (teleport to a player)
                        Player targetPlayer = super.getServer().getPlayer(args[0]);

                        if (targetPlayer == null) {
                            player.sendMessage(msgPrefix + "Player or Place not found...");
                            ret = true;
                        } else {
                            player.teleport(targetPlayer);
                            player.sendMessage(msgPrefix + targetPlayer.getName() + "...");
                            // Operation completed successfuly
                            ret = true;
                        }
                    } else { // Teleport to a saved place
                        player.teleport(this.locations.get(args[0]));
                        player.sendMessage(msgPrefix + " was teleported to " + args[0] + "...");

                        ret = true;
                    }
                } else if (args.length == 2) {
                    // With two arguments the second decides the meaning: for example, with a place
                    // saved as "home", "/etp alice home" sends alice there, while "/etp alice bob"
                    // treats both as player names and moves alice to bob.
                    if (!this.locations.containsKey(args[1])) { // Teleport player 1 to player 2
                        Player firstPlayer = super.getServer().getPlayer(args[0]); // Gets the first player.
                        Player secoundPlayer = super.getServer().getPlayer(args[1]); // Gets the second player.

                        // Checks if players are found. If at least one is not found (equals to null) shows an error message.
                        if (firstPlayer == null || secoundPlayer == null) {
                            player.sendMessage(msgPrefix + "Players or Place not found...");
                            ret = true;
                        } else {
                            firstPlayer.teleport(secoundPlayer);
                            player.sendMessage(msgPrefix + " was teleported to " + secoundPlayer.getName());

                            ret = true;
                        }
                    } else { // Teleport a player to a specific point
                        Player targetPlayer = super.getServer().getPlayer(args[0]);

                        // When the player or the place is missing, a message is sent and ret stays
                        // false, so the usage text follows it.
                        if (targetPlayer == null) {
                            player.sendMessage(msgPrefix + "Player not found...");
                        } else {
                            if (!this.locations.containsKey(args[1])) { // Check if the teleport place is available to use.
                                player.sendMessage(msgPrefix + "Teleport Place not found...");
                            } else {
                                targetPlayer.teleport(this.locations.get(args[1]));
                                player.sendMessage(msgPrefix + targetPlayer.getName() + " teleported to " + args[1] + "...");

                                ret = true;
                            }
                        }
                    }
                }
            }
        }

        // True only when a branch handled the command; false lets Bukkit print usage.
        return ret;
    }

    @Override
    public void onDisable() {
        // Nothing is written on shutdown; every change was already saved when it happened.
        ExpertTP.log.info("[ExpertTP] plugin unloaded...");
    }

    /**
     * Turns each Location into a string and writes them all, the reverse of the parse in onEnable.
     * For example, yaw 90 and pitch 0 at 10.5, 64.0, -3.25 in world "world" become
     * "world#10.5#64.0#-3.25#90.0#0.0". Place names are map keys and are not part of the encoded
     * string.
     */
    private void save() {
        try {
            Map<String, String> locationsSerializable = new HashMap<String, String>();

            for (Entry<String, Location> item : this.locations.entrySet()) {
                // Any exception while encoding or writing is caught below and logged, and the file
                // is not written.
                locationsSerializable.put(item.getKey(), item.getValue().getWorld().getName() + "#" + item.getValue().getX() + "#" + item.getValue().getY() + "#" + item.getValue().getZ() + "#" + item.getValue().getYaw() + "#" + item.getValue().getPitch());
            }

            FAO.save(this.etpFile, locationsSerializable);
        } catch (Exception e) {
            ExpertTP.log.warning("Cannot save teleport.dat!");
            ExpertTP.log.info(e.getClass().getName() + " " + e.getMessage());
        }
    }
}
