// Stand-in for Minecraft 1.20.1's FormattedText: text the font can measure and wrap.
package net.minecraft.network.chat;

public interface FormattedText {
	String getString();
}
