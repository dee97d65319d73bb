/*
 * Drives each kitpvp subcommand as a player or as the console and checks the text the player is
 * sent, the files written to the data folder and the player's state afterwards. All tests share
 * one server and its config files, so the test that edits messages.yml puts it back and reloads
 * before finishing.
 */
package net.CalraNor.KitPvP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.junit.Test;

public class CommandsTest extends ServerTestBase {

	/**
	 * Fills slot 3 and the helmet, the last of the four armor slots, so tests can see the
	 * inventory emptied on join and given back on leave.
	 */
	private static Player withSwordAndHelmet(String name, String... permissions) {
		Player player = join(name, permissions);
		player.getInventory().setItem(3, SWORD);
		player.getInventory().setArmorContents(new ItemStack[] { null, null, null, HELMET });
		return player;
	}

	@Test
	public void helpListsTheAdminLinesOnlyWithPermissionAndNothingToTheConsole() {
		String help = says(join("Newbie"), "kitpvp");
		// Without kitpvp.help only the player lines are expected; with it the admin lines appear,
		// and an unknown subcommand is answered with the same help.
		assertTrue(help.startsWith("-=-=- KitPvP -=-=-\n/kitpvp join\n/kitpvp leave"));
		assertFalse(help.contains("/kitpvp reload"));
		assertTrue(says(join("Helper", "kitpvp.help"), "kitpvp unknown").contains("/kitpvp reload"));
		// The console's sendMessage prints with a [console] prefix, so empty output means the
		// console is sent no help at all.
		assertEquals("", printed(() -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kitpvp")));
	}

	@Test
	public void commandsRefuseWithoutPermissionAndShowUsageWithoutArgument() {
		assertEquals("You do not have access to that command", says(join("Nobody"), "kitpvp reload"));
		// Loader holds the permission, so the missing kit name gives the usage line rather than a
		// refusal.
		assertEquals("/kitpvp loadkit <kitname>", says(join("Loader", "kitpvp.loadkit"), "kitpvp loadkit"));
	}

	@Test
	public void setSpawnStoresTheLocationInDataKeptAfterReload() throws Exception {
		Player player = join("Builder", "kitpvp.setspawn", "kitpvp.join");
		player.teleport(new Location(Bukkit.getWorld("world"), 1, 2, 3));
		assertEquals("The KitPvP spawn is set.", says(player, "kitpvp setspawn"));
		// stored reads from disk, so setspawn must save data.yml at once; a Location's text form
		// is its world name and three coordinates.
		assertEquals("world 1.0 2.0 3.0", stored("data.yml").get("Spawn").toString());
		// After the reload, the join must find the spawn as read back from data.yml.
		Bukkit.dispatchCommand(admin, "kitpvp reload");
		player.teleport(spawn);
		Bukkit.dispatchCommand(player, "kitpvp join");
		assertEquals("world 1.0 2.0 3.0", player.getLocation().toString());
	}

	@Test
	public void joinSavesAndEmptiesTheInventoryAndReadiesThePlayerAtSpawn() {
		Player player = withSwordAndHelmet("Fighter", "kitpvp.join");
		player.setHealth(5);
		player.setFoodLevel(3);
		player.setFireTicks(100);
		player.addPotionEffect(new PotionEffect("SPEED"));
		// Low health and food, fire and a potion effect are set first so the join's reset of each
		// one can be seen.
		inArena(player);
		assertTrue(player.messages.contains("Fighter, select a kit with the Kit Selector."));
		assertEquals(spawn.toString(), player.getLocation().toString());
		assertEquals("COMPASS 'Kit Selector'", player.getInventory().getItem(0).toString());
		assertEquals(null, player.getInventory().getItem(3));
		assertEquals("[null, null, null, null]", Arrays.toString(player.getInventory().getArmorContents()));
		// Expected after joining: full health and food, no fire ticks and no potion effects.
		assertEquals("[20.0, 20, 0, []]", Arrays.asList(player.getHealth(), player.getFoodLevel(), player.getFireTicks(), player.getActivePotionEffects()).toString());
	}

	@Test
	public void joinRefusesWithoutSpawnAndWhenAlreadyIn() {
		assertEquals("You are already in KitPvP.", says(inArena(join("Twice", "kitpvp.join")), "kitpvp join"));
		// Removed only in memory; later tests get a spawn again because inArena runs setspawn each
		// time.
		JavaPlugin.getPlugin(Main.class).getData().set("Spawn", null);
		assertEquals("The KitPvP spawn is not set.", says(join("Early", "kitpvp.join"), "kitpvp join"));
	}

	@Test
	public void leaveGivesTheSavedInventoryBack() {
		Player player = inArena(withSwordAndHelmet("Leaver", "kitpvp.join", "kitpvp.leave"));
		assertEquals("Leaver, you left KitPvP.", says(player, "kitpvp leave"));
		assertEquals(SWORD, player.getInventory().getItem(3));
		// Armor index 3 is the helmet slot, where withSwordAndHelmet put the helmet.
		assertEquals(HELMET, player.getInventory().getArmorContents()[3]);
		assertEquals("You are not in KitPvP.", says(player, "kitpvp leave"));
	}

	@Test
	public void reloadReadsAnEditedMessagesFile() throws Exception {
		Path file = folder.toPath().resolve("messages.yml");
		String messages = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		Player player = join("Reloader", "kitpvp.reload", "kitpvp.leave");
		try {
			Files.write(file, messages.replace("You are not in KitPvP.", "Not in the arena.").getBytes(StandardCharsets.UTF_8));
			assertEquals("Configs Reloaded", says(player, "kitpvp reload"));
			assertEquals("Not in the arena.", says(player, "kitpvp leave"));
		} finally {
			Files.write(file, messages.getBytes(StandardCharsets.UTF_8));
			Bukkit.dispatchCommand(player, "kitpvp reload");
		}
	}
}
