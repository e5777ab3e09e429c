// Stand-in for Minecraft 1.20.1's VillagerData: a villager's profession and trade level.
package net.minecraft.world.entity.npc;

public final class VillagerData {
	private final VillagerProfession profession;
	private final int level;

	public VillagerData(VillagerProfession profession, int level) {
		this.profession = profession;
		this.level = level;
	}

	public VillagerProfession m_35571_() { return profession; }

	public int m_35576_() { return level; }

	public VillagerData m_35565_(VillagerProfession profession) { return new VillagerData(profession, level); }
}
