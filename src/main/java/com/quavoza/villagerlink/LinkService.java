/*
 * Lets a player holding the orb register villagers into a capped contact book stored in LinkData,
 * then trade with or bank at them remotely from a screen whose state open builds and sends through
 * LinkNetwork. Calling a contact resolves the villager, force-loading chunks around its last known
 * position when configured. It then opens a merchant or bank screen and records a Session that
 * pins those chunks. The static maps SESSIONS, PENDING and LAST_ACTION, keyed by player UUID, are
 * shared by the Forge event handlers below. A session ends, and release unforces its chunks, when
 * its menu is closed or replaced, it times out, either party dies, the player logs out or the
 * server stops.
 */
package com.quavoza.villagerlink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringUtil;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class LinkService {
    /**
     * One open remote session per player; a villager counts as busy while any session references
     * it, which both interact and availability check through sessionFor.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * A villager waiting to take the place of an existing contact when the book is full; edit
     * actions 4 to 8 are refused while an entry exists for the player.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();
    /**
     * Tick of each player's most recent attempt at a rate-limited action.
     */
    private static final Map<UUID, Integer> LAST_ACTION = new HashMap<>();
    // Guards against re-redirecting the orb spawned by the redirect itself
    private static final ThreadLocal<Boolean> REDIRECTING_XP = ThreadLocal.withInitial(() -> false);

    private LinkService() {}

    public static boolean hasOrb(Player player) {
        return player.m_21205_().m_150930_(VillagerLink.ORB.get()) || player.m_21206_().m_150930_(VillagerLink.ORB.get());
    }

    /**
     * The current tick is stored even when the action is refused, so rapid clicking keeps
     * extending the wait. Example: attempts at ticks 100, 103 and 106 give allowed (no earlier
     * entry), refused (3 < 4), refused (106 - 103 = 3).
     */
    private static boolean rate(ServerPlayer player) {
        int now = player.f_8924_.m_129921_();
        Integer last = LAST_ACTION.put(player.m_20148_(), now);
        return last == null || now - last >= 4;
    }

    /**
     * Runs at HIGHEST priority so it sees the interaction before normal-priority handlers. Any
     * right-click on a villager with the orb is cancelled as a success, so the normal interaction
     * does not happen, and only the server-side player registers. Without the orb, a villager held
     * by a remote session refuses normal interaction.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void interact(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Villager villager)) return;
        if (event.getItemStack().m_150930_(VillagerLink.ORB.get())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (event.getEntity() instanceof ServerPlayer player) register(player, villager);
        } else if (!event.getLevel().f_46443_ && sessionFor(villager) != null) {
            // Guarded by the level flag so the busy message is sent once, from the server side.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.getEntity().m_5661_(Component.m_237113_("This villager is on another call."), true);
        }
    }

    public static void requestOpen(Player source) {
        // Clears any pending replacement first, so a screen opened this way is never in replace
        // mode.
        if (!(source instanceof ServerPlayer player) || !hasOrb(player) || !rate(player)) return;
        PENDING.remove(player.m_20148_());
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8F, 1F);
        open(player, "");
    }

    private static void register(ServerPlayer player, Villager villager) {
        // Refused silently when rate-limited, when the orb is missing, when the villager fails
        // m_6084_ or when the squared-distance check exceeds 64.0.
        if (!rate(player) || !hasOrb(player) || !villager.m_6084_() || player.m_20280_(villager) > 64.0) return;
        if (villager.m_6162_()) {
            player.m_5661_(Component.m_237113_("This villager is too young to trade."), true);
            return;
        }
        LinkData data = LinkData.get(player.f_8924_);
        LinkData.Contact contact = data.track(villager);
        List<UUID> book = data.book(player.m_20148_());
        // A duplicate leaves the book unchanged and just reopens the screen with a notice.
        if (book.contains(contact.id)) {
            player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 0.8F, 1F);
            PENDING.remove(player.m_20148_());
            open(player, contact.display() + " is already in your contacts.");
        } else if (book.size() < LinkConfig.MAX_CONTACTS.get()) {
            // Example: with MAX_CONTACTS at 10, a book of 9 gains the villager here, while a book
            // of 10 falls through to the replacement branch.
            book.add(contact.id);
            data.m_77762_();
            PENDING.remove(player.m_20148_());
            player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8F, 1F);
            open(player, "Added " + contact.display() + ".");
        } else {
            // The replacement offer lasts 1200 ticks, a minute at the normal 20 ticks per second;
            // tick purges it afterwards.
            PENDING.put(player.m_20148_(), new Pending(contact.id, player.f_8924_.m_129921_() + 1200));
            open(player, "Choose a contact to replace.");
        }
    }

    public static void open(ServerPlayer player, String message) {
        // Builds the full screen state: Message, Limit, the Replacing flag and one row per contact
        // with name, alias, favorite flag, availability and up to seven preview lines.
        if (!hasOrb(player)) return;
        CompoundTag state = new CompoundTag();
        state.m_128359_("Message", message);
        state.m_128405_("Limit", LinkConfig.MAX_CONTACTS.get());
        Pending pending = PENDING.get(player.m_20148_());
        // Counts as replacing only while the deadline is still in the future.
        state.m_128379_("Replacing", pending != null && pending.until > player.f_8924_.m_129921_());
        ListTag rows = new ListTag();
        LinkData data = LinkData.get(player.f_8924_);
        for (UUID id : data.book(player.m_20148_())) {
            LinkData.Contact contact = data.villagers.get(id);
            // Book entries whose id has no stored Contact are skipped rather than shown.
            if (contact == null) continue;
            // Uses retain false, so any chunks loaded to find the villager are already released
            // inside resolve; the finally close is then harmless.
            Probe probe = resolve(player.f_8924_, contact, false);
            try {
                Villager villager = probe.villager;
                String reason = availability(villager, probe.reason);
                // A found villager refreshes the stored contact before it is written, so the row
                // shows current data.
                if (villager != null) data.update(contact, villager);
                CompoundTag row = contact.write();
                LinkData.Preference pref = data.preference(player.m_20148_(), id);
                row.m_128359_("DisplayName", data.name(player.m_20148_(), contact));
                row.m_128359_("Alias", pref.alias);
                row.m_128379_("Favorite", pref.favorite);
                row.m_128379_("Available", reason.isEmpty());
                row.m_128359_("Reason", reason);
                ListTag preview = new ListTag();
                if (villager != null) {
                    if (BankerCompat.isBanker(villager)) {
                        preview.add(StringTag.m_129297_("Opens your personal bank."));
                    } else {
                        MerchantOffers offers = villager.m_6616_();
                        // Example: 9 offers give six described lines followed by "And 3 more
                        // trades."
                        for (int i = 0; i < Math.min(6, offers.size()); i++) preview.add(StringTag.m_129297_(describe(offers.get(i))));
                        if (offers.size() > 6) preview.add(StringTag.m_129297_("And " + (offers.size() - 6) + " more trades."));
                    }
                }
                row.m_128365_("Preview", preview);
                rows.add(row);
            } finally {
                probe.close();
            }
        }
        state.m_128365_("Contacts", rows);
        LinkNetwork.sendState(player, state);
    }
    // Actions: 0 call, 1 replace with pending, 2 cancel replacement, 4 favorite, 5/6 move up/down, 7 rename, 8 remove
    public static void action(ServerPlayer player, int action, int index, UUID target, String text) {
        // Action 2 is handled before the orb, rate and menu checks, so cancelling a replacement
        // always works.
        if (action == 2) {
            PENDING.remove(player.m_20148_());
            return;
        }
        // Other actions need the orb, a free rate window and the two menu fields being the same
        // object.
        if (!hasOrb(player) || !rate(player) || player.f_36096_ != player.f_36095_) return;
        LinkData data = LinkData.get(player.f_8924_);
        List<UUID> book = data.book(player.m_20148_());
        // A target UUID overrides the index; an id absent from the book yields -1 and the action
        // stops.
        if (target != null) index = book.indexOf(target);
        if (index < 0 || index >= book.size()) return;
        UUID id = book.get(index);
        if (action >= 4 && action <= 8) {
            if (PENDING.containsKey(player.m_20148_())) return;
            if (action == 4) {
                LinkData.Preference pref = data.preference(player.m_20148_(), id);
                pref.favorite = !pref.favorite;
                data.sortFavorites(player.m_20148_());
                open(player, pref.favorite ? "Added to favorites." : "Removed from favorites.");
            } else if (action == 5 || action == 6) {
                // Action 5 moves one step toward the front and 6 one step toward the back, within
                // the rules of data.move.
                boolean moved = data.move(player.m_20148_(), id, action == 5 ? -1 : 1);
                open(player, moved ? "Contact moved." : "Contacts move within their favorite or regular group.");
            } else if (action == 7) {
                // Formatting codes are stripped through StringUtil, the result is trimmed and
                // capped at 32 characters; an empty alias restores the stored name.
                String clean = text == null ? "" : StringUtil.m_14406_(text).trim();
                if (clean.length() > 32) clean = clean.substring(0, 32);
                data.preference(player.m_20148_(), id).alias = clean;
                data.m_77762_();
                open(player, clean.isEmpty() ? "Original contact name restored." : "Contact renamed.");
            } else {
                data.forget(player.m_20148_(), id);
                open(player, "Contact removed. The villager is unchanged.");
            }
            return;
        }
        if (action == 1) {
            // The pending entry is consumed before any checks, so a failed replacement needs the
            // villager to be registered again.
            Pending pending = PENDING.remove(player.m_20148_());
            if (pending == null || pending.until < player.f_8924_.m_129921_()) return;
            Entity entity = player.m_284548_().m_8791_(pending.id);
            if (!(entity instanceof Villager villager) || !villager.m_6084_() || player.m_20280_(villager) > 64.0) {
                open(player, "The new villager is no longer nearby. Try registering again.");
                return;
            }
            if (book.contains(pending.id)) {
                open(player, "That villager is already registered.");
                return;
            }
            // The new villager takes the old one's position in the book.
            book.set(index, pending.id);
            // The replaced contact's alias and favorite go with it, as on Remove, and favorites
            // stay first.
            data.forget(player.m_20148_(), id);
            data.sortFavorites(player.m_20148_());
            open(player, "Contact replaced.");
            return;
        }
        // Codes 3 and above 8 do nothing.
        if (action != 0) return;
        LinkData.Contact contact = data.villagers.get(id);
        if (contact == null) return;
        // Retains the forced chunks, if any, for the whole session; each failure branch below
        // closes the probe to release them.
        Probe probe = resolve(player.f_8924_, contact, true);
        Villager villager = probe.villager;
        String reason = availability(villager, probe.reason);
        if (!reason.isEmpty()) {
            probe.close();
            open(player, data.name(player.m_20148_(), contact) + " is unavailable: " + reason);
            return;
        }
        if (BankerCompat.isBanker(villager)) {
            if (!BankerCompat.canOpen()) {
                probe.close();
                open(player, "Update Banking Villagers to 0.1.11 or newer for remote banking.");
                return;
            }
            UUID playerId = player.m_20148_();
            // The villager is given the player through m_7189_ before the screen opens and reset
            // to null if opening fails.
            villager.m_7189_(player);
            // The bank screen receives a validity check and a callback that ends the session by
            // player id when it is done.
            boolean opened = BankerCompat.open(player, villager,
                    () -> player.m_6084_() && villager.m_6084_() && hasOrb(player),
                    () -> release(playerId));
            if (!opened) {
                villager.m_7189_(null);
                probe.close();
                open(player, "The bank screen could not be opened.");
                return;
            }
            // Deadline in ticks: for example SESSION_SECONDS of 300 gives now + 6000.
            SESSIONS.put(playerId, new Session(player, villager, probe, player.f_36096_, player.f_8924_.m_129921_() + LinkConfig.SESSION_SECONDS.get() * 20));
            // Orb durability is spent only after a screen actually opened.
            consumeUse(player);
            return;
        }
        if (villager.m_6616_().isEmpty()) {
            probe.close();
            player.m_5661_(Component.m_237113_("Villager has no Trades Available..."), false);
            open(player, "Villager has no Trades Available...");
            return;
        }
        villager.m_7189_(player);
        villager.m_45301_(player, Component.m_237113_(data.name(player.m_20148_(), contact)), villager.m_7141_().m_35576_());
        // Success is judged by whether the player's open menu is now a MerchantMenu.
        if (!(player.f_36096_ instanceof MerchantMenu)) {
            villager.m_7189_(null);
            probe.close();
            open(player, "The trading screen could not be opened.");
            return;
        }
        SESSIONS.put(player.m_20148_(), new Session(player, villager, probe, player.f_36096_, player.f_8924_.m_129921_() + LinkConfig.SESSION_SECONDS.get() * 20));
        consumeUse(player);
    }

    private static String availability(Villager villager, String fallback) {
        // Returns an empty string when the villager can be called, otherwise the first failing
        // reason in this order; with no villager the probe's own reason is used.
        if (villager == null) return fallback;
        if (!villager.m_6084_()) return "The villager is dead.";
        if (villager.m_6162_()) return "Too young to trade.";
        // A villager already given to some player through m_7189_, held by a session here, or in a
        // MatterOverdrive conversation counts as busy.
        if (villager.m_7962_() != null || sessionFor(villager) != null || MatterOverdriveCompat.isInConversation(villager)) return "Busy with another trade or call.";
        if (BankerCompat.isBanker(villager) && !BankerCompat.canOpen()) return "Banking Villagers 0.1.11 or newer is required for remote banking.";
        return "";
    }

    private static String describe(MerchantOffer offer) {
        // Produces text such as "8x A + 1x B -> 1x C (Sold out)"; the second cost is left out when
        // m_41619_ is true for it.
        String value = stack(offer.m_45358_());
        if (!offer.m_45364_().m_41619_()) value += " + " + stack(offer.m_45364_());
        value += " -> " + stack(offer.m_45368_());
        return value + (offer.m_45380_() ? " (Sold out)" : "");
    }

    private static String stack(ItemStack stack) { return stack.m_41613_() + "x " + stack.m_41786_().getString(); }

    private static Probe resolve(MinecraftServer server, LinkData.Contact contact, boolean retain) {
        // Looks the villager up in its saved dimension first, then in a 3x3 block of chunks around
        // its last known chunk; a null parse or missing level reports the dimension as
        // unavailable.
        ResourceLocation dimensionId = ResourceLocation.m_135820_(contact.dimension);
        if (dimensionId == null) return new Probe(null, null, "Dimension is unavailable.");
        ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimensionId));
        if (level == null) return new Probe(null, null, "Dimension is unavailable.");
        Entity found = level.m_8791_(contact.id);
        // A villager already loaded and alive needs no chunk loading; hold pins its chunk only
        // when the caller keeps the probe.
        if (found instanceof Villager villager && villager.m_6084_()) return retain ? hold(level, villager) : new Probe(villager, null, "");
        // The dead flag is consulted only after a live lookup fails, so a villager found alive is
        // still usable.
        if (contact.dead) return new Probe(null, null, "The villager was last seen dead.");
        if (!LinkConfig.LOAD_REMOTE_CHUNKS.get()) return new Probe(null, null, "Chunk is unloaded; remote loading is disabled.");
        // Each area gets a random ticket owner, so releasing one area never drops chunks forced
        // for another session.
        ForcedArea area = new ForcedArea(level, UUID.randomUUID());
        try {
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                int x = contact.chunkX + dx;
                int z = contact.chunkZ + dz;
                // Only chunks whose forcing succeeded are recorded for release, but each of the
                // nine is requested through m_6325_ either way.
                if (ForgeChunkManager.forceChunk(level, "villager_link", area.owner, x, z, true, true)) area.chunks.add(new ChunkPos(x, z));
                level.m_6325_(x, z);
            }
            found = level.m_8791_(contact.id);
            if (!(found instanceof Villager loaded) || !loaded.m_6084_()) {
                area.close();
                return new Probe(null, null, "Not found at the last known location. They may have moved or been removed.");
            }
            Probe probe = new Probe(loaded, area, "");
            if (!retain) probe.close();
            return probe;
        } catch (RuntimeException exception) {
            area.close();
            return new Probe(null, null, "The saved area could not be loaded.");
        }
    }

    private static Probe hold(ServerLevel level, Villager villager) {
        // With remote loading disabled the villager's chunk is not pinned during the session.
        if (!LinkConfig.LOAD_REMOTE_CHUNKS.get()) return new Probe(villager, null, "");
        ForcedArea area = new ForcedArea(level, UUID.randomUUID());
        ChunkPos pos = villager.m_146902_();
        if (ForgeChunkManager.forceChunk(level, "villager_link", area.owner, pos.f_45578_, pos.f_45579_, true, true)) area.chunks.add(pos);
        return new Probe(villager, area, "");
    }

    private static void consumeUse(ServerPlayer player) {
        int durability = LinkConfig.ORB_DURABILITY.get();
        // No durability is spent when the config value is 0 or less, or when the f_35937_ ability
        // flag is set.
        if (durability <= 0 || player.m_150110_().f_35937_) return;
        // The main hand is charged when it holds the orb, otherwise the off hand; the callback
        // receives that hand when the stack breaks.
        var hand = player.m_21205_().m_150930_(VillagerLink.ORB.get()) ? InteractionHand.MAIN_HAND
                : InteractionHand.OFF_HAND;
        ItemStack orb = player.m_21120_(hand);
        orb.m_41622_(1, player, value -> value.m_21190_(hand));
    }

    private static Session sessionFor(Villager villager) {
        // Linear scan matched by object identity; null when no session uses the villager.
        return SESSIONS.values().stream().filter(session -> session.villager == villager).findFirst().orElse(null);
    }

    private static void release(UUID playerId) {
        // Safe to call repeatedly: a second call finds no session and returns.
        Session session = SESSIONS.remove(playerId);
        if (session == null) return;
        // The villager's trader is cleared only if it is still this player, so someone who took
        // over the villager keeps it.
        if (session.villager.m_7962_() == session.player) session.villager.m_7189_(null);
        session.probe.close();
    }

    /**
     * Any container close ends the player's remote session, if there is one.
     */
    @SubscribeEvent
    public static void close(PlayerContainerEvent.Close event) {
        if (event.getEntity() instanceof ServerPlayer player) release(player.m_20148_());
    }

    /**
     * Drops every piece of per-player state so nothing outlives the connection.
     */
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { release(event.getEntity().m_20148_()); PENDING.remove(event.getEntity().m_20148_()); LAST_ACTION.remove(event.getEntity().m_20148_()); }

    /**
     * An experience orb spawned within squared distance 4 of a session's villager in the same
     * level is cancelled and respawned at the player, half a block up, with the value from
     * m_20801_; the first matching session wins.
     */
    @SubscribeEvent
    public static void joined(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        if (event.getEntity() instanceof ExperienceOrb orb && !REDIRECTING_XP.get()) {
            // Experience dropped next to a remotely traded villager goes to the calling player instead
            Session session = SESSIONS.values().stream().filter(value -> value.villager.m_9236_() == event.getLevel() && value.villager.m_20280_(orb) <= 4D).findFirst().orElse(null);
            if (session != null) {
                event.setCanceled(true);
                REDIRECTING_XP.set(true);
                try {
                    // Adding this orb fires this event again, which the thread-local flag lets
                    // through unchanged.
                    session.player.m_284548_().m_7967_(new ExperienceOrb(session.player.m_284548_(), session.player.m_20185_(), session.player.m_20186_() + 0.5D, session.player.m_20189_(), orb.m_20801_()));
                } finally {
                    REDIRECTING_XP.set(false);
                }
                return;
            }
        } else if (event.getEntity() instanceof Villager villager && event.getLevel().m_7654_() != null) {
            // A registered villager entering a level refreshes its stored contact data.
            LinkData data = LinkData.get(event.getLevel().m_7654_());
            LinkData.Contact contact = data.villagers.get(villager.m_20148_());
            if (contact != null) data.update(contact, villager);
        }
    }

    /**
     * Marks a registered villager's contact as dead so later lookups report it when it cannot be
     * found alive.
     */
    @SubscribeEvent
    public static void died(LivingDeathEvent event) {
        if (event.getEntity() instanceof Villager villager && villager.m_9236_().m_7654_() != null) {
            LinkData data = LinkData.get(villager.m_9236_().m_7654_());
            LinkData.Contact contact = data.villagers.get(villager.m_20148_());
            if (contact != null) { contact.dead = true; data.m_77762_(); }
        }
    }

    /**
     * At the end of each server tick, expired replacement offers are dropped and sessions are
     * ended on timeout, death of either side or a change of the player's menu.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        int now = event.getServer().m_129921_();
        PENDING.values().removeIf(pending -> pending.until < now);
        // Iterates over a copy because release removes entries from SESSIONS.
        for (Session session : new ArrayList<>(SESSIONS.values())) {
            if (now >= session.until || !session.player.m_6084_() || !session.villager.m_6084_() || session.player.f_36096_ != session.menu) {
                // The menu is closed only if it is still the session's menu, so a screen the
                // player opened since is left alone.
                if (session.player.f_36096_ == session.menu) session.player.m_6915_();
                release(session.player.m_20148_());
            }
        }
    }

    /**
     * Releases every session, unforcing its chunks, and clears the remaining per-player maps.
     */
    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        for (UUID id : new ArrayList<>(SESSIONS.keySet())) release(id);
        PENDING.clear();
        LAST_ACTION.clear();
    }

    /**
     * Villager id offered as a replacement and the tick after which the offer expires.
     */
    private record Pending(UUID id, int until) {}

    /**
     * Player, villager, probe that owns the forced chunks, the menu opened for the session and the
     * deadline tick.
     */
    private record Session(ServerPlayer player, Villager villager, Probe probe, AbstractContainerMenu menu, int until) {}

    /**
     * Result of a lookup: the villager or null, the chunks to release or null, and an empty reason
     * when the villager was found.
     */
    private static final class Probe {
        final Villager villager;
        final ForcedArea area;
        final String reason;

        Probe(Villager villager, ForcedArea area, String reason) {
            this.villager = villager;
            this.area = area;
            this.reason = reason;
        }

        void close() { if (area != null) area.close(); }
    }

    /**
     * Chunks forced under one ticket owner; closing unforces each recorded chunk and empties the
     * set, so a second close does nothing.
     */
    private static final class ForcedArea {
        final ServerLevel level;
        final UUID owner;
        final Set<ChunkPos> chunks = new HashSet<>();

        ForcedArea(ServerLevel level, UUID owner) {
            this.level = level;
            this.owner = owner;
        }

        void close() {
            for (ChunkPos pos : chunks) ForgeChunkManager.forceChunk(level, "villager_link", owner, pos.f_45578_, pos.f_45579_, false, true);
            chunks.clear();
        }
    }
}
