/*
 * Checks what the plugin does to players in the arena, driving it through events and ticks on the
 * shared server: death handling and the timed respawn, food, regeneration, drops and soup, and
 * giving back the saved inventory on quit or join. A player who never joined the arena is the
 * contrast and keeps his items on death.
 */
package net.CalraNor.KitPvP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.Test;

public class ArenaTest extends ServerTestBase {
	@Test
	public void deathClearsAndKeepsTheInventoryAndTheArenaPlayerRespawnsAtSpawn() {
		Player victim = inArena(join("Gladiator", "kitpvp.join"));
		victim.getInventory().setItem(4, SWORD);
		Location away = new Location(Bukkit.getWorld("world"), 100, 64, 100);
		victim.teleport(away);
		// kill only fires the death event and never clears anything, so the empty slot 4 checked
		// below must come from the plugin.
		PlayerDeathEvent death = kill(victim, join("Rival"));
		assertEquals("Rival has killed Gladiator", death.getDeathMessage());
		assertTrue(death.getKeepInventory());
		assertNull(victim.getInventory().getItem(4));
		Player loner = join("Loner");
		loner.getInventory().setItem(4, SWORD);
		// Loner never joined the arena and has no killer, so the plain message is expected and
		// slot 4 keeps its sword.
		assertEquals("Loner has died from an unknown cause.", kill(loner, null).getDeathMessage());
		assertEquals(SWORD, loner.getInventory().getItem(4));
		// The return to spawn is expected on the 18th tick after the death: after 17 ticks the
		// victim is still at the away location, after one more at spawn.
		server.tick(17);
		assertEquals(away, victim.getLocation());
		server.tick(1);
		assertEquals(spawn.toString(), victim.getLocation().toString());
		assertEquals("COMPASS 'Kit Selector'", victim.getInventory().getItem(0).toString());
	}

	@Test
	public void arenaKeepsFoodFullRefusesFedHealthAndDropsAndSoupHealsBelowFullHealth() {
		Main.getPlugin(Main.class).getConfig().set("DisabledWorlds", null);
		Player player = inArena(join("Souper", "kitpvp.join"));
		// The plugin is expected to lift a food change down to 12 back up to the full 20.
		assertEquals(20, call(new FoodLevelChangeEvent(player, 12)).getFoodLevel());
		assertTrue(call(new EntityRegainHealthEvent(player, EntityRegainHealthEvent.RegainReason.SATIATED)).isCancelled());
		assertTrue(call(new PlayerDropItemEvent(player)).isCancelled());
		// At full health the right-click is expected to leave the soup unused; at health 10 it
		// heals 7, to 17, and leaves a bowl in hand.
		player.getInventory().setItem(0, SOUP);
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
		assertEquals(Material.MUSHROOM_SOUP, player.getItemInHand().getType());
		player.setHealth(10);
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
		assertEquals(17, player.getHealth(), 0);
		assertEquals(Material.BOWL, player.getItemInHand().getType());
	}

	@Test
	public void quitOrJoinFromTheArenaGivesTheSavedInventoryBack() {
		Player player = join("Quitter", "kitpvp.join", "kitpvp.leave");
		player.getInventory().setItem(2, SWORD);
		inArena(player);
		server.quit(player);
		assertEquals(SWORD, player.getInventory().getItem(2));
		// server.join hands back the same Player object, so the old reference sees the rejoin, and
		// the plugin no longer counts this player in the arena.
		server.join("Quitter");
		assertEquals("You are not in KitPvP.", says(player, "kitpvp leave"));
		inArena(player);
		call(new PlayerJoinEvent(player));
		assertEquals(SWORD, player.getInventory().getItem(2));
		assertEquals("You are not in KitPvP.", says(player, "kitpvp leave"));
	}
}
