// Stand-in for Minecraft 1.20.1's Component: literal or translated text.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component extends FormattedText {
	static Component m_237113_(String text) { return new Text(text, false); }

	static Component m_237115_(String key) { return new Text(key, true); }

	static Component m_237119_() { return m_237113_(""); }

	record Text(String text, boolean translated) implements Component {
		@Override public String getString() { return translated ? Language.getInstance().getOrDefault(text) : text; }

		/**
		 * The game's toString prints a debug form, not the text.
		 */
		@Override public String toString() { return getString(); }
	}
}
