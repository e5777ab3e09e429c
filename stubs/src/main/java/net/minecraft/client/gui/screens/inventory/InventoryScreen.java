// Stand-in for Minecraft 1.20.1's InventoryScreen entity preview: records the entity drawn instead of rendering its model.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;

public final class InventoryScreen {
	private InventoryScreen() {}

	public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
		String what = entity.getClass().getSimpleName() + (entity instanceof Villager villager ? " " + villager.m_7141_().m_35571_().name() : "");
		graphics.drawn.add(new GuiGraphics.Drawn("entity", what, x, y));
	}
}
