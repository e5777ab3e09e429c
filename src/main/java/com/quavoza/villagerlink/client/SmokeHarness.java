/*
 * Runs an end-to-end check of the mod from the client tick loop, but only when the boolean system
 * property villagerlink.smoke is true. tick moves a shared stage counter through a fixed sequence:
 * create a world, set up the player and villagers on the server, open the contacts, trade and bank
 * screens, click bank slots from the client, and send contact-management packets. Screenshots are
 * taken along the way. Server-side checks are queued through server, which keeps the first thrown
 * error in failure for tick to report. Each step waits a set number of ticks after the one before
 * it. Passing steps print a marker line, and the run ends on success, on a recorded failure, or
 * after 1200 ticks in one stage.
 */
package com.quavoza.villagerlink.client;

import com.quavoza.villagerlink.LinkConfig;
import com.quavoza.villagerlink.LinkData;
import com.quavoza.villagerlink.LinkService;
import com.quavoza.villagerlink.Packets;
import com.quavoza.villagerlink.TradeExperience;
import com.quavoza.villagerlink.VillagerLink;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiMerchant;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.ContainerMerchant;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.SPacketSetSlot;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ScreenShotHelper;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.world.GameType;
import net.minecraft.world.World;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Client-driven smoke test, active only when the system property
 * "villagerlink.smoke" is set; steps through a staged scenario tick by tick.
 */
@Mod.EventBusSubscriber(modid = "villager_link", value = Side.CLIENT)
public final class SmokeHarness {
    /**
     * Step of the scenario that tick tests. At 0 it waits for the main menu, each matching branch
     * moves it forward, and both the success path and the failure branch leave it at 21.
     */
    private static int stage;
    /**
     * Counts END-phase client ticks since the last stage change. Each branch that advances stage
     * resets it, so every threshold in tick is a delay after the previous step, and 1200 is the
     * timeout for any single stage.
     */
    private static int ticks;
    /**
     * Increased by sound for each matching sound; the final check in the stage 20 branch needs at
     * least 3.
     */
    private static int pearlSounds;
    /**
     * Makes the stage 2 item use happen once, because stage stays at 2 until ContactsScreen has
     * been open for more than 70 ticks.
     */
    private static boolean activated;
    /**
     * UUID of the villager spawned by the stage 4 branch once the book holds 5 contacts. The stage
     * 6 branch expects the book to still hold 5 entries, with this one at index 0.
     */
    private static UUID replacement;
    /**
     * Set when the stage 6 branch spawns the banker; the stage 15 branch looks the entity up by
     * this UUID so it can remove it while the bank menu is open.
     */
    private static UUID bankerId;
    /**
     * Contact at book index 2, captured by the stage 15 branch; it is the target of the action 4,
     * 7 and 8 packets and of the checks that follow each of them.
     */
    private static UUID managed;
    /**
     * The first check that threw in a server task; the server's scheduler only logs it, so tick
     * reads it here.
     */
    private static volatile Throwable failure;

    /** Sums the XP of all orbs within four blocks of the given point. */
    private static int xpNear(World world, double x, double y, double z) {
        // Only EntityXPOrb instances add to the total, so the result is 0 when no orb is in range.
        int total = 0;
        for (net.minecraft.entity.Entity e : world.field_72996_f)
            if (e instanceof EntityXPOrb && e.func_70092_e(x, y, z) < 16)
                total += ((EntityXPOrb) e).func_70526_d();
        return total;
    }

    /**
     * Checks TradeExperience.run on a villager in dimension -1 that is created but never added to
     * the world. A direct func_70933_a call with the offer must leave orbs at the villager and
     * none at the player. The same call made through run must move them to the player without also
     * leaving them at the villager. An offer with rewardExp set to false must add no orbs at the
     * player.
     */
    private static void testExperience(EntityPlayerMP p) {
        // Initialises dimension -1 first so that getWorld on the next line has a world to return.
        DimensionManager.initDimension(-1);
        net.minecraft.world.WorldServer world = DimensionManager.getWorld(-1);
        // 4 is 64 >> 4, so this call covers the column that holds the villager's position of 64,
        // 64, 64, set two lines below.
        world.func_72964_e(4, 4);
        EntityVillager v = new EntityVillager(world);
        v.func_70107_b(64, 64, 64);
        MerchantRecipe offer = new MerchantRecipe(
                new ItemStack(Items.field_151166_bC), new ItemStack(Items.field_151025_P));
        // Baseline taken before any trade, so every later comparison at the player measures only
        // orbs added after this point.
        int local = xpNear(p.field_70170_p, p.field_70165_t, p.field_70163_u, p.field_70161_v);
        v.func_70933_a(offer);
        int remote = xpNear(world, 64, 64, 64);
        // A plain call must leave at least 3 XP at the villager and leave the player's total
        // exactly as it was.
        if (remote < 3 || xpNear(p.field_70170_p, p.field_70165_t, p.field_70163_u, p.field_70161_v) != local)
            throw new AssertionError("Ordinary trade XP changed");
        TradeExperience.run(p, v, () -> v.func_70933_a(offer));
        int delta = xpNear(p.field_70170_p, p.field_70165_t, p.field_70163_u, p.field_70161_v) - local;
        // Gains from 3 to 11 are accepted at the player. The villager-side total must stay equal
        // to remote, so the orbs appear only at the player, not at both places.
        if (delta < 3 || delta > 11 || xpNear(world, 64, 64, 64) != remote)
            throw new AssertionError("Cross-dimensional XP failed");
        // Builds a copy of the offer from its NBT with rewardExp cleared, so the third trade
        // differs from the first two only in that flag.
        NBTTagCompound n = offer.func_77395_g();
        n.func_74757_a("rewardExp", false);
        MerchantRecipe noXp = new MerchantRecipe(n);
        // A new baseline is needed because the relocated trade above has already added orbs near
        // the player.
        int before = xpNear(p.field_70170_p, p.field_70165_t, p.field_70163_u, p.field_70161_v);
        TradeExperience.run(p, v, () -> v.func_70933_a(noXp));
        if (xpNear(p.field_70170_p, p.field_70165_t, p.field_70163_u, p.field_70161_v) != before)
            throw new AssertionError("XP created for non-reward trade");
        System.out.println("VILLAGER_LINK_XP_PASS: original XP relocated once, cross-dimension supported, ordinary and non-reward trades unchanged.");
    }

    @SubscribeEvent
    public static void sound(PlaySoundEvent e) {
        // The property check keeps the handler inactive outside the smoke run. Any sound whose
        // name matches either of the two names counts.
        if (Boolean.getBoolean("villagerlink.smoke") && e.getSound() != null
                && e.getSound().func_147650_b().func_110623_a()
                        .matches("entity\\.experience_orb\\.pickup|entity\\.endermen\\.teleport"))
            pearlSounds++;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Only the END phase counts, so ticks grows by exactly one per client tick.
        if (!Boolean.getBoolean("villagerlink.smoke") || e.phase != TickEvent.Phase.END)
            return;
        Minecraft m = Minecraft.func_71410_x();
        ticks++;
        // A world is created only from the main menu, with fixed seed 12345 and creative mode, so
        // repeated runs start from the same world.
        if (stage == 0 && m.field_71462_r instanceof GuiMainMenu) {
            stage = 1;
            ticks = 0;
            m.func_71371_a("villager_link_smoke_compat",
                    "Villager Link Smoke Test", new WorldSettings(12345L,
                            GameType.CREATIVE, false, false, WorldType.field_77138_c).func_77166_b());
        } else if (stage == 1 && m.field_71439_g != null && ticks > 100) {
            stage = 2;
            ticks = 0;
            // On the server, puts a fresh ORB in hotbar slot 0, selects that slot, and resets the
            // player's state before the durability checks.
            server(m, () -> {
                EntityPlayerMP p = m.func_71401_C().func_184103_al().func_181057_v().get(0);
                p.field_71071_by.field_70461_c = 0;
                p.field_71071_by.func_70299_a(0, new ItemStack(VillagerLink.ORB));
                p.func_70606_j(p.func_110138_aP());
                p.func_71024_bL().func_75114_a(20);
                p.field_71075_bZ.field_75102_a = true;
                p.field_71075_bZ.field_75098_d = false;
                // The stack is checked right after each change to LinkConfig.orbDurability (32,
                // then 0, then 32). These checks only pass if the item reads the config when it is
                // called, not when the stack was created.
                LinkConfig.orbDurability = 32;
                if (!p.func_184614_ca().func_77984_f()
                        || p.func_184614_ca().func_77958_k() != 32)
                    throw new AssertionError("Durability not active");
                LinkConfig.orbDurability = 0;
                if (p.func_184614_ca().func_77984_f()
                        || VillagerLink.ORB.canApplyAtEnchantingTable(
                                p.func_184614_ca(), Enchantments.field_185307_s))
                    throw new AssertionError("Unbreakable option failed");
                LinkConfig.orbDurability = 32;
                if (!VillagerLink.ORB.canApplyAtEnchantingTable(
                                p.func_184614_ca(), Enchantments.field_185307_s)
                        || !VillagerLink.ORB.canApplyAtEnchantingTable(
                                p.func_184614_ca(), Enchantments.field_185296_A))
                    throw new AssertionError("Durability enchantments unavailable");
                // With the limit at 32, setting 31 leaves one use. The stage 3 branch's server
                // task later expects the held stack to be empty after the remote trade opened
                // through Action(0, 0).
                p.func_184614_ca().func_77964_b(31);

                LinkData d = LinkData.get(p.field_70170_p);
                // Empties the player's book so the two villagers added below are its first
                // entries.
                d.book(p.func_110124_au()).clear();
                // The villagers are placed at x = 512 and x = 516 (i * 4), both in chunk column 32
                // (512 >> 4 and 516 >> 4), more than 500 blocks from the spawn area the message
                // mentions.
                for (int i = 0; i < 2; i++) {
                    int x = 512 + i * 4;
                    p.field_70170_p.func_72964_e(x >> 4, 0);
                    EntityVillager v = new EntityVillager(p.field_70170_p, i);
                    v.func_70107_b(x, 4, 8);
                    p.field_70170_p.func_72838_d(v);
                    // func_70934_b is called before tracking, and the stage 3 branch takes element
                    // 0 of the same call's result as the recipe to trade.
                    v.func_70934_b(p);
                    LinkData.Contact c = d.track(v);
                    d.book(p.func_110124_au()).add(c.id);
                }
                // A third villager two blocks from the player gets a main-hand interaction event,
                // posted as if the player used it in person.
                EntityVillager local = new EntityVillager(p.field_70170_p, 2);
                local.func_70107_b(p.field_70165_t + 2, p.field_70163_u, p.field_70161_v);
                p.field_70170_p.func_72838_d(local);
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(
                        p, EnumHand.MAIN_HAND, local));
                d.func_76185_a();
                LinkService.open(p, "Smoke test: original villagers are over 500 blocks away.");
            });
        } else if (stage == 2 && !activated && ticks > 35) {
            // The flag is set before the use call, so a later tick in stage 2 cannot repeat the
            // call.
            activated = true;
            m.field_71442_b.func_187101_a(m.field_71439_g, m.field_71441_e, EnumHand.MAIN_HAND);
        } else if (stage == 2 && m.field_71462_r instanceof ContactsScreen && ticks > 70) {
            // Once the contacts screen has stayed open for 70 ticks, it is captured and Action(0,
            // 0) is sent. The next stage waits for a GuiMerchant screen.
            ScreenShotHelper.func_148259_a(m.field_71412_D, "villager-link-contacts.png",
                    m.field_71443_c, m.field_71440_d, m.func_147110_a());
            stage = 3;
            ticks = 0;
            Packets.CHANNEL.sendToServer(new Packets.Action(0, 0));
        } else if (stage == 3 && m.field_71462_r instanceof GuiMerchant && ticks == 30) {
            // The EVT checks only run when that mod is loaded. The screen class must still be its
            // own, the trade list must start at x 4 or more, and the profile card must not overlap
            // the list.
            if (net.minecraftforge.fml.common.Loader.isModLoaded("easiervillagertrading")) {
                if (!m.field_71462_r.getClass().getName().contains("BetterGuiMerchant"))
                    throw new AssertionError("EVT screen was replaced");
                java.awt.Rectangle list = ProfileOverlay.tradeList(m.field_71462_r);
                if (list == null || list.x < 4)
                    throw new AssertionError("EVT list clipped");
                java.awt.Rectangle card = ProfileOverlay.card(m.field_71462_r);
                if (card != null && card.intersects(list))
                    throw new AssertionError("Profile overlaps EVT");
                // Narrowing the screen to 200 must make ProfileOverlay.card return null. The real
                // width is restored right after, so later draws use the true layout.
                int realWidth = m.field_71462_r.field_146294_l;
                m.field_71462_r.field_146294_l = 200;
                if (ProfileOverlay.card(m.field_71462_r) != null)
                    throw new AssertionError("Profile did not yield in narrow layout");
                m.field_71462_r.field_146294_l = realWidth;
            }
            ScreenShotHelper.func_148259_a(m.field_71412_D, "villager-link-trade-narrow.png",
                    m.field_71443_c, m.field_71440_d, m.func_147110_a());
            // ticks == 30 matches on one tick only, so these checks and the option change happen
            // once. The ticks > 100 branch then checks the screen after func_146280_a has been
            // applied with the new value.
            m.field_71474_y.field_74335_Z = 1;
            m.field_71462_r.func_146280_a(m, m.field_71443_c, m.field_71440_d);
        } else if (stage == 3 && m.field_71462_r instanceof GuiMerchant && ticks > 100) {
            // After the option change the profile card has to appear. Its absence fails the run
            // here rather than waiting for the timeout.
            if (ProfileOverlay.card(m.field_71462_r) == null)
                throw new AssertionError("Roomy trade profile missing");
            ScreenShotHelper.func_148259_a(m.field_71412_D, "villager-link-trade.png",
                    m.field_71443_c, m.field_71440_d, m.func_147110_a());
            stage = 4;
            ticks = 0;
            // The server task resolves the first contact by UUID, fills merchant slots 0 and 1
            // with copies of the recipe's inputs, and takes slot 2.
            server(m, () -> {
                EntityPlayerMP p = m.func_71401_C().func_184103_al().func_181057_v().get(0);
                LinkData d = LinkData.get(p.field_70170_p);
                EntityVillager v = (EntityVillager) p.func_71121_q()
                        .func_175733_a(d.book(p.func_110124_au()).get(0));
                if (!p.func_184614_ca().func_190926_b())
                    throw new AssertionError("Final use did not break orb");
                // recipe is the villager's own first offer, so reading its count before and after
                // the slot 2 take proves the remote trade used the original stock, not a copy.
                MerchantRecipe recipe = v.func_70934_b(p).get(0);
                int uses = recipe.func_180321_e();
                ContainerMerchant menu = (ContainerMerchant) p.field_71070_bA;
                menu.func_75174_d().func_70299_a(
                        0, recipe.func_77394_a().func_77946_l());
                menu.func_75174_d().func_70299_a(
                        1, recipe.func_77396_b().func_77946_l());
                int xpBefore = xpNear(p.field_70170_p, p.field_70165_t, p.field_70163_u, p.field_70161_v);
                int remoteBefore = xpNear(v.field_70170_p, v.field_70165_t, v.field_70163_u, v.field_70161_v);
                if (menu.func_82846_b(p, 2).func_190926_b()
                        || recipe.func_180321_e() != uses + 1) {
                    throw new AssertionError("Remote trade must consume actual original stock");
                }
                // The player must gain 3 to 11 XP while the total near the villager stays the
                // same, the same rule testExperience applies.
                int gained = xpNear(p.field_70170_p, p.field_70165_t, p.field_70163_u, p.field_70161_v) - xpBefore;
                if (gained < 3 || gained > 11
                        || xpNear(v.field_70170_p, v.field_70165_t, v.field_70163_u, v.field_70161_v) != remoteBefore)
                    throw new AssertionError("Remote trade XP not moved exactly once");
                testExperience(p);
                p.func_71053_j();
                // Gives the player a fresh, undamaged orb for the bank check in the stage 6
                // branch. That check expects a damage value of exactly 1 after one bank call.
                p.field_71071_by.func_70299_a(0, new ItemStack(VillagerLink.ORB));
                // After func_71053_j, no persistent chunk may remain for the player's world.
                if (!ForgeChunkManager.getPersistentChunksFor(p.field_70170_p).isEmpty())
                    throw new AssertionError("Ticket leaked on close");
                // The stage 4 branch needs this villager to be absent from the world. Its first
                // check fails if the villager is still found after this call on its chunk.
                p.func_71121_q().func_72863_F().func_189549_a(
                        p.field_70170_p.func_72964_e(v.field_70176_ah, v.field_70164_aj));
                System.out.println("VILLAGER_LINK_STOCK_PASS: original offer used and temporary ticket released.");
            });
        } else if (stage == 4 && ticks > 60) {
            stage = 5;
            ticks = 0;
            server(m, () -> {
                EntityPlayerMP p = m.func_71401_C().func_184103_al().func_181057_v().get(0);
                LinkData d = LinkData.get(p.field_70170_p);
                // The precondition must hold before open. It proves that the lookup two lines down
                // finds the villager only because LinkService.open brought it back.
                if (p.func_71121_q().func_175733_a(
                        d.book(p.func_110124_au()).get(0)) != null) {
                    throw new AssertionError("Unload precondition failed");
                }
                LinkService.open(p, "Checking an unloaded villager.");
                if (p.func_71121_q().func_175733_a(
                        d.book(p.func_110124_au()).get(0)) == null) {
                    throw new AssertionError("Unloaded villager was not resolved");
                }
                // Adds villagers beside the player until the book holds 5. The count added depends
                // on how many entries already exist, so it is not fixed.
                while (d.book(p.func_110124_au()).size() < 5) {
                    EntityVillager v = new EntityVillager(p.field_70170_p, 1);
                    v.func_70107_b(p.field_70165_t + 2, p.field_70163_u, p.field_70161_v);
                    p.field_70170_p.func_72838_d(v);
                    v.func_70934_b(p);
                    LinkData.Contact c = d.track(v);
                    d.book(p.func_110124_au()).add(c.id);
                }
                // One more villager is added while the book is full, and its UUID is kept. The
                // stage 6 branch expects it to take index 0 while the size stays 5.
                EntityVillager extra = new EntityVillager(p.field_70170_p, 1);
                extra.func_70107_b(p.field_70165_t + 2, p.field_70163_u, p.field_70161_v);
                p.field_70170_p.func_72838_d(extra);
                replacement = extra.func_110124_au();
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(
                        p, EnumHand.MAIN_HAND, extra));
                System.out.println("VILLAGER_LINK_UNLOADED_PASS: original UUID reloaded from disk.");
            });
        } else if (stage == 5 && m.field_71462_r instanceof ContactsScreen && ticks > 60) {
            // Captures the full contacts list, then sends Action(1, 0). The stage 6 branch checks
            // the outcome 40 ticks later.
            ScreenShotHelper.func_148259_a(m.field_71412_D, "villager-link-full.png",
                    m.field_71443_c, m.field_71440_d, m.func_147110_a());
            stage = 6;
            ticks = 0;
            Packets.CHANNEL.sendToServer(new Packets.Action(1, 0));
        } else if (stage == 6 && ticks > 40) {
            stage = 7;
            ticks = 0;
            server(m, () -> {
                EntityPlayerMP p = m.func_71401_C().func_184103_al().func_181057_v().get(0);
                LinkData d = LinkData.get(p.field_70170_p);
                if (d.book(p.func_110124_au()).size() != 5
                        || !d.book(p.func_110124_au()).get(0).equals(replacement))
                    throw new AssertionError("Full-list replacement failed");
                // A null banker means the banking_villagers entity is not registered, which this
                // scenario needs.
                EntityVillager banker = (EntityVillager) EntityList.func_188429_b(
                        new net.minecraft.util.ResourceLocation("banking_villagers", "banker"),
                        p.field_70170_p);
                if (banker == null) throw new AssertionError("Banking Villagers missing");
                // 40 is 640 >> 4, the chunk column of the banker's x position set on the next
                // line.
                p.field_70170_p.func_72964_e(40, 0);
                banker.func_70107_b(640, 4, 8);
                p.field_70170_p.func_72838_d(banker);
                bankerId = banker.func_110124_au();
                // Puts the banker's contact at index 0. LinkService.action(p, 0, 0) then targets
                // it, and the open container must be the bank menu, not a trade menu.
                d.book(p.func_110124_au()).set(0, d.track(banker).id);
                d.func_76185_a();
                LinkService.action(p, 0, 0);
                if (!p.field_71070_bA.getClass().getName().equals("com.quavoza.banking.BankMenu"))
                    throw new AssertionError("Banker opened trading instead of bank");
                if (p.func_184614_ca().func_77952_i() != 1)
                    throw new AssertionError("Bank call did not consume one use");
                System.out.println("VILLAGER_LINK_DURABILITY_PASS: 32/0 config, enchant eligibility, final-use trade, and bank wear.");
            });
        } else if (stage == 7 && m.field_71462_r != null
                && m.field_71462_r.getClass().getName().equals("com.quavoza.banking.client.BankScreen")
                && ticks > 60) {
            // Runs only once the bank screen class is open, so the profile card check applies to
            // the remote banker.
            if (ProfileOverlay.card(m.field_71462_r) == null)
                throw new AssertionError("Remote banker profile missing");
            ScreenShotHelper.func_148259_a(m.field_71412_D, "villager-link-bank.png",
                    m.field_71443_c, m.field_71440_d, m.func_147110_a());
            stage = 8;
            ticks = 0;
            server(m, () -> {
                EntityPlayerMP p = m.func_71401_C().func_184103_al().func_181057_v().get(0);
                // Two server-side clicks on slot 53 with the cursor holding 7 of item
                // field_151166_bC. The first must empty the cursor (deposit), and the second must
                // return exactly 7 of that item (withdrawal).
                p.field_71071_by.func_70437_b(new ItemStack(Items.field_151166_bC, 7));
                p.field_71070_bA.func_184996_a(53, 0, ClickType.PICKUP, p);
                if (!p.field_71071_by.func_70445_o().func_190926_b()) throw new AssertionError("Remote bank deposit failed");
                p.field_71070_bA.func_184996_a(53, 0, ClickType.PICKUP, p);
                if (p.field_71071_by.func_70445_o().func_77973_b() != Items.field_151166_bC
                        || p.field_71071_by.func_70445_o().func_190916_E() != 7)
                    throw new AssertionError("Remote bank withdrawal failed");
                // Resets the state for the client clicks: empty cursor, no diamonds in slots 1 to
                // 35 except 7 in slot 1, and slot 2 empty. The stage 14 branch reads slot 2 and
                // the stage 15 branch counts all diamonds.
                p.field_71071_by.func_70437_b(ItemStack.field_190927_a);
                for (int i = 1; i < 36; i++)
                    if (p.field_71071_by.func_70301_a(i).func_77973_b() == Items.field_151045_i)
                        p.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
                p.field_71071_by.func_70299_a(1, new ItemStack(Items.field_151045_i, 7));
                p.field_71071_by.func_70299_a(2, ItemStack.field_190927_a);
                p.field_71070_bA.func_75142_b();
                // Sends the client an empty stack for window -1, slot -1, so the client cursor
                // starts as empty as the server one before the clicks begin.
                p.field_71135_a.func_147359_a(new SPacketSetSlot(-1, -1, ItemStack.field_190927_a));
            });
        } else if (stage == 8 && ticks > 20) {
            // Each client step waits 15 ticks before checking, giving the server's reply to the
            // previous click time to arrive. The first click here picks up the 7 diamonds that the
            // stage 9 branch expects on the cursor.
            click(m, 82, 0, ClickType.PICKUP);
            stage = 9;
            ticks = 0;
        } else if (stage == 9 && ticks > 15) {
            cursor(m, 7);
            // Places the 7 diamonds into slot 53. The stage 10 branch expects an empty cursor and
            // diamonds visible in that slot.
            click(m, 53, 0, ClickType.PICKUP);
            stage = 10;
            ticks = 0;
        } else if (stage == 10 && ticks > 15) {
            cursor(m, 0);
            if (m.field_71439_g.field_71070_bA.func_75139_a(53).func_75211_c().func_77973_b() != Items.field_151045_i)
                throw new AssertionError("Deposit invisible on client");
            // Takes them back. The stage 11 branch expects 7 on the cursor and slot 53 empty on
            // the client, with no stale stack left behind.
            click(m, 53, 0, ClickType.PICKUP);
            stage = 11;
            ticks = 0;
        } else if (stage == 11 && ticks > 15) {
            cursor(m, 7);
            if (!m.field_71439_g.field_71070_bA.func_75139_a(53).func_75211_c().func_190926_b())
                throw new AssertionError("Ghost bank stack");
            // Places all 7 into slot 52 for the right-click split that follows.
            click(m, 52, 0, ClickType.PICKUP);
            stage = 12;
            ticks = 0;
        } else if (stage == 12 && ticks > 15) {
            cursor(m, 0);
            if (m.field_71439_g.field_71070_bA.func_75139_a(52).func_75211_c().func_77973_b() != Items.field_151045_i)
                throw new AssertionError("Moved bank stack invisible");
            // A right click with button 1 on a stack of 7 picks up the larger half, 4, leaving 3
            // in slot 52. The stage 13 branch checks the cursor for exactly 4.
            click(m, 52, 1, ClickType.PICKUP);
            stage = 13;
            ticks = 0;
        } else if (stage == 13 && ticks > 15) {
            cursor(m, 4);
            // Drops the 4 onto slot 83. The stage 14 branch expects the inventory's slot 2 to hold
            // exactly 4.
            click(m, 83, 0, ClickType.PICKUP);
            stage = 14;
            ticks = 0;
        } else if (stage == 14 && ticks > 15) {
            cursor(m, 0);
            if (m.field_71439_g.field_71071_by.func_70301_a(2).func_190916_E() != 4)
                throw new AssertionError("Manual withdrawal invisible in inventory");
            // A quick move of the 3 left in slot 52 must bring the inventory total back to 4 + 3 =
            // 7 and leave slot 52 empty.
            click(m, 52, 0, ClickType.QUICK_MOVE);
            stage = 15;
            ticks = 0;
        } else if (stage == 15 && ticks > 15) {
            cursor(m, 0);
            int total = 0;
            for (ItemStack item : m.field_71439_g.field_71071_by.field_70462_a)
                if (item.func_77973_b() == Items.field_151045_i) total += item.func_190916_E();
            if (total != 7 || !m.field_71439_g.field_71070_bA.func_75139_a(52).func_75211_c().func_190926_b())
                throw new AssertionError("Shift transfer lost/duplicated items");
            stage = 16;
            ticks = 0;
            // Removes the banker through func_70106_y while its menu is open. The menu must then
            // fail func_75145_c, and closing it must release every persistent chunk.
            server(m, () -> {
                EntityPlayerMP p = m.func_71401_C().func_184103_al().func_181057_v().get(0);
                p.func_71121_q().func_175733_a(bankerId).func_70106_y();
                if (p.field_71070_bA.func_75145_c(p))
                    throw new AssertionError("Dead banker accepted bank access");
                p.func_71053_j();
                p.field_71071_by.func_70299_a(0, new ItemStack(VillagerLink.ORB));
                if (!ForgeChunkManager.getPersistentChunksFor(p.field_70170_p).isEmpty())
                    throw new AssertionError("Remote bank leaked a ticket");
                // Takes the third book entry as the contact for the favorite, rename and remove
                // packets, then reopens the contacts screen with the unavailable-contact message
                // shown in the stage 16 branch.
                managed = LinkData.get(p.field_70170_p).book(p.func_110124_au()).get(2);
                LinkService.open(p, "This contact is unavailable: not found at the last "
                        + "known location. They may have moved or been removed. "
                        + "Try visiting the villager in person to register them again.");
            });
        } else if (stage == 16 && m.field_71462_r instanceof ContactsScreen && ticks > 30) {
            ScreenShotHelper.func_148259_a(m.field_71412_D, "villager-link-message.png",
                    m.field_71443_c, m.field_71440_d, m.func_147110_a());
            // Action 4 for the managed contact. The stage 17 branch's server check expects that
            // contact to be at index 0 afterwards, a change its message calls a favorite.
            Packets.CHANNEL.sendToServer(new Packets.Action(4, -1,
                    managed, ""));
            stage = 17;
            ticks = 0;
        } else if (stage == 17 && m.field_71462_r instanceof ContactsScreen && ticks > 25) {
            ((ContactsScreen) m.field_71462_r).openEditor(0);
            // openEditor(0) is called on the client before the server check is queued, and the
            // stage 18 branch waits for the ContactEditor screen it opens.
            stage = 18;
            ticks = 0;
            server(m, () -> {
                EntityPlayerMP p = m.func_71401_C().func_184103_al().func_181057_v().get(0);
                if (!LinkData.get(p.field_70170_p).book(p.func_110124_au()).get(0).equals(managed))
                    throw new AssertionError("Favorite action failed");
            });
        } else if (stage == 18 && m.field_71462_r instanceof ContactEditor && ticks > 25) {
            ScreenShotHelper.func_148259_a(m.field_71412_D, "villager-link-manage.png",
                    m.field_71443_c, m.field_71440_d, m.func_147110_a());
            // Action 7 carries the new alias. The stage 19 branch reads it back through
            // LinkData.preference.
            Packets.CHANNEL.sendToServer(new Packets.Action(7, -1,
                    managed, "Library Friend"));
            stage = 19;
            ticks = 0;
        } else if (stage == 19 && ticks > 25) {
            // The alias check is queued on the server before Action 8 is sent from this client
            // tick.
            stage = 20;
            ticks = 0;
            server(m, () -> {
                EntityPlayerMP p = m.func_71401_C().func_184103_al().func_181057_v().get(0);
                LinkData d = LinkData.get(p.field_70170_p);
                if (!d.preference(p.func_110124_au(), managed).alias.equals("Library Friend"))
                    throw new AssertionError("Rename action failed");
            });
            Packets.CHANNEL.sendToServer(new Packets.Action(8, -1,
                    managed, ""));
        } else if (stage == 20 && ticks > 25) {
            // Removal must take the contact out of the player's book but keep its entry in
            // villagers, so the villager record outlives the book entry.
            stage = 21;
            ticks = 0;
            server(m, () -> {
                EntityPlayerMP p = m.func_71401_C().func_184103_al().func_181057_v().get(0);
                LinkData d = LinkData.get(p.field_70170_p);
                if (d.book(p.func_110124_au()).contains(managed)
                        || !d.villagers.containsKey(managed))
                    throw new AssertionError("Remove action failed");
                // The sound count is read on the client thread because sound, a client event
                // handler, writes pearlSounds.
                m.func_152344_a(() -> {
                    if (pearlSounds < 3) throw new AssertionError("Missing activation sound");
                    System.out.println("VILLAGER_LINK_SMOKE_PASS: audio, remote trade/bank sync, message GUI, favorite/rename/remove packets and per-villager identity.");
                    m.func_71400_g();
                });
            });
        } else if (ticks > 1200 || failure != null) {
            // The 1200-tick timeout covers any stage whose condition is never met, and failure any
            // check that threw on the server; it reports the stage and screen, then shuts down.
            System.err.println("VILLAGER_LINK_SMOKE_FAIL: stage=" + stage
                    + " screen=" + m.field_71462_r);
            // Setting stage to 21 leaves no stage branch that can match again.
            m.func_71400_g();
            stage = 21;
        }
    }

    /** Queues a check on the server thread and keeps the first failure it throws for tick. */
    private static void server(Minecraft m, Runnable check) {
        // The check runs on the integrated server's thread, not the client tick.
        m.func_71401_C().func_152344_a(() -> {
            try {
                check.run();
            } catch (RuntimeException | Error ex) {
                // Only the first error is kept, so the reported failure is the earliest check that
                // broke. Rethrowing leaves the scheduler's own handling of the task unchanged.
                if (failure == null) failure = ex;
                throw ex;
            }
        });
    }

    private static void click(Minecraft m, int slot, int button, ClickType type) {
        // Goes through m.field_71442_b with the open container's field_75152_c. Unlike the stage 7
        // clicks, which act directly on the server player's container, these clicks start on the
        // client.
        m.field_71442_b.func_187098_a(m.field_71439_g.field_71070_bA.field_75152_c, slot, button, type, m.field_71439_g);
    }

    /** Asserts the client cursor is empty (count 0) or holds exactly count diamonds. */
    private static void cursor(Minecraft m, int count) {
        ItemStack s = m.field_71439_g.field_71071_by.func_70445_o();
        // When count is 0, any empty stack passes and the item is not checked. Otherwise both the
        // item and the exact count must match.
        if (!(count == 0 ? s.func_190926_b()
                : s.func_77973_b() == Items.field_151045_i && s.func_190916_E() == count))
            throw new AssertionError("Client cursor expected " + count + " but got " + s);
    }
}
