// Stand-in for Forge's FMLEnvironment.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
	/**
	 * Mutable and preset to CLIENT, where Forge's field is final and set at launch.
	 */
	public static Dist dist = Dist.CLIENT;

	private FMLEnvironment() {}
}
