// Stand-in for Minecraft 1.20.1's RenderSystem: no renderer runs here, so the render state calls do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
	private RenderSystem() {}

	/** disableDepthTest */
	public static void m_69465_() {}

	/** enableDepthTest */
	public static void m_69482_() {}

	/** setShaderColor */
	public static void m_157429_(float red, float green, float blue, float alpha) {}
}
