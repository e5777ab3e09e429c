// Stand-in for Minecraft 1.20.1's LivingEntity: an entity that can die, with Forge's death event.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
	protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

	public boolean m_6162_() { return false; }

	/** The held item in that hand broke: its break sound plays. */
	public void m_21190_(InteractionHand hand) {
		m_9236_().m_5594_(null, m_20183_(), SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.8F, 1F);
	}

	/** Dies unless a LivingDeathEvent handler cancels it; the body is removed. */
	public void die() {
		if (!MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) discard();
	}
}
