/*
 * Acts as the command sender itself, recording the last reply and a switchable permission, so each
 * test can dispatch command lines to a fresh stub server and check how replies end and what the
 * changelog file holds.
 */
package net.briredor.changelog;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.*;

public class ChangeLogTest implements CommandSender {
	
	private final File log = new File("plugins/ChangeLog/changelog.txt");
	private Server server;
	private String answer;
	private boolean permitted = true;
	
	/**
	 * Only the latest message is kept, so answers checks only the final reply that a command
	 * produced.
	 */
	public void sendMessage(String msg) { answer = msg; }
	public boolean hasPermission(String name) { return permitted; }
	
	@Before
	public void start() throws Exception {
		
		// Deleting first means every test starts with no log file, which is what the final
		// assertFalse relies on.
		log.delete();
		server = new Server();
	}
	
	private void answers(String line, String expected) {
		
		server.dispatchCommand(this, line);
		assertTrue(answer, answer.endsWith(expected));
	}
	
	@Test
	public void logAppendsStampedEntryOnce() throws Exception {
		
		answers("changelog log Fixed the spawn", "Log entry was added.");
		// This differs from the first entry only in letter case, so its rejection shows that the
		// duplicate check ignores case; the regex below then confirms that only one stamped line
		// was written.
		answers("changelog log fixed the SPAWN", "identical to your last.");
		assertTrue(new String(Files.readAllBytes(log.toPath())).matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\] Fixed the spawn\n"));
	}
	
	@Test
	public void answersInfoAndUnknownSubcommand() {
		
		answers("changelog", "Private plugin by J_Morgan.");
		answers("changelog list", "That command does not exist.");
	}
	
	@Test
	public void refusesWithoutWriting() {
		
		permitted = false;
		answers("changelog log Fixed the spawn", "You do not have permission for that command.");
		permitted = true;
		answers("changelog log", "Invalid arguments.");
		assertFalse(log.exists());
	}
}
