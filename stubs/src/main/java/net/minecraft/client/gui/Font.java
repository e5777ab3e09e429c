// Stand-in for Minecraft 1.20.1's Font: text widths as the default font's glyphs advance (most 6 pixels, narrow ones
// less, formatting codes none), line height 9, word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public final int f_92710_ = 9;

	public int m_92895_(String text) { return widthOf(text); }

	private static int widthOf(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\u00A7') i++;
			else width += advance(text.charAt(i));
		}
		return width;
	}

	private static int advance(char c) {
		if ("!',.:;i|".indexOf(c) >= 0) return 2;
		if ("`l".indexOf(c) >= 0) return 3;
		if (" ()*I[]t{}".indexOf(c) >= 0) return 4;
		return "\"<>fk".indexOf(c) >= 0 ? 5 : 6;
	}

	/** The longest start of the text that fits the width. */
	public String m_92834_(String text, int maxWidth) {
		for (int end = text.length(); end > 0; end--) if (widthOf(text.substring(0, end)) <= maxWidth) return text.substring(0, end);
		return "";
	}

	/** Wraps at spaces; a word wider than a line is split. */
	public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		String line = "";
		for (String word : text.getString().split(" ")) {
			String joined = line.isEmpty() ? word : line + " " + word;
			if (widthOf(joined) <= maxWidth) {
				line = joined;
				continue;
			}
			if (!line.isEmpty()) add(lines, line);
			line = word;
			for (String part; widthOf(line) > maxWidth && !(part = m_92834_(line, maxWidth)).isEmpty(); line = line.substring(part.length())) add(lines, part);
		}
		if (!line.isEmpty() || lines.isEmpty()) add(lines, line);
		return lines;
	}

	private static void add(List<FormattedCharSequence> lines, String line) { lines.add(() -> line); }

	public int m_92920_(String text, int maxWidth) { return f_92710_ * m_92923_(Component.m_237113_(text), maxWidth).size(); }
}
