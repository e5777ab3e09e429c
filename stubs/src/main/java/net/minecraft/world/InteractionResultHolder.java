// Stand-in for Minecraft 1.20.1's InteractionResultHolder: an interaction's result with the stack it leaves.
package net.minecraft.world;

public record InteractionResultHolder<T>(InteractionResult getResult, T getObject) {
	/** SUCCESS on the client, CONSUME on the server. */
	public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
		return new InteractionResultHolder<>(clientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME, object);
	}
}
