// Stand-in for the Bukkit API: a player online, who stands somewhere; each teleport goes to standard output.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private Location location;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    public Location getLocation() {
        return this.location;
    }

    /**
     * Returns nothing and never fails here; Bukkit's teleport returns whether it succeeded.
     */
    public void teleport(Location location) {
        this.location = location;
        System.out.println(getName() + " is at " + location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ() + " " + location.getYaw() + " " + location.getPitch());
    }

    public void teleport(Player player) {
        teleport(player.getLocation());
    }
}
