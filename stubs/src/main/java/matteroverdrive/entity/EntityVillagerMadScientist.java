// Stand-in for Matter Overdrive's Mad Scientist: a villager of that profession who talks with one player at a time.
package matteroverdrive.entity;

import matteroverdrive.MatterOverdrive;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityVillagerMadScientist extends Villager {
	private Player dialogPlayer;

	public EntityVillagerMadScientist(EntityType<? extends Villager> type, Level level) {
		super(type, level);
		m_34375_(m_7141_().m_35565_(MatterOverdrive.MAD_SCIENTIST.get()));
	}

	public Player getDialogPlayer() { return dialogPlayer; }

	public void setDialogPlayer(Player player) { dialogPlayer = player; }
}
