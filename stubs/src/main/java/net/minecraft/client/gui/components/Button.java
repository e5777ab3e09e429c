// Stand-in for Minecraft 1.20.1's Button, built with Button.builder.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	private final OnPress onPress;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

	@Override protected void onClick() { onPress.m_93750_(this); }

	@Override
	protected void renderWidget(GuiGraphics graphics) {
		// Only the centred label is drawn, white or grey when inactive; the game's button also
		// draws its textured background.
		graphics.m_280137_(Minecraft.m_91087_().f_91062_, getMessage().getString(), x + width / 2, y + (height - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
	}

	@FunctionalInterface
	public interface OnPress {
		void m_93750_(Button button);
	}

	public static final class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x, y, width = 150, height = 20;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder m_252987_(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
	}
}
