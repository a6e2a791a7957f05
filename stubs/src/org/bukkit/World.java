// Stand-in for Paper's API.
package org.bukkit;

public class World {
    public String getName() { return "world"; }
}
