/*
 * Client list of villager contacts built from a state tag holding Limit, Replacing, Message and a
 * Contacts list of compound tags. The layout step wraps the message, sizes the panel, makes a
 * client-side villager for each contact's portrait and builds the buttons for the current page.
 * Drawing then paints the contact rows, empty slots up to Limit, the message and a page counter.
 * Picking a row sends action 0 for a call or 1 for a replacement, the "..." button opens
 * ContactEditorScreen, and closing sends action 2. In replacing mode the edit buttons are left
 * out.
 */
package com.quavoza.villagerlink.client;

import com.quavoza.villagerlink.LinkData;
import com.quavoza.villagerlink.LinkNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;

public final class ContactsScreen extends Screen {
	private static final int PANEL_WIDTH = 240;
	private static final int ROWS = 5;
	private static final int ROW_HEIGHT = 26;
	/**
	 * contacts and portraits line up by index; portraits holds null wherever no villager could be
	 * made.
	 */
	private final List<CompoundTag> contacts = new ArrayList<>();
	private final List<Villager> portraits = new ArrayList<>();
	private final int limit;
	private final boolean replacing;
	private final String message;
	private int page;
	private int left;
	private int top;
	private int rowTop;
	private int panelHeight;
	/**
	 * Stays empty until the layout step runs, and at most three of its lines are ever drawn.
	 */
	private List<FormattedCharSequence> wrappedMessage = List.of();

	public ContactsScreen(CompoundTag state) {
		super(Component.m_237113_("Villager Caller - Contacts"));
		this.limit = state.m_128451_("Limit");
		this.replacing = state.m_128471_("Replacing");
		this.message = state.m_128461_("Message");
		// 10 = compound tag type
		ListTag list = state.m_128437_("Contacts", 10);
		// Tags are kept as they are; the rows, tooltip and editor read keys such as Id,
		// DisplayName, Job, Favorite and Available from them.
		for (int i = 0; i < list.size(); i++) contacts.add(list.m_128728_(i));
	}

	@Override
	protected void m_7856_() {
		// The message wraps at 220 pixels, which leaves 10 on each side of the 240-wide panel.
		wrappedMessage = message.isBlank() ? List.of() : f_96547_.m_92923_(Component.m_237113_(message), PANEL_WIDTH - 20);
		rowTop = 48;
		// Height is a 48-pixel header, plus 5 rows of 26, plus 34 for the footer, plus 10 for each
		// message line up to 3; two lines give 48 + 130 + 34 + 20 = 232.
		panelHeight = rowTop + (ROWS * ROW_HEIGHT) + 34 + Math.min(3, wrappedMessage.size()) * 10;
		left = (f_96543_ - PANEL_WIDTH) / 2;
		// top never goes below 6. A 200-tall window with a 232-tall panel gives -16, clamped to 6,
		// so the bottom is clipped rather than the title.
		top = Math.max(6, (f_96544_ - panelHeight) / 2);
		createPortraits();
		rebuildButtons();
	}

	private void createPortraits() {
		portraits.clear();
		for (CompoundTag contact : contacts) {
			// When f_91073_ is null no villager is made, and that row later draws only its empty
			// frame.
			Villager villager = f_96541_.f_91073_ == null ? null : EntityType.f_20492_.m_20615_(f_96541_.f_91073_);
			if (villager != null) applyProfession(villager, contact.m_128461_("ProfessionKey"));
			portraits.add(villager);
		}
	}

	/**
	 * The profession is applied only if the key parses and the registry lookup returns a non-null
	 * value; otherwise the villager keeps its spawned profession.
	 */
	static void applyProfession(Villager villager, String professionKey) {
		ResourceLocation id = ResourceLocation.m_135820_(professionKey);
		VillagerProfession profession = id == null ? null : BuiltInRegistries.f_256735_.m_7745_(id);
		if (profession != null) villager.m_34375_(villager.m_7141_().m_35565_(profession));
	}

	/**
	 * Clears every widget and re-adds them for the current page, so this runs after each page
	 * change as well as during layout.
	 */
	private void rebuildButtons() {
		m_169413_();
		for (int row = 0; row < ROWS; row++) {
			// index counts across pages; page 1, row 2 is contact 7.
			int index = page * ROWS + row;
			// Slots past the last contact get no buttons; drawing fills them as Empty Contact up
			// to Limit.
			if (index >= contacts.size()) continue;
			int y = top + rowTop + row * ROW_HEIGHT;
			// The row button has an empty label because the row's text is drawn over it. Outside
			// replacing mode it is 22 pixels narrower, leaving room for the edit button.
			m_142416_(Button.m_253074_(Component.m_237119_(), b -> select(index))
				.m_252987_(left + 8, y, replacing ? PANEL_WIDTH - 16 : PANEL_WIDTH - 38, ROW_HEIGHT - 2).m_253136_());
			if (!replacing) m_142416_(Button.m_253074_(Component.m_237113_("..."), b -> f_96541_.m_91152_(new ContactEditorScreen(this, contacts.get(index), index)))
				.m_252987_(left + PANEL_WIDTH - 28, y + 2, 20, 20).m_253136_());
		}
		// Pages cover the larger of Limit and the contact count, with at least one page; Limit 12
		// with 3 contacts gives (12 + 4) / 5 = 3 pages.
		int maxRows = Math.max(limit, contacts.size());
		int pages = Math.max(1, (maxRows + ROWS - 1) / ROWS);
		Button previous = Button.m_253074_(Component.m_237113_("<"), b -> { page--; rebuildButtons(); }).m_252987_(left + 8, top + panelHeight - 27, 28, 20).m_253136_();
		// Each arrow's first flag is tied to there being more than one page, and its second to a
		// page existing in that direction, so these buttons keep page within 0 to pages - 1.
		previous.f_93624_ = pages > 1; previous.f_93623_ = page > 0; m_142416_(previous);
		Button next = Button.m_253074_(Component.m_237113_(">"), b -> { page++; rebuildButtons(); }).m_252987_(left + 40, top + panelHeight - 27, 28, 20).m_253136_();
		next.f_93624_ = pages > 1; next.f_93623_ = page + 1 < pages; m_142416_(next);
		// Both labels lead to m_7379_, so Cancel in replacing mode also sends action 2.
		m_142416_(Button.m_253074_(Component.m_237113_(replacing ? "\u00A7cX \u00A7rCancel" : "\u00A7cX \u00A7rClose"), b -> m_7379_()).m_252987_(left + PANEL_WIDTH - 86, top + panelHeight - 27, 78, 20).m_253136_());
	}

	private void select(int index) {
		// index was captured when the buttons were built, so it refers to the list as it was laid
		// out then.
		CompoundTag contact = contacts.get(index);
		// A call arms the contact card for the trade or bank screen it opens.
		if (!replacing) {
			LinkData.Contact called = LinkData.Contact.read(contact);
			// The card shows the name as this list shows it, alias included.
			called.name = contact.m_128461_("DisplayName");
			// A contact that Portrait.banker accepts arms the bank card; any other contact arms
			// the trade card.
			ProfileOverlay.arm(called, Portrait.banker(called) ? "bank" : "trade");
		}
		// Action 1 names the contact to replace and 0 the contact to call; both carry the row
		// index and the contact's Id, with no text.
		LinkNetwork.CHANNEL.sendToServer(new LinkNetwork.ActionPacket(replacing ? 1 : 0, index, contact.m_128342_("Id"), ""));
		f_96541_.m_91152_(null);
	}

	/**
	 * Shows this same instance again, so the layout step rebuilds portraits and buttons while page
	 * keeps its value.
	 */
	void refreshFromEditor() { f_96541_.m_91152_(this); }

	@Override
	public void m_7379_() {
		// Close and Cancel both call this, so action 2 goes out with index 0 and no Id. No call went
		// through from this list, so a card armed for one is dropped.
		LinkNetwork.CHANNEL.sendToServer(new LinkNetwork.ActionPacket(2, 0, null, ""));
		ProfileOverlay.clear();
		super.m_7379_();
	}

	@Override public boolean m_7043_() { return false; }

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float delta) {
		// The panel and headings are drawn before super draws the buttons, and the portraits,
		// names and icons after, so row text sits on top of the blank row buttons.
		m_280273_(g);
		panel(g, left, top, PANEL_WIDTH, panelHeight);
		g.m_280614_(f_96547_, f_96539_, left + 10, top + 9, 0x303030, false);
		String heading = replacing ? "My contact list is full! Who do I replace?" : "Choose a contact. " + contacts.size() + " / " + limit;
		g.m_280056_(f_96547_, this.f_96547_.m_92834_(heading, PANEL_WIDTH - 20), left + 10, top + 27, 0x404040, false);
		super.m_88315_(g, mouseX, mouseY, delta);
		int maxRows = Math.max(limit, contacts.size());
		for (int row = 0; row < ROWS; row++) {
			int index = page * ROWS + row;
			int y = top + rowTop + row * ROW_HEIGHT;
			// Slots past max(Limit, contacts) stay blank, so the last page can be short.
			if (index >= maxRows) continue;
			// Slots between the contact count and Limit are drawn as grey Empty Contact
			// placeholders.
			if (index >= contacts.size()) {
				g.m_280509_(left + 8, y, left + PANEL_WIDTH - 8, y + 24, 0xffaaaaaa);
				portraitFrame(g, left + 12, y + 3);
				g.m_280056_(f_96547_, "Empty Contact", left + 38, y + 8, 0x606060, false);
				continue;
			}
			CompoundTag contact = contacts.get(index);
			portraitFrame(g, left + 12, y + 3);
			// The size check means a mismatch between portraits and contacts draws no villager
			// instead of throwing.
			Villager villager = index < portraits.size() ? portraits.get(index) : null;
			if (villager != null) { g.m_280588_(left + 13, y + 4, left + 34, y + 22); InventoryScreen.m_274545_(g, left + 23, y + 27, 10, 0.0F, 0.0F, villager); g.m_280618_(); }
			// The name width leaves room for the icon: 170 pixels when replacing, and 148
			// otherwise, since the edit button also sits on the right.
			int textWidth = PANEL_WIDTH - (replacing ? 70 : 92);
			String displayName = (contact.m_128471_("Favorite") ? "\u2605 " : "") + contact.m_128461_("DisplayName");
			g.m_280056_(f_96547_, this.f_96547_.m_92834_(displayName, textWidth), left + 38, y + 3, contact.m_128471_("Favorite") ? 0xffff8a : 0xffffff, true);
			String job = contact.m_128461_("Job");
			// A Job of Unemployed or None, in any letter case, takes priority over the Available
			// flag.
			boolean unemployed = job.equalsIgnoreCase("Unemployed") || job.equalsIgnoreCase("None");
			String availability = unemployed ? "Unemployed" : contact.m_128471_("Available") ? "Available" : "Unavailable";
			int availabilityColor = unemployed ? 0xffe18a : contact.m_128471_("Available") ? 0xb4ff91 : 0xffc1b5;
			g.m_280056_(f_96547_, availability, left + 38, y + 14, availabilityColor, true);
			ItemStack icon = JobIcons.forContact(contact);
			// The icon sits 28 pixels from the right edge when replacing and 50 otherwise, to
			// clear the edit button; it is skipped when m_41619_ is true for the stack JobIcons
			// returns.
			if (!icon.m_41619_()) g.m_280480_(icon, left + PANEL_WIDTH - (replacing ? 28 : 50), y + 4);
			// The hover area stops 30 pixels short of the panel's right edge, so pointing at the
			// edit button shows no contact tooltip.
			if (mouseX >= left + 8 && mouseX < left + PANEL_WIDTH - 30 && mouseY >= y && mouseY < y + 24) g.m_280666_(f_96547_, tooltip(contact), mouseX, mouseY);
		}
		int messageY = top + rowTop + ROWS * ROW_HEIGHT + 2;
		// Message lines start just below the last row at 10-pixel spacing, capped at 3 to match
		// the height reserved for them.
		for (int i = 0; i < Math.min(3, wrappedMessage.size()); i++) g.m_280649_(f_96547_, wrappedMessage.get(i), left + 8, messageY + i * 10, 0x28502a, false);
		// Uses the same page count as the button rebuild, shown counting from 1, so page 0 of 3
		// reads 1 / 3.
		int pages = Math.max(1, (Math.max(limit, contacts.size()) + ROWS - 1) / ROWS);
		g.m_280137_(f_96547_, (page + 1) + " / " + pages, left + PANEL_WIDTH / 2, top + panelHeight - 21, 0xffffff);
	}

	/**
	 * Holding shift switches from the short tooltip to a longer one that adds the trade preview
	 * lines, the last known block position and the dimension.
	 */
	private List<Component> tooltip(CompoundTag contact) {
		List<Component> tooltip = new ArrayList<>();
		tooltip.add(Component.m_237113_(contact.m_128461_("DisplayName")));
		tooltip.add(Component.m_237113_("\u00A77" + contact.m_128461_("Job")));
		// The Reason line, in red, is added only when it is not blank.
		if (!contact.m_128461_("Reason").isBlank()) tooltip.add(Component.m_237113_("\u00A7c" + contact.m_128461_("Reason")));
		// 8 = string tag type
		ListTag preview = contact.m_128437_("Preview", 8);
		if (m_96638_()) {
			if (!preview.isEmpty()) {
				tooltip.add(Component.m_237113_("\u00A77Trade preview:"));
				for (int i = 0; i < preview.size(); i++) tooltip.add(Component.m_237113_(preview.m_128778_(i)));
			} else tooltip.add(Component.m_237113_("\u00A77No trade preview available."));
			tooltip.add(Component.m_237113_("\u00A77Last known: " + contact.m_128451_("BlockX") + ", " + contact.m_128451_("BlockY") + ", " + contact.m_128451_("BlockZ")));
			tooltip.add(Component.m_237113_("\u00A77" + contact.m_128461_("Dimension")));
		} else tooltip.add(Component.m_237113_("\u00A77Hold SHIFT for details."));
		return tooltip;
	}

	/**
	 * Draws a dark border, a grey fill inset by 2, and one-pixel light and dark lines inset by 4
	 * at the top and bottom.
	 */
	static void panel(GuiGraphics g, int x, int y, int w, int h) {
		g.m_280509_(x, y, x + w, y + h, 0xff1b1b1b);
		g.m_280509_(x + 2, y + 2, x + w - 2, y + h - 2, 0xffc6c6c6);
		g.m_280509_(x + 4, y + 4, x + w - 4, y + 5, 0xffe8e8e8);
		g.m_280509_(x + 4, y + h - 5, x + w - 4, y + h - 4, 0xff777777);
	}

	/**
	 * Three nested rectangles, 22 by 20 on the outside, each inset by one pixel.
	 */
	private static void portraitFrame(GuiGraphics g, int x, int y) {
		g.m_280509_(x, y, x + 22, y + 20, 0xff373737);
		g.m_280509_(x + 1, y + 1, x + 21, y + 19, 0xff8a8a8a);
		g.m_280509_(x + 2, y + 2, x + 20, y + 18, 0xffb7b7b7);
	}
}
