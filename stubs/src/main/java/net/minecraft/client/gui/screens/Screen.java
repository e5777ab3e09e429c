// Stand-in for Minecraft 1.20.1's Screen with Forge's screen events: widgets, clicks, typing, the dimmed background.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen {
	protected final Component f_96539_;
	protected Minecraft f_96541_;
	protected Font f_96547_;
	public int f_96543_;
	public int f_96544_;
	private final List<AbstractWidget> widgets = new ArrayList<>();
	private AbstractWidget focused;

	protected Screen(Component title) { f_96539_ = title; }

	public Component getTitle() { return f_96539_; }

	/** Lays the screen out for this size; Forge posts ScreenEvent.Init.Post after. */
	public final void m_6575_(Minecraft minecraft, int width, int height) {
		f_96541_ = minecraft;
		f_96547_ = minecraft.f_91062_;
		f_96543_ = width;
		f_96544_ = height;
		// No ScreenEvent.Init.Pre is posted first, so unlike Forge nothing can cancel this layout.
		m_169413_();
		m_7856_();
		MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
	}

	protected void m_7856_() {}

	protected void m_169413_() {
		widgets.clear();
		focused = null;
	}

	protected <T extends AbstractWidget> T m_142416_(T widget) {
		widgets.add(widget);
		return widget;
	}

	public List<AbstractWidget> m_6702_() { return widgets; }

	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		for (AbstractWidget widget : widgets) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	/** Dims the world behind; Forge posts ScreenEvent.BackgroundRendered. */
	public void m_280273_(GuiGraphics graphics) {
		// A flat fill whatever the level; the game draws a gradient, or a dirt background when no
		// level is loaded.
		graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
		MinecraftForge.EVENT_BUS.post(new ScreenEvent.BackgroundRendered(this, graphics));
	}

	public void m_7379_() { f_96541_.m_91152_(null); }

	public boolean m_7043_() { return true; }

	public void m_7861_() {}

	public static boolean m_96638_() { return Minecraft.m_91087_().shiftDown; }

	/** The clicked widget takes the focus and its action runs. */
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		for (AbstractWidget widget : new ArrayList<>(widgets)) {
			if (widget.m_6375_(mouseX, mouseY, button)) {
				focused = widget;
				return true;
			}
		}
		return false;
	}

	public boolean m_5534_(char character, int modifiers) { return focused != null && focused.m_5534_(character, modifiers); }
}
