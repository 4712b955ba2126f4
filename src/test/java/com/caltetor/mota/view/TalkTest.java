/*
 * Plays NPC talks on floor 0 of a new game: tapping an NPC's tile opens DialogView, each tap at
 * (5,5) pages one line, and the last tap closes it and applies the talk's effect. The tests then
 * read that effect from static fields of GameView, Dialogs, Npcs and Maps, and tests using another
 * NPC write Npcs.npc_location before newGame.
 */
package com.caltetor.mota.view;

import com.caltetor.mota.data.Dialogs;
import com.caltetor.mota.data.Maps;
import com.caltetor.mota.data.Npcs;

import org.junit.Test;

import mt.shadow.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** NPC talks: each tap shows the next line; the last one ends the talk and sets off its event. */
public class TalkTest extends GameTestSupport {

	/**
	 * lines must equal the taps that close the talk, since each tap first checks the dialog is
	 * still open.
	 */
	static void talk(MainActivity a, int row, int col, int lines) {
		tap(a, row, col);
		until(() -> DialogView.isShow, 2000);
		for (int i = 0; i < lines; i++) {
			assertTrue(DialogView.isShow);
			tap(a, 5, 5);
		}
		until(() -> !DialogView.isShow, 2000);
	}

	@Test
	public void npcOneTalksThroughItsLinesAndStepsAside() {
		MainActivity a = newGame();
		tap(a, 8, 5);
		until(() -> DialogView.isShow, 2000);
		// Eleven taps keep the first talk open; the twelfth closes it.
		for (int i = 0; i < 11; i++) {
			tap(a, 5, 5);
		}
		assertTrue(DialogView.isShow);
		tap(a, 5, 5);
		until(() -> !DialogView.isShow, 2000);
		assertEquals(1, Dialogs.isDialog[1]);
		// Closing marks dialog 1 done and moves NPC 1 from column 5 to column 4.
		assertEquals(0, Npcs.npc_location[0][8][5]);
		assertEquals(1, Npcs.npc_location[0][8][4]);
		// the next talk is the short one
		talk(a, 8, 4, 2);
	}

	@Test
	public void npcThreeGivesAttackAndLeaves() {
		Npcs.npc_location[0][9][4] = 3;
		MainActivity a = newGame();
		talk(a, 9, 4, 3);
		assertEquals(60, GameView.attack_point);
		assertEquals(0, Npcs.npc_location[0][9][4]);
	}

	@Test
	public void theCrossMakesNpcOneStrengthenTheHero() {
		MainActivity a = newGame();
		GameView.isHaveCross = true;
		GameView.health_point = 999;
		talk(a, 8, 5, 3);
		// With the cross and 999 health, the talk leaves 13 attack, 13 defence and 1332 health.
		assertEquals(13, GameView.attack_point);
		assertEquals(13, GameView.defend_point);
		assertEquals(1332, GameView.health_point);
		assertFalse(GameView.isHaveCross);
		assertEquals(a.getString(R.string.dialog_25), Dialogs.dialogs[1][0]);
		assertEquals(1, Dialogs.isContentChange[1]);
	}

	@Test
	public void itemFifteenMakesNpcTwoOpenFloorEighteen() {
		Npcs.npc_location[0][9][4] = 2;
		MainActivity a = newGame();
		assertEquals(6, Maps.map[18][8][5]);
		GameView.isHavaHeo = true;
		talk(a, 9, 4, 3);
		// Tiles (8,5) and (9,5) of floor 18 go from 6 to 11.
		assertEquals(11, Maps.map[18][8][5]);
		assertEquals(11, Maps.map[18][9][5]);
		assertEquals(1, GameView.count_of_special_keys);
		assertEquals(1, Dialogs.isContentChange[2]);
		assertFalse(GameView.isHavaHeo);
	}
}
