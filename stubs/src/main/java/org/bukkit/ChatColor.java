// Stand-in for the server's API: the chat colour and format codes that the plugins use.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), DARK_GRAY('8'), GREEN('a'), LIGHT_PURPLE('d'), GOLD('6'), YELLOW('e'), STRIKETHROUGH('m'), BOLD('l'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns altColorChar followed by a colour or format code character into '§' and that character. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] c = textToTranslate.toCharArray();
		for (int i = 0; i < c.length - 1; i++) {
			if (c[i] == altColorChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(c[i + 1]) >= 0) {
				c[i] = '\u00a7';
			}
		}
		return new String(c);
	}
}
