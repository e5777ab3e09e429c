// Stand-in for Minecraft 1.20.1's EntityType: a registered kind of entity and its factory.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	public static final EntityType<Villager> f_20492_ = register("villager", Villager::new);
	public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", (type, level) -> new ExperienceOrb(level, 0, 0, 0, 0));
	/**
	 * Here this type has no factory, so m_20615_ throws NullPointerException, while the game's
	 * player type returns null from create.
	 */
	public static final EntityType<?> PLAYER = new EntityType<>(null);
	private final BiFunction<EntityType<T>, Level, T> factory;

	public EntityType(BiFunction<EntityType<T>, Level, T> factory) { this.factory = factory; }

	public T m_20615_(Level level) { return factory.apply(this, level); }

	public static Optional<EntityType<?>> m_20632_(String id) {
		ResourceLocation key = ResourceLocation.m_135820_(id);
		return Optional.ofNullable(key == null ? null : BuiltInRegistries.ENTITY_TYPE.getValue(key));
	}

	private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory) {
		EntityType<T> type = new EntityType<>(factory);
		BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation(name), type);
		return type;
	}
}
