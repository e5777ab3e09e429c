// Stand-in for Minecraft 1.20.1's Inventory: 36 slots, the selected hotbar slot and the off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
	public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
	public ItemStack offhand = ItemStack.f_41583_;
	public int selected;

	public ItemStack getSelected() { return items.get(selected); }

	public int count(ItemStack wanted) {
		int count = 0;
		for (ItemStack stack : items) if (stack.getItem() == wanted.getItem()) count += stack.m_41613_();
		return count;
	}

	public boolean has(ItemStack wanted) { return wanted.m_41619_() || count(wanted) >= wanted.m_41613_(); }

	public void remove(ItemStack wanted) {
		int left = wanted.m_41613_();
		for (ItemStack stack : items) {
			if (left <= 0) return;
			if (stack.m_41619_() || stack.getItem() != wanted.getItem()) continue;
			int taken = Math.min(left, stack.m_41613_());
			stack.shrink(taken);
			left -= taken;
		}
	}

	/**
	 * Only fills the first empty slot and loses the stack if there is none, while the game's add
	 * first merges into matching stacks and reports failure.
	 */
	public void add(ItemStack stack) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).m_41619_()) {
				items.set(i, stack);
				return;
			}
		}
	}
}
