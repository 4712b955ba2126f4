/*
 * Goes through floors 0 to 21 using switch_floor. It places the hero as arriving on each floor and
 * as coming down from the floor above. At each arrival it checks that the cell is empty, walkable
 * ground, then runs bfs1 the way a tap would. On floor 21 the goal is the cell where monster 31
 * stands, not a stair.
 */
package com.caltetor.mota.view;

import com.caltetor.mota.data.Doors;
import com.caltetor.mota.data.Items;
import com.caltetor.mota.data.Maps;
import com.caltetor.mota.data.Monsters;
import com.caltetor.mota.data.Npcs;
import com.caltetor.mota.data.Shops;
import com.caltetor.mota.data.Stairs;

import org.junit.Test;

import java.util.LinkedList;
import java.util.Stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** On every floor, the program's own search finds a way from where the hero arrives to the way up. */
public class LevelDataTest extends GameTestSupport {

	@Test
	public void everyFloorLeadsFromItsArrivalToItsUpStair() {
		MainActivity a = newGame();
		// Empty path stacks, which is the state a finished walk leaves behind.
		a.pathCol = new Stack<Integer>();
		a.pathRow = new Stack<Integer>();
		// floor 18 as it is once NPC 2 has opened its wall and NPC 5 has shown its stair
		Maps.map[18][8][5] = 11;
		Maps.map[18][9][5] = 11;
		Stairs.upstair_location[18] = new int[]{10, 10};
		for (int floor = 0; floor <= 21; floor++) {
			// The floor is set first, and switch_floor then places the hero on it; floor 0 keeps
			// the new game's starting cell.
			GameView.floor = floor;
			if (floor > 0) {
				a.switch_floor(1);
			}
			String where = "floor " + floor;
			assertFree(a, where);
			// For floor 21 the goal is (10,0), which the check below expects to hold monster 31.
			int[] goal = floor == 21 ? new int[]{10, 0} : Stairs.upstair_location[floor];
			assertTrue(where, reaches(a, goal));
			if (floor == 21) {
				assertEquals(31, Monsters.monsters_location[21][10][0]);
			} else {
				a.switch_floor(2);
				assertFree(a, where + ", from above");
			}
		}
	}

	static void assertFree(MainActivity a, String where) {
		int r = GameView.row, c = GameView.col, f = GameView.floor;
		// The arrival cell must be walkable and not a stair. It must also hold nothing: since
		// codes are never negative, the five tables summing to 0 means every one of them is 0
		// there.
		assertTrue(where, a.m.isAccess(r, c));
		assertFalse(where, MainActivity.stair.isUpDown(r, c));
		assertEquals(where, 0, Monsters.monsters_location[f][r][c] + Items.item_location[f][r][c]
				+ Doors.door_location[f][r][c] + Npcs.npc_location[f][r][c] + Shops.shops_location[f][r][c]);
	}

	/** The search a tap starts, from the hero to the goal, with monsters passable as bfs1 allows. */
	static boolean reaches(MainActivity a, int[] goal) {
		// Repeats the setup a tap makes before bfs1: start and goal, fresh 13 x 13 visited and
		// trace tables, and a queue seeded with the start, which is marked visited.
		MainActivity.begRow = GameView.row;
		MainActivity.begCol = GameView.col;
		MainActivity.goalRow = goal[0];
		MainActivity.goalCol = goal[1];
		MainActivity.memVi = new int[13][13];
		MainActivity.memTrCol = new int[13][13];
		MainActivity.memTrRow = new int[13][13];
		MainActivity.queue = new LinkedList<Integer[]>();
		MainActivity.queue.offer(new Integer[]{GameView.row, GameView.col});
		MainActivity.memVi[GameView.row][GameView.col] = 1;
		return a.bfs1();
	}
}
