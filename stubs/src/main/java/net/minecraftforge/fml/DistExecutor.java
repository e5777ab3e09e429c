// Stand-in for Forge's DistExecutor: runs code only on the named side.
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class DistExecutor {
	private DistExecutor() {}

	/**
	 * Unlike Forge, this skips the development-time check that toRun is a method reference.
	 */
	public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
		if (FMLEnvironment.dist == dist) toRun.get().run();
	}

	public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
		if (FMLEnvironment.dist == dist) toRun.get().run();
	}

	public interface SafeRunnable extends Runnable, Serializable {}
}
