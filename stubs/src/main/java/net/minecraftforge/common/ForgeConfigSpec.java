// Stand-in for Forge's ForgeConfigSpec: values with defaults and ranges, loaded from a TOML file (night-config), where
// a value of the wrong type falls back to its default and one out of range is clamped into it, and the corrected file written back.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
	private final List<ConfigValue<?>> values;
	private CommentedFileConfig config;

	private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

	public void load(Path file) {
		try {
			Files.createDirectories(file.getParent());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		CommentedFileConfig loaded = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
		loaded.load();
		for (ConfigValue<?> value : values) {
			loaded.set(value.path, value.correct(loaded.get(value.path)));
			loaded.setComment(value.path, value.comment);
		}
		// Always rewrites the file, where Forge saves only after correcting an invalid value.
		loaded.save();
		config = loaded;
	}

	public void unload() {
		if (config != null) config.close();
		config = null;
	}

	public static class Builder {
		private final List<String> path = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private String comment = "";

		public Builder push(String name) {
			path.add(name);
			return this;
		}

		public Builder pop() {
			path.remove(path.size() - 1);
			return this;
		}

		public Builder comment(String text) {
			comment = text;
			return this;
		}

		public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(new IntValue(this, name, defaultValue, min, max)); }

		public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(this, name, defaultValue)); }

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			comment = "";
			return value;
		}

		public ForgeConfigSpec build() {
			ForgeConfigSpec spec = new ForgeConfigSpec(values);
			values.forEach(value -> value.spec = spec);
			return spec;
		}
	}

	public static class ConfigValue<T> {
		final List<String> path;
		final T defaultValue;
		String comment;
		ForgeConfigSpec spec;

		ConfigValue(Builder builder, String name, T defaultValue) {
			path = new ArrayList<>(builder.path);
			path.add(name);
			this.defaultValue = defaultValue;
			comment = builder.comment;
		}

		Object correct(Object raw) { return defaultValue.getClass().isInstance(raw) ? raw : defaultValue; }

		/** Before the config loads, and after it unloads, this is the default. */
		@SuppressWarnings("unchecked")
		public T get() { return spec.config == null ? defaultValue : (T) spec.config.get(path); }

		public void set(T value) {
			// Saves at once, where Forge's set only changes the loaded value until the config is
			// saved.
			spec.config.set(path, value);
			spec.config.save();
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		private final int min;
		private final int max;

		IntValue(Builder builder, String name, int defaultValue, int min, int max) {
			super(builder, name, defaultValue);
			this.min = min;
			this.max = max;
			comment += "\nRange: " + min + " ~ " + max;
		}

		@Override
		Object correct(Object raw) { return raw instanceof Number number ? (int) Math.max(min, Math.min(max, number.longValue())) : defaultValue; }
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(Builder builder, String name, boolean defaultValue) { super(builder, name, defaultValue); }
	}
}
