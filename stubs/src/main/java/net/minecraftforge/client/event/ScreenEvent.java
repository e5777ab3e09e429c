// Stand-in for Forge's ScreenEvent: a screen opening (cancelable, replaceable), laid out, or drawing its background.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
	private final Screen screen;

	protected ScreenEvent(Screen screen) { this.screen = screen; }

	public Screen getScreen() { return screen; }

	public static class Opening extends ScreenEvent {
		private Screen newScreen;

		public Opening(Screen newScreen) {
			super(newScreen);
			this.newScreen = newScreen;
		}

		public Screen getNewScreen() { return newScreen; }

		public void setNewScreen(Screen screen) { newScreen = screen; }
	}

	public static class Init extends ScreenEvent {
		protected Init(Screen screen) { super(screen); }

		public static class Post extends Init {
			public Post(Screen screen) { super(screen); }
		}
	}

	public static class BackgroundRendered extends ScreenEvent {
		private final GuiGraphics guiGraphics;

		public BackgroundRendered(Screen screen, GuiGraphics guiGraphics) {
			super(screen);
			this.guiGraphics = guiGraphics;
		}

		public GuiGraphics getGuiGraphics() { return guiGraphics; }
	}
}
