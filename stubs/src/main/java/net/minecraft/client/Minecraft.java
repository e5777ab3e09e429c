// Stand-in for Minecraft 1.20.1's client: the level and player it plays, the open screen, the GUI size, the
// keyboard's SHIFT state, and packets from the integrated server handled on its tick.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
	private static Minecraft instance;
	public final Font f_91062_ = new Font();
	public ClientLevel f_91073_;
	public LocalPlayer f_91074_;
	public Screen f_91080_;
	/** The window's GUI-scaled size: 1920x1080 at GUI scale 3. */
	public int width = 640;
	public int height = 360;
	public boolean shiftDown;
	private final Queue<Runnable> incoming = new ArrayDeque<>();
	private MinecraftServer server;

	public Minecraft() { instance = this; }

	public static Minecraft m_91087_() { return instance; }

	/** Runs the task on the client thread, which every caller here is already on. */
	public void execute(Runnable task) { task.run(); }

	/** Forge's ScreenEvent.Opening may swap the new screen or cancel it; the old one is removed, the new one initialised. */
	public void m_91152_(Screen screen) {
		if (screen != null) {
			ScreenEvent.Opening event = new ScreenEvent.Opening(screen);
			if (MinecraftForge.EVENT_BUS.post(event)) return;
			screen = event.getNewScreen();
		}
		if (f_91080_ != null && f_91080_ != screen) f_91080_.m_7861_();
		f_91080_ = screen;
		if (screen != null) screen.m_6575_(this, width, height);
	}

	/** The window was resized: the open screen lays itself out again. */
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		if (f_91080_ != null) f_91080_.m_6575_(this, width, height);
	}

	/** Draws a frame of the open screen and returns what was drawn. */
	public GuiGraphics render(int mouseX, int mouseY) {
		GuiGraphics graphics = new GuiGraphics();
		if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, 0);
		return graphics;
	}

	public void tick() {
		for (Runnable packet; (packet = incoming.poll()) != null; ) packet.run();
	}

	/** A packet from the server, handled on the next client tick. */
	public void send(Runnable packet) { incoming.add(packet); }

	/** A packet to the server, handled by this player's server side at the start of the server's next tick. */
	public void sendToServer(Consumer<ServerPlayer> packet) {
		UUID id = f_91074_.m_20148_();
		MinecraftServer target = server;
		target.execute(() -> packet.accept(target.getPlayer(id)));
	}

	public void connect(MinecraftServer server, ServerPlayer player) {
		this.server = server;
		f_91073_ = new ClientLevel(player.m_9236_().m_46472_());
		f_91074_ = new LocalPlayer(f_91073_, player.m_20148_());
	}

	public void disconnect() {
		m_91152_(null);
		incoming.clear();
		server = null;
		f_91073_ = null;
		f_91074_ = null;
	}

	/** The server opened a menu for this player: the client's screen for that menu opens. */
	public void openMenu(AbstractContainerMenu menu, Component title) {
		f_91074_.f_36096_ = menu;
		m_91152_(MenuScreens.create(menu, f_91074_.m_150109_(), title));
	}
}
