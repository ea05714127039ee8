// Stand-in for the game server, not a server: it loads one plugin from its plugin.yml, enables it, then
// reads lines ("join NAME", "op NAME", "NAME /command args", "/command args") until the input ends and
// prints what players ("[NAME] text") and the console (plain text) are sent.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PrintStream out;
	private final CommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final World world = new World("world");
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;

	/** Finds plugin.yml and the plugin's main class through loader; its data folder is pluginsFolder/NAME. */
	public Server(ClassLoader loader, File pluginsFolder, PrintStream out) throws Exception {
		this.out = out;
		console = out::println;
		Bukkit.server = this;
		try (InputStream yml = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(yml);
		}
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(pluginsFolder, description.getName()), this);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()});
		PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
		new Server(loader, new File("plugins"), out).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public void run(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			try {
				if (w.length == 2 && w[0].equals("join")) {
					join(w[1]);
				} else if (w.length == 2 && w[0].equals("op")) {
					ops.add(w[1]);
					if (players.containsKey(w[1])) {
						players.get(w[1]).setOp(true);
					}
				} else if (w[0].startsWith("/")) {
					command(console, w[0].substring(1), Arrays.copyOfRange(w, 1, w.length));
				} else if (w.length > 1 && w[1].startsWith("/") && players.containsKey(w[0])) {
					command(players.get(w[0]), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
				} else if (!line.isBlank()) {
					out.println("Not a known line or online player: " + line);
				}
			} catch (Exception e) {
				out.println("Error in \"" + line + "\": " + (e instanceof InvocationTargetException ? e.getCause() : e));
			}
		}
	}

	private void join(String name) throws ReflectiveOperationException {
		Player player = new Player(name, world, out);
		player.setOp(ops.contains(name));
		players.put(name, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
	}

	/**
	 * Only command names are matched, and a permission set in plugin.yml is never checked, unlike
	 * Bukkit, which also accepts aliases and tests that permission before onCommand.
	 */
	private void command(CommandSender sender, String label, String[] args) {
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
			if (command.getKey().equalsIgnoreCase(label)) {
				if (!plugin.onCommand(sender, new Command(command.getKey()), label, args)) {
					sender.sendMessage(String.valueOf(command.getValue().get("usage")).replace("<command>", label));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	/**
	 * Returns nothing here, unlike Bukkit, whose broadcastMessage returns the number of receivers.
	 */
	public void broadcastMessage(String message) {
		players.values().forEach(player -> player.sendMessage(message));
		console.sendMessage(message);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
