/*
 * Client hooks: init does nothing, and openContacts switches to a ContactsScreen built from a
 * state tag on the client thread, ignoring a null tag.
 */
package com.quavoza.villagerlink.client;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;

public final class ClientSetup {
	private ClientSetup() { }
	public static void init() { }
	public static void openContacts(CompoundTag state) { if (state == null) return; Minecraft.m_91087_().execute(() -> Minecraft.m_91087_().m_91152_(new ContactsScreen(state))); }
}
