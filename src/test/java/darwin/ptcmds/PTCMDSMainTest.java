/*
 * Runs the plugin built into target/classes on the stub server. Each test writes a config.yml into
 * a temporary plugins folder, loads the plugin folders, types join, quit and wait lines, and
 * compares the server's printed log.
 */
package darwin.ptcmds;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PTCMDSMainTest {

	/**
	 * Interval a fires at 1 and interval b at 2. The last command in a has no space after its tag.
	 */
	static final String CONFIG = "how-often-to-check-in-seconds: 60\nper-world: false\nloop-configuration: {}\ninterval-configuration:\n"
		+"  a: {at: 1, cmds: [spawn, '{console$instance} give {player$user} bread 1', '{console$instance}say hi'], msgs: ['&aHi {player$displayName}, %player_name% in %player_world%']}\n"
		+"  b: {at: 2, cmds: [fly]}\n";
	/**
	 * The log holds the message first, with &a turned into the section-sign colour code and the
	 * percent placeholders left as typed. Then come the player's command and both console
	 * commands.
	 */
	static final String FIRST = "[to Alice] \u00a7aHi Alice, %player_name% in %player_world%, [Alice] /spawn, [console] give Alice bread 1, [console] say hi";

	@TempDir
	Path dir;

	/**
	 * config.yml is written before loading so that saveDefaultConfig keeps it. plugins is
	 * space-separated and loaded in that order.
	 */
	Server start(String config, String plugins) throws Exception {
		if(config != null) {
			Files.createDirectories(dir.resolve("plugins/PlaytimeCommands"));
			Files.write(dir.resolve("plugins/PlaytimeCommands/config.yml"), config.getBytes("UTF-8"));
		}
		Server server = new Server(dir.toFile());
		for(String plugin : plugins.split(" ")) server.load(new File(plugin));
		return server;
	}

	static String type(Server server, String... lines) throws Exception {
		for(String line : lines) server.type(line);
		// server.out keeps every line since start, so each later expected string repeats the
		// earlier output.
		return server.out.toString();
	}

	@Test
	public void startSavesTheBundledConfig() throws Exception {
		start(null, "target/classes");
		assertArrayEquals(Files.readAllBytes(new File("target/classes/config.yml").toPath()), Files.readAllBytes(dir.resolve("plugins/PlaytimeCommands/config.yml")));
	}

	@Test
	public void intervalsRewardInTurnAndTheLastRepeatsUntilQuit() throws Exception {
		Server server = start(CONFIG, "target/classes");
		assertEquals("["+FIRST+"]", type(server, "join Alice", "wait 61", "wait 119"));
		assertEquals("["+FIRST+", [Alice] /fly]", type(server, "wait 1"));
		// On the cumulative clock, 61 s and 180 s show only a, and 181 s adds b's /fly. 301 s
		// repeats the /fly, and after the quit nothing more comes by 901 s.
		assertEquals("["+FIRST+", [Alice] /fly, [Alice] /fly]", type(server, "wait 120", "quit Alice", "wait 600"));
	}

	@Test
	public void perWorldRewardsOnlyListedWorlds() throws Exception {
		Server server = start(CONFIG.replace("per-world: false", "per-world: true\nworlds: [world]"), "target/classes");
		// Bob is in nether, which is not listed, so only Alice is rewarded.
		assertEquals("["+FIRST+"]", type(server, "join Alice", "join Bob nether", "wait 61"));
	}

	@Test
	public void loopsRunForEveryOnlinePlayerAtEachPeriod() throws Exception {
		Server server = start("how-often-to-check-in-seconds: 60\ninterval-configuration: {}\nloop-configuration:\n  l: {every: 2, cmds: ['{console$instance} heal {player$user}'], msgs: [hi]}\n", "target/classes");
		assertEquals("[]", type(server, "join Alice", "join Bob", "wait 119"));
		String once = "[to Alice] hi, [to Bob] hi, [console] heal Alice, [console] heal Bob";
		// By 244 s the loop has run twice. Each run messages the players in join order before the
		// console heals them.
		assertEquals("["+once+", "+once+"]", type(server, "wait 125"));
	}

	@Test
	public void placeholderApiFillsPlaceholdersWhenInstalled() throws Exception {
		// PlaceholderAPI loads first, so it is already registered when the plugin enables.
		Server server = start(CONFIG, "stubs/PlaceholderAPI target/classes");
		assertEquals("["+FIRST.replace("%player_name% in %player_world%", "Alice in world")+"]", type(server, "join Alice", "wait 61"));
	}

}
