/*
 * Runs a scripted play-through and prints what happens. The client starts through the static
 * CLIENT field before main runs. main then builds a server world with one player holding the orb
 * and three villagers, and walks through a fixed sequence of orb uses, clicks and a trade. Each
 * scripted action goes through step, which runs it, advances the server five ticks, then prints
 * new chat messages and the drawn screen text. The static fields player and told are shared by
 * every helper, so player must be set before villager or step is called.
 */
package com.quavoza.villagerlink.example;

import com.quavoza.villagerlink.VillagerLink;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringUtil;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;

/**
 * A short played session: the stand-in game loads the mod as Forge does, a world starts with a player and a few
 * villagers, and the player uses the mod. Every line printed comes from the mod's code on this input.
 */
public final class Session {
	/**
	 * Initialised when the class loads, so the mod loader runs for the client side before main
	 * starts.
	 */
	private static final Minecraft CLIENT = startClient();
	private static ServerPlayer player;
	/**
	 * Count of player messages already printed; step prints only the messages after this count.
	 */
	private static int told;

	private Session() {}

	private static Minecraft startClient() {
		ModLoader.load(Dist.CLIENT);
		return Minecraft.m_91087_();
	}

	public static void main(String[] args) throws Exception {
		System.out.println("Mods loaded: " + ModList.get().getModIds());
		MinecraftServer server = new MinecraftServer(Files.createTempDirectory("villager-link-world"));
		ServerLevel overworld = server.m_129783_();
		System.out.println("Levels: " + server.getAllLevels().stream().map(level -> level.m_46472_().m_135782_()).toList());
		// Must be assigned before the villager helper runs, because each villager is positioned
		// relative to this player.
		player = server.join("Steve");
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(VillagerLink.ORB.get()));
		// Villagers are placed a few blocks from the player so the orb can reach them; the
		// farmer's single offer gives six bread for one emerald.
		Villager farmer = villager(overworld, VillagerProfession.FARMER, 2, 0);
		farmer.m_6616_().add(new MerchantOffer(new ItemStack(Items.EMERALD), ItemStack.f_41583_, new ItemStack(Items.BREAD, 6), 0, 12));
		Villager librarian = villager(overworld, VillagerProfession.LIBRARIAN, 0, 3);
		librarian.m_6616_().add(new MerchantOffer(new ItemStack(Items.PAPER, 24), ItemStack.f_41583_, new ItemStack(Items.EMERALD), 0, 16));
		Villager baby = villager(overworld, VillagerProfession.NONE, -2, 0);
		// A negative age makes the villager a child, so the orb's too-young handling is shown.
		baby.setAge(-24000);

		step("Steve uses the Calling Orb on the farmer", () -> player.interactOn(farmer, InteractionHand.MAIN_HAND), server);
		// Dismisses the screen the registration left open, matched by its button label, before the
		// next orb use.
		click("X Close");
		step("...on the librarian", () -> player.interactOn(librarian, InteractionHand.MAIN_HAND), server);
		click("X Close");
		step("...on a baby villager", () -> player.interactOn(baby, InteractionHand.MAIN_HAND), server);
		step("Steve uses the orb in the air", () -> player.useItem(InteractionHand.MAIN_HAND), server);
		// With shift held the contact row's tooltip includes its detail lines; the point 40 right
		// and 5 down of the first widget's corner lies inside that row.
		CLIENT.shiftDown = true;
		print("Hovering the first contact with SHIFT held", CLIENT.render(CLIENT.f_91080_.m_6702_().get(0).getX() + 40, CLIENT.f_91080_.m_6702_().get(0).getY() + 5), "tooltip");

		// Clicks one pixel inside the first widget's corner, which is the first contact's row,
		// starting a call.
		step("Steve calls the first contact", () -> CLIENT.f_91080_.m_6702_().get(0).m_6375_(CLIENT.f_91080_.m_6702_().get(0).getX() + 1, CLIENT.f_91080_.m_6702_().get(0).getY() + 1, 0), server);
		// Three emeralds give the player something to pay the farmer's offer with.
		player.m_150109_().add(new ItemStack(Items.EMERALD, 3));
		// Experience near the player is summed before and after, so the printed figure is only
		// what this trade dropped.
		int before = xpNear(overworld);
		// The call leaves the player's open container as a merchant menu, so trade(0) takes the
		// first offer.
		ItemStack bought = ((MerchantMenu) player.f_36096_).trade(0);
		System.out.println("Steve trades one emerald for " + bought + "; experience at Steve: " + (xpNear(overworld) - before) + ", orb damage now " + player.m_21205_().getDamageValue());
		step("Steve closes the trade screen", () -> CLIENT.f_91080_.m_7379_(), server);
		// After the trade screen closes, the farmer's trading partner and the level's ticket keys
		// show whether the call let go of them.
		System.out.println("The farmer is trading with: " + farmer.m_7962_() + "; forced chunks: " + overworld.tickets.keySet());

		step("Steve opens his contacts, then the first contact's editor", () -> player.useItem(InteractionHand.MAIN_HAND), server);
		click("...");
		click("Contact name");
		// Each character is sent as a typed key to the screen, filling the focused name box.
		for (char c : "Old Friend".toCharArray()) CLIENT.f_91080_.m_5534_(c, 0);
		step("...types a name into the editor's box and saves it", () -> click("Save Name"), server);
		server.stop();
	}

	private static Villager villager(ServerLevel level, VillagerProfession profession, double dx, double dz) {
		Villager villager = EntityType.f_20492_.m_20615_(level);
		villager.m_34375_(villager.m_7141_().m_35565_(profession));
		villager.setPos(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz);
		level.m_7967_(villager);
		return villager;
	}

	private static int xpNear(ServerLevel level) {
		// Sums the experience values of orbs whose m_20280_ distance to the player is strictly
		// under 4.
		return level.getEntities().stream().filter(e -> e instanceof ExperienceOrb && e.m_20280_(player) < 4).mapToInt(e -> ((ExperienceOrb) e).m_20801_()).sum();
	}

	/** Does the action, lets the game run five ticks, then prints what the player was told and what the screen shows. */
	private static void step(String title, Runnable action, MinecraftServer server) {
		action.run();
		server.tick(5);
		// The sublist is a view, taken before told moves, so it holds exactly the messages added
		// since the previous step; it is printed before any later message arrives.
		List<String> messages = player.messages.subList(told, player.messages.size());
		told = player.messages.size();
		System.out.println();
		System.out.println("== " + title);
		if (!messages.isEmpty()) System.out.println("   told: " + messages);
		// The heading names the open screen's class or says none is open; the drawn text is
		// printed either way.
		print(CLIENT.f_91080_ == null ? "   no screen open" : "   screen " + CLIENT.f_91080_.getClass().getSimpleName(), CLIENT.render(0, 0), "text");
	}

	private static void print(String heading, GuiGraphics drawn, String kind) {
		System.out.println(heading);
		// Blank drawn strings are dropped so only visible text prints.
		drawn.texts(kind).stream().filter(text -> !text.isBlank()).forEach(text -> System.out.println("   | " + text));
	}

	private static void click(String label) {
		Screen screen = CLIENT.f_91080_;
		for (AbstractWidget widget : screen.m_6702_()) {
			// Labels are compared after StringUtil.m_14406_ is applied to the widget message; the
			// first match is clicked one pixel inside its corner, and a label with no match does
			// nothing.
			if (StringUtil.m_14406_(widget.getMessage().getString()).equals(label)) {
				screen.m_6375_(widget.getX() + 1, widget.getY() + 1, 0);
				return;
			}
		}
	}
}
