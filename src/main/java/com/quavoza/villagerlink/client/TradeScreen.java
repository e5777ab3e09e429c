/*
 * A merchant screen whose merchant is a local DisplayMerchant, which only stores the customer and
 * whatever recipe list is handed to it. The button handler moves a selection index through that
 * list, and the background pass reads the same index to overlay two texture patches when the
 * selected recipe's func_82784_g() returns true. The contact is kept with a Portrait built from
 * it, or a null Portrait when the contact is null.
 */
package com.quavoza.villagerlink.client;

import com.quavoza.villagerlink.LinkData;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMerchant;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.IMerchant;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.World;

public final class TradeScreen extends GuiMerchant {
    private final LinkData.Contact contact;
    private final Portrait portrait;
    /**
     * Starts at 0 and only the button handler changes it, which keeps it between 0 and the list
     * size minus one at the time of the click.
     */
    private int selection;

    public TradeScreen(EntityPlayer player, LinkData.Contact c) {
        super(player.field_71071_by, new DisplayMerchant(player), player.field_70170_p);
        contact = c;
        portrait = c == null ? null : new Portrait(c);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        // The superclass handles the button first; the selection change comes after it.
        super.func_146284_a(button);
        MerchantRecipeList list = func_147035_g().func_70934_b(field_146297_k.field_71439_g);
        // A null or empty list leaves the selection unchanged.
        if (list != null && !list.isEmpty()) {
            if (button.field_146127_k == 1) {
                // With three recipes, selection 2 and button id 1, min(2, 3) keeps it at 2.
                selection = Math.min(list.size() - 1, selection + 1);
            }
            if (button.field_146127_k == 2) {
                selection = Math.max(0, selection - 1);
            }
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        field_146289_q.func_78276_b("Remote Trade", 8, 6, 0x404040);
        // The y position is field_147000_g - 94, so it moves with the height of the background.
        field_146289_q.func_78276_b(field_146297_k.field_71439_g.field_71071_by.func_145748_c_().func_150260_c(),
                8, field_147000_g - 94, 0x404040);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        field_146297_k.func_110434_K().func_110577_a(new ResourceLocation("textures/gui/container/villager.png"));
        func_73729_b(field_147003_i, field_147009_r, 0, 0, 176, field_147000_g);
        // Mark the selected offer as disabled when it can no longer be used.
        MerchantRecipeList list = func_147035_g().func_70934_b(field_146297_k.field_71439_g);
        // The list can be replaced through func_70930_a with a shorter one, so the bounds check
        // stops get from reading past its end.
        if (list != null && selection < list.size() && list.get(selection).func_82784_g()) {
            // Copies a 28x21 region from texture x 212 over two spots 30px apart.
            func_73729_b(field_147003_i + 83, field_147009_r + 21, 212, 0, 28, 21);
            func_73729_b(field_147003_i + 83, field_147009_r + 51, 212, 0, 28, 21);
        }
    }

    /**
     * Holds state only, with no trading logic of its own.
     */
    private static final class DisplayMerchant implements IMerchant {
        private EntityPlayer customer;
        private MerchantRecipeList recipes;

        DisplayMerchant(EntityPlayer player) {
            customer = player;
        }

        @Override public void func_70932_a_(EntityPlayer player) {
            customer = player;
        }
        @Override public EntityPlayer func_70931_l_() {
            return customer;
        }
        /**
         * Returns the stored list for any player; it is null until func_70930_a sets one.
         */
        @Override public MerchantRecipeList func_70934_b(EntityPlayer player) {
            return recipes;
        }
        @Override public void func_70930_a(MerchantRecipeList recipeList) {
            recipes = recipeList;
        }
        @Override public void func_70933_a(MerchantRecipe recipe) {}
        @Override public void func_110297_a_(ItemStack stack) {}
        @Override public ITextComponent func_145748_c_() {
            return new TextComponentString("Remote Trade");
        }
        /**
         * The world and position come from whoever is the current customer.
         */
        public World func_190670_t_() {
            return customer.field_70170_p;
        }
        public BlockPos func_190671_u_() {
            return customer.func_180425_c();
        }
    }
}
