/*
 * Each test starts a fresh stub Server with Alice at world 0 64 0 and Bob at a fixed nether spot,
 * and enables the plug-in on an empty temporary folder. Enabling again stands for a restart, so
 * only what reached that folder carries over.
 */
package net.lormevex.bukkit.etp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives ExpertTP as the server does; what players receive and each teleport are read from standard output.
class ExpertTPTest {
    /**
     * The blue tag and yellow text codes, as the stub ChatColor prints BLUE and YELLOW.
     */
    private static final String PREFIX = "\u00a79[ExpertTP] \u00a7e";
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * JUnit gives each test a new empty folder, so places saved in one test never appear in
     * another.
     */
    @TempDir
    File folder;
    private Server server;
    private Player alice;
    private Player bob;
    private ExpertTP plugin;

    @BeforeEach
    void start() {
        System.setOut(new PrintStream(this.out, true));
        this.server = new Server();
        this.alice = this.server.join("Alice");
        this.bob = this.server.join("Bob");
        // Distinct non-zero coordinates, so a teleport to Bob, or to a place he saved, shows up
        // plainly in the printed position.
        this.bob.teleport(new Location(this.server.getWorld("world_nether"), 10.5, 70, -3.25, 90, 12.5f));
        this.plugin = enable();
    }

    @AfterEach
    void restore() {
        System.setOut(this.stdout);
    }

    /**
     * onDisable is never called before the new instance starts, so places must reach the folder
     * when they are saved, not at shutdown.
     */
    private ExpertTP enable() {
        ExpertTP plugin = new ExpertTP();
        plugin.init(this.server, this.folder);
        plugin.onEnable();
        return plugin;
    }

    private boolean etp(CommandSender sender, String line) {
        this.out.reset();
        // "".split(" ") would give one empty argument, so an empty line is sent as no arguments at
        // all.
        return this.plugin.onCommand(sender, new Command("etp"), "etp", line.isEmpty() ? new String[0] : line.split(" "));
    }

    private void assertOut(String... lines) {
        // println ends every line with the platform separator, so each expected line gets one, the
        // last included.
        assertEquals(String.join(System.lineSeparator(), lines) + System.lineSeparator(), this.out.toString());
    }

    @Test
    void versionAndHelp() {
        assertTrue(etp(this.alice, "ver"));
        assertOut("[Alice] " + PREFIX + "Version 1.0 by Jordan Marsh");
        // Upper case works the same as the short alias ver.
        assertTrue(etp(this.alice, "VERSION"));
        assertOut("[Alice] " + PREFIX + "Version 1.0 by Jordan Marsh");
        assertTrue(etp(this.alice, "help"));
        assertTrue(this.out.toString().startsWith("[Alice] " + PREFIX + "ExpertTP COMMANDS:\n"));
        assertTrue(this.out.toString().contains(PREFIX + "/etp <player> <player>\n"));
    }

    @Test
    void savedPlaceIsListedAndReachedAfterRestart() {
        assertTrue(etp(this.bob, "save nether"));
        assertOut("[Bob] " + PREFIX + "Saving place nether...");
        // Fresh instance on the same folder: the place must come back from disk.
        this.plugin = enable();
        assertTrue(etp(this.alice, "list"));
        assertOut("[Alice] " + PREFIX + "Registred places:", "[Alice] " + PREFIX + "nether");
        assertTrue(etp(this.alice, "nether"));
        // The position line comes before the message, and the message starts with a space as the
        // plug-in sends it.
        assertOut("Alice is at world_nether 10.5 70.0 -3.25 90.0 12.5", "[Alice] " + PREFIX + " was teleported to nether...");
    }

    @Test
    void removeAndDelForgetThePlace() {
        etp(this.alice, "save a");
        etp(this.alice, "save b");
        assertTrue(etp(this.alice, "remove a"));
        assertOut("[Alice] " + PREFIX + "Removing place a...");
        assertTrue(etp(this.alice, "del b"));
        // An empty list after the restart shows that both removals, by either name, reached the
        // folder.
        this.plugin = enable();
        etp(this.alice, "list");
        assertOut("[Alice] " + PREFIX + "Registred places:");
    }

    @Test
    void teleportToPlayer() {
        assertTrue(etp(this.alice, "Bob"));
        assertOut("Alice is at world_nether 10.5 70.0 -3.25 90.0 12.5", "[Alice] " + PREFIX + "Bob...");
    }

    @Test
    void teleportPlayerToPlace() {
        etp(this.alice, "save home");
        assertTrue(etp(this.alice, "Bob home"));
        // Alice saved home at her start, world 0 64 0, so Bob leaves the nether for it.
        assertOut("Bob is at world 0.0 64.0 0.0 0.0 0.0", "[Alice] " + PREFIX + "Bob teleported to home...");
    }

    @Test
    void teleportPlayerToPlayer() {
        assertTrue(etp(this.alice, "Bob Alice"));
        assertOut("Bob is at world 0.0 64.0 0.0 0.0 0.0", "[Alice] " + PREFIX + " was teleported to Alice");
    }

    @Test
    void wrongUseIsAnswered() {
        // A sender that is not a Player gets true and no message, even for list.
        assertTrue(etp(new CommandSender("console"), "list"));
        assertEquals("", this.out.toString());
        assertFalse(etp(this.alice, ""));
        // Returning false also makes the server print the plugin.yml usage after this message.
        assertFalse(etp(this.alice, "save"));
        assertOut("[Alice] " + PREFIX + "USAGE: /etp save [teleport place name]");
        assertFalse(etp(this.alice, "del a b"));
        assertOut("[Alice] " + PREFIX + "USE: /etp remove [teleport place name]");
        assertFalse(etp(this.alice, "remove home"));
        assertOut("[Alice] " + PREFIX + "Place home not found...");
        assertTrue(etp(this.alice, "home"));
        assertOut("[Alice] " + PREFIX + "Player or Place not found...");
        assertTrue(etp(this.alice, "Bob Carol"));
        assertOut("[Alice] " + PREFIX + "Players or Place not found...");
        etp(this.alice, "save home");
        // An unknown first player with a known place returns false, unlike the unknown second name
        // above.
        assertFalse(etp(this.alice, "Carol home"));
        assertOut("[Alice] " + PREFIX + "Player not found...");
    }
}
