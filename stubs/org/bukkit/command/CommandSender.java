// Stand-in for Bukkit's CommandSender: the members that ChangeLog calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String msg);
	boolean hasPermission(String name);
}
