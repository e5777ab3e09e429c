package com.quavoza.villagerlink.client;

import com.quavoza.villagerlink.LinkData;

import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMerchant;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Shows a contact card beside trade or bank screens opened after arm(). contact and portrait are
 * always set or cleared together, and draw() relies on that.
 */
@Mod.EventBusSubscriber(modid = "villager_link", value = Side.CLIENT)
public final class ProfileOverlay {
    private static LinkData.Contact pending;
    private static LinkData.Contact contact;
    private static String mode;
    private static GuiScreen active;
    private static Portrait portrait;
    /**
     * Weak keys let discarded screens drop out without an explicit remove.
     */
    private static final Map<GuiScreen, LinkData.Contact> remembered = new WeakHashMap<>();

    /**
     * The armed contact is used by the next opened screen that matches kind ("trade" or "bank").
     * It stays armed across unrelated screens until the GUI closes.
     */
    public static void arm(LinkData.Contact c, String kind) {
        pending = c;
        mode = kind;
    }

    public static void clear() {
        pending = null;
        contact = null;
        active = null;
        portrait = null;
        remembered.clear();
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void layout(GuiScreenEvent.InitGuiEvent.Post event) {
        if (!(event.getGui() instanceof GuiContainer)) {
            return;
        }
        GuiContainer gui = (GuiContainer) event.getGui();
        Rectangle list = tradeList(gui);
        if (list == null) {
            return;
        }
        // Pull an off-screen trade list back so it starts 4px from the screen edge.
        if (list.x < 4 && gui.getGuiLeft() >= 94) try {
            Field base = gui.getClass().getDeclaredField("xBase");
            base.setAccessible(true);
            base.setInt(gui, 4 - gui.getGuiLeft());
        } catch (ReflectiveOperationException ignored) {}
    }

    /**
     * Lowest priority, so this sees the screen left after other handlers may have replaced it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void opened(GuiOpenEvent event) {
        GuiScreen next = event.getGui();
        // Reopening the same screen keeps the current card.
        if (next == active) {
            return;
        }
        if (pending != null && (("trade".equals(mode) && next instanceof GuiMerchant)
                || ("bank".equals(mode) && next != null
                        && next.getClass().getName().equals("com.quavoza.banking.client.BankScreen")))) {
            contact = pending;
            pending = null;
            active = next;
            portrait = new Portrait(contact);
            remembered.put(next, contact);
        } else if (next instanceof GuiContainer && remembered.containsKey(next)
                && Minecraft.func_71410_x().field_71439_g != null
                && Minecraft.func_71410_x().field_71439_g.field_71070_bA
                        == ((GuiContainer) next).field_147002_h) {
            // A remembered screen gets its card back only while the player's field_71070_bA is
            // still the very container this screen holds as field_147002_h.
            active = next;
            contact = remembered.get(next);
            portrait = new Portrait(contact);
        } else {
            // Any other screen hides the card but keeps pending and remembered, so both survive a
            // detour through another screen.
            active = null;
            contact = null;
            portrait = null;
            // A null screen means the GUI was closed.
            if (next == null) {
                pending = null;
                remembered.clear();
            }
        }
    }

    /**
     * Returns null for anything but the named merchant screen. A negative xBase means the list
     * sits left of the GUI, and its width is that gap; otherwise the width is 176.
     */
    static Rectangle tradeList(GuiScreen screen) {
        if (!(screen instanceof GuiContainer)
                || !screen.getClass().getName().equals("de.guntram.mcmod.easiervillagertrading.BetterGuiMerchant")) {
            return null;
        }
        GuiContainer gui = (GuiContainer) screen;
        try {
            Field base = screen.getClass().getDeclaredField("xBase");
            base.setAccessible(true);
            int offset = base.getInt(screen);
            int x = gui.getGuiLeft() + offset;
            int width = offset < 0 ? -offset : 176;
            if (offset >= 0 && screen instanceof GuiMerchant) {
                // Widen the area to fit the longest enchantment text of any offer.
                MerchantRecipeList offers =
                        ((GuiMerchant) screen).func_147035_g().func_70934_b(Minecraft.func_71410_x().field_71439_g);
                if (offers != null) for (MerchantRecipe offer : offers) {
                    StringBuilder names = new StringBuilder();
                    EnchantmentHelper.func_82781_a(offer.func_77397_d()).forEach((enchantment, level) ->
                            names.append(((Enchantment) enchantment).func_77316_c(level)).append(", "));
                    // Adds 85 for the offer columns, then the text width, then an 8px margin; text
                    // 100px wide gives 193. The names keep a trailing ", ".
                    width = Math.max(width, 85 + Minecraft.func_71410_x().field_71466_p.func_78256_a(
                            names.toString()) + 8);
                }
            }
            return new Rectangle(x, 0, width, screen.field_146295_m);
        } catch (ReflectiveOperationException ignored) {
            // A rectangle covering the whole screen overlaps every placement in card(), so no card
            // is drawn.
            return new Rectangle(0, 0, screen.field_146294_l, screen.field_146295_m);
        }
    }

    static Rectangle card(GuiScreen screen) {
        if (screen != active || contact == null || !(screen instanceof GuiContainer)) {
            return null;
        }
        GuiContainer gui = (GuiContainer) screen;
        // For example, labels 20 and 20 tall give 124, so the 130 floor applies.
        int w = 94;
        // The portrait room is fixed; the card grows only for longer labels.
        int h = Math.max(130, 84 + Minecraft.func_71410_x().field_71466_p.func_78267_b(contact.name, 82)
                + Minecraft.func_71410_x().field_71466_p.func_78267_b("the " + contact.job, 82));
        Rectangle list = tradeList(screen);
        int sideY = Math.max(4, gui.getGuiTop());
        // Placements are tried in order: left, right, above, then below the GUI. The first one
        // wins if it keeps a 4px margin (24px at the bottom) and misses the trade list.
        Rectangle[] candidates = {
                new Rectangle(gui.getGuiLeft() - w - 5, sideY, w, h),
                new Rectangle(gui.getGuiLeft() + gui.getXSize() + 5, sideY, w, h),
                new Rectangle(gui.getGuiLeft(), gui.getGuiTop() - h - 5, w, h),
                new Rectangle(gui.getGuiLeft(), gui.getGuiTop() + gui.getYSize() + 5, w, h)};
        for (Rectangle candidate : candidates) if (candidate.x >= 4 && candidate.y >= 4
                && candidate.x + candidate.width <= screen.field_146294_l - 4
                && candidate.y + candidate.height <= screen.field_146295_m - 24
                && (list == null || !list.intersects(candidate))) return candidate;
        // No placement fits on screen; the card is not shown.
        return null;
    }

    /**
     * Returns the areas for the current screen; the list is empty when neither applies.
     */
    public static Collection<Rectangle> extraAreas() {
        GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
        List<Rectangle> result = new ArrayList<>();
        Rectangle list = tradeList(screen);
        if (list != null) result.add(list);
        Rectangle card = card(screen);
        if (card != null) result.add(card);
        return result;
    }

    @SubscribeEvent
    public static void draw(GuiScreenEvent.BackgroundDrawnEvent event) {
        Rectangle r = card(event.getGui());
        if (r == null) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        GlStateManager.func_179094_E();
        GlStateManager.func_179097_i();
        GlStateManager.func_179140_f();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        Panel.draw(r.x, r.y, r.width, r.height);
        // The circle frame reaches 6px past the portrait on each side, spanning r.x+21 to r.x+73,
        // which centres it in the 94px card. Its bottom is at r.y+55, so the text at r.y+57 starts
        // 2px below.
        portrait.draw(r.x + 27, r.y + 9, 40, true);
        int y = r.y + 57;
        mc.field_71466_p.func_78279_b(contact.name, r.x + 6, y, 82, 0x303030);
        y += mc.field_71466_p.func_78267_b(contact.name, 82) + 8;
        mc.field_71466_p.func_78279_b("the " + contact.job, r.x + 6, y, 82, 0x404040);
        mc.field_71466_p.func_78276_b("Connected", r.x + 6, r.y + r.height - 18, 0x28652B);
        GlStateManager.func_179126_j();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }
}
