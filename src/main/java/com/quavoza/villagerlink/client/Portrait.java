package com.quavoza.villagerlink.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.quavoza.villagerlink.LinkData;
import com.quavoza.villagerlink.MatterOverdriveCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

/**
 * A live 3D villager portrait drawn through InventoryScreen inside a framed, scissor-clipped
 * square, optionally with a larger frame carrying the contact's job icon.
 */
final class Portrait {

    private final Villager villager;
    private final ItemStack jobIcon;

    Portrait(LinkData.Contact contact) {
        this.jobIcon = JobIcons.forContact(contact.write());
        Entity entity = null;
        // The banker test is a substring match on the profession key, and both fields must be
        // non-null.
        if (banker(contact)) {
            entity = EntityType.m_20632_(new ResourceLocation("banking_villagers", "banker").toString())
                    .map(type -> type.m_20615_(Minecraft.m_91087_().f_91073_)).orElse(null);
        } else if (MatterOverdriveCompat.isMadScientist(contact)) {
            entity = EntityType.m_20632_(MatterOverdriveCompat.ENTITY_ID.toString())
                    .map(type -> type.m_20615_(Minecraft.m_91087_().f_91073_)).orElse(null);
        }
        // This fallback is used when no entity was created or the created entity is not a
        // Villager. The inventory entity render draws it fully lit, whatever the world's light.
        villager = entity instanceof Villager ? (Villager) entity
                : new Villager(EntityType.f_20492_, Minecraft.m_91087_().f_91073_);
        // The contact's profession is applied to every entity, including banker and Mad Scientist
        // ones.
        ContactsScreen.applyProfession(villager, contact.professionKey);
    }

    /** A banker contact, told by its profession key or its job. */
    static boolean banker(LinkData.Contact contact) {
        return contact.professionKey.contains("banker")
                || contact.job.equalsIgnoreCase("Banker");
    }

    /**
     * Three nested fills give a 2px border around the square. For example, size 32 at (10,10)
     * covers 8..44.
     */
    static void frame(GuiGraphics g, int x, int y, int size) {
        g.m_280509_(x - 2, y - 2, x + size + 2, y + size + 2, 0xFF303030);
        g.m_280509_(x - 1, y - 1, x + size + 1, y + size + 1, 0xFFD8D8D8);
        g.m_280509_(x, y, x + size, y + size, 0xFF626962);
    }

    /** Draw this contact's portrait - a plain frame around the square when {@code withIcon} is
     *  false, otherwise a larger frame with the job icon drawn scaled across it. */
    void draw(GuiGraphics g, int x, int y, int size, boolean withIcon) {
        RenderSystem.m_69465_();
        RenderSystem.m_157429_(1.0f, 1.0f, 1.0f, 1.0f);
        if (withIcon) {
            frame(g, x - 4, y - 4, size + 8);
            if (!jobIcon.m_41619_()) {
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(x - 4, y - 4, 0);
                // Items draw at 16px, so this stretches the icon across the frame. For example,
                // size 32 gives a 40px frame and a scale of 2.5.
                float scale = (size + 8) / 16f;
                g.m_280168_().m_85841_(scale, scale, 1f);
                g.m_280480_(jobIcon, 0, 0);
                g.m_280168_().m_85849_();
                // Depth is turned off again after the item render, as it was before.
                RenderSystem.m_69465_();
            }
        } else {
            frame(g, x, y, size);
        }

        // Clip the entity render to the portrait square (the scissor takes GUI coordinates).
        g.m_280588_(x, y, x + size, y + size);
        RenderSystem.m_157429_(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.m_69482_();
        // The feet are placed below the square, so only the upper body shows and the scissor clips
        // the rest. The zero angles make it face forward.
        InventoryScreen.m_274545_(g, x + size / 2, y + size * 2, (int) (size * 0.92f), 0f, 0f,
                villager);
        // This resets the state for the GUI drawing that follows.
        g.m_280618_();
        RenderSystem.m_69465_();
        RenderSystem.m_157429_(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
