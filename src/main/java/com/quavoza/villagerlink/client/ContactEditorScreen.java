/*
 * Editor for one contact, opened from a row's "..." button in ContactsScreen. It shows the
 * contact's display name and an alias box. Each action button sends an ActionPacket with an action
 * code, the row index, the contact's Id and optional text, and then closes the screen. Back and
 * the close path return to the parent list instead.
 */
package com.quavoza.villagerlink.client;

import com.quavoza.villagerlink.LinkNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

final class ContactEditorScreen extends Screen {
	/**
	 * index is the contact's position in the parent's full list, not its row on the current page.
	 */
	private final ContactsScreen parent; private final CompoundTag contact; private final int index; private EditBox name; private int left; private int top;
	ContactEditorScreen(ContactsScreen parent, CompoundTag contact, int index) { super(Component.m_237113_("Manage Contact")); this.parent = parent; this.contact = contact; this.index = index; }
	@Override protected void m_7856_() {
		// Centres a 240 by 190 panel; a 480 by 270 window gives left 120 and top 40.
		left = (f_96543_ - 240) / 2; top = (f_96544_ - 190) / 2;
		name = new EditBox(f_96547_, left + 10, top + 50, 220, 20, Component.m_237113_("Contact name")); name.m_94199_(32); name.m_94144_(contact.m_128461_("Alias")); m_142416_(name);
		// The editor uses action codes 4 to 8, and the list screen uses 0 to 2. The Favorite label
		// reflects the state when the editor opened and is never refreshed, because each send
		// closes the screen.
		m_142416_(Button.m_253074_(Component.m_237113_(contact.m_128471_("Favorite") ? "Unfavorite" : "Favorite"), b -> send(4, "")).m_252987_(left + 10, top + 78, 220, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("Move Up"), b -> send(5, "")).m_252987_(left + 10, top + 104, 106, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("Move Down"), b -> send(6, "")).m_252987_(left + 124, top + 104, 106, 20).m_253136_());
		// Only Save Name sends text, read from the box when the button is clicked.
		m_142416_(Button.m_253074_(Component.m_237113_("Save Name"), b -> send(7, name.m_94155_())).m_252987_(left + 10, top + 130, 106, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("Remove"), b -> send(8, "")).m_252987_(left + 124, top + 130, 106, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("Back"), b -> parent.refreshFromEditor()).m_252987_(left + 10, top + 158, 220, 20).m_253136_());
	}
	/**
	 * Both the index and the contact's Id UUID go out, so the packet names the contact two ways;
	 * the screen then passes null to m_91152_, as the list screen does after a pick.
	 */
	private void send(int action, String text) { LinkNetwork.CHANNEL.sendToServer(new LinkNetwork.ActionPacket(action, index, contact.m_128342_("Id"), text)); f_96541_.m_91152_(null); }
	/**
	 * Routes m_7379_ back to the parent's refreshFromEditor, which shows the same parent instance
	 * again, so its current page is kept.
	 */
	@Override public void m_7379_() { parent.refreshFromEditor(); }
	@Override public boolean m_7043_() { return false; }
	/**
	 * The border and the grey fill inset by 2 are drawn first, then the title and the display name
	 * cut to 220 pixels, and super draws the buttons last so they sit on top.
	 */
	@Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) { m_280273_(g); g.m_280509_(left, top, left + 240, top + 188, 0xff1b1b1b); g.m_280509_(left + 2, top + 2, left + 238, top + 186, 0xffc6c6c6); g.m_280614_(f_96547_, f_96539_, left + 10, top + 10, 0x303030, false); g.m_280056_(f_96547_, f_96547_.m_92834_(contact.m_128461_("DisplayName"), 220), left + 10, top + 28, 0x404040, false); super.m_88315_(g, mx, my, pt); }
}
