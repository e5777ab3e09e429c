// Stand-in for Minecraft 1.20.1's Villager: profession, age, offers and the one player it trades with.
package net.minecraft.world.entity.npc;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity {
	private final MerchantOffers offers = new MerchantOffers();
	private VillagerData data = new VillagerData(VillagerProfession.NONE, 1);
	private Player tradingPlayer;
	private int age;

	public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

	public VillagerData m_7141_() { return data; }

	public void m_34375_(VillagerData data) { this.data = data; }

	public MerchantOffers m_6616_() { return offers; }

	public Player m_7962_() { return tradingPlayer; }

	public void m_7189_(Player player) { tradingPlayer = player; }

	/** Negative ages are babies. */
	public void setAge(int age) { this.age = age; }

	@Override public boolean m_6162_() { return age < 0; }

	/** Opens the trading screen, under the given title, as the game does for a player. */
	public void m_45301_(Player player, Component title, int level) {
		player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new MerchantMenu(id, inventory, this), title));
	}

	/** A completed trade uses the offer and drops 3 to 6 experience beside the villager. */
	public void notifyTrade(MerchantOffer offer) {
		offer.increaseUses();
		m_9236_().m_7967_(new ExperienceOrb(m_9236_(), m_20185_(), m_20186_() + 0.5D, m_20189_(), 3 + random.m_188503_(4)));
	}

	/** A dying villager stops trading. */
	@Override
	public void die() {
		super.die();
		m_7189_(null);
	}
}
