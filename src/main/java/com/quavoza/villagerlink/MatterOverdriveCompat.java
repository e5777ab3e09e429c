package com.quavoza.villagerlink;

import java.lang.reflect.Method;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Optional bridge to Matter Overdrive's Mad Scientist villager. The mod is not a build
 * dependency, so its entity is recognised by class name and its dialog player is looked up
 * by reflection. Lookups fall back to false or an empty stack when the mod is absent.
 */
public final class MatterOverdriveCompat {

    public static final String ENTITY_CLASS =
            "matteroverdrive.entity.EntityVillagerMadScientist";
    public static final String PROFESSION = "matteroverdrive:mad_scientist";
    public static final ResourceLocation ENTITY_ID =
            new ResourceLocation("matteroverdrive", "mad_scientist");

    private MatterOverdriveCompat() {
    }

    /**
     * Matches the exact runtime class name only, so subclasses of the Mad Scientist are not
     * recognised.
     */
    public static boolean isMadScientist(Villager villager) {
        return villager != null
                && ENTITY_CLASS.equals(villager.getClass().getName());
    }

    public static boolean isMadScientist(LinkData.Contact contact) {
        // A contact counts as a Mad Scientist by either its profession key or its job text, with
        // the job text compared case-insensitively.
        return contact != null
                && (PROFESSION.equals(contact.professionKey)
                        || "Mad Scientist".equalsIgnoreCase(contact.job));
    }

    private static Method dialogPlayer;
    private static boolean checked;

    /** True while a player is mid-conversation with this specific Mad Scientist. */
    public static boolean isInConversation(Villager villager) {
        if (!isMadScientist(villager)) {
            return false;
        }
        // The lookup runs once, against the first Mad Scientist seen. If it fails, it is never
        // retried and every later call returns false.
        if (!checked) {
            checked = true;
            if (ModList.get().isLoaded("matteroverdrive")) {
                try {
                    dialogPlayer = villager.getClass().getMethod("getDialogPlayer");
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
        if (dialogPlayer == null) {
            return false;
        }
        try {
            // A null or non-player result means nobody is talking to this villager.
            return dialogPlayer.invoke(villager) instanceof Player;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /** A Matter Overdrive item to use as the job icon: the first of a few known registry ids
     *  that exists, else an empty stack. Returns an empty stack when Matter Overdrive isn't
     *  installed. */
    public static ItemStack jobIcon() {
        if (!ModList.get().isLoaded("matteroverdrive")) {
            return ItemStack.f_41583_;
        }
        // These ids are tried in this order of preference, and the first one registered wins.
        for (String key : new String[]{"android_pill", "tritanium_spine", "dilithium_crystal"}) {
            Item item = ForgeRegistries.ITEMS.getValue(
                    new ResourceLocation("matteroverdrive", key));
            if (item != null) {
                return new ItemStack(item);
            }
        }
        return ItemStack.f_41583_;
    }
}
