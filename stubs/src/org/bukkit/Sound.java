// Stand-in for Paper's API.
package org.bukkit;

public enum Sound { ENTITY_PLAYER_LEVELUP }
