// Stand-in for Minecraft 1.20.1's ItemStack: an item with a count, wear and enchantments.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
	private final Item item;
	private int count;
	private int damage;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

	public ItemStack(ItemLike item) { this(item, 1); }

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.m_5456_();
		this.count = count;
	}

	public Item getItem() { return m_41619_() ? Items.AIR : item; }

	public boolean m_41619_() { return item == null || item == Items.AIR || count <= 0; }

	public boolean m_150930_(Item other) { return getItem() == other; }

	public int m_41613_() { return m_41619_() ? 0 : count; }

	public void shrink(int amount) { count -= amount; }

	public Component m_41786_() { return Component.m_237115_(getItem().getDescriptionId()); }

	public int getDamageValue() { return damage; }

	/**
	 * Keeps negative values, where the game clamps damage at zero.
	 */
	public void setDamageValue(int damage) { this.damage = damage; }

	public int getMaxDamage() { return getItem().getMaxDamage(this); }

	/** Wears the stack by amount; at its maximum damage it breaks: onBroken runs and the stack empties. Creative players never wear it. */
	public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
		// Each point of wear lands here, where the game lets Unbreaking skip some.
		if (entity.m_9236_().f_46443_ || entity instanceof Player player && player.m_150110_().f_35937_ || getMaxDamage() <= 0) return;
		damage += amount;
		if (damage >= getMaxDamage()) {
			onBroken.accept(entity);
			shrink(1);
			damage = 0;
		}
	}

	/**
	 * An enchantment added again replaces its level here; the game appends another entry.
	 */
	public void m_41663_(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

	public boolean isEnchanted() { return !enchantments.isEmpty(); }

	public Map<Enchantment, Integer> getEnchantments() { return enchantments; }

	public ItemStack copy() {
		ItemStack copy = new ItemStack(item, count);
		copy.damage = damage;
		copy.enchantments.putAll(enchantments);
		return copy;
	}

	@Override public String toString() { return m_41613_() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }
}
