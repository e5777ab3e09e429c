// Stand-in for the Matter Overdrive mod: its Mad Scientist villager and the items the job icon tries.
package matteroverdrive;

import matteroverdrive.entity.EntityVillagerMadScientist;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("matteroverdrive")
public final class MatterOverdrive {
	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "matteroverdrive");
	private static final DeferredRegister<VillagerProfession> PROFESSIONS = DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, "matteroverdrive");
	private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "matteroverdrive");
	public static final RegistryObject<VillagerProfession> MAD_SCIENTIST = PROFESSIONS.register("mad_scientist", () -> new VillagerProfession("mad_scientist"));
	public static final RegistryObject<EntityType<EntityVillagerMadScientist>> MAD_SCIENTIST_ENTITY = ENTITIES.register("mad_scientist", () -> new EntityType<>(EntityVillagerMadScientist::new));

	public MatterOverdrive() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		for (String item : new String[] {"android_pill", "tritanium_spine", "dilithium_crystal"}) ITEMS.register(item, () -> new Item(new Item.Properties()));
		ITEMS.register(bus);
		PROFESSIONS.register(bus);
		ENTITIES.register(bus);
	}
}
