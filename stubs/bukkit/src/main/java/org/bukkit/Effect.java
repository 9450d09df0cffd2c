// Stand-in for the Bukkit API's Effect: the effects the plug-in plays.
package org.bukkit;

public enum Effect {
    SMOKE, CLICK1
}
