package com.quavoza.villagerlink;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Server-side defaults: no setup, incoming state is ignored, and there is no client trade screen.
 */
public class CommonProxy {
    public void init() {}
    public void receive(NBTTagCompound data) {}
    public Object tradeGui(EntityPlayer player) { return null; }
}
