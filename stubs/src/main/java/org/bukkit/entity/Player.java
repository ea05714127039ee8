// Stand-in for the server's API: an online player; what it is sent is printed as "[NAME] text".
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final World world;
	private final PrintStream out;
	private boolean op;
	private double health;
	private int foodLevel;

	public Player(String name, World world, PrintStream out) {
		this.name = name;
		this.world = world;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** Only operators hold permissions here. */
	public boolean hasPermission(String permission) {
		return op;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public World getWorld() {
		return world;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
