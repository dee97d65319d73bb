/*
 * Checks what enabling the plugin leaves behind and the statistics it keeps per player in
 * data.yml: the four default files, the placeholder hook, the failing update check, kill and death
 * counts, the level gained after enough kills and the reset command.
 */
package net.CalraNor.KitPvP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.junit.Test;

public class StartAndStatsTest extends ServerTestBase {

	@Test
	public void startWritesTheDefaultFilesAndRegistersTheHook() {
		for (String file : new String[] { "config.yml", "messages.yml", "kits.yml", "data.yml" }) {
			assertTrue(file, new File(folder, file).isFile());
		}
		// A number instead of the raw placeholder shows the expansion was registered, since
		// unknown identifiers are left as they are.
		assertEquals("0", PlaceholderAPI.setPlaceholders(join("Starter"), "%kitpvp_kills%"));
	}

	@Test
	public void updateCheckTellsConsoleAndJoiningOperatorThatItFailed() throws Exception {
		// tick lets any timer task due within 20 ticks run, and the sleep gives threads started by
		// asynchronous tasks time to log the failure.
		server.tick(20);
		Thread.sleep(500);
		assertTrue(LOG.contains("Failed to check for an update on spigot."));
		Player operator = join("Operator");
		operator.setOp(true);
		server.quit(operator);
		// join hands back the same Player object, so operator's messages include what the rejoin
		// sends.
		join("Operator");
		server.tick(1);
		Thread.sleep(500);
		assertTrue(operator.messages.contains("Updater » Failed to check for an update on spigot."));
	}

	@Test
	public void joinWritesStatsAndDeathsAndKillsAreCounted() throws Exception {
		Player killer = join("Slayer");
		Player victim = join("Fallen");
		// Joining alone is expected to write a zeroed entry keyed by the player's UUID.
		assertEquals("{name=Slayer, levels=0, kills=0, deaths=0}", stored("data.yml").get(killer.getUniqueId().toString()).toString());
		kill(victim, killer);
		assertEquals(1, stored(killer, "kills"));
		assertEquals(1, stored(victim, "deaths"));
	}

	@Test
	public void placeholdersGiveTheFiguresFromData() {
		Player killer = join("Hunter");
		kill(join("Prey"), killer);
		assertEquals("1 0 0", PlaceholderAPI.setPlaceholders(killer, "%kitpvp_kills% %kitpvp_deaths% %kitpvp_levels%"));
	}

	@Test
	public void theKillAfterFifteenRaisesTheLevelAndRunsItsRewardAndLightning() throws Exception {
		Player champion = join("Champion", "kitpvp.effect.lightning");
		Player dummy = join("Dummy");
		for (int i = 0; i < 14; i++) {
			kill(dummy, champion);
		}
		// The 15th kill is not expected to print a reward, leaving kills at 15 and levels at 0.
		assertFalse(printed(() -> kill(dummy, champion)).contains("diamond"));
		assertEquals(15, stored(champion, "kills"));
		assertEquals(0, stored(champion, "levels"));
		// The 16th kill is expected to raise levels to 1, set kills back to 0 and have the console
		// run the reward; give is no registered command, so it is printed.
		String output = printed(() -> kill(dummy, champion));
		assertTrue(output.contains("console ran /give Champion diamond 1"));
		assertTrue(output.contains("Lightning strikes at world"));
		assertEquals(0, stored(champion, "kills"));
		assertEquals(1, stored(champion, "levels"));
	}

	@Test
	public void resetSetsKillsToZeroForAnOnlinePlayer() throws Exception {
		Player target = join("Target");
		kill(join("Bystander"), target);
		assertEquals(1, stored(target, "kills"));
		Player judge = join("Judge", "kitpvp.reset");
		// Ghost never joined, so the command finds no online player of that name.
		assertEquals("Player is not online!", says(judge, "kitpvp reset Ghost"));
		assertEquals("Successfully resetting the Target's statistics", says(judge, "kitpvp reset Target"));
		assertEquals(0, stored(target, "kills"));
	}
}
