/*
 * Each test edits the static tables or the hero's stats, either before newGame or during play. It
 * then plays with taps and walks, and checks GameView's fields and the tables. restoreState undoes
 * every edit before the next test.
 */
package com.caltetor.mota.view;

import com.caltetor.mota.data.Doors;
import com.caltetor.mota.data.Items;
import com.caltetor.mota.data.Monsters;
import com.caltetor.mota.data.Npcs;
import com.caltetor.mota.data.Shops;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The jobs on the board: walking, items, doors, fights, stairs and shops. */
public class PlayTest extends GameTestSupport {

	/** A new game with NPC 1 out of the corridor, so that walks up from the start are free. */
	static MainActivity freeCorridor() {
		// The cell is cleared before the game starts, so nothing done at start-up sees NPC 1
		// there.
		Npcs.npc_location[0][8][5] = 0;
		return newGame();
	}

	@Test
	public void newGameStartsOnFloorZeroAtTheStart() {
		// Floor 0, cell (9,5) and 1000 hp are the loaded values, which restoreState puts back
		// before every test.
		newGame();
		assertEquals(0, GameView.floor);
		assertEquals(9, GameView.row);
		assertEquals(5, GameView.col);
		assertEquals(1000, GameView.health_point);
	}

	@Test
	public void aTapWalksAroundMonstersAndAWallTapDoesNothing() {
		// The monster stands on the straight line from (9,5) to (2,5); the walk must go round it,
		// leaving it alive and the hp unchanged.
		Monsters.monsters_location[0][5][5] = 31;
		MainActivity a = freeCorridor();
		walk(a, 2, 5);
		assertEquals(2, GameView.row);
		assertEquals(5, GameView.col);
		assertEquals(31, Monsters.monsters_location[0][5][5]);
		assertEquals(1000, GameView.health_point);

		// The tapped cell is a wall, and the hero stays on (2,5).
		walk(a, 6, 1);
		assertEquals(2, GameView.row);
		assertEquals(5, GameView.col);
	}

	@Test
	public void aTapOnAFloorCellThatNoPathReachesStartsNoWalk() {
		// floor 18's bottom row lies behind the wall that NPC 2 opens; the hero stands by the down stair
		GameView.floor = 18;
		GameView.row = 9;
		GameView.col = 0;
		MainActivity a = newGame();
		walk(a, 10, 5);
		assertEquals(9, GameView.row);
		assertEquals(0, GameView.col);
		// A reachable cell on the same floor still works, which shows that the refusal above comes
		// from the path and not from the setup.
		walk(a, 6, 0);
		assertEquals(6, GameView.row);
	}

	@Test
	public void leavingTheGameEndsItsThreads() throws InterruptedException {
		MainActivity a = freeCorridor();
		walk(a, 7, 5);
		// Takes the activity through to its end; each of the four game threads must then stop
		// within 2 s.
		controller.pause().stop().destroy();
		for (Thread t : new Thread[] {a.t, a.g.t, a.g2.t, a.stateView.t}) {
			t.join(2000);
			assertFalse(t.isAlive());
		}
	}

	@Test
	public void steppingOnAKeyAGemAndAPotionAppliesAndRemovesThem() {
		MainActivity a = freeCorridor();
		// Starting from 10 attack and 1000 hp, the gem at (4,0) adds 3 and the potion at (2,0)
		// adds 200.
		walk(a, 3, 1);
		assertEquals(2, GameView.count_of_yellow_keys);
		walk(a, 4, 0);
		assertEquals(13, GameView.attack_point);
		walk(a, 2, 0);
		assertEquals(1200, GameView.health_point);
		assertEquals(0, Items.item_location[0][3][1] + Items.item_location[0][4][0] + Items.item_location[0][2][0]);
	}

	@Test
	public void everyItemCodeGivesWhatItSays() {
		// Four lines of items up the corridor from (10,4), each walked over in one go.
		int[][] lines = {{4, 5, 6, 7}, {1, 2, 17, 18, 19, 20, 21, 22}, {8, 9, 10, 14, 12}, {11, 13, 15, 16}};
		MainActivity a = freeCorridor();
		GameView.row = 10;
		GameView.col = 4;
		for (int[] line : lines) {
			for (int i = 0; i < line.length; i++) {
				// A line of n items fills (9,4) upward to row 10 - n, so the first walk collects
				// the whole line and the second returns to (10,4) for the next line.
				Items.item_location[0][9 - i][4] = line[i];
			}
			walk(a, 9 - line.length + 1, 4);
			walk(a, 10, 4);
		}
		assertEquals(3, GameView.count_of_yellow_keys);
		assertEquals(3, GameView.count_of_blue_keys);
		assertEquals(3, GameView.count_of_red_keys);
		// (10 + 3 + 10 + 30 + 50) * 1.1 and the same for defence; hp (1000 + 200 + 500) * 2 * 1.1
		assertEquals(113, GameView.attack_point);
		assertEquals(113, GameView.defend_point);
		assertEquals(3740, GameView.health_point);
		assertEquals(1, GameView.level);
		assertEquals(300, GameView.money);
		assertTrue(StateView.isHaveFly && StateView.isHaveViewer && GameView.isHaveCross && GameView.isHavaHeo);
	}

	@Test
	public void aKeyOpensItsDoorAndWithoutOneTheHeroStops() {
		// Door code 1 takes the yellow key: the single key is spent, the door cell is cleared and
		// the walk goes on to row 6.
		Doors.door_location[0][7][5] = 1;
		MainActivity a = freeCorridor();
		walk(a, 6, 5);
		assertEquals(0, GameView.count_of_yellow_keys);
		assertEquals(0, Doors.door_location[0][7][5]);
		assertEquals(6, GameView.row);

		// Code 2 with no blue key holds the hero back, and the door stays.
		Doors.door_location[0][5][5] = 2;
		GameView.count_of_blue_keys = 0;
		walk(a, 4, 5);
		assertEquals(6, GameView.row);
		assertEquals(2, Doors.door_location[0][5][5]);
	}

	@Test
	public void eachDoorKindTakesItsOwnKey() {
		MainActivity a = freeCorridor();
		// red without a red key stays shut; the special door takes the special key; iron needs none
		Doors.door_location[0][8][5] = 3;
		GameView.count_of_red_keys = 0;
		walk(a, 8, 5);
		// Row 9 means the hero never left the start.
		assertEquals(9, GameView.row);
		Doors.door_location[0][8][5] = 4;
		GameView.count_of_special_keys = 1;
		walk(a, 8, 5);
		// A code 4 door spends the special key, and the hero ends on the door's own cell, row 8.
		assertEquals(8, GameView.row);
		assertEquals(0, GameView.count_of_special_keys);
		Doors.door_location[0][7][5] = 4;
		// With the special key spent, the next code 4 door holds the hero on row 8.
		walk(a, 7, 5);
		assertEquals(8, GameView.row);
		Doors.door_location[0][7][5] = 5;
		GameView.count_of_yellow_keys = 0;
		walk(a, 7, 5);
		// Reaching row 7 and clearing the cell with a yellow count of 0 shows that code 5 needs no
		// key.
		assertEquals(7, GameView.row);
		assertEquals(0, Doors.door_location[0][7][5]);
	}

	@Test
	public void aBeatableMonsterIsFoughtOutAndAnUnbeatableOneBlocks() {
		// monster 1: hp 23, attack 34, defence 5; the hero hits 12 a round: 2 rounds, one blow back
		Monsters.monsters_location[0][7][5] = 1;
		MainActivity a = freeCorridor();
		GameView.attack_point = 17;
		tap(a, 7, 5);
		until(() -> a.isInCombat, 2000);
		until(() -> !a.isInCombat, 5000);
		// The hero's defence of 10 leaves 34 - 10 = 24 per blow back, and one blow lands: 1000 -
		// 24 = 976.
		assertEquals(1000 - (34 - 10), GameView.health_point);
		assertEquals(7, GameView.exp);
		assertEquals(6, GameView.money);
		assertEquals(0, Monsters.monsters_location[0][7][5]);
		// After the fight the hero stays on row 8, beside the cleared cell.
		assertEquals(8, GameView.row);

		// Code 31 is beyond the hero, so the walk stops short and no fight starts.
		Monsters.monsters_location[0][7][5] = 31;
		walk(a, 7, 5);
		assertFalse(a.isInCombat);
		assertEquals(8, GameView.row);
		assertEquals(31, Monsters.monsters_location[0][7][5]);
	}

	@Test
	public void theFightRuleNeedsMoreAttackThanDefenceAndMoreHpThanTheLoss() {
		Monsters.monsters_location[0][8][5] = 1;
		MainActivity a = freeCorridor();
		// attack equal to its defence: no fight
		GameView.attack_point = 5;
		walk(a, 8, 5);
		assertFalse(a.isInCombat);
		// hp equal to 23 * (34 - 10) / (17 - 5) = 46: no fight; one more and it fights
		GameView.attack_point = 17;
		GameView.health_point = 46;
		walk(a, 8, 5);
		assertFalse(a.isInCombat);
		assertEquals(1, Monsters.monsters_location[0][8][5]);
		GameView.health_point = 47;
		tap(a, 8, 5);
		// Two rounds of 12 kill the 23 hp, with one blow of 24 back: 47 - 24 = 23.
		until(() -> Monsters.monsters_location[0][8][5] == 0, 3000);
		until(() -> !a.isInCombat, 3000);
		assertEquals(23, GameView.health_point);
	}

	@Test
	public void stairsTakeTheHeroUpAndDownBesideTheOtherStair() {
		MainActivity a = freeCorridor();
		GameView.row = 1;
		// The up stair at (0,5) is one step from row 1; the floor change runs behind a flash, so
		// the test waits until the flash ends.
		tap(a, 0, 5);
		until(() -> GameView.floor == 1 && !MainActivity.isInFlash, 4000);
		// floor 1's down stair is (10,5); above it is a wall, so the hero stands on its left
		assertEquals(10, GameView.row);
		assertEquals(4, GameView.col);
		// maxFloor records the highest floor reached, which is what the floor picker checks
		// against.
		assertEquals(1, GameView.maxFloor);

		tap(a, 10, 5);
		until(() -> GameView.floor == 0 && !MainActivity.isInFlash, 4000);
		// Back on floor 0 the hero again stands on the stair's left, at (0,4).
		assertEquals(0, GameView.row);
		assertEquals(4, GameView.col);
	}

	@Test
	public void aBoardShopSellsPerItsPricesAndRefusesWhatTheHeroCannotPay() {
		// Shop code 1 is placed beside the start, and stepping onto it opens the shop dialog.
		Shops.shops_location[0][9][4] = 1;
		MainActivity a = freeCorridor();
		GameView.money = 25;
		walk(a, 9, 4);
		assertTrue(ShopDialog.isShow);
		// the second option row: 25 gold for attack +4
		tap(a, 4, 5);
		assertFalse(ShopDialog.isShow);
		assertEquals(0, GameView.money);
		assertEquals(14, GameView.attack_point);

		// The same purchase with no money closes the dialog and changes nothing.
		walk(a, 9, 4);
		tap(a, 4, 5);
		assertFalse(ShopDialog.isShow);
		assertEquals(0, GameView.money);
		assertEquals(14, GameView.attack_point);
	}

	@Test
	public void beatingTheMasterOnFloorTwentyOneShowsTheEnding() {
		GameView.floor = 21;
		GameView.maxFloor = 21;
		// the master stands at (10,0); the hero comes from (10,1)
		Items.item_location[21][10][1] = 0;
		GameView.row = 10;
		GameView.col = 1;
		// Stats far above any monster's, so the fight rule allows the fight and the hero wins it.
		GameView.attack_point = 100000;
		GameView.defend_point = 100000;
		MainActivity a = newGame();
		assertEquals(31, Monsters.monsters_location[21][10][0]);
		tap(a, 10, 0);
		until(() -> a.gameOverView.isShow, 5000);
	}
}
