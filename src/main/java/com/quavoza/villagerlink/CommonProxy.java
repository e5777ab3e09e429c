/*
 * No-op defaults: init and receive ignore their input, and tradeGui always returns null.
 */
package com.quavoza.villagerlink;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class CommonProxy {
    public void init() {}
    public void receive(CompoundTag data) {}
    public Object tradeGui(Player player) { return null; }
}
