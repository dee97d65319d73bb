// Stand-in for the Bukkit API's EntityRegainHealthEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event {
	private final Player entity;
	private final RegainReason regainReason;

	public EntityRegainHealthEvent(Player entity, RegainReason regainReason) {
		this.entity = entity;
		this.regainReason = regainReason;
	}

	public Player getEntity() {
		return entity;
	}

	public RegainReason getRegainReason() {
		return regainReason;
	}

	/**
	 * Only SATIATED here, while Bukkit's enum lists many more reasons.
	 */
	public enum RegainReason {
		SATIATED
	}
}
