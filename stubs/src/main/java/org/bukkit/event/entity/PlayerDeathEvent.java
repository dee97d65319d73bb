// Stand-in for the Bukkit API's PlayerDeathEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDeathEvent extends Event {
	private final Player entity;
	private String deathMessage;
	private boolean keepInventory;

	public PlayerDeathEvent(Player entity) {
		this.entity = entity;
		this.deathMessage = entity.getName() + " died";
	}

	public Player getEntity() {
		return entity;
	}

	public String getDeathMessage() {
		return deathMessage;
	}

	public void setDeathMessage(String deathMessage) {
		this.deathMessage = deathMessage;
	}

	public boolean getKeepInventory() {
		return keepInventory;
	}

	public void setKeepInventory(boolean keepInventory) {
		this.keepInventory = keepInventory;
	}

	/**
	 * Ignored in this stub, where Bukkit keeps the value for getDroppedExp.
	 */
	public void setDroppedExp(int droppedExp) {
	}
}
