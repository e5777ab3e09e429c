package com.quavoza.villagerlink.client;

import com.quavoza.villagerlink.LinkData;
import com.quavoza.villagerlink.MatterOverdriveCompat;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class JobIcons {
	private JobIcons() { }

	/**
	 * Checks run in order on lower-cased "Job" substrings, then the Mad Scientist check, and the
	 * first match wins. Locale.ROOT keeps the lower-casing independent of the user's locale.
	 */
	static ItemStack forContact(CompoundTag contact) {
		String job = contact.m_128461_("Job").toLowerCase(Locale.ROOT);
		String profession = contact.m_128461_("ProfessionKey").toLowerCase(Locale.ROOT);
		if (job.contains("unemployed") || job.contains("none") || job.contains("nitwit")) return ItemStack.f_41583_;
		// Banker and the Mad Scientist are the jobs also matched through "ProfessionKey".
		if (job.contains("bank") || profession.contains("banker")) return new ItemStack(Items.f_42417_);
		if (job.contains("leather")) return new ItemStack(Items.f_42454_);
		if (job.contains("cleric") || job.contains("priest")) return new ItemStack(Items.f_42584_);
		if (job.contains("librar")) return new ItemStack(Items.f_42517_);
		if (job.contains("cartograph")) return new ItemStack(Items.f_42676_);
		if (job.contains("fisher")) return new ItemStack(Items.f_42526_);
		if (job.contains("farmer")) return new ItemStack(Items.f_42619_);
		if (job.contains("butcher")) return new ItemStack(Items.f_42579_);
		if (job.contains("shepherd")) return new ItemStack(Items.f_42574_);
		if (job.contains("fletcher")) return new ItemStack(Items.f_42412_);
		if (job.contains("armorer")) return new ItemStack(Items.f_42469_);
		if (job.contains("weaponsmith")) return new ItemStack(Items.f_42383_);
		if (job.contains("toolsmith")) return new ItemStack(Items.f_42385_);
		// This check must stay after weaponsmith and toolsmith, which also contain "smith".
		if (job.contains("smith")) return new ItemStack(Items.f_42416_);
		if (MatterOverdriveCompat.isMadScientist(LinkData.Contact.read(contact))) return MatterOverdriveCompat.jobIcon();
		return ItemStack.f_41583_;
	}
}
