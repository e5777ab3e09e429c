// Stand-in for Minecraft 1.20.1's ServerPlayer: the server's player, its messages recorded, its menus mirrored on its client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
	public final MinecraftServer f_8924_;
	/** What the player was told, in order. */
	public final List<String> messages = new ArrayList<>();
	/** The client playing this player in this JVM, or null for a player with no client here. */
	public Minecraft client;
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id) {
		super(level, id);
		this.f_8924_ = server;
		setPos(0.5, 64, 0.5);
	}

	public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

	@Override public void m_5661_(Component message, boolean actionBar) { messages.add(message.getString()); }

	/** Sends a packet's work to this player's client. */
	public void send(Runnable packet) {
		if (client != null) client.send(packet);
	}

	@Override
	public OptionalInt m_5893_(MenuProvider provider) {
		if (f_36096_ != f_36095_) m_6915_();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, m_150109_(), this);
		if (menu == null) return OptionalInt.empty();
		f_36096_ = menu;
		send(() -> client.openMenu(menu, provider.getDisplayName()));
		return OptionalInt.of(containerCounter);
	}

	@Override
	public void m_6915_() {
		send(() -> client.f_91074_.clientSideCloseContainer());
		doCloseContainer();
	}

	/** Forge posts PlayerContainerEvent.Close, then the menu is removed and the inventory is open again. */
	public void doCloseContainer() {
		MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this));
		f_36096_.m_6877_(this);
		f_36096_ = f_36095_;
	}

	void tick() {
		if (!f_36096_.m_6875_(this)) m_6915_();
	}

	/** The player uses the held item in the air. */
	public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) { return m_21120_(hand).getItem().m_7203_(m_9236_(), this, hand); }

	/** The player uses the held item on an entity: Forge's EntityInteract event decides first. */
	public InteractionResult interactOn(Entity target, InteractionHand hand) {
		PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
		return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : InteractionResult.PASS;
	}
}
