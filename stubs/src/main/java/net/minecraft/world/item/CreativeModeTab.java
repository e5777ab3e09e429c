// Stand-in for Minecraft 1.20.1's CreativeModeTab: a titled tab whose generator lists its items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	private final Builder builder;

	private CreativeModeTab(Builder builder) { this.builder = builder; }

	public static Builder builder() { return new Builder(); }

	public Component getDisplayName() { return builder.title; }

	public ItemStack getIconItem() { return builder.icon.get(); }

	/**
	 * Runs the generator again on every call and keeps duplicate stacks, while the game builds the
	 * list once, caches it, and throws on a repeated stack.
	 */
	public List<ItemStack> getDisplayItems() {
		List<ItemStack> items = new ArrayList<>();
		builder.generator.accept(new ItemDisplayParameters(), items::add);
		return items;
	}

	public static final class Builder {
		private Component title = Component.m_237119_();
		private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
		private DisplayItemsGenerator generator = (parameters, output) -> {};

		public Builder m_257941_(Component title) {
			this.title = title;
			return this;
		}

		public Builder m_257737_(Supplier<ItemStack> icon) {
			this.icon = icon;
			return this;
		}

		public Builder m_257501_(DisplayItemsGenerator generator) {
			this.generator = generator;
			return this;
		}

		public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	@FunctionalInterface
	public interface Output {
		void accept(ItemStack stack);

		default void m_246326_(ItemLike item) { accept(new ItemStack(item)); }
	}

	public record ItemDisplayParameters() {}
}
