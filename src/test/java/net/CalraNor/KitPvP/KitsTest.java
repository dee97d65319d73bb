/*
 * Creates kits with the kitcreate command and checks what kits.yml holds, then loads and previews
 * them through commands and through the Kits menu that a right-click opens in the arena.
 * Permissions decide each step: kitpvp.kits.<name> to load, kitpvp.previewkit for the preview
 * command and kitpvp.previewkit.<name> for the menu's right-click.
 */
package net.CalraNor.KitPvP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class KitsTest extends ServerTestBase {

	// The kit's smith holds a sword (the preview item) and wears a helmet
	private static String createKit(String name) {
		Player smith = join("Smith" + name, "kitpvp.kitcreate");
		smith.getInventory().setItem(0, SWORD);
		smith.getInventory().setArmorContents(new ItemStack[] { null, null, null, HELMET });
		return says(smith, "kitpvp kitcreate " + name);
	}

	private static Inventory openMenu(Player player) {
		// Fires a right-click in the air, as using the Kit Selector would, and returns whatever
		// inventory is then open.
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
		return player.getOpenInventory();
	}

	private static boolean clickCancelled(Player player, Inventory inventory, String kit, boolean right) {
		int slot = 0;
		// Walks the slots until an item's display name equals the kit name; with kit null the loop
		// is skipped and slot 0 is clicked.
		while (kit != null && !kit.equals(inventory.getItem(slot).getItemMeta().getDisplayName())) {
			slot++;
		}
		return call(new InventoryClickEvent(player, inventory, slot, right)).isCancelled();
	}

	@Test
	public void kitCreateSavesInventoryArmorNameAndPreviewItemAndKeepsAnExistingKit() throws Exception {
		assertEquals("Kit Knight created.", createKit("Knight"));
		YamlConfiguration kits = stored("kits.yml");
		// Only the sword is stored in the inventory list, while the empty armor slots come back as
		// AIR items.
		assertEquals(Collections.singletonList(SWORD), kits.get("Kits.Knight.inventory"));
		assertEquals("[AIR, AIR, AIR, IRON_HELMET]", kits.get("Kits.Knight.armor").toString());
		assertEquals("Knight", kits.getString("Kits.Knight.displayname"));
		assertEquals(SWORD, kits.getItemStack("Kits.Knight.previewitem"));
		Bukkit.getPlayer("SmithKnight").getInventory().setItem(0, SOUP);
		// Creating an existing kit again is expected to send nothing and keep the stored preview
		// item as the sword, though slot 0 now holds soup.
		assertEquals("", says(Bukkit.getPlayer("SmithKnight"), "kitpvp kitcreate Knight"));
		assertEquals(SWORD, stored("kits.yml").getItemStack("Kits.Knight.previewitem"));
	}

	@Test
	public void loadKitSetsArmorAndContentsAfterReload() {
		createKit("Archer");
		// The reload between creating and loading checks that the kit still loads once kits.yml is
		// read back.
		Bukkit.dispatchCommand(admin, "kitpvp reload");
		Player player = join("Bowman", "kitpvp.loadkit", "kitpvp.kits.Archer");
		player.getInventory().setItem(5, SOUP);
		assertEquals("Kit Archer loaded.", says(player, "kitpvp loadkit Archer"));
		// The soup placed in slot 5 is expected to be gone: loading replaces the contents instead
		// of adding to them.
		assertEquals(Arrays.asList(SWORD, null), Arrays.asList(player.getInventory().getItem(0), player.getInventory().getItem(5)));
		assertEquals(HELMET, player.getInventory().getArmorContents()[3]);
	}

	@Test
	public void loadKitRefusesAnUnknownKitAndAKitWithoutPermission() {
		createKit("Guard");
		Player player = join("Outsider", "kitpvp.loadkit");
		assertEquals("That kit does not exist.", says(player, "kitpvp loadkit Nothing"));
		// An unknown name gives the not-exist message even without kitpvp.kits.Nothing, while a
		// known kit without kitpvp.kits.Guard gives the permission refusal.
		assertEquals("You do not have permission for that kit.", says(player, "kitpvp loadkit Guard"));
	}

	@Test
	public void previewKitOpensTheKitsArmorAndItems() {
		createKit("Scout");
		Player player = join("Watcher", "kitpvp.previewkit");
		assertEquals("Previewing kit Scout.", says(player, "kitpvp previewkit Scout"));
		Inventory preview = player.getOpenInventory();
		assertEquals("Scout Kit Preview", preview.getTitle());
		assertEquals(54, preview.getSize());
		// The 54-slot preview is expected to hold the helmet at slot 0 and the sword at slot 1.
		assertEquals(Arrays.asList(HELMET, SWORD), Arrays.asList(preview.getItem(0), preview.getItem(1)));
	}

	@Test
	public void kitSelectorMenuPreviewsOnRightClickAndLoadsOnLeftClick() {
		createKit("Warrior");
		Player player = inArena(join("Chooser", "kitpvp.join", "kitpvp.kits.Warrior", "kitpvp.previewkit.Warrior"));
		assertEquals("Kits", openMenu(player).getTitle());
		// A right-click on the kit opens its preview, which replaces the menu as the open
		// inventory.
		assertTrue(clickCancelled(player, player.getOpenInventory(), "Warrior", true));
		assertEquals("Warrior Kit Preview", player.getOpenInventory().getTitle());
		// A click on slot 0 of the preview is cancelled as well, so its items cannot be taken.
		assertTrue(clickCancelled(player, player.getOpenInventory(), null, false));
		assertTrue(clickCancelled(player, openMenu(player), "Warrior", false));
		// A left-click loads the kit and is expected to close the menu.
		assertNull(player.getOpenInventory());
		assertEquals(SWORD, player.getInventory().getItem(0));
		assertTrue(player.messages.contains("Kit Warrior loaded."));
	}

	@Test
	public void menuClicksWithoutPermissionAreRefused() {
		// Bare is made from an empty inventory, so kits.yml also holds a kit with nothing in it
		// when the menu opens.
		says(join("Handless", "kitpvp.kitcreate"), "kitpvp kitcreate Bare");
		createKit("Mage");
		Player player = inArena(join("Apprentice", "kitpvp.join"));
		Inventory menu = openMenu(player);
		// Cleared so that only the two refusals below are compared.
		player.messages.clear();
		assertTrue(clickCancelled(player, menu, "Mage", false));
		assertTrue(clickCancelled(player, menu, "Mage", true));
		assertEquals(Collections.nCopies(2, "You do not have permission for that kit."), player.messages);
		assertEquals(menu, player.getOpenInventory());
	}
}
