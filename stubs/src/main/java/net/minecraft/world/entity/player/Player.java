// Stand-in for Minecraft 1.20.1's Player: hands, inventory, abilities and the open container.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	public final InventoryMenu f_36095_ = new InventoryMenu();
	public AbstractContainerMenu f_36096_ = f_36095_;
	private final Inventory inventory = new Inventory();
	private final Abilities abilities = new Abilities();

	/**
	 * Here the constructor takes the UUID directly, while the game's constructor takes a
	 * GameProfile and spawn position and derives the UUID from the profile.
	 */
	protected Player(Level level, UUID id) {
		super(EntityType.PLAYER, level);
		setUUID(id);
	}

	public Inventory m_150109_() { return inventory; }

	public Abilities m_150110_() { return abilities; }

	public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand; }

	public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

	public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
		else inventory.offhand = stack;
	}

	public abstract void m_5661_(Component message, boolean actionBar);

	public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }

	public void m_6915_() { f_36096_ = f_36095_; }
}
