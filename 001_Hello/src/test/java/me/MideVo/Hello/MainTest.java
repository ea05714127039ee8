/*
 * Each test starts a Server on an empty temporary plugins folder, feeds it scripted lines and
 * checks the printed lines and the Hello/config.yml left behind. run clears the capture first, so
 * it returns only its own batch, while players, operators and config carry over between calls in
 * one test. Calling start again enables the plugin anew on the same folder.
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

/** Runs 001_Hello's Main under the stand-in host, as the README starts it, and reads what is printed. */
class MainTest {
	static final String HPX = "§8[§d§lHELLO§8] §7";
	/**
	 * The default Message1, expected in config.yml after enable and sent to a joining player while
	 * Message1 still holds it.
	 */
	static final String HINT = HPX + "Do §a/hello help§7 to set your first join message.";
	static final String PREFIX = "§6§lHello §8»§7";
	static final String UNKNOWN = HPX + " Unknown arguments!";
	/**
	 * Server sends this after the plugin's onCommand returns false; the console's /hello help
	 * expects it right after the refusal.
	 */
	static final String USAGE = "/hello [help|dethelp|set|remove|reload|about]";

	@TempDir
	File plugins;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(getClass().getClassLoader(), plugins, new PrintStream(printed, true, StandardCharsets.UTF_8));
	}

	/**
	 * Joins the lines into one input that Server.run reads to its end; an exception in a line is
	 * printed as an Error line rather than thrown, so it shows up only as an unexpected line.
	 */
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
	void enableWritesMissingDefaultsAndKeepsStoredValues() throws Exception {
		// Relies on the first start, from @BeforeEach, having made the Hello folder, since
		// Files.writeString creates no parent folders.
		Files.writeString(configFile(), "MessagePrefix: Mine\n");
		start();
		assertEquals(Map.of("NoPermissionMessage", HPX + "You don't have permission to perform this command!",
				"MessagePrefix", "Mine", "Message1", HINT), config());
	}

	@Test
	void joinSendsTheHintUntilMessage1IsSetThenTheSetMessagesFilledIn() throws Exception {
		// Steve's join gives a one-space broadcast, then the join message, each to Steve and then
		// the console, and last the hint to Steve alone.
		assertEquals(List.of("[Steve]  ", " ", "[Steve] §dSteve§7 has joined the server!", "§dSteve§7 has joined the server!",
				"[Steve] " + HINT), run("join Steve"));
		// op also marks a player who is already online, so Steve may use /hello without joining
		// again.
		run("op Steve", "Steve /hello set 1 &aHi <name> in <world> at <time> on <date>", "Steve /hello set 3 Bye");
		List<String> alex = run("join Alex");
		assertFalse(alex.contains("Alex joined the game"));
		// Counted from the end: the last three lines are the console's copy of the join message,
		// then Message1 and Message3.
		assertEquals("§dAlex§7 has joined the server!", alex.get(alex.size() - 3));
		// <name>, <world>, <time> and <date> are filled in at join, &a becomes §a, and the stored
		// text ends in a space.
		assertTrue(alex.get(alex.size() - 2).matches("\\[Alex] " + PREFIX + " §7§aHi Alex in world at \\d\\d:\\d\\d:\\d\\d on \\d\\d-\\d\\d-\\d{4} "));
		assertEquals("[Alex] " + PREFIX + " §7Bye ", alex.get(alex.size() - 1));
	}

	@Test
	void helloAloneHelpDethelpAndAboutShowTheirTexts() throws Exception {
		run("op Steve", "join Steve");
		List<String> out = run("Steve /hello", "Steve /hello help", "Steve /hello dethelp", "Steve /hello about");
		assertTrue(out.contains("[Steve] " + HPX + "Do §7§o§a/hello help§7 for a list of commands!"));
		assertTrue(out.contains("[Steve] §a/hello reload§7 Reload the plugin, instead of the server."));
		assertTrue(out.contains("[Steve] §a§l  3§7: To remove a message do ''/hello remove 1-3''."));
		assertTrue(out.contains("[Steve] §a§l  Author§e ExampleAuthor"));
		assertTrue(out.contains("[Steve] §a§l  Version§e 1.0"));
	}

	@Test
	void setStoresPrefixAndMessagesUsedAtTheNextJoin() throws Exception {
		run("op Steve", "join Steve");
		// Bare set first sends a one-space line and then the hint; lower-case mp is accepted, and
		// &c is turned into §c before storing.
		assertEquals(List.of("[Steve]  ", "[Steve] " + HPX + "Try §7§o§a/hello set §e[MP, 1, 2 or 3] [Text]",
				"[Steve] " + HPX + "Please specify a prefix.", "[Steve] " + HPX + "Please specify a message.",
				"[Steve] " + HPX + "Message Prefix set to §cNew ", "[Steve] " + HPX + "Message one set to One ",
				"[Steve] " + HPX + "Message two set to Two words "),
				run("Steve /hello set", "Steve /hello set MP", "Steve /hello set 2", "Steve /hello set mp &cNew", "Steve /hello set 1 One",
						"Steve /hello set 2 Two words"));
		assertEquals("§cNew ", config().get("MessagePrefix"));
		assertEquals("Two words ", config().get("Message2"));
		List<String> alex = run("join Alex");
		// The prefix, a space, §7 and the message: "§cNew " + " §7" + "One " gives "§cNew  §7One
		// ".
		assertEquals(List.of("[Alex] §cNew  §7One ", "[Alex] §cNew  §7Two words "), alex.subList(alex.size() - 2, alex.size()));
	}

	@Test
	void removeDeletesTheKeyAndTheNextJoinSkipsIt() throws Exception {
		run("op Steve", "join Steve", "Steve /hello set 1 One", "Steve /hello set 2 Two");
		assertEquals(List.of("[Steve]  ", "[Steve] " + HPX + "Try §7§o§a/hello remove [1, 2 or 3]",
				"[Steve] " + HPX + "Successfully removed §aMessage2§7!"), run("Steve /hello remove", "Steve /hello remove 2"));
		assertFalse(config().containsKey("Message2"));
		// Index 6: the broadcast and the join message take three lines each, for Steve, Alex and
		// the console, so the seventh line is Message1, with no Message2 after it.
		assertEquals("[Alex] " + PREFIX + " §7One ", run("join Alex").get(6));
		run("Steve /hello remove 1", "Steve /hello reload");
		assertFalse(config().containsKey("Message1"));
		// Two broadcasts to four receivers make the eight lines, so after reload a missing
		// Message1 sends nothing, not even the hint.
		assertEquals(8, run("join Bob").size(), "only the broadcast to three players and the console");
		start();
		// A new enable copies the default back into the missing Message1.
		assertEquals(HINT, config().get("Message1"));
	}

	@Test
	void reloadRereadsAHandEditedConfig() throws Exception {
		run("op Steve", "join Steve", "Steve /hello set 1 One");
		Files.writeString(configFile(), "Message2: By &bhand\n", StandardOpenOption.APPEND);
		assertEquals(List.of("[Steve] " + HPX + "Plugin reloaded!"), run("Steve /hello reload"));
		List<String> alex = run("join Alex");
		// The hand-written text has no trailing space, and its &b is still translated at join.
		assertEquals(List.of("[Alex] " + PREFIX + " §7One ", "[Alex] " + PREFIX + " §7By §bhand"), alex.subList(alex.size() - 2, alex.size()));
	}

	@Test
	void onlyOperatorsMayUseHelloAndTheConsoleGetsTheUsage() throws Exception {
		String noPermission = "[Alex] " + HPX + "You don't have permission to perform this command!";
		run("join Alex");
		// Alex is not an operator, so both /hello lines are refused; the console is refused as
		// well and then gets USAGE.
		assertEquals(List.of(noPermission, noPermission, "Only players can use this command!", USAGE),
				run("Alex /hello", "Alex /hello set 1 Hi", "/hello help"));
		assertEquals(HINT, config().get("Message1"));
	}

	@Test
	void wrongArgumentsAreRefused() throws Exception {
		run("op Steve", "join Steve");
		assertEquals(List.of("[Steve] " + UNKNOWN, "[Steve] " + UNKNOWN, "[Steve] " + UNKNOWN, "[Steve] " + UNKNOWN),
				run("Steve /hello foo", "Steve /hello remove 7", "Steve /hello set 7 text", "Steve /hello set 7 more text"));
	}
}
