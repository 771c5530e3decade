/*
 * Adds timestamped text entries to a file through the "changelog log <text>" command, and tells
 * both the sender and the server console about each entry. The file path and timestamp pattern are
 * read from the plugin config, and the File is resolved once, on the first entry. The last
 * accepted entry is kept in memory so that an immediate repeat can be rejected. Messages use '&'
 * colour codes, which are translated before being sent.
 */
package net.briredor.changelog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class ChangeLog extends JavaPlugin {
	
	public static final String version = "1.0.0";
	private Writer out;
	private File file;
	/**
	 * Compared case-insensitively, so "Fixed spawn" directly after "fixed spawn" is rejected;
	 * lives only as long as this plugin instance.
	 */
	private String lastEntry = "";
	
	@Override
	public void onEnable() {
		
		// Copies the bundled config into the data folder only when none exists there yet.
		saveDefaultConfig();
		
		getLogger().info("[ChangeLog] Version: " + version);
		getLogger().info("[ChangeLog] Successfully enabled.");
	}
	
	@Override
	public void onDisable() {
		
		reloadConfig();
		
		getLogger().info("[ChangeLog] Disabled.");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (label.equalsIgnoreCase("changelog")) {
			
			if (args.length == 0) {
				
				sendMessage(sender, "&6[ChangeLog] &7Private plugin by J_Morgan.");
				
				return true;
			}
			
			else if (args[0].equalsIgnoreCase("log")) {
				
				if (!sender.hasPermission("changelog.log")) {
					
					sendMessage(sender, "&cYou do not have permission for that command.");
					
					return true;
				}
				
				if (args.length < 2) {
					
					sendMessage(sender, "&6[ChangeLog] &cInvalid arguments.");
					
					return true;
				}
				
				String entry = compileArgs(args, 1);
				
				if (entry.equalsIgnoreCase(lastEntry)) {
					
					sendMessage(sender, "&6[ChangeLog] &cLog entry cancelled. That entry was identical to your last.");
					
					return true;
				}
				
				// Set before any file work, so an entry whose write fails still counts as the last
				// one.
				lastEntry = entry;
				
				// Resolved only on the first entry, so a later change to changelog-location takes
				// effect only with a new instance.
				if (file == null) {
					
					file = new File(getConfig().getString("changelog-location"));
				}
				 
				
				try {
					file.createNewFile();
				} 
				catch (IOException e) {
					
					getLogger().warning("[ChangeLog] Could not create log file. " + e.getMessage());
					getLogger().warning("[ChangeLog] Disabling.");
					
					getServer().getPluginManager().disablePlugin(this);
				}
				try {
					// The true flag opens in append mode, keeping earlier entries.
					out = new BufferedWriter(new FileWriter(file, true));
				} 
				catch (IOException e2) {
					
					sendMessage(sender, "&6[ChangeLog] &cAccess to file failed. " + e2.getMessage());
					
					return true;
				}
				
				String stamp = new SimpleDateFormat(getConfig().getString("stamp-format")).format(new Date());
				
				try {
					out.append(stamp + " " + entry + "\n");
					out.close();
				} 
				catch (IOException e3) {
					
					sendMessage(sender, "&6[ChangeLog] &cLog entry failed. " + e3.getMessage());
					
					return true;
				}
				
				sendMessage(sender, "&6[ChangeLog] &7Log entry was added.");
				
				// A console sender already got the confirmation from sendMessage, so only player
				// entries echo it to the console.
				if (sender instanceof Player)
					logColored("&6[ChangeLog] &7Log entry was added.");
				
				logColored("&6> &r" + entry);
				
				return true;
			}
			
			else {
				
				sendMessage(sender, "&cThat command does not exist.");
				
				return true;
			}
		}
		
		return false;
	}
	
	/*
	 * Argument compiler
	 */
	public static String compileArgs(String[] args, int start) {
		
		String compiler = "";
		
		// With args {"log","Added","spawn"} and start 1, this builds "Added spawn ", and trim
		// returns "Added spawn".
		for (int count = start; count < args.length; count++) {
			
			compiler += args[count] + " ";
		}
		
		return compiler.trim();
	}
	
	/*
	 * Color.
	 */
	public static void sendMessage(CommandSender sender, String msg) {
		
		// Turns '&' codes such as "&6" into real colour codes before sending.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
	}
	
	/*
	 * Logger.
	 */
	public void logColored(String msg) {
		
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
	}
}
