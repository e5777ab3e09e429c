/*
 * Builds the Forge config spec once, in a static block. Four settings go under the villagerCaller
 * section. Each integer setting has a default and an inclusive range, and the public handles are
 * read elsewhere through get().
 */
package com.quavoza.villagerlink;

import net.minecraftforge.common.ForgeConfigSpec;

public final class LinkConfig {
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.IntValue MAX_CONTACTS;
	public static final ForgeConfigSpec.IntValue ORB_DURABILITY;
	public static final ForgeConfigSpec.BooleanValue LOAD_REMOTE_CHUNKS;
	public static final ForgeConfigSpec.IntValue SESSION_SECONDS;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		// push and pop must pair, so that every define between them lands in this section. build
		// runs only after pop closes it.
		builder.push("villagerCaller");
		MAX_CONTACTS = builder
				.comment("Maximum registered villagers per player.")
				.defineInRange("maxContacts", 5, 1, 100);
		ORB_DURABILITY = builder
				.comment("Successful remote calls consume one use. Set to 0 for an unbreakable orb. Restart after changing this value.")
				.defineInRange("orbDurability", 32, 0, 1_000_000);
		LOAD_REMOTE_CHUNKS = builder
				.comment("Temporarily force the saved villager chunk while checking or trading remotely.")
				.define("loadRemoteChunks", true);
		SESSION_SECONDS = builder
				.comment("Maximum remote-trade duration before its forced chunks are released.")
				.defineInRange("sessionSeconds", 300, 30, 3_600);
		builder.pop();
		SPEC = builder.build();
	}

	private LinkConfig() {
	}
}
