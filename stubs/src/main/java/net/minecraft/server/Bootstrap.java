// Stand-in for Minecraft 1.20.1's Bootstrap: registers the vanilla content before mods load.
package net.minecraft.server;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Items;

public final class Bootstrap {
	private Bootstrap() {}

	public static List<Object> bootStrap() { return List.of(Items.AIR, EntityType.f_20492_, VillagerProfession.NONE); }
}
