// Stand-in for Paper's API.
package org.bukkit.plugin;

public interface Plugin {}
