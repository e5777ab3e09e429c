/*
 * Keeps the server's villager address book as saved data. It holds one shared record per tracked
 * villager, an ordered id list for each player, and each player's aliases and favorite flags.
 * Callers get the instance through get and change it through the helper methods, which call
 * m_77762_ after each change. m_7176_ turns the whole state into one tag, and load rebuilds it.
 * Load keeps a book entry only when its villager record exists, drops duplicate entries, and
 * ignores preferences for ids that are not in the book.
 */
package com.quavoza.villagerlink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.saveddata.SavedData;

public final class LinkData extends SavedData {
	/**
	 * Shared by all players, so each villager has a single name, profession and position record
	 * however many books list it.
	 */
	public final Map<UUID, Contact> villagers = new HashMap<>();
	/**
	 * List order is kept as stored and is changed only by sortFavorites and move.
	 */
	public final Map<UUID, List<UUID>> books = new HashMap<>();
	public final Map<UUID, Map<UUID, Preference>> preferences = new HashMap<>();

	public static LinkData get(MinecraftServer server) {
		return server.m_129783_().m_8895_().m_164861_(
				LinkData::load,
				LinkData::new,
				"villager_link"
		);
	}

	public List<UUID> book(UUID player) {
		// Stores an empty list on first access, so even a lookup adds the player, and m_7176_ then
		// writes that player out.
		return books.computeIfAbsent(player, ignored -> new ArrayList<>());
	}

	/**
	 * Like book, this creates and stores a default, non-favorite preference with a blank alias on
	 * first access.
	 */
	public Preference preference(UUID player, UUID villager) {
		return preferences
				.computeIfAbsent(player, ignored -> new HashMap<>())
				.computeIfAbsent(villager, ignored -> new Preference());
	}

	public String name(UUID player, Contact contact) {
		String alias = preference(player, contact.id).alias;
		// An alias made only of spaces counts as blank and falls back to the shared name.
		return alias.isBlank() ? contact.name : alias;
	}

	public void sortFavorites(UUID player) {
		// Sorting on the negated flag puts favorites first, because false sorts before true.
		// List.sort is stable, so the order inside each group is kept.
		book(player).sort(Comparator.comparing(id -> !preference(player, id).favorite));
		m_77762_();
	}

	public boolean move(UUID player, UUID id, int direction) {
		List<UUID> list = book(player);
		int from = list.indexOf(id);
		int to = from + direction;
		// Swaps only with a neighbour in the same favorite group, which keeps favorites first. For
		// example, with [A*, B, C], moving B by -1 targets the favorite A and returns false. An
		// unknown id gives from = -1 and is rejected.
		if (from < 0 || to < 0 || to >= list.size() || preference(player, id).favorite != preference(player, list.get(to)).favorite) {
			return false;
		}

		Collections.swap(list, from, to);
		m_77762_();
		return true;
	}

	public void forget(UUID player, UUID id) {
		// Removes only the first occurrence. The shared villager record stays, because other books
		// may list it.
		book(player).remove(id);
		Map<UUID, Preference> settings = preferences.get(player);
		if (settings != null) {
			settings.remove(id);
		}

		m_77762_();
	}

	public Contact track(Villager villager) {
		// A villager seen for the first time gets a randomly chosen name. Later calls keep that
		// name and only refresh the fields set in update.
		Contact contact = villagers.computeIfAbsent(villager.m_20148_(), id -> {
			Contact created = new Contact();
			created.id = id;
			created.name = Names.choose(villager.m_217043_());
			return created;
		});
		update(contact, villager);
		return contact;
	}

	public void update(Contact contact, Villager villager) {
		BlockPos pos = villager.m_20183_();
		contact.blockX = pos.m_123341_();
		contact.blockY = pos.m_123342_();
		contact.blockZ = pos.m_123343_();
		contact.dimension = villager.m_9236_().m_46472_().m_135782_().toString();
		contact.chunkX = villager.m_146902_().f_45578_;
		contact.chunkZ = villager.m_146902_().f_45579_;
		contact.dead = !villager.m_6084_();
		VillagerProfession profession = villager.m_7141_().m_35571_();
		ResourceLocation key = BuiltInRegistries.f_256735_.m_7981_(profession);
		// A missing registry key falls back to minecraft:none for the key, and to the Unemployed
		// title through "villager".
		contact.professionKey = key == null ? "minecraft:none" : key.toString();
		contact.job = title(key == null ? "villager" : key.m_135815_());
		m_77762_();
	}

	private static String title(String raw) {
		// The comparison is case-insensitive. Example: "tool_smith" becomes "Tool Smith", and
		// "none" becomes "Unemployed".
		if (raw.equalsIgnoreCase("none") || raw.equalsIgnoreCase("villager")) {
			return "Unemployed";
		}

		String[] words = raw.replace('_', ' ').split(" ");
		StringBuilder result = new StringBuilder();
		for (String word : words) {
			// Consecutive or leading underscores produce empty pieces, which are skipped so no
			// double spaces appear.
			if (word.isEmpty()) {
				continue;
			}
			if (!result.isEmpty()) {
				result.append(' ');
			}
			result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		// The fallback is reached only when the input is empty or made only of underscores.
		return result.isEmpty() ? "Villager" : result.toString();
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		ListTag contacts = new ListTag();
		villagers.values().forEach(contact -> contacts.add(contact.write()));
		tag.m_128365_("Villagers", contacts);

		ListTag players = new ListTag();
		for (Map.Entry<UUID, List<UUID>> entry : books.entrySet()) {
			CompoundTag player = new CompoundTag();
			player.m_128362_("Player", entry.getKey());
			ListTag ids = new ListTag();
			ListTag settings = new ListTag();
			for (UUID id : entry.getValue()) {
				ids.add(StringTag.m_129297_(id.toString()));
				// Looking up a preference here can create a default entry as a side effect of
				// saving.
				Preference pref = preference(entry.getKey(), id);
				CompoundTag setting = new CompoundTag();
				setting.m_128362_("Id", id);
				setting.m_128359_("Alias", pref.alias);
				setting.m_128379_("Favorite", pref.favorite);
				settings.add(setting);
			}

			player.m_128365_("Contacts", ids);
			player.m_128365_("Preferences", settings);
			players.add(player);
		}

		tag.m_128365_("Books", players);
		tag.m_128405_("Schema", 3);
		return tag;
	}

	public static LinkData load(CompoundTag tag) {
		LinkData data = new LinkData();
		ListTag contacts = tag.m_128437_("Villagers", 10);
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact = Contact.read(contacts.m_128728_(i));
			// Records without an Id are dropped, so the map never gets a null key.
			if (contact.id != null) {
				data.villagers.put(contact.id, contact);
			}
		}

		ListTag players = tag.m_128437_("Books", 10);
		for (int i = 0; i < players.size(); i++) {
			CompoundTag player = players.m_128728_(i);
			if (!player.m_128403_("Player")) {
				continue;
			}

			UUID playerId = player.m_128342_("Player");
			// A player entry with no valid contacts still ends up with an empty book.
			List<UUID> book = data.book(playerId);
			ListTag ids = player.m_128437_("Contacts", 8);
			for (int j = 0; j < ids.size(); j++) {
				// Malformed UUID strings throw IllegalArgumentException and are skipped one by
				// one.
				try {
					UUID id = UUID.fromString(ids.m_128778_(j));
					// Ids without a villager record, and repeated ids, are skipped, so every book
					// entry resolves in villagers.
					if (data.villagers.containsKey(id) && !book.contains(id)) {
						book.add(id);
					}
				} catch (IllegalArgumentException ignored) {
				}
			}

			ListTag settings = player.m_128437_("Preferences", 10);
			for (int j = 0; j < settings.size(); j++) {
				CompoundTag setting = settings.m_128728_(j);
				if (!setting.m_128403_("Id")) {
					continue;
				}
				UUID id = setting.m_128342_("Id");
				// Only ids already accepted into the book get preferences. The Contacts list is
				// therefore processed before Preferences.
				if (book.contains(id)) {
					Preference pref = data.preference(playerId, id);
					pref.alias = setting.m_128461_("Alias");
					pref.favorite = setting.m_128471_("Favorite");
				}
			}
		}

		return data;
	}

	public static final class Preference {
		public String alias = "";
		public boolean favorite;
	}

	public static final class Contact {
		public UUID id;
		public String name = "";
		public String job = "Villager";
		public String professionKey = "minecraft:none";
		public String dimension = "minecraft:overworld";
		public int chunkX;
		public int chunkZ;
		public int blockX;
		public int blockY;
		public int blockZ;
		public boolean dead;

		public String display() {
			return Names.display(name, job);
		}

		public CompoundTag write() {
			CompoundTag tag = new CompoundTag();
			tag.m_128362_("Id", id);
			tag.m_128359_("Name", name);
			tag.m_128359_("Job", job);
			tag.m_128359_("ProfessionKey", professionKey);
			tag.m_128359_("Dimension", dimension);
			tag.m_128405_("ChunkX", chunkX);
			tag.m_128405_("ChunkZ", chunkZ);
			tag.m_128405_("BlockX", blockX);
			tag.m_128405_("BlockY", blockY);
			tag.m_128405_("BlockZ", blockZ);
			tag.m_128379_("Dead", dead);
			return tag;
		}

		public static Contact read(CompoundTag tag) {
			Contact contact = new Contact();
			if (tag.m_128403_("Id")) {
				contact.id = tag.m_128342_("Id");
			}
			contact.name = tag.m_128461_("Name");
			contact.job = tag.m_128461_("Job");
			contact.professionKey = tag.m_128461_("ProfessionKey");
			// Dimension replaces the overworld default only when it is stored as a string.
			if (tag.m_128425_("Dimension", 8)) {
				contact.dimension = tag.m_128461_("Dimension");
			}
			contact.chunkX = tag.m_128451_("ChunkX");
			contact.chunkZ = tag.m_128451_("ChunkZ");
			contact.blockX = tag.m_128451_("BlockX");
			contact.blockY = tag.m_128451_("BlockY");
			contact.blockZ = tag.m_128451_("BlockZ");
			contact.dead = tag.m_128471_("Dead");
			return contact;
		}
	}
}
