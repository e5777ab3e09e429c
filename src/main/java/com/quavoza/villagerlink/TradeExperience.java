/*
 * Moves XP that a villager drops during a trade so that it lands next to the player. run sets a
 * per-thread Context and runs the trade. While that Context is set, spawning cancels XP orbs that
 * join near the villager and records their values. Afterwards, run restores the previous Context
 * and spawns orbs with the recorded values in front of the player.
 */
package com.quavoza.villagerlink;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = VillagerLink.ID)
public final class TradeExperience {
    private static final ThreadLocal<Context> ACTIVE = new ThreadLocal<>();

    private static final class Context {
        final EntityVillager villager;
        final List<Integer> values = new ArrayList<>();

        Context(EntityVillager villager) { this.villager = villager; }
    }

    // Runs a trade, then respawns the XP orbs the villager dropped in front of the player.
    public static void run(EntityPlayerMP player, EntityVillager villager, Runnable trade) {
        // Saving the outer Context lets calls to run nest, because an inner call puts the outer
        // Context back instead of clearing it.
        Context previous = ACTIVE.get();
        Context context = new Context(villager);
        ACTIVE.set(context);
        try { trade.run(); }
        finally {
            // The Context is restored before the orbs are spawned, so spawning ignores the new
            // orbs instead of capturing them again. Because this runs in finally, the orbs are
            // spawned even if the trade throws.
            if (previous == null) ACTIVE.remove();
            else ACTIVE.set(previous);
            Vec3d look = player.func_70040_Z();
            // Only the horizontal components are normalised. For components 0.3 and 0.4, the
            // length is 0.5 and the offset is 0.39 and 0.52.
            double length = Math.sqrt(look.field_72450_a * look.field_72450_a + look.field_72449_c * look.field_72449_c);
            double x = player.field_70165_t + (length > .001 ? look.field_72450_a / length : 0) * .65;
            double y = player.field_70163_u + .5;
            // When the length is at most .001, the offset falls back to 0.65 along z.
            double z = player.field_70161_v + (length > .001 ? look.field_72449_c / length : 1) * .65;
            if (!player.field_70170_p.func_180495_p(new BlockPos(x, y, z)).func_185904_a().func_76222_j()) {
                x = player.field_70165_t; z = player.field_70161_v;
            }
            // One orb is spawned for each recorded value, so an empty list spawns nothing.
            for (int value : context.values) player.field_70170_p.func_72838_d(new EntityXPOrb(player.field_70170_p, x, y, z, value));
        }
    }

    // Captures XP orbs spawning next to the trading villager while a remote trade runs.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void spawning(EntityJoinWorldEvent event) {
        Context context = ACTIVE.get();
        if (context == null || event.getWorld().field_72995_K || event.getWorld() != context.villager.field_70170_p) return;
        if (!(event.getEntity() instanceof EntityXPOrb) || event.getEntity().func_70068_e(context.villager) > 4) return;
        context.values.add(((EntityXPOrb) event.getEntity()).func_70526_d());
        event.setCanceled(true);
    }
}
