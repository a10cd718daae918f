package darwin.ptcmds;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PTCMDSMainTest {

	@TempDir
	Path dir;

	Server start(String config, String plugins) throws Exception {
		if(config != null) {
			Files.createDirectories(dir.resolve("plugins/PlaytimeCommands"));
			Files.write(dir.resolve("plugins/PlaytimeCommands/config.yml"), config.getBytes("UTF-8"));
		}
		Server server = new Server(dir.toFile());
		for(String plugin : plugins.split(" ")) server.load(new File(plugin));
		return server;
	}

	@Test
	public void startSavesTheBundledConfig() throws Exception {
		start(null, "target/classes");
		assertArrayEquals(Files.readAllBytes(new File("target/classes/config.yml").toPath()), Files.readAllBytes(dir.resolve("plugins/PlaytimeCommands/config.yml")));
	}


}
