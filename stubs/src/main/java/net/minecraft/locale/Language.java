// Stand-in for Minecraft 1.20.1's Language: the en_us translations shipped under assets/<namespace>/lang of the game and each loaded mod.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.ModList;

public class Language {
	private static Language instance;
	private final Map<String, String> entries = new HashMap<>();

	/**
	 * Built once from en_us files on the classpath; the game uses the selected language from
	 * resource packs.
	 */
	public static Language getInstance() {
		if (instance == null) {
			instance = new Language();
			instance.load("minecraft");
			ModList.get().getModIds().forEach(instance::load);
		}
		return instance;
	}

	private void load(String namespace) {
		try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
			if (in == null) return;
			for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
				entries.put(entry.getKey(), entry.getValue().getAsString());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
