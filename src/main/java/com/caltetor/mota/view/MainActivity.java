/*
 * Runs the game screen: it stacks the map, hero, door, stair, item, NPC, shop, combat and dialog
 * views, turns taps into grid cells, and plans a walk with a breadth-first search over an 11 by 11
 * grid. A ticker thread posts to a handler every 100 ms, and the handler calls updataUI. Each call
 * pops one step of the planned path and resolves what sits on that cell: shops and NPCs open
 * dialogs, items and doors change the shared GameView statistics, monsters start a CombatThread,
 * and stairs start the floor-change flash. Floor changes finish in switch_floor, called on a
 * "switch_floor" broadcast, or in onActivityResult after the floor picker returns. Removed map
 * objects collect in map_list and are written with the hero's stats through DataBaseUtils when the
 * player chooses to save on Back.
 */
package com.caltetor.mota.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltetor.mota.data.Dialogs;
import com.caltetor.mota.data.Doors;
import com.caltetor.mota.data.Monsters;
import com.caltetor.mota.data.Monsters_state;
import com.caltetor.mota.data.ShopPrice;
import com.caltetor.mota.data.Stairs;
import com.caltetor.mota.database.DataBaseUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;

import mt.shadow.R;

public class MainActivity extends Activity {
	/**
	 * Stair kind found at the latest step (Stairs.UPSTAIR, Stairs.DOWNSTAIR or 0); MyReceiver
	 * passes this stored value to switch_floor, so the floor change uses whatever updataUI last
	 * wrote here.
	 */
	int isUpstair;
	
	GameView g;
	GameView2 g2;
	MapView m;
	Door dr;
	ScreenView s;
	public static Stair stair;
	StateView stateView;
	public static Npc npc;
	Shop shop;
	Flash flash;
	/**
	 * Taps are ignored while this is true; this class sets it when a stair or a floor-picker jump
	 * starts the flash, and never clears it.
	 */
	public static boolean isInFlash=false;
	DialogView dialog;
	ShopDialog shopDialog;
	Item item_view;
	GameOverView gameOverView;
	static int begRow;
	static int begCol;
	static int currRow;
	static int currCol;
	/**
	 * Target cell of the latest tap in grid coordinates; it is written on every touch, even ones
	 * later ignored, and read by both searches and findPath.
	 */
	static int goalRow = 0;
	static int goalCol = 5;
	int destX;
	int destY;
	/**
	 * Search bookkeeping sized 13 by 13, while the searches only visit rows and columns 0 to 10:
	 * memVi marks visited cells with 1, and memTrRow and memTrCol hold each reached cell's
	 * predecessor for findPath.
	 */
	static int[][] memVi = new int[13][13];
	static Queue<Integer[]> queue = new LinkedList<Integer[]>();
	static int[][] track = new int[25][2];
	/**
	 * Neighbour offsets stored as {column delta, row delta}, in the order left, up, right, down;
	 * bfs, bfs1 and checkEmpty try them in this order.
	 */
	static int[][] dir = new int[][] { { 0, -1 }, { -1, 0 }, { 0, 1 }, { 1, 0 } };
	/**
	 * Planned route with the first step on top; findPath fills it, updataUI pops one cell per
	 * tick, and clearing it stops a walk.
	 */
	Stack<Integer> pathCol;
	Stack<Integer> pathRow;
	LinearLayout ll;
	computerInfo info;
	/**
	 * Records whether ticker thread t has been started; a Thread can be started only once, so the
	 * first successful tap starts it and later taps reuse it.
	 */
	boolean isRunning;
	float slop;
	int increasX, increasY;
	static int[][] memTrCol = new int[13][13];
	static int[][] memTrRow = new int[13][13];
	int monster_col,monster_row;
	public static final int  SWITCHFLOOR = 0;
	boolean isCombatRunning;
	boolean isInCombat;
	/**
	 * Stats of the monster being fought, copied from Monsters_state when a fight begins;
	 * CombatThread wears monster_health down.
	 */
	static int monster_health;
	static int monster_attack;
	static int monster_defence;
	static int monster_exp;
	static int monster_money;
	CombatView combatView;
	MyReceiver myReceiver;
	int whichMonster=1;
	MySoundPool msp;
	DataBaseUtils db_utils;
	ContentValues values;
	/**
	 * Map objects removed this session, each a ContentValues with kind (1 monster, 2 item, 3 door,
	 * 4 NPC), floor, row and col; save hands the list to DataBaseUtils.
	 */
	List<ContentValues> map_list;
	ContentValues hero_values;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉程序的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置全屏模式
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		Intent intent=getIntent();
		// When "isload" is 1, the saved game is loaded into GameView before the other views are
		// built; any other value, or a missing extra (-1), skips loading.
		int isload=intent.getIntExtra("isload", -1);
		//初始化数据库
		db_utils=new DataBaseUtils(this);
		map_list=new ArrayList<ContentValues>();
		//注册广播接收者
		myReceiver=new MyReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("switch_floor");
		// MyReceiver handles the "switch_floor" broadcast to complete a stair move; onDestroy
		// unregisters it.
		registerReceiver(myReceiver, filter);
		//初始化自定义的SoundPool
		msp=new MySoundPool(this);
		g = new GameView(this);
		if(isload==1){
			g.loadFromDatabase();
		}
		g2 = new GameView2(this);
		m = new MapView(this);
		dr = new Door(this);
		combatView = new CombatView(this);
		stair = new Stair(this);
		stateView = new StateView(this);
		npc = new Npc(this);
		shop = new Shop(this);
		flash = new Flash(this);
		dialog = new DialogView(this);
		shopDialog = new ShopDialog(this);
		item_view = new Item(this);
		gameOverView=new GameOverView(this);
		ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_main,null);
		s = new ScreenView(this);
		s.setBackgroundColor(Color.BLACK);
		s.addView(stateView);
		s.addView(m);
		s.addView(g);
		s.addView(g2);
		s.addView(dr);
		s.addView(stair);
		s.addView(item_view);
		s.addView(npc);
		s.addView(shop);
		s.addView(combatView);
		s.addView(flash);
		s.addView(dialog);
		s.addView(shopDialog);
		s.addView(gameOverView);
		setContentView(s);
		info = new computerInfo(this);
		// The listener is set only on g, so every game tap, icon tap and dialog tap goes through
		// it.
		g.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				// Maps the touch to a cell on a 16 by 11 screen grid, with the left five columns
				// becoming negative columns for the status panel. Example: x at half the width
				// gives (int)(16*0.5) - 5 = 3; x at a tenth of the width gives 1 - 5 = -4, the fly
				// icon column.
				goalCol = (int) (16 * motionEvent.getX() / info.getW()) - 5;
				goalRow = (int) (11 * motionEvent.getY() / info.getH());
				// Game over or an active flash swallows every tap, including the icon taps below.
				if(gameOverView.isShow||isInFlash){
					return false;
				}
				//点击怪物手册图标启动怪物手册
				if (goalCol == -3 && (goalRow == 9 || goalRow == 10) && StateView.isHaveViewer) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, MonsterInfoListDialog.class);
					startActivity(intent);
				}
				//点击传送图标进行楼层传送
				else if (goalCol == -4 && (goalRow == 9 || goalRow == 10) && StateView.isHaveFly) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this,SwitchFloorActivity.class);
					startActivityForResult(intent, SWITCHFLOOR);
				}
				else {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (isInCombat) return false;
						// An open NPC dialog consumes the tap to advance its text counter.
						if (DialogView.isShow) {
							dialog.count++;
							dialog.invalidate();
						} else if (ShopDialog.isShow) {
							// The three shop options sit in columns 4 to 6 and rows 3 to 5, and
							// goalRow - 3 picks option 0, 1 or 2. A tap outside this box closes
							// the shop without buying.
							if (goalCol >= 4 && goalCol <= 6 && goalRow >= 3 && goalRow <= 5) {
								// Entries 0 to 4 of an option are its cost in money, exp, yellow,
								// blue and red keys. All five must be covered, or the purchase
								// fails and the shop closes.
								if (GameView.money < ShopPrice.increase[shopDialog.whichShop][goalRow - 3][0]||
										GameView.exp < ShopPrice.increase[shopDialog.whichShop][goalRow - 3][1]||
										GameView.count_of_yellow_keys < ShopPrice.increase[shopDialog.whichShop][goalRow - 3][2]||
										GameView.count_of_blue_keys < ShopPrice.increase[shopDialog.whichShop][goalRow - 3][3]||
										GameView.count_of_red_keys < ShopPrice.increase[shopDialog.whichShop][goalRow - 3][4]) {
									Toast.makeText(MainActivity.this, "交易失败", 1000).show();
									ShopDialog.isShow = false;
									shopDialog.invalidate();
									return false;
								}
								// Costs are paid first; then entries 5 to 12 are added as health,
								// attack, defence, level, the three key colours and money.
								GameView.money -= ShopPrice.increase[shopDialog.whichShop][goalRow - 3][0];
								GameView.exp -= ShopPrice.increase[shopDialog.whichShop][goalRow - 3][1];
								GameView.count_of_yellow_keys -= ShopPrice.increase[shopDialog.whichShop][goalRow - 3][2];
								GameView.count_of_blue_keys -= ShopPrice.increase[shopDialog.whichShop][goalRow - 3][3];
								GameView.count_of_red_keys -= ShopPrice.increase[shopDialog.whichShop][goalRow - 3][4];
								GameView.health_point += ShopPrice.increase[shopDialog.whichShop][goalRow - 3][5];
								GameView.attack_point += ShopPrice.increase[shopDialog.whichShop][goalRow - 3][6];
								GameView.defend_point += ShopPrice.increase[shopDialog.whichShop][goalRow - 3][7];
								GameView.level += ShopPrice.increase[shopDialog.whichShop][goalRow - 3][8];
								GameView.count_of_yellow_keys += ShopPrice.increase[shopDialog.whichShop][goalRow - 3][9];
								GameView.count_of_blue_keys += ShopPrice.increase[shopDialog.whichShop][goalRow - 3][10];
								GameView.count_of_red_keys += ShopPrice.increase[shopDialog.whichShop][goalRow - 3][11];
								GameView.money += ShopPrice.increase[shopDialog.whichShop][goalRow - 3][12];
								Toast.makeText(MainActivity.this, "购买成功", 1000).show();
							}
							ShopDialog.isShow = false;
							shopDialog.invalidate();
						} else {
							// A plain map tap plans a walk from the hero's current cell, but only
							// if m.isAccess accepts the tapped cell.
							g.isMoving = true;
							begCol = GameView.col;
							begRow = GameView.row;
							if (m.isAccess(goalRow, goalCol)) {
								pathCol = new Stack<Integer>();
								pathRow = new Stack<Integer>();
								queue = new LinkedList<Integer[]>();
								// All search state is reset because memVi and the predecessor
								// arrays are static and still hold the previous search's marks.
								for (int i = 0; i < 13; i++) {
									for (int j = 0; j < 13; j++) {
										memVi[i][j] = 0;
										memTrCol[i][j] = 0;
										memTrRow[i][j] = 0;
									}
								}
								queue.offer(new Integer[] { begRow, begCol });
								memVi[begRow][begCol] = 1;
								// Tapping the hero's own cell returns before any walk is planned.
								if (begCol == goalCol && begRow == goalRow){
									return true;
								}
								currCol = begCol;
								currRow = begRow;
								// The first search treats monsters as walls unless they are the
								// target. If no such path exists, the search is redone from
								// scratch with bfs1, which lets the route pass through monsters.
								// When neither reaches the goal, the tap starts no walk.
								if(!bfs()) {
									// The second search needs clean marks, because bfs left its
									// visited cells set.
									pathCol = new Stack<Integer>();
									pathRow = new Stack<Integer>();
									queue = new LinkedList<Integer[]>();
									for (int i = 0; i < 13; i++) {
										for (int j = 0; j < 13; j++) {
											memVi[i][j] = 0;
											memTrCol[i][j] = 0;
											memTrRow[i][j] = 0;
										}
									}
									queue.offer(new Integer[] { begRow, begCol });
									memVi[begRow][begCol] = 1;
									if (!bfs1()) {
										return true;
									}
								}
								System.out.println(memTrRow[goalRow][goalCol]+" "+memTrCol[goalRow][goalCol]);
								// findPath fills the stacks from the predecessor arrays, and the
								// ticker then walks them.
								findPath();
								if (!isRunning){
									t.start();
								}
								isRunning = true;
								return true;
							}
						}
					}
				}
				return false;
			}
		});
	}
	/**
	 * Places the hero on the first neighbour of (row, col), in dir order, that m.isAccess allows
	 * and that has no door on GameView.floor, so the floor must already be switched. If no
	 * neighbour qualifies, the hero's position is left unchanged.
	 */
	public void checkEmpty(int row,int col){
		for (int i=0;i<4;i++){
			int tempR=row+dir[i][1];
			int tempC=col+dir[i][0];
			if (m.isAccess(tempR,tempC)&&Doors.door_location[GameView.floor][tempR][tempC]==0){
				g.setPosition(tempR,tempC);
				return;
			}
		}
	}
	/**
	 * Sends message 1 to h every 100 ms so that updataUI runs on the UI thread, which makes a walk
	 * advance one cell per 100 ms.
	 */
	Thread t = new Thread() {
		public void run() {
			//保持在后台进行刷新
			while (true) {
				h.sendEmptyMessage(1);
				try {
					sleep(100);
				} catch (InterruptedException e) {
					// onDestroy interrupts the ticker
					return;
				}
			}
		}
	};
	/**
	 * Advances the walk by one cell per tick. The popped cell is checked against each layer in a
	 * fixed order: shop, NPC, item, monster, stair, door. Shops, NPCs, monsters and doors that
	 * stay shut end the walk before the hero moves; items, stairs and opened doors let the hero
	 * step onto the cell. With an empty path it only clears isMoving.
	 */
	public void updataUI() {
		if (g != null) {
			if (!pathCol.isEmpty()) {
				int col = pathCol.pop();
				int row = pathRow.pop();
				// Facing codes are 0 down, 1 left, 2 right and 3 up. This branch covers moves to
				// the left or down; if the popped cell equals the hero's cell, the facing is left
				// as it is.
				if (col<=GameView.col&&row>=GameView.row) {
					if (col < GameView.col || row > GameView.row) {
						if (col < GameView.col) {
							GameView.dir = 1;
						} else {
							GameView.dir = 0;
						}
						g.invalidate();
					}
				} else {
					if (col > GameView.col) {
						GameView.dir = 2;
					} else {
						GameView.dir = 3;
					}
					g.invalidate();
				}
				// Every layer is queried before acting, and isUpstair is kept in the field for
				// MyReceiver.
				int isItem = item_view.isItem(row, col);
				int isdoor = dr.isDoor(row, col);
				isUpstair = stair.isEnter_Exit(row, col);
				int isMonster = g2.isMonster(row, col);
				int isNpc = npc.isNpc(row, col);
				int isShop = shop.isShop(row, col);
				// Shop and NPC cells act as counters: the walk stops and the hero stays on the
				// previous cell.
				if (isShop!=0){
					pathCol.clear();
					pathRow.clear();
					shopDialog.openShopDialog(isShop);
					return;
				}
				if (isNpc != 0) {
					pathCol.clear();
					pathRow.clear();
					// NPC kinds 3 and 4 vanish after being met, so they are recorded as kind 4 for
					// the save.
					if (isNpc==3||isNpc==4){
						npc.removeNpc(row,col);
						//将信息保存到Arraylist中
						values=new ContentValues();
						values.put("kind",4);
						values.put("floor",GameView.floor);
						values.put("row",row);
						values.put("col",col);
						map_list.add(values);
					}
					dialog.openDialog(isNpc);
					return;
				}
				if (isItem != 0) {
					item_view.dismiss(row,col);
					//将信息保存到Arraylist中
					values=new ContentValues();
					values.put("kind",2);
					values.put("floor",GameView.floor);
					values.put("row",row);
					values.put("col",col);
					map_list.add(values);
					// Effects by item kind. Kind 12 scales health, attack and defence by 1.1 with
					// truncation (attack 15 becomes (int)16.5 = 16) and adds a level. A kind
					// without a branch is still removed and recorded.
					if (isItem==8){
						msp.playSound(MySoundPool.MEDICINE_SOUND);
						GameView.health_point+=200;
					}else if (isItem==9){
						msp.playSound(MySoundPool.MEDICINE_SOUND);
						GameView.health_point+=500;
					}else if (isItem==10){
						msp.playSound(MySoundPool.MEDICINE_SOUND);
						GameView.health_point*=2;
					}else if (isItem==12){
						msp.playSound(MySoundPool.MEDICINE_SOUND);
						GameView.health_point=(int)(GameView.health_point*1.1);
						GameView.attack_point=(int)(GameView.attack_point*1.1);
						GameView.defend_point=(int)(GameView.defend_point*1.1);
						GameView.level++;
					}else if (isItem==14){
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.money+=300;
					}else if (isItem==1){
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.attack_point+=3;
					}else if (isItem==2){
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.defend_point+=3;
					}
					// A second, separate chain handles keys, equipment flags and the larger attack
					// and defence items; each item kind matches at most one branch across both
					// chains.
					if (isItem == 4) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.count_of_yellow_keys+=1;
					} else if (isItem == 5) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.count_of_blue_keys+=1;
					} else if (isItem == 6) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.count_of_red_keys+=1;
					} else if (isItem == 7) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.count_of_yellow_keys+=1;
						GameView.count_of_blue_keys+=1;
						GameView.count_of_red_keys+=1;
					}else if (isItem == 13) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.isHaveCross=true;
					}else if (isItem == 15) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.isHavaHeo=true;
					}else if (isItem == 17) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.attack_point+=10;
					}else if (isItem == 18) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.attack_point+=30;
					}else if (isItem == 19) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.attack_point+=50;
					}else if (isItem == 20) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.defend_point+=10;
					}else if (isItem == 21) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.defend_point+=30;
					}else if (isItem == 22) {
						msp.playSound(MySoundPool.PICK_SOUND);
						GameView.defend_point+=50;
					}else if (isItem == 16) {
						msp.playSound(MySoundPool.PICK_SOUND);
						StateView.isHaveViewer=true;
					}else if (isItem == 11) {
						msp.playSound(MySoundPool.PICK_SOUND);
						StateView.isHaveFly=true;
					}
				} else if (isMonster != 0) {
					whichMonster=isMonster;
					// Fights only if the hero can damage the monster and the integer estimate of
					// damage taken, health * (monster attack - hero defence) / (hero attack -
					// monster defence), is below the hero's health. Example: a monster with 50
					// health, 20 attack and 1 defence against hero attack 11 and defence 10 gives
					// 50*10/10 = 50, so a hero with 100 health fights and one with 50 does not. If
					// the hero cannot fight, the walk stops beside the monster.
					if ((GameView.attack_point > Monsters_state.monsters_state[isMonster][3])&&
							(GameView.health_point > Monsters_state.monsters_state[isMonster][1] *
									(Monsters_state.monsters_state[isMonster][2] - GameView.defend_point) /
									(GameView.attack_point - Monsters_state.monsters_state[isMonster][3]))) {
						//将信息保存到Arraylist中
						values=new ContentValues();
						values.put("kind",1);
						values.put("floor",GameView.floor);
						values.put("row",row);
						values.put("col",col);
						map_list.add(values);
						// The cell is remembered so combat_end_handler can remove the monster
						// after the fight; the hero does not step onto it.
						monster_col=col;
						monster_row=row;
						pathCol.clear();
						pathRow.clear();
					} else {
						pathCol.clear();
						pathRow.clear();
						return;
					}
					// Columns of a Monsters_state row: 1 health, 2 attack, 3 defence, 4 exp, 5
					// money.
					monster_health=Monsters_state.monsters_state[isMonster][1];
					monster_attack=Monsters_state.monsters_state[isMonster][2];
					monster_defence=Monsters_state.monsters_state[isMonster][3];
					monster_exp=Monsters_state.monsters_state[isMonster][4];
					monster_money=Monsters_state.monsters_state[isMonster][5];
					CombatView.Monster_number=isMonster;
					// isCombatRunning is set only when no combat thread is active.
					if (combatThread == null){
						isCombatRunning=true;
					}
					// isInCombat blocks map taps until combat_end_handler clears it.
					isInCombat = true;
					combatView.setCombatView(CombatView.COMBAT_VIEW);
					combatThread = new CombatThread();
					combatThread.start();
					return;
				} else if (isUpstair != 0) {
					// The floor number changes here, and maxFloor keeps the highest floor reached,
					// which caps the floor picker. The map and the other layers are reloaded later
					// by switch_floor when MyReceiver gets the broadcast. The hero still moves
					// onto the stair cell below.
					isInFlash=true;
					flash.startAnimation();
					if (isUpstair == Stairs.UPSTAIR) {
						GameView.floor++;
						if (GameView.maxFloor<GameView.floor)
							GameView.maxFloor=GameView.floor;
					} else if (isUpstair == Stairs.DOWNSTAIR) {
						GameView.floor--;
					}
				} else if (isdoor != 0) {
					// The door sound plays even when no key is held. Kinds 1 to 3 each use one
					// yellow, blue or red key, kind 4 uses a special key, and kind 5 opens for
					// free. An opened door is removed and recorded as kind 3, and the hero steps
					// in on the same tick.
					msp.playSound(MySoundPool.OPEN_DOOR_SOUND);
					if ((isdoor == 1)&&(GameView.count_of_yellow_keys > 0)) {
						GameView.count_of_yellow_keys--;
						dr.openDoor_dismiss(row,col);
						//将信息保存到Arraylist中
						values=new ContentValues();
						values.put("kind",3);
						values.put("floor",GameView.floor);
						values.put("row",row);
						values.put("col",col);
						map_list.add(values);
					} else if ((isdoor == 2)&&(GameView.count_of_blue_keys > 0)) {
						GameView.count_of_blue_keys--;
						dr.openDoor_dismiss(row,col);
						//将信息保存到Arraylist中
						values=new ContentValues();
						values.put("kind",3);
						values.put("floor",GameView.floor);
						values.put("row",row);
						values.put("col",col);
						map_list.add(values);
					} else if ((isdoor == 3)&&(GameView.count_of_red_keys > 0)) {
						GameView.count_of_red_keys--;
						dr.openDoor_dismiss(row,col);
						//将信息保存到Arraylist中
						values=new ContentValues();
						values.put("kind",3);
						values.put("floor",GameView.floor);
						values.put("row",row);
						values.put("col",col);
						map_list.add(values);
					} else if ((isdoor == 4)&&(GameView.count_of_special_keys > 0)) {
						GameView.count_of_special_keys--;
						dr.openDoor_dismiss(row,col);
						//将信息保存到Arraylist中
						values=new ContentValues();
						values.put("kind",3);
						values.put("floor",GameView.floor);
						values.put("row",row);
						values.put("col",col);
						map_list.add(values);
					} else if (isdoor==5){
						dr.openDoor_dismiss(row,col);
						//将信息保存到Arraylist中
						values=new ContentValues();
						values.put("kind",3);
						values.put("floor",GameView.floor);
						values.put("row",row);
						values.put("col",col);
						map_list.add(values);
					}else {
						// The door is locked and no matching key is held, so the walk stops in
						// front of it.
						pathCol.clear();
						pathRow.clear();
						return;
					}
				}
				// Reached only when the cell was passable or was just cleared.
				GameView.row = row;
				GameView.col = col;
				g.isMoving = true;
			} else {
				g.isMoving = false;
			}
			g.invalidate();
		}
	}
	Handler h = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				updataUI();
			} else if (msg.what == 0) {
				g.isMoving=false;
			}
		}
	};
	/**
	 * Rebuilds the route by following predecessors back from the goal, pushing each cell so that
	 * the first step ends on top. It stops after pushing the cell whose predecessor is the start,
	 * so the start is never pushed. Example: start (5,5), goal (5,7): push (5,7), whose
	 * predecessor is (5,6); push (5,6), whose predecessor is (5,5), and return; popping then gives
	 * (5,6) and then (5,7).
	 */
	public void findPath() {
		int tempCol=goalCol;
		int tempRow=goalRow;
		while (true) {
			pathCol.add(tempCol);
			pathRow.add(tempRow);
			int tcol=memTrCol[tempRow][tempCol];
			int trow=memTrRow[tempRow][tempCol];
			if (memTrCol[tempRow][tempCol]==begCol&&memTrRow[tempRow][tempCol]==begRow){
				return;
			}
			tempCol=tcol;
			tempRow=trow;
		}
	}
	CombatThread combatThread;
	/**
	 * Runs on the UI thread for each round CombatThread posts: it plays the hit sound and redraws
	 * with the CombatView statics just set.
	 */
	Handler updateCombatHanler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			msp.playSound(MySoundPool.COMBAT_SOUND);
			combatView.invalidate();
		}
	};
	/**
	 * Plays the fight in rounds 300 ms apart. The hero strikes first, and the monster strikes back
	 * only if still alive; each side deals attack minus defence when that is positive. Example:
	 * hero attack 11 against defence 1 deals 10, so 50 health falls in five rounds, and a monster
	 * attack of 20 against defence 10 hits back in the first four rounds, costing 40 health. The
	 * thread then posts 0, waits one second and posts 1.
	 */
	class CombatThread extends Thread{
		@Override
		public void run() {
			while (monster_health>0){
				if (GameView.attack_point-monster_defence > 0) {
					monster_health -= (GameView.attack_point-monster_defence);
				}
				if (monster_attack-GameView.defend_point > 0&&monster_health>0) {
					GameView.health_point -= (monster_attack-GameView.defend_point);
				}
				// The stats are copied into CombatView's statics before each redraw request, so
				// the handler draws the current round.
				CombatView.hero_health=GameView.health_point;
				CombatView.hero_attack=GameView.attack_point;
				CombatView.hero_defence=GameView.defend_point;
				CombatView.monster_health=monster_health;
				CombatView.monster_attack=monster_attack;
				CombatView.monster_defence=monster_defence;
				updateCombatHanler.sendEmptyMessage(1);
				try {
					sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			combat_end_handler.sendEmptyMessage(0);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			combat_end_handler.sendEmptyMessage(1);
		}
	}
	/**
	 * Message 0 shows the rewards view and removes the monster from the map. Message 1 pays exp
	 * and money, clears the combat flags so taps work again, and hides the combat view; beating
	 * monster 31 on floor 21 also shows the game-over view.
	 */
	Handler combat_end_handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==0){
				combatView.setCombatView(CombatView.REWARDS_VIEW);
				g2.removeMonster(monster_row,monster_col);
			}else {
				GameView.exp+=monster_exp;
				GameView.money+=monster_money;
				isInCombat = false;
				combatThread = null;
				isCombatRunning = false;
				if (whichMonster==31&&GameView.floor==21){
					gameOverView.setShow(true);
				}
				combatView.setCombatView(0);
			}
		}
	};
	private long mExitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a three-way prompt instead of leaving: the positive button saves and
		// finishes, the neutral one finishes without saving, and the negative one dismisses the
		// prompt.
		if (keyCode== KeyEvent.KEYCODE_BACK){
			
			Resources res=getResources();
			String ask=res.getString(R.string.ask);
			String message=res.getString(R.string.message);
			String yes=res.getString(R.string.yes);
			String no=res.getString(R.string.no);
			String cancel=res.getString(R.string.cancel);
			
			AlertDialog.Builder b=new AlertDialog.Builder(this);
			b.setTitle(ask);
			b.setMessage(message);
			b.setPositiveButton(yes,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					save();
					finish();
				}
			});
			b.setNeutralButton(no,new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
				
			});
			b.setNegativeButton(cancel,new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface arg0,
						int arg1) {
					d.dismiss();
				}
				
			});
			// The dialog is stored in the field d before it is shown so that the cancel listener
			// can dismiss it.
			d=b.create();
			d.show();
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	//声明一个Dialog对象
	Dialog d=null;
	
	/**
	 * Gathers what DataBaseUtils.save needs: dialog state for NPCs 1, 2 and 5, every hero stat and
	 * flag (booleans stored as 1 or 0), and the map_list of removed objects.
	 */
	private void save(){
		List<ContentValues> dialog_list;
		ContentValues values;
		dialog_list=new ArrayList<ContentValues>();
		values=new ContentValues();
		values.put("who",1);
		values.put("is_dialog",Dialogs.isDialog[1]);
		values.put("is_content_change",Dialogs.isContentChange[1]);
		dialog_list.add(values);
		values=new ContentValues();
		values.put("who",2);
		values.put("is_dialog",Dialogs.isDialog[2]);
		values.put("is_content_change",Dialogs.isContentChange[2]);
		dialog_list.add(values);
		values=new ContentValues();
		values.put("who",5);
		values.put("is_dialog",Dialogs.isDialog[5]);
		values.put("is_content_change",Dialogs.isContentChange[5]);
		dialog_list.add(values);
		hero_values=new ContentValues();
		hero_values.put("hero_floor",GameView.floor);
		hero_values.put("curr_row",GameView.row);
		hero_values.put("curr_col",GameView.col);
		hero_values.put("hero_health",GameView.health_point);
		hero_values.put("hero_attack",GameView.attack_point);
		hero_values.put("hero_defence",GameView.defend_point);
		hero_values.put("hero_level",GameView.level);
		hero_values.put("hero_exp",GameView.exp);
		hero_values.put("hero_money",GameView.money);
		hero_values.put("yellow_key",GameView.count_of_yellow_keys);
		hero_values.put("blue_key",GameView.count_of_blue_keys);
		hero_values.put("red_key",GameView.count_of_red_keys);
		hero_values.put("special_key",GameView.count_of_special_keys);
		hero_values.put("dir",GameView.dir);
		hero_values.put("max_floor",GameView.maxFloor);
		hero_values.put("is_have_cross",GameView.isHaveCross?1:0);
		hero_values.put("is_have_heo",GameView.isHavaHeo?1:0);
		hero_values.put("is_have_pass",StateView.isHaveFly?1:0);
		hero_values.put("is_have_see",StateView.isHaveViewer?1:0);
		hero_values.put("is_pave",GameView.isPave);
		if (map_list!=null){
			db_utils.save(map_list,hero_values,dialog_list);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		t.interrupt();
		// The receiver registered in onCreate is released together with the ticker.
		unregisterReceiver(myReceiver);
	}
	/**
	 * Breadth-first search from the queued start over rows and columns 0 to 10, returning true as
	 * soon as the goal is reached. Staircases and monster cells count as walls unless they are the
	 * goal, so a walk never passes through a stair or a fight on the way. A cell gets its visited
	 * mark and its predecessor when it is first reached, so the first path found is a shortest
	 * one.
	 */
	public boolean bfs(){
		while (!queue.isEmpty()) {
			currRow = queue.peek()[0];
			currCol = queue.peek()[1];
			queue.poll();
			for (int i = 0; i < 4; i++) {
				int tempCol = currCol + dir[i][0];
				int tempRow = currRow + dir[i][1];
				if (tempCol<11&&tempCol>=0&&tempRow<11&&tempRow>=0
						&&m.isAccess(tempRow, tempCol)
						&&memVi[tempRow][tempCol]!=1
						&&(!stair.isUpDown(tempRow,tempCol)||tempRow==goalRow&&tempCol==goalCol)
						&&(Monsters.monsters_location[GameView.floor][tempRow][tempCol]==0
						||(tempRow==goalRow&&tempCol==goalCol))) {
					memVi[tempRow][tempCol]=1;
					memTrCol[tempRow][tempCol] = currCol;
					memTrRow[tempRow][tempCol] = currRow;
					if (tempCol == goalCol&&tempRow == goalRow ) {
						return true;
				}
					queue.offer(new Integer[] { tempRow, tempCol });
			}
		}
		}
		return false;
	}
	/**
	 * Same search as bfs, but monster cells are not blocked, so the route may run through a
	 * monster; updataUI then acts on the first monster it meets and clears the rest of the path.
	 */
	public boolean bfs1(){
		while (!queue.isEmpty()) {
			currRow = queue.peek()[0];
			currCol = queue.peek()[1];
			queue.poll();
			for (int i = 0; i < 4; i++) {
				int tempCol = currCol + dir[i][0];
				int tempRow = currRow + dir[i][1];
				if (tempCol<11&&tempCol>=0&&tempRow<11&&tempRow>=0
						&&m.isAccess(tempRow, tempCol)
						&&memVi[tempRow][tempCol]!=1
						&&(!stair.isUpDown(tempRow,tempCol)||tempRow==goalRow&&tempCol==goalCol)
						) {
					memVi[tempRow][tempCol]=1;
					memTrCol[tempRow][tempCol] = currCol;
					memTrRow[tempRow][tempCol] = currRow;
					if (tempCol == goalCol&&tempRow == goalRow ) {
						return true;
					}
					queue.offer(new Integer[] { tempRow, tempCol });
				}
			}
		}
		return false;
	}
    
    //广播接收者接收到switch_floor广播消息时进行如下处理
    public class MyReceiver extends BroadcastReceiver {

       /**
        * Completes the stair move with the stair kind that the latest step stored in isUpstair.
        */
       @Override
       public void onReceive(Context context, Intent intent) {
    	   
    	  switch_floor(isUpstair);
    	   
       }
    
    }
    //switch_floor方法，用于进行上下楼层
    //上楼是数字1;下楼是数字2
    public void switch_floor(int isUpDown){
    	// Going up loads the next map and sets the hero beside the new floor's down staircase;
    	// going down sets the hero beside its up staircase; any other value does nothing. updataUI
    	// has already changed GameView.floor, so the door, stair and monster layers follow it
    	// before checkEmpty looks for doors.
    	if (isUpDown==Stairs.UPSTAIR){
    		//清除路径
    		pathCol.clear();
    		pathRow.clear();
    		m.upFloor();
    		dr.setFloor(GameView.floor);
			stair.setFloor(GameView.floor);
			g2.setFloor(GameView.floor);
			checkEmpty(Stairs.downstair_location[GameView.floor][0],
					Stairs.downstair_location[GameView.floor][1]);
    		npc.update();
    		shop.invalidate();
    		item_view.invalidate();
    	}else if (isUpDown==Stairs.DOWNSTAIR){
    		//清除路径
    		pathCol.clear();
    		pathRow.clear();
    		m.downFloor();
    		dr.setFloor(GameView.floor);
			stair.setFloor(GameView.floor);
			g2.setFloor(GameView.floor);
			checkEmpty(Stairs.upstair_location[GameView.floor][0],
					Stairs.upstair_location[GameView.floor][1]);
    		npc.update();
    		shop.invalidate();
    		item_view.invalidate();
    	}
    	
    }
  //当跳转回此活动时获取相应的数据信息进行相关的处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch(requestCode){
    	case SWITCHFLOOR:
    		// The picked floor comes from the "floor" extra, defaulting to 0; a floor above
    		// maxFloor is ignored.
    		int floor=data.getIntExtra("floor", 0);
    		//判断所要去的楼层是否有效(不能大于人物到过的最高楼层)
    		if(floor<=GameView.maxFloor){
    			//修改人物所处的楼层
    			GameView.floor=floor;
				isInFlash=true;
				flash.startAnimation();
    			//更新界面显示效果(地图等)
    			m.downFloor();
				dr.setFloor(GameView.floor);
				stair.setFloor(GameView.floor);
				g2.setFloor(GameView.floor);
				// On floor 0 the hero is placed beside its up staircase; on any other floor,
				// beside its down staircase, the same spot as arriving from below.
				if (floor==0){
					checkEmpty(Stairs.upstair_location[GameView.floor][0],
							Stairs.upstair_location[GameView.floor][1]);
				}else {
					checkEmpty(Stairs.downstair_location[GameView.floor][0],
							Stairs.downstair_location[GameView.floor][1]);
				}
    			npc.update();
    			shop.invalidate();
    			item_view.invalidate();
    		}
    		break;
    	}
    }
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking is paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
