package com.github.ZallaDor.CedSlap;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts CedSlap: loads the settings into the static fields the commands read, makes the Data
 * folder for the player files and joins the command executors and listeners.
 */
public class CSMain extends JavaPlugin {
    public static boolean dmgtoggle;
    public static int dmg;
    public static boolean slapslf;
    public static String suicideMsg;
    public static boolean endeathmsg;
    public static String deathmsg;

    public void onEnable() {
        saveDefaultConfig();
        dmgtoggle = getConfig().getBoolean("DamageToggle");
        dmg = getConfig().getInt("Damage");
        slapslf = getConfig().getBoolean("SelfSlap");
        suicideMsg = getConfig().getString("SuicideMessage");
        endeathmsg = getConfig().getBoolean("DeathMessageToggle");
        deathmsg = getConfig().getString("DeathMessage");
        new File(CSListener.fileloc).mkdirs();
        getCommand("slap").setExecutor(new Slap());
        getCommand("slap-all").setExecutor(new SlapAll());
        getCommand("cedslap").setExecutor(new cedslapcmd());
        getCommand("SlapMode").setExecutor(new SlapMode());
        getServer().getPluginManager().registerEvents(new CSListener(), this);
        getServer().getPluginManager().registerEvents(new SMListener(), this);
    }
}
