// Stand-in for Forge's ModLoadingContext: the mod being constructed, its event bus and the configs it registers.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
	private static final ModLoadingContext INSTANCE = new ModLoadingContext();
	String activeMod;
	IEventBus activeBus;

	public static ModLoadingContext get() { return INSTANCE; }

	public IEventBus getModEventBus() { return activeBus; }

	public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { new ModConfig(type, spec, activeMod); }
}
