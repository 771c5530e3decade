// Stand-in for Bukkit's JavaPlugin, its config.yml read with SnakeYAML.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	private Server server;
	private File configFile;
	private Map<String, Object> config;

	public void init(Server server, File dataFolder) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	public Server getServer() { return server; }
	public Logger getLogger() { return Logger.getLogger(getClass().getName()); }
	/**
	 * This returns the plugin itself, unlike Bukkit, which returns a FileConfiguration object.
	 */
	public JavaPlugin getConfig() { if (config == null) reloadConfig(); return this; }
	public String getString(String path) { return Objects.toString(config.get(path), null); }

	public void saveDefaultConfig() {
		configFile.getParentFile().mkdirs();
		try {
			if (!configFile.exists())
				Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public void reloadConfig() {
		try (InputStream in = new FileInputStream(configFile)) {
			config = new Yaml().load(in);
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}
}
