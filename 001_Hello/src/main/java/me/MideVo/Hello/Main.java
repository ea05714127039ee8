/*
 * Gives players custom join messages in a Bukkit server plugin, with chat commands to manage them.
 * onEnable writes default texts into config.yml and registers the join listener. onPlayerJoin
 * reads the stored prefix and Message1 to Message3 from that config, fills in placeholders and
 * sends the result to the player who joined. onCommand handles /hello, which edits or removes
 * those same config keys and saves them at once, so the next join uses the new values without a
 * restart.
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

public class Main extends JavaPlugin implements Listener{
	/**
	 * Uses the shared logger named "Minecraft", so the startup banner appears in the main server
	 * log rather than under a plugin-specific logger name.
	 */
	Logger log = Logger.getLogger("Minecraft");
	/**
	 * Chat prefix for the plugin's own replies. The Message1 default is built from it, and
	 * onPlayerJoin rebuilds the same string to detect that default, so changing it changes what
	 * counts as "still default".
	 */
	String hPx = ChatColor.DARK_GRAY + "[" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + "HELLO" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY;
	/**
	 * Holds the time the plugin object was created. onPlayerJoin declares its own locals with
	 * these names, so join messages use the time of each join.
	 */
	Date now = new Date();
	SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
	SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
	
	@Override
	public void onEnable() {
		
		// Plugin metadata loaded from plugin.yml; only its version is printed here.
		PluginDescriptionFile pdfFile = this.getDescription();

		log.info(" ");
		log.info("|---------------==Hello==---------------|");		
		log.info("Hello successfully enabled!");
		log.info("Version " + pdfFile.getVersion());
		log.info("Developed by ExampleAuthor");
		log.info("|---------------==Hello==---------------|");
		log.info(" ");
		
		// addDefault only registers fallback values. Message2 and Message3 get no default, so they
		// read as null until a player sets them.
		getConfig().addDefault("NoPermissionMessage", hPx + "You don't have permission to perform this command!");
		getConfig().addDefault("MessagePrefix", ChatColor.GOLD + "" + ChatColor.BOLD + "Hello " + ChatColor.DARK_GRAY + "\u00bb" + ChatColor.GRAY);
		getConfig().addDefault("Message1", hPx + "Do " + ChatColor.GREEN + "/hello help" + ChatColor.GRAY + " to set your first join message.");
		
		// copyDefaults plus saveConfig writes any missing default keys into config.yml and keeps
		// values already present there.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		// EVENT REGISTERATION //
		
		getServer().getPluginManager().registerEvents(this, this);
	}
		
	/**
	 * Runs only because this object registers itself as a listener at the end of onEnable.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Setting the join message to null suppresses the built-in broadcast; the custom broadcast
		// below replaces it.
		e.setJoinMessage(null);
		Player p = e.getPlayer();
		
		Date now = new Date();
		SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
		
		// Fully restores health and hunger on every join, before any messages are sent.
		e.getPlayer().setHealth(20);
		e.getPlayer().setFoodLevel(20);
		
		Bukkit.broadcastMessage(" ");
		Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + p.getName() + ChatColor.GRAY + " has joined the server!");
		
		// If Message1 still equals the default text (ignoring case), only that plain hint is sent,
		// with no MessagePrefix and no placeholder substitution. Messages 2 and 3 are skipped in
		// that case even if they are set.
		if((hPx + "Do " + ChatColor.GREEN + "/hello help" + ChatColor.GRAY + " to set your first join message.").equalsIgnoreCase(this.getConfig().getString("Message1"))) {
			
			p.sendMessage(hPx + "Do " + ChatColor.GREEN + "/hello help" + ChatColor.GRAY + " to set your first join message.");
			
		} else {
			
			// Removed or never set messages are skipped
			if(this.getConfig().getString("Message1") != null) {
				// Placeholders are replaced literally and case-sensitively, then & colour codes
				// are translated. For example, "Hi <name>, it is <time>" for player Steve joining
				// at 14:05:09 becomes "Hi Steve, it is 14:05:09" after the prefix and a grey
				// space.
				p.sendMessage(this.getConfig().getString("MessagePrefix") + " " + ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Message1").replace("<name>", p.getName()).replace("<time>", time.format(now)).replace("<date>", date.format(now)).replace("<world>", p.getWorld().getName())));
			}
			// Same substitution as Message1. Each slot is checked separately, so any subset of the
			// three can be shown.
			if(this.getConfig().getString("Message2") != null) {
				p.sendMessage(this.getConfig().getString("MessagePrefix") + " " + ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Message2").replace("<name>", p.getName()).replace("<time>", time.format(now)).replace("<date>", date.format(now)).replace("<world>", p.getWorld().getName())));
			}
			if(this.getConfig().getString("Message3") != null) {
				p.sendMessage(this.getConfig().getString("MessagePrefix") + " " + ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Message3").replace("<name>", p.getName()).replace("<time>", time.format(now)).replace("<date>", date.format(now)).replace("<world>", p.getWorld().getName())));
			}
			
		}
		
	}
		

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		
		// Built from the words after the slot name; only the multi-word set branch uses it.
		String message = "";
		
		// Console and command blocks skip all handling and fall through to return false.
		if(sender instanceof Player) {
			
			Player p = (Player) sender;
			
			if(cmd.getName().equalsIgnoreCase("hello")) {
				
				// The permission check comes before any argument parsing, so a player without
				// hello.use only ever receives the configured NoPermissionMessage.
				if(!(p.hasPermission("hello.use"))) {
					
					p.sendMessage(this.getConfig().getString("NoPermissionMessage"));
					return true;
						
					} else if(args.length == 0){
						
						p.sendMessage(" ");
						p.sendMessage(hPx + "Do " + ChatColor.GRAY + ChatColor.ITALIC + ChatColor.GREEN + "/hello help" + ChatColor.GRAY + " for a list of commands!");
						return true;
						
					} else if(args.length == 1) {
						
						if(args[0].equalsIgnoreCase("set")) {
							
							p.sendMessage(" ");
							p.sendMessage(hPx + "Try " + ChatColor.GRAY + ChatColor.ITALIC + ChatColor.GREEN + "/hello set " + ChatColor.YELLOW + "[MP, 1, 2 or 3] [Text]");
							return true;
							
						} else if(args[0].equalsIgnoreCase("remove")) {
							
							p.sendMessage(" ");
							p.sendMessage(hPx + "Try " + ChatColor.GRAY + ChatColor.ITALIC + ChatColor.GREEN + "/hello remove [1, 2 or 3]");
							return true;
							
						} else if(args[0].equalsIgnoreCase("reload")){
							
							// Rereads config.yml from disk, so manual edits take effect at the
							// next join or command without restarting the server.
							this.reloadConfig();
							p.sendMessage(hPx + "Plugin reloaded!");
							return true;
							
						} else if(args[0].equalsIgnoreCase("help")) {
							
							p.sendMessage(" ");
							p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "|--------------------==" + ChatColor.LIGHT_PURPLE + "HELLO" + ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "==--------------------|");
							p.sendMessage(ChatColor.GREEN + "/hello help" + ChatColor.GRAY + " Shows you this.");
							p.sendMessage(ChatColor.GREEN + "/hello dethelp" + ChatColor.GRAY + " Shows you detailed help.");
							p.sendMessage(ChatColor.GREEN + "/hello set" + ChatColor.GRAY + " Set/add a join message or change the prefix.");
							p.sendMessage(ChatColor.GREEN + "/hello remove" + ChatColor.GRAY + " Remove a message.");
							p.sendMessage(ChatColor.GREEN + "/hello reload" + ChatColor.GRAY + " Reload the plugin, instead of the server.");
							p.sendMessage(ChatColor.GREEN + "/hello about" + ChatColor.GRAY + " About the plugin.");
							p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "|--------------------==" + ChatColor.LIGHT_PURPLE + "HELLO" + ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "==--------------------|");
							return true;
							
						} else if(args[0].equalsIgnoreCase("dethelp")) {
							
							p.sendMessage(" ");
							p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "|--------------------==" + ChatColor.LIGHT_PURPLE + "HELLO" + ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "==--------------------|");
							p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "  1" + ChatColor.GRAY + ": To set the prefix do ''/hello set MP [Prefix]''.");
							p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "  2" + ChatColor.GRAY + ": To set a message do ''/hello set 1-3 [Message]''.");
							p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "  3" + ChatColor.GRAY + ": To remove a message do ''/hello remove 1-3''.");
							p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "  4" + ChatColor.GRAY + ": To reload the config do ''/hello reload''.");
							p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "  5" + ChatColor.GRAY + ": Use <name>, <time>, <date> to get the name, time or date to the user.");
							p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "  6" + ChatColor.GRAY + ": The rest of the commands should be understandable.");
							p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "|--------------------==" + ChatColor.LIGHT_PURPLE + "HELLO" + ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "==--------------------|");
							return true;
							
						} else if(args[0].equalsIgnoreCase("about")) {
							
							p.sendMessage(" ");
							p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "|--------------------==" + ChatColor.LIGHT_PURPLE + "HELLO" + ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "==--------------------|");
							p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "  Author" + ChatColor.YELLOW + " ExampleAuthor");
							p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "  Version" + ChatColor.YELLOW + " 1.0");
							p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "  Description" + ChatColor.YELLOW + " Custom Join Messages!");
							p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "|--------------------==" + ChatColor.LIGHT_PURPLE + "HELLO" + ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "==--------------------|");
							return true;
							
						} else {
							
							p.sendMessage(hPx + " Unknown arguments!");
							return true;
							
						}
						
					} else if(args.length == 2) {
					
					// With exactly two arguments, set has no text yet, so only a prompt is sent
					// and the config stays unchanged.
					if(args[0].equalsIgnoreCase("set")  & args[1].equalsIgnoreCase("MP")) {
						
						p.sendMessage(hPx + "Please specify a prefix.");
						return true;
					
						
					} else if(args[0].equalsIgnoreCase("set")  & args[1].equalsIgnoreCase("1")) {
					
						p.sendMessage(hPx + "Please specify a message.");
						return true;
						
					} else if(args[0].equalsIgnoreCase("set")  & args[1].equalsIgnoreCase("2")) {
						
						p.sendMessage(hPx + "Please specify a message.");
						return true;
						
					} else if(args[0].equalsIgnoreCase("set")  & args[1].equalsIgnoreCase("3")) {
						
						p.sendMessage(hPx + "Please specify a message.");
						return true;
						
					} else if(args[0].equalsIgnoreCase("remove")  & args[1].equalsIgnoreCase("1")) {
						
						p.sendMessage(hPx + "Successfully removed " + ChatColor.GREEN + "Message1" + ChatColor.GRAY + "!");
						// Setting the key to null deletes it. saveConfig then persists the
						// removal, and the null checks in onPlayerJoin skip that slot. Removing
						// Message1 also stops the default hint from being shown.
						this.getConfig().set("Message1", null);
						this.saveConfig();
						return true;
						
					} else if(args[0].equalsIgnoreCase("remove")  & args[1].equalsIgnoreCase("2")) {
						
						p.sendMessage(hPx + "Successfully removed " + ChatColor.GREEN + "Message2" + ChatColor.GRAY + "!");
						this.getConfig().set("Message2", null);
						this.saveConfig();
						return true;
						
					}else if(args[0].equalsIgnoreCase("remove")  & args[1].equalsIgnoreCase("3")) {
						
						p.sendMessage(hPx + "Successfully removed " + ChatColor.GREEN + "Message3" + ChatColor.GRAY + "!");
						this.getConfig().set("Message3", null);
						this.saveConfig();
						return true;
						
					}else {
						
						p.sendMessage(hPx + " Unknown arguments!");
						return true;
						
					}
				}
					
					// Reached only with three or more arguments, so args[1] always exists here.
					if(args.length > 2 & args[0].equalsIgnoreCase("set")) {
					
					for(int i = 2; i < args.length; i++) {
						
						// Joins every word from index 2 on, each followed by a space. "/hello set
						// 1 Hi &aSteve" yields "Hi &aSteve ", including the trailing space, before
						// & codes are translated.
						message = message + args[i] + " ";
					
						}
					
					if(args[1].equalsIgnoreCase("MP")) {
					
						// The prefix is stored already colour-translated. onPlayerJoin reads it
						// back without translating it again.
						this.getConfig().set("MessagePrefix", ChatColor.translateAlternateColorCodes('&', message));
						this.saveConfig();
						p.sendMessage(hPx + "Message Prefix set to " + ChatColor.translateAlternateColorCodes('&', message));
						
						return true;
					
						} else if(args[1].equalsIgnoreCase("1")) {
							
							p.sendMessage(hPx + "Message one set to " + ChatColor.translateAlternateColorCodes('&', message));
						
							// The stored text is translated here and translated again on join;
							// placeholders stay as written until the join substitutes them.
							this.getConfig().set("Message1", ChatColor.translateAlternateColorCodes('&', message));
							this.saveConfig();
							return true;
						
					} else if(args[1].equalsIgnoreCase("2")) {
						
						p.sendMessage(hPx + "Message two set to " + ChatColor.translateAlternateColorCodes('&', message));
						
						this.getConfig().set("Message2", ChatColor.translateAlternateColorCodes('&', message));
						this.saveConfig();
						return true;
						
					} else if(args[1].equalsIgnoreCase("3")) {
						
						p.sendMessage(hPx + "Message three set to " + ChatColor.translateAlternateColorCodes('&', message));
						
						this.getConfig().set("Message3", ChatColor.translateAlternateColorCodes('&', message));
						this.saveConfig();
						return true;
					
					} else if(!args[1].equalsIgnoreCase("MP") & !args[1].equalsIgnoreCase("1") & !args[1].equalsIgnoreCase("2") & !args[1].equalsIgnoreCase("3")) {
						
						p.sendMessage(hPx + " Unknown arguments!");
						return true;
					}
				} 
				
					// Only non-set commands get here, since every set branch returns. With exactly
					// three arguments no branch matches, and control reaches the final return
					// false.
					if(args.length > 3) {
					
					p.sendMessage(hPx + " Unknown arguments!");
					return true;
					
				}
			}
			
		} else {
			
			// No return here, so the method still returns false for non-player senders.
			sender.sendMessage("Only players can use this command!");
			
		}
		// Returning false makes Bukkit show the command's usage text from plugin.yml. It is
		// reached for non-players, for commands other than hello, and for three-argument commands
		// other than set.
		return false;
		
	}
		
}
