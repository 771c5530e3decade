// Stand-in for the Bukkit server and its console, not a Minecraft server: loads the plugin that plugin.yml names.
package org.bukkit;

import java.io.File;
import java.util.*;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {

	private final Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
	private JavaPlugin plugin;

	public Server() throws Exception {
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, new File("plugins", (String) description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
			server.dispatchCommand(server, in.nextLine());
		server.disablePlugin(server.plugin);
	}

	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		if (plugin != null && ((Map<?, ?>) description.get("commands")).containsKey(words[0]))
			plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		else
			sender.sendMessage("Unknown command.");
	}

	/**
	 * This returns the stub itself, unlike Bukkit, which returns a separate PluginManager.
	 */
	public Server getPluginManager() { return this; }
	public Server getConsoleSender() { return this; }
	public void sendMessage(String msg) { System.out.println(ChatColor.stripColor(msg)); }
	public boolean hasPermission(String name) { return true; }

	public void disablePlugin(JavaPlugin disabled) {
		if (plugin != null)
			disabled.onDisable();
		plugin = null;
	}
}
