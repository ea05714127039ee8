/*
 * Greets joining players with configurable chat messages and exposes a /hello command to edit
 * them. onEnable seeds the config with a default MessagePrefix, saves it and registers this class
 * as its own event listener. onPlayerJoin then reads MessagePrefix and Message1 to Message3 from
 * that config on every join. onCommand writes or deletes those keys and saves the file, so later
 * joins pick up the changes without a restart.
 */
package me.MideVo.Hello;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	Logger log = Logger.getLogger("Minecraft");
	/**
	 * Chat prefix for the command replies; the join messages use the configurable MessagePrefix
	 * instead.
	 */
	String hPx = ChatColor.DARK_GRAY + "[" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + "HELLO" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY;
	Date now = new Date();
	SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
	SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
	
	public void onEnable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		log.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " developed by ExampleDev");
		// addDefault only registers a fallback value; copyDefaults(true) plus saveConfig below
		// writes it into the file when the key is absent, and an existing prefix is left as is.
		getConfig().addDefault("MessagePrefix", ChatColor.GOLD + ChatColor.BOLD.toString() + "Hello " + ChatColor.DARK_GRAY + "\u00bb" + ChatColor.GRAY);
		getConfig().options().copyDefaults(true);
		saveConfig();
		// Without this registration onPlayerJoin would never be called, because the plugin
		// instance is also the listener.
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Suppressing the server's own join line avoids a duplicate, since a custom announcement
		// is broadcast a few lines below.
		e.setJoinMessage(null);
		Player p = e.getPlayer();
		// Local copies shadow the fields so <time> and <date> reflect the moment of this join, not
		// the moment the plugin was constructed.
		Date now = new Date();
		SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
		// Each join restores full health and hunger, 20 being the vanilla maximum for both.
		e.getPlayer().setHealth(20.0);
		e.getPlayer().setFoodLevel(20);
		Bukkit.broadcastMessage(" ");
		Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + p.getName() + ChatColor.GRAY + " has joined the server!");
		// Removed or never set messages are skipped
		if (getConfig().getString("Message1") != null)
			p.sendMessage(getConfig().getString("MessagePrefix") + " " + ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message1").replace("<name>", p.getName()).replace("<time>", time.format(now)).replace("<date>", date.format(now)).replace("<world>", p.getWorld().getName())));
		// Each slot is filled in the same order: placeholders are substituted first, then &-codes
		// become colours. For example "&aHi <name> in <world>" for player Steve in world "lobby"
		// is sent as the prefix, a space, then green "Hi Steve in lobby".
		if (getConfig().getString("Message2") != null)
			p.sendMessage(getConfig().getString("MessagePrefix") + " " + ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message2").replace("<name>", p.getName()).replace("<time>", time.format(now)).replace("<date>", date.format(now)).replace("<world>", p.getWorld().getName())));
		if (getConfig().getString("Message3") != null)
			p.sendMessage(getConfig().getString("MessagePrefix") + " " + ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message3").replace("<name>", p.getName()).replace("<time>", time.format(now)).replace("<date>", date.format(now)).replace("<world>", p.getWorld().getName())));
	}
	
	/**
	 * Dispatch depends on the argument count first and the sub-command word second; every handled
	 * path returns true, so Bukkit prints the command's usage only when the final return false is
	 * reached.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage("Only players can use this command!");
			return true;
		}
		Player p = (Player) sender;
		// This compares the label the player typed, not the registered command name, so it answers
		// to whatever command or alias was entered as "Players".
		if(commandLabel.equalsIgnoreCase("Players")) {
				p.sendMessage(getConfig().getString("MessagePrefix") + ChatColor.GRAY + " Online players: " + ChatColor.LIGHT_PURPLE + Bukkit.getOnlinePlayers().size());
				return true;
			}
		if(cmd.getName().equalsIgnoreCase("hello")) {
			if(args.length == 0) {
				p.sendMessage(" ");
				p.sendMessage(hPx + "Do " + ChatColor.GRAY + ChatColor.ITALIC + ChatColor.GREEN + "/hello help" + ChatColor.GRAY + " for a list of commands!");
				return true;
			} else if(args.length == 1) {
				if(args[0].equalsIgnoreCase("set")) {
					p.sendMessage(" ");
					p.sendMessage(hPx + "Try " + ChatColor.GRAY + ChatColor.ITALIC + ChatColor.GREEN + "/hello set [MessagePrefix, 1, 2 or 3] [text]");
					return true;
				} else if(args[0].equalsIgnoreCase("remove")) {
					p.sendMessage(" ");
					p.sendMessage(hPx + "Try " + ChatColor.GRAY + ChatColor.ITALIC + ChatColor.GREEN + "/hello remove [1, 2 or 3]");
					return true;
				} else if(args[0].equalsIgnoreCase("reload")) {
					// Re-reads the config file from disk, so manual edits to the file take effect
					// on the next join.
					reloadConfig();
					p.sendMessage(hPx + "Plugin reloaded!");
					return true;
				} else if(args[0].equalsIgnoreCase("help")) {
					p.sendMessage(" ");
					p.sendMessage(ChatColor.GRAY + "----------" + ChatColor.LIGHT_PURPLE + "Hello" + ChatColor.GRAY + "----------");
					p.sendMessage(ChatColor.GREEN + "/hello help" + ChatColor.GRAY + " Shows you this.");
					p.sendMessage(ChatColor.GREEN + "/hello set" + ChatColor.GRAY + " Set/add a join message or change the prefix.");
					p.sendMessage(ChatColor.GREEN + "/hello remove" + ChatColor.GRAY + " Remove a message.");
					p.sendMessage(ChatColor.GREEN + "/hello reload" + ChatColor.GRAY + " Reload the plugin.");
					p.sendMessage(ChatColor.GREEN + "/hello about" + ChatColor.GRAY + " About the plugin.");
					p.sendMessage(ChatColor.GRAY + "----------" + ChatColor.LIGHT_PURPLE + "Hello" + ChatColor.GRAY + "----------");
					return true;
				} else if(args[0].equalsIgnoreCase("about")) {
					p.sendMessage(" ");
					p.sendMessage(ChatColor.GRAY + "----------" + ChatColor.LIGHT_PURPLE + "Hello" + ChatColor.YELLOW + "About" + ChatColor.GRAY + "----------");
					p.sendMessage(ChatColor.GREEN + "Author" + ChatColor.YELLOW + " ExampleDev");
					p.sendMessage(ChatColor.GREEN + "Version" + ChatColor.YELLOW + " 1.0 + PREMIUM");
					p.sendMessage(ChatColor.GREEN + "Description" + ChatColor.YELLOW + " Set and customize the join messages!");
					p.sendMessage(ChatColor.GRAY + "----------" + ChatColor.LIGHT_PURPLE + "Hello" + ChatColor.GRAY + "----------");
					return true;
				} else {
					p.sendMessage(hPx + " Unknown arguments!");
					return true;}
			} else if(args.length == 2) {
				// Two arguments with "set" means the text is missing, so the player is only
				// prompted and nothing is written.
				if(args[0].equalsIgnoreCase("set") & args[1].equalsIgnoreCase("MessagePrefix")) {
					p.sendMessage(hPx + "Please specify a prefix.");
					return true;
				} else if(args[0].equalsIgnoreCase("set") & args[1].equalsIgnoreCase("1")){
					p.sendMessage(hPx + "Please specify a message.");
					return true;
				} else if(args[0].equalsIgnoreCase("set") & args[1].equalsIgnoreCase("2")){
					p.sendMessage(hPx + "Please specify a message.");
					return true;
				} else if(args[0].equalsIgnoreCase("set") & args[1].equalsIgnoreCase("3")){
					p.sendMessage(hPx + "Please specify a message.");
					return true;
				} else if(args[0].equalsIgnoreCase("remove") & args[1].equalsIgnoreCase("1")) {
					p.sendMessage(hPx + "Successfully removed " + ChatColor.GREEN + "Message1" + ChatColor.GRAY + "!");
					// Setting the key to null deletes it, and onPlayerJoin skips slots whose value
					// is null.
					getConfig().set("Message1", null);
					saveConfig();
					return true;
				} else if(args[0].equalsIgnoreCase("remove") & args[1].equalsIgnoreCase("2")) {
					p.sendMessage(hPx + "Successfully removed " + ChatColor.GREEN + "Message2" + ChatColor.GRAY + "!");
					getConfig().set("Message2", null);
					saveConfig();
					return true;
				} else if(args[0].equalsIgnoreCase("remove") & args[1].equalsIgnoreCase("3")) {
					p.sendMessage(hPx + "Successfully removed " + ChatColor.GREEN + "Message3" + ChatColor.GRAY + "!");
					getConfig().set("Message3", null);
					saveConfig();
					return true;
				} else {
					p.sendMessage(hPx + " Unknown arguments!");
					return true;
				}
				
			} else if (args.length > 2 & args[0].equalsIgnoreCase("set")) {
				
				// Every word from the third argument onward is joined with a trailing space each,
				// e.g. "/hello set 1 Hi &aall" gives "Hi &aall ", so the stored text always ends
				// in a space.
				String message = "";
				for (int i = 2; i < args.length; i++) {
					message += args[i] + " ";
				}
				
				if(args[1].equalsIgnoreCase("MessagePrefix")) {
					// The prefix is stored already colour-translated, and onPlayerJoin reads it
					// back without translating it again.
					getConfig().set("MessagePrefix", ChatColor.translateAlternateColorCodes('&', message));
					saveConfig();
					p.sendMessage(hPx + "Message Prefix set to " + ChatColor.translateAlternateColorCodes('&', message));
					return true;
				} else if(args[1].equalsIgnoreCase("1")) {
					p.sendMessage(hPx + "Message one set to " + ChatColor.translateAlternateColorCodes('&', message));
					if(message.contains("<time>")){
						message.replace("<time>", time.format(now));
						getConfig().set("Message1", ChatColor.translateAlternateColorCodes('&', message));
						saveConfig();
					}
					// The text is stored with &-codes already converted, while any <name>, <date>
					// or <world> placeholders stay in place for onPlayerJoin to fill in.
					getConfig().set("Message1", ChatColor.translateAlternateColorCodes('&', message));
					saveConfig();
					return true;
				} else if(args[1].equalsIgnoreCase("2")) {
					p.sendMessage(hPx + "Message two set to " + ChatColor.translateAlternateColorCodes('&', message));
					if(message.contains("<time>")){
						message.replace("<time>", time.format(now));
						getConfig().set("Message2", ChatColor.translateAlternateColorCodes('&', message));
						saveConfig();
					}
					getConfig().set("Message2", ChatColor.translateAlternateColorCodes('&', message));
					saveConfig();
					return true;
				} else if(args[1].equalsIgnoreCase("3")) {
					p.sendMessage(hPx + "Message three set to " + ChatColor.translateAlternateColorCodes('&', message));
					if(message.contains("<time>")){
						message.replace("<time>", time.format(now));
						getConfig().set("Message3", ChatColor.translateAlternateColorCodes('&', message));
						saveConfig();
					}
					getConfig().set("Message3", ChatColor.translateAlternateColorCodes('&', message));
					saveConfig();
					return true;
				}
				// A slot other than MessagePrefix, 1, 2 or 3 reaches this point; with exactly
				// three arguments it falls through to return false instead.
				if(args.length > 3) {
					p.sendMessage(hPx + " Unknown arguments!");
					return true;
				}
				
			}
		}
		return false;
	}

}
