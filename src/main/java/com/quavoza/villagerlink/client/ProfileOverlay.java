package com.quavoza.villagerlink.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.quavoza.villagerlink.LinkData;

import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shows a contact card beside trade or bank screens opened after arm(). contact and portrait are
 * always set or cleared together, and draw() relies on that.
 */
@Mod.EventBusSubscriber(modid = "villager_link", value = Dist.CLIENT)
public final class ProfileOverlay {
    private static LinkData.Contact pending;
    private static LinkData.Contact contact;
    private static String mode;
    private static Screen active;
    private static Portrait portrait;
    /**
     * Weak keys let discarded screens drop out without an explicit remove.
     */
    private static final Map<Screen, LinkData.Contact> remembered = new WeakHashMap<>();

    /**
     * The armed contact is used by the next opened screen that matches kind ("trade" or "bank").
     * It stays armed across unrelated screens until the contacts list closes, which clears it.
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
    public static void layout(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen)) {
            return;
        }
        AbstractContainerScreen<?> gui = (AbstractContainerScreen<?>) event.getScreen();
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
    public static void opened(ScreenEvent.Opening event) {
        Screen next = event.getNewScreen();
        // Reopening the same screen keeps the current card; a null next is handled below.
        if (next != null && next == active) {
            return;
        }
        if (pending != null && (("trade".equals(mode) && next instanceof MerchantScreen)
                || ("bank".equals(mode) && next != null
                        && next.getClass().getName().equals("com.quavoza.banking.client.BankScreen")))) {
            contact = pending;
            pending = null;
            active = next;
            portrait = new Portrait(contact);
            remembered.put(next, contact);
        } else if (next instanceof AbstractContainerScreen && remembered.containsKey(next)
                && Minecraft.m_91087_().f_91074_ != null
                && Minecraft.m_91087_().f_91074_.f_36096_
                        == ((AbstractContainerScreen<?>) next).m_6262_()) {
            // A remembered screen gets its card back only while the player's f_36096_ is
            // still the very container this screen holds as m_6262_().
            active = next;
            contact = remembered.get(next);
            portrait = new Portrait(contact);
        } else {
            // Any other screen hides the card but keeps pending and remembered, so both survive a
            // detour through another screen.
            active = null;
            contact = null;
            portrait = null;
            // Forge posts this only for a screen that opens, so next is null only where an earlier
            // handler replaced that screen with none.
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
    static Rectangle tradeList(Screen screen) {
        if (!(screen instanceof AbstractContainerScreen)
                || !screen.getClass().getName().equals("de.guntram.mcmod.easiervillagertrading.BetterGuiMerchant")) {
            return null;
        }
        AbstractContainerScreen<?> gui = (AbstractContainerScreen<?>) screen;
        try {
            Field base = screen.getClass().getDeclaredField("xBase");
            base.setAccessible(true);
            int offset = base.getInt(screen);
            int x = gui.getGuiLeft() + offset;
            int width = offset < 0 ? -offset : 176;
            if (offset >= 0 && screen instanceof MerchantScreen) {
                // Widen the area to fit the longest enchantment text of any offer.
                MerchantOffers offers =
                        ((MerchantScreen) screen).m_6262_().m_40075_();
                if (offers != null) for (MerchantOffer offer : offers) {
                    StringBuilder names = new StringBuilder();
                    EnchantmentHelper.m_44831_(offer.m_45368_()).forEach((enchantment, level) ->
                            names.append(enchantment.m_44700_(level).getString()).append(", "));
                    // Adds 85 for the offer columns, then the text width, then an 8px margin; text
                    // 100px wide gives 193. The names keep a trailing ", ".
                    width = Math.max(width, 85 + Minecraft.m_91087_().f_91062_.m_92895_(
                            names.toString()) + 8);
                }
            }
            return new Rectangle(x, 0, width, screen.f_96544_);
        } catch (ReflectiveOperationException ignored) {
            // A rectangle covering the whole screen overlaps every placement in card(), so no card
            // is drawn.
            return new Rectangle(0, 0, screen.f_96543_, screen.f_96544_);
        }
    }

    static Rectangle card(Screen screen) {
        if (screen != active || contact == null || !(screen instanceof AbstractContainerScreen)) {
            return null;
        }
        AbstractContainerScreen<?> gui = (AbstractContainerScreen<?>) screen;
        // For example, labels 20 and 20 tall give 124, so the 130 floor applies.
        int w = 94;
        // The portrait room is fixed; the card grows only for longer labels.
        int h = Math.max(130, 84 + Minecraft.m_91087_().f_91062_.m_92920_(contact.name, 82)
                + Minecraft.m_91087_().f_91062_.m_92920_("the " + contact.job, 82));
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
                && candidate.x + candidate.width <= screen.f_96543_ - 4
                && candidate.y + candidate.height <= screen.f_96544_ - 24
                && (list == null || !list.intersects(candidate))) return candidate;
        // No placement fits on screen; the card is not shown.
        return null;
    }

    /**
     * Returns the areas for the current screen; the list is empty when neither applies.
     */
    public static Collection<Rectangle> extraAreas() {
        Screen screen = Minecraft.m_91087_().f_91080_;
        List<Rectangle> result = new ArrayList<>();
        Rectangle list = tradeList(screen);
        if (list != null) result.add(list);
        Rectangle card = card(screen);
        if (card != null) result.add(card);
        return result;
    }

    @SubscribeEvent
    public static void draw(ScreenEvent.BackgroundRendered event) {
        Rectangle r = card(event.getScreen());
        if (r == null) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics g = event.getGuiGraphics();
        g.m_280168_().m_85836_();
        RenderSystem.m_69465_();
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        ContactsScreen.panel(g, r.x, r.y, r.width, r.height);
        // The icon frame reaches 6px past the portrait on each side, spanning r.x+21 to r.x+73,
        // which centres it in the 94px card. Its bottom is at r.y+55, so the text at r.y+57 starts
        // 2px below.
        portrait.draw(g, r.x + 27, r.y + 9, 40, true);
        int y = r.y + 57;
        g.m_280554_(mc.f_91062_, Component.m_237113_(contact.name), r.x + 6, y, 82, 0x303030);
        y += mc.f_91062_.m_92920_(contact.name, 82) + 8;
        g.m_280554_(mc.f_91062_, Component.m_237113_("the " + contact.job), r.x + 6, y, 82, 0x404040);
        g.m_280056_(mc.f_91062_, "Connected", r.x + 6, r.y + r.height - 18, 0x28652B, false);
        RenderSystem.m_69482_();
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        g.m_280168_().m_85849_();
    }
}
