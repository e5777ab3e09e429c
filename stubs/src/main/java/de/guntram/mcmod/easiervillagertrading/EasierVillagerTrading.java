// Stand-in for the Easier Villager Trading mod: shows its own merchant screen in place of the game's.
package de.guntram.mcmod.easiervillagertrading;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("easiervillagertrading")
@Mod.EventBusSubscriber(modid = "easiervillagertrading", value = Dist.CLIENT)
public final class EasierVillagerTrading {
	@SubscribeEvent
	public static void replace(ScreenEvent.Opening event) {
		if (event.getNewScreen() instanceof MerchantScreen screen && !(screen instanceof BetterGuiMerchant)) {
			event.setNewScreen(new BetterGuiMerchant(screen.m_6262_(), Minecraft.m_91087_().f_91074_.m_150109_(), screen.getTitle()));
		}
	}
}
