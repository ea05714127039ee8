/*
 * Each test starts a Server on an empty temporary plugins folder, runs scripted lines through it
 * and checks the printed lines and Hello/config.yml. run returns only its own batch of output,
 * while players and config carry over within a test. No line makes anyone an operator, so every
 * player command here comes from a plain player.
 */
package me.MideVo.Hello;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Runs 002_Hello's Main under the stand-in host, as the README starts it, and reads what is printed. */
class MainTest {
	static final String HPX = "§8[§d§lHELLO§8] §7";
	static final String PREFIX = "§6§lHello §8»§7";
	static final String UNKNOWN = HPX + " Unknown arguments!";

	@TempDir
	File plugins;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(getClass().getClassLoader(), plugins, new PrintStream(printed, true, StandardCharsets.UTF_8));
	}

	List<String> run(String... lines) throws IOException {
		printed.reset();
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return printed.toString(StandardCharsets.UTF_8).lines().toList();
	}

	Path configFile() {
		return plugins.toPath().resolve("Hello/config.yml");
	}

	Map<String, Object> config() throws IOException {
		return new Yaml().load(Files.readString(configFile()));
	}

	@Test
	void enableWritesTheDefaultPrefixAndKeepsAStoredOne() throws Exception {
		// Enabling alone saves a config.yml that holds just the default MessagePrefix.
		assertEquals(Map.of("MessagePrefix", PREFIX), config());
		Files.writeString(configFile(), "MessagePrefix: Mine\n");
		// The restart keeps the stored prefix rather than the default.
		start();
		assertEquals(Map.of("MessagePrefix", "Mine"), config());
	}

	@Test
	void joinBroadcastsAndSendsTheSetMessagesFilledIn() throws Exception {
		// A one-space broadcast and then the join message, each to Steve and then the console; no
		// hint follows here.
		assertEquals(List.of("[Steve]  ", " ", "[Steve] §dSteve§7 has joined the server!", "§dSteve§7 has joined the server!"), run("join Steve"));
		run("Steve /hello set 1 &aHi <name> in <world> at <time> on <date>", "Steve /hello set 3 Bye");
		List<String> alex = run("join Alex");
		// size() - 3 is the console's copy of the join message, because Message1 and Message3
		// follow it.
		assertEquals("§dAlex§7 has joined the server!", alex.get(alex.size() - 3));
		assertTrue(alex.get(alex.size() - 2).matches("\\[Alex] " + PREFIX + " §7§aHi Alex in world at \\d\\d:\\d\\d:\\d\\d on \\d\\d-\\d\\d-\\d{4} "));
		assertEquals("[Alex] " + PREFIX + " §7Bye ", alex.get(alex.size() - 1));
	}

	@Test
	void playersCountsWhoIsOnlineAndTheConsoleIsRefused() throws Exception {
		run("join Steve");
		assertEquals(List.of("[Steve] " + PREFIX + "§7 Online players: §d1"), run("Steve /players"));
		run("join Alex");
		// The console is refused for both commands and gets no usage line after them. /Players
		// still matches because Server compares the label with plugin.yml ignoring case, and the
		// count is now two.
		assertEquals(List.of("Only players can use this command!", "Only players can use this command!", "[Alex] " + PREFIX + "§7 Online players: §d2"),
				run("/players", "/hello help", "Alex /Players"));
	}

	@Test
	void helloAloneHelpAndAboutShowTheirTexts() throws Exception {
		run("join Steve");
		List<String> out = run("Steve /hello", "Steve /hello help", "Steve /hello about");
		assertTrue(out.contains("[Steve] " + HPX + "Do §7§o§a/hello help§7 for a list of commands!"));
		assertTrue(out.contains("[Steve] §a/hello reload§7 Reload the plugin."));
		assertTrue(out.contains("[Steve] §aVersion§e 1.0 + PREMIUM"));
	}

	@Test
	void setStoresPrefixAndMessagesUsedAtTheNextJoin() throws Exception {
		run("join Steve");
		// Bare set sends a one-space line and then the hint; messageprefix in lower case is
		// accepted, and &c becomes §c.
		assertEquals(List.of("[Steve]  ", "[Steve] " + HPX + "Try §7§o§a/hello set [MessagePrefix, 1, 2 or 3] [text]",
				"[Steve] " + HPX + "Please specify a prefix.", "[Steve] " + HPX + "Please specify a message.",
				"[Steve] " + HPX + "Message Prefix set to §cNew ", "[Steve] " + HPX + "Message two set to Two words "),
				run("Steve /hello set", "Steve /hello set MessagePrefix", "Steve /hello set 2", "Steve /hello set messageprefix &cNew",
						"Steve /hello set 2 Two words"));
		// Comparing the whole map shows that no Message1 default is ever written.
		assertEquals(Map.of("MessagePrefix", "§cNew ", "Message2", "Two words "), config());
		List<String> alex = run("join Alex");
		// The prefix, a space, §7 and the message together leave two spaces after §cNew.
		assertEquals("[Alex] §cNew  §7Two words ", alex.get(alex.size() - 1));
	}

	@Test
	void removeDeletesTheKeyAndTheNextJoinSkipsIt() throws Exception {
		run("join Steve", "Steve /hello set 1 One", "Steve /hello set 2 Two");
		assertEquals(List.of("[Steve]  ", "[Steve] " + HPX + "Try §7§o§a/hello remove [1, 2 or 3]",
				"[Steve] " + HPX + "Successfully removed §aMessage1§7!"), run("Steve /hello remove", "Steve /hello remove 1"));
		assertFalse(config().containsKey("Message1"));
		List<String> alex = run("join Alex");
		// After Message1 is removed, the join ends with the console's join message followed by
		// Message2 alone.
		assertEquals(List.of("§dAlex§7 has joined the server!", "[Alex] " + PREFIX + " §7Two "), alex.subList(alex.size() - 2, alex.size()));
	}

	@Test
	void reloadRereadsAHandEditedConfig() throws Exception {
		run("join Steve");
		// Appending works because enable has already written config.yml; the added key is only
		// seen after reload.
		Files.writeString(configFile(), "Message2: By &bhand\n", StandardOpenOption.APPEND);
		assertEquals(List.of("[Steve] " + HPX + "Plugin reloaded!"), run("Steve /hello reload"));
		List<String> alex = run("join Alex");
		// The hand-written text keeps no trailing space, and &b is translated when it is sent.
		assertEquals("[Alex] " + PREFIX + " §7By §bhand", alex.get(alex.size() - 1));
	}

	@Test
	void wrongArgumentsAreRefused() throws Exception {
		run("join Steve", "Steve /hello set 1 One");
		// An unknown subcommand and remove 9 give UNKNOWN. set 9 and remove with an extra word
		// print plugin.yml's usage, which Server sends when onCommand returns false.
		assertEquals(List.of("[Steve] " + UNKNOWN, "[Steve] " + UNKNOWN, "[Steve] /hello [help|set|remove|reload|about]", "[Steve] /hello [help|set|remove|reload|about]"),
				run("Steve /hello foo", "Steve /hello remove 9", "Steve /hello set 9 text", "Steve /hello remove 1 x"));
		// The refused remove 1 x left Message1 stored.
		assertEquals("One ", config().get("Message1"));
	}
}
