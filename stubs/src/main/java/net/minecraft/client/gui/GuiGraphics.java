// Stand-in for Minecraft 1.20.1's GuiGraphics: records what is drawn (text with formatting codes removed, fills, items,
// entities and tooltips) instead of rendering it, so a run can read the screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.StringUtil;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	/** kind is text, tooltip, fill, item or entity; text is the words, the item id, the entity or the colour. */
	public record Drawn(String kind, String text, int x, int y) {}

	public final List<Drawn> drawn = new ArrayList<>();
	private final PoseStack pose = new PoseStack();

	public PoseStack m_280168_() { return pose; }

	public void m_280509_(int x1, int y1, int x2, int y2, int color) { drawn.add(new Drawn("fill", Integer.toHexString(color), x1, y1)); }

	public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
		drawn.add(new Drawn("text", StringUtil.m_14406_(text), x, y));
		return x + font.m_92895_(text);
	}

	public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }

	public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.text(), x, y, color, shadow); }

	public void m_280137_(Font font, String text, int x, int y, int color) { m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true); }

	public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
		for (FormattedCharSequence line : font.m_92923_(text, width)) {
			m_280649_(font, line, x, y, color, false);
			y += font.f_92710_;
		}
	}

	public void m_280480_(ItemStack stack, int x, int y) { drawn.add(new Drawn("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), x, y)); }

	public void m_280666_(Font font, List<Component> lines, int x, int y) {
		for (int i = 0; i < lines.size(); i++) drawn.add(new Drawn("tooltip", StringUtil.m_14406_(lines.get(i).getString()), x + 12, y - 12 + i * 10));
	}

	public void m_280588_(int x1, int y1, int x2, int y2) {}

	public void m_280618_() {}

	public List<String> texts(String kind) { return drawn.stream().filter(d -> d.kind.equals(kind)).map(Drawn::text).toList(); }
}
