// Stand-in for Minecraft 1.20.1's EditBox: a text field that takes typed characters up to its maximum length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void m_94199_(int length) {
		maxLength = length;
		m_94144_(value);
	}

	public void m_94144_(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }

	public String m_94155_() { return value; }

	/** Typed characters are filtered as chat text is: no section sign, no control characters. */
	@Override
	public boolean m_5534_(char character, int modifiers) {
		if (character == '\u00A7' || character < ' ' || character == 127 || value.length() >= maxLength) return false;
		value += character;
		return true;
	}

	/** Backspace. */
	public void deleteChars(int count) { value = value.substring(0, Math.max(0, value.length() - count)); }

	@Override protected void renderWidget(GuiGraphics graphics) { graphics.m_280056_(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0, true); }
}
