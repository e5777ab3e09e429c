// Stand-in for Minecraft 1.20.1's AbstractWidget: a visible, clickable box on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	public boolean f_93623_ = true;
	public boolean f_93624_ = true;
	protected final int x, y, width, height;
	private final Component message;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public Component getMessage() { return message; }

	public int getX() { return x; }

	public int getY() { return y; }

	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		if (f_93624_) renderWidget(graphics);
	}

	protected abstract void renderWidget(GuiGraphics graphics);

	/** A left click inside an active, visible widget. */
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		if (!f_93623_ || !f_93624_ || button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
		// Unlike the game, no click sound plays here and onClick gets no mouse position.
		onClick();
		return true;
	}

	protected void onClick() {}

	public boolean m_5534_(char character, int modifiers) { return false; }
}
