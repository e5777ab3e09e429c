package com.quavoza.villagerlink.client;

import com.quavoza.villagerlink.LinkData;
import com.quavoza.villagerlink.MatterOverdriveCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * A live 3D villager portrait drawn through GuiInventory inside a framed, scissor-clipped
 * square, optionally with a larger frame carrying the contact's job icon.
 */
final class Portrait {

    private final EntityVillager villager;
    private final ItemStack jobIcon;

    Portrait(LinkData.Contact contact) {
        this.jobIcon = JobIcons.forContact(contact);
        Entity entity = null;
        // The banker test is a substring match on the profession key, and both fields must be
        // non-null.
        if (contact.professionKey.contains("banker")
                || contact.job.equalsIgnoreCase("Banker")) {
            entity = EntityList.func_188429_b(new ResourceLocation("banking_villagers", "banker"),
                    Minecraft.func_71410_x().field_71441_e);
        } else if (MatterOverdriveCompat.isMadScientist(contact)) {
            entity = EntityList.func_188429_b(MatterOverdriveCompat.ENTITY_ID,
                    Minecraft.func_71410_x().field_71441_e);
        }
        // This fallback is used when no entity was created or the created entity is not an
        // EntityVillager. Its overrides return constants in place of world-derived values.
        villager = entity instanceof EntityVillager ? (EntityVillager) entity
                : new EntityVillager(Minecraft.func_71410_x().field_71441_e) {
            @Override
            public int func_70070_b() {
                return 0xF000F0;
            }

            @Override
            public float func_70013_c() {
                return 1.0F;
            }
        };
        // The contact's profession is applied to every entity, including banker and Mad Scientist
        // ones.
        villager.func_70938_b(contact.profession);
    }

    /**
     * Three nested fills give a 2px border around the square. For example, size 32 at (10,10)
     * covers 8..44.
     */
    static void frame(int x, int y, int size) {
        Gui.func_73734_a(x - 2, y - 2, x + size + 2, y + size + 2, 0xFF303030);
        Gui.func_73734_a(x - 1, y - 1, x + size + 1, y + size + 1, 0xFFD8D8D8);
        Gui.func_73734_a(x, y, x + size, y + size, 0xFF626962);
    }

    /** Draw this contact's portrait - a plain frame around the square when {@code circle} is
     *  false, otherwise a larger frame with the job icon drawn scaled across it. */
    void draw(int x, int y, int size, boolean circle) {
        GlStateManager.func_179097_i();
        GlStateManager.func_179140_f();
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        if (circle) {
            frame(x - 4, y - 4, size + 8);
            if (!jobIcon.func_190926_b()) {
                GlStateManager.func_179094_E();
                GlStateManager.func_179109_b(x - 4, y - 4, 0);
                // Items draw at 16px, so this stretches the icon across the frame. For example,
                // size 32 gives a 40px frame and a scale of 2.5.
                float scale = (size + 8) / 16f;
                GlStateManager.func_179152_a(scale, scale, 1f);
                RenderHelper.func_74520_c();
                Minecraft.func_71410_x().func_175599_af().func_180450_b(jobIcon, 0, 0);
                RenderHelper.func_74518_a();
                GlStateManager.func_179121_F();
                // Depth is turned off again after the item render, as it was before.
                GlStateManager.func_179097_i();
            }
        } else {
            frame(x, y, size);
        }

        Minecraft mc = Minecraft.func_71410_x();
        ScaledResolution resolution = new ScaledResolution(mc);
        int scale = resolution.func_78325_e();
        // Clip the entity render to the portrait square (scissor works in window pixels).
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // Scissor uses window pixels with a bottom-left origin, so y is flipped. For example,
        // scale 2, y 10 and size 32 in a 480-high window give a y of 396.
        GL11.glScissor(x * scale, mc.field_71440_d - (y + size) * scale, size * scale,
                size * scale);
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179126_j();
        // The feet are placed below the square, so only the upper body shows and the scissor clips
        // the rest. The zero angles make it face forward.
        GuiInventory.func_147046_a(x + size / 2, y + size * 2, (int) (size * 0.92f), 0f, 0f,
                villager);
        // This resets the state for the GUI drawing that follows.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GlStateManager.func_179097_i();
        GlStateManager.func_179140_f();
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
