/*
 * Saves and restores game progress in SQLite through DatabaseHelper, writing straight into static
 * fields of GameView, StateView and the data tables. Saving records cleared map cells as (kind,
 * floor, row, col) rows and upserts per-character dialog flags and the hero's stats. Loading reads
 * those rows back, zeroing the matching cells or reapplying the dialog changes. Each load method
 * opens the database, queries into the shared cursor c, and closes both; save opens the database
 * and reuses the shared db field across its three helpers.
 */
package com.caltetor.mota.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltetor.mota.data.Dialogs;
import com.caltetor.mota.data.Doors;
import com.caltetor.mota.data.Items;
import com.caltetor.mota.data.Maps;
import com.caltetor.mota.data.Monsters;
import com.caltetor.mota.data.Npcs;
import com.caltetor.mota.data.Stairs;
import com.caltetor.mota.view.GameView;
import com.caltetor.mota.view.StateView;

import java.util.List;

import mt.shadow.R;

public class DataBaseUtils {


    /**
     * Created once in the constructor; every open call asks it for a writable database.
     */
    DatabaseHelper db_helper;

    /**
     * be used by insert & select & update
     */
    SQLiteDatabase db;

    /**
     * be used by select
     */
    Cursor c;

    /**
     * be used to read string resources
     */
    Context context;

    /**
     * initiate variables
     */
    public DataBaseUtils(Context context){
        this.context = context;
        // Opens the file named DatabaseHelper.DBNAME at schema version 1 with the default cursor
        // factory; SQLiteOpenHelper creates the file on the first getWritableDatabase call.
        db_helper = new DatabaseHelper(context,DatabaseHelper.DBNAME,null, 1);
    }

    public void openDataBase(){
        db = db_helper.getWritableDatabase();
    }

    /**
     * close the Cursor && database after every use
     */
    public void closeDataBase(){
        // Assumes a query has already assigned c; the cursor is closed before the database that
        // produced it.
        if (!c.isClosed()) {
            c.close();
        }
        db.close();
    }

    /**
     * Runs the four kind-specific passes in sequence, each opening and closing the database on its
     * own; kinds 1 to 4 map to monsters, items, doors and NPCs.
     */
    public void intiMap(){//清除已经删除的
        intiMonster();
        intiItem();
        intiDoor();
        intiNpc();
    }

    public void intiMonster(){
        openDataBase();
        // Selects floor, row and col of every saved row with kind 1, ordered by floor; the getInt
        // indexes below follow this projection order.
        c = db.query(DatabaseHelper.MAPTABLE,
                new String[]{DatabaseHelper.FLOOR, DatabaseHelper.ROW, DatabaseHelper.COL},
                DatabaseHelper.KIND + "=?", new String[]{"1"},
                null, null, DatabaseHelper.FLOOR
        );
        while (c.moveToNext()) {
            int f = c.getInt(0);
            int r = c.getInt(1);
            int co = c.getInt(2);
            // Setting the cell to 0 removes the monster from the static map; a cell saved more
            // than once is simply zeroed again.
            Monsters.monsters_location[f][r][co] = 0;
        }
        closeDataBase();
    }

    public void intiItem(){
        openDataBase();
        // Same pass as intiMonster but for kind 2, clearing item cells.
        c = db.query(DatabaseHelper.MAPTABLE,
                new String[]{DatabaseHelper.FLOOR, DatabaseHelper.ROW, DatabaseHelper.COL},
                DatabaseHelper.KIND + "=?", new String[]{"2"},
                null, null, DatabaseHelper.FLOOR
        );
        while (c.moveToNext()) {
            int f = c.getInt(0);
            int r = c.getInt(1);
            int co = c.getInt(2);
            Items.item_location[f][r][co] = 0;
        }
        closeDataBase();
    }

    public void intiDoor(){
        openDataBase();
        // Kind 3 rows clear door cells.
        c = db.query(DatabaseHelper.MAPTABLE,
                new String[]{DatabaseHelper.FLOOR, DatabaseHelper.ROW, DatabaseHelper.COL},
                DatabaseHelper.KIND + "=?", new String[]{"3"},
                null, null, DatabaseHelper.FLOOR
        );
        while (c.moveToNext()) {
            int f = c.getInt(0);
            int r = c.getInt(1);
            int co = c.getInt(2);
            Doors.door_location[f][r][co] = 0;
        }
        closeDataBase();
    }

    public void intiNpc(){
        openDataBase();
        // Kind 4 rows clear NPC cells.
        c = db.query(DatabaseHelper.MAPTABLE,
                new String[]{DatabaseHelper.FLOOR, DatabaseHelper.ROW, DatabaseHelper.COL},
                DatabaseHelper.KIND + "=?", new String[]{"4"},
                null, null, DatabaseHelper.FLOOR
        );
        while (c.moveToNext()) {
            int f = c.getInt(0);
            int r = c.getInt(1);
            int co = c.getInt(2);
            Npcs.npc_location[f][r][co] = 0;
        }
        closeDataBase();
    }


    /**
     * Opens the database and writes all three parts through the shared db field; the helpers below
     * rely on this open call and do not open it themselves.
     */
    public void save(List<ContentValues> monster_list,ContentValues hero_values,List<ContentValues> dialog_list) {//note 保存数据的值
        openDataBase();
        save_map(monster_list);
        save_hero(hero_values);
        save_dialog(dialog_list);
    }


    public void save_dialog(List<ContentValues> dialog_list) {
        for(int i = 0; i<dialog_list.size();i++){
            // Updates the row whose who column equals this entry's who value, passed as a string
            // argument; for example, an entry with who 2 rewrites only the who = 2 row.
            int updated = db.update(DatabaseHelper.DIALOGTABLE,
                    dialog_list.get(i),
                    DatabaseHelper.WHO + "=?",
                    new String[]{"" + dialog_list.get(i).get(DatabaseHelper.WHO)});
            // Zero rows updated means this character has no row yet, so the same values are
            // inserted, keeping one row per who when saved this way.
            if (updated<=0) {//没有已有记录时插入
                db.insert(DatabaseHelper.DIALOGTABLE, null, dialog_list.get(i));
            }
        }
    }
    public void save_map(List<ContentValues> monster_list) {
        for(int i = 0; i<monster_list.size();i++){
            // Always inserts and never updates, so repeated saves of the same cell add duplicate
            // rows; loading handles this because zeroing a cell twice changes nothing.
            db.insert(DatabaseHelper.MAPTABLE,null,monster_list.get(i));
        }
    }
    public void save_hero(ContentValues hero_values) {
        // A null where clause updates every row in the hero table, so the table acts as a single
        // saved slot.
        int updated = db.update(
                DatabaseHelper.HEROTABLE,
                hero_values,
                null,
                null
        );
        // Only an empty table takes the insert, which happens on the first save.
        if (updated<=0) {//没有已有记录时插入
            db.insert(DatabaseHelper.HEROTABLE, null, hero_values);
        }
    }

    public void inti_hero() {
        openDataBase();
        // The twenty columns are read by position below, so adding or reordering a column here
        // needs the matching getInt index changed too.
        c = db.query(DatabaseHelper.HEROTABLE,
                new String[]{
                DatabaseHelper.CURRROW,
                DatabaseHelper.CURRCOL,
                DatabaseHelper.HEROHEALTH,
                DatabaseHelper.HEROATTACK,
                DatabaseHelper.HERODEFENCE,
                DatabaseHelper.HEROLEVEL,
                DatabaseHelper.HEROEXP,
                DatabaseHelper.HEROMONEY,
                DatabaseHelper.YELLOWKEY,
                DatabaseHelper.BLUEKEY,
                DatabaseHelper.REDKEY,
                DatabaseHelper.SPECIALKEY,
                DatabaseHelper.DIR,
                DatabaseHelper.MAXFLOOR,
                DatabaseHelper.ISHAVECROSS,
                DatabaseHelper.ISHAVEHEO,
                DatabaseHelper.ISHAVEPASS,
                DatabaseHelper.ISHAVESEE,
                DatabaseHelper.ISPAVE,
                DatabaseHelper.HEROFLOOR},
                null, null, null, null, DatabaseHelper.ID
        );
        // With several rows ordered by _id, the last one wins; with none, the GameView and
        // StateView fields keep their current values.
        while (c.moveToNext()) {

            GameView.row = c.getInt(0);
            GameView.col = c.getInt(1);
            GameView.health_point = c.getInt(2);
            GameView.attack_point = c.getInt(3);
            GameView.defend_point = c.getInt(4);
            GameView.level = c.getInt(5);
            GameView.exp = c.getInt(6);
            GameView.money = c.getInt(7);
            GameView.count_of_yellow_keys =c.getInt(8);
            GameView.count_of_blue_keys =c.getInt(9);
            GameView.count_of_red_keys =c.getInt(10);
            GameView.count_of_special_keys = c.getInt(11);
            GameView.dir = c.getInt(12);
            GameView.maxFloor = c.getInt(13);

            // Flags are stored as integers, and only the value 1 counts as true; 0 or any other
            // number reads as false.
            GameView.isHaveCross = c.getInt(14) == 1;
            GameView.isHavaHeo = c.getInt(15) == 1;
            // Columns 16 and 17 land in StateView rather than GameView.
            StateView.isHaveFly = c.getInt(16) == 1;
            StateView.isHaveViewer = c.getInt(17) == 1;
            GameView.isPave = c.getInt(18) == 1;
            GameView.floor = c.getInt(19);
        }
        closeDataBase();
    }

    public void inti_dialog() {//note 开始拉数据
        openDataBase();
        // Reads who, is_dialog and is_content_change for every stored character, ordered by who.
        c = db.query(DatabaseHelper.DIALOGTABLE,
                new String[]{DatabaseHelper.WHO,
                        DatabaseHelper.ISDIALOG,
                        DatabaseHelper.ISCONTENTCHANGE},
                null, null, null, null, DatabaseHelper.WHO
        );
        while (c.moveToNext()) {
            int who = c.getInt(0);
            int is_dialog = c.getInt(1);
            int is_content_change = c.getInt(2);
            // Only who values 1, 2 and 5 are applied; rows for any other character are read and
            // ignored.
            if(who == 1){
                Dialogs.isContentChange[1] = is_content_change;
                Dialogs.isDialog[1] = is_dialog;
                if(is_dialog == 1){//消除仙女
                    // Either flag for character 1 sets NPC cell [0][8][4] to 1 and [0][8][5] to 0,
                    // so the content-change branch repeats this with no further effect.
                    Npcs.npc_location[0][8][4] = 1;
                    Npcs.npc_location[0][8][5] = 0;
                }
                if(is_content_change == 1) {//仙女变身消除仙女
                    Npcs.npc_location[0][8][4] = 1;
                    Npcs.npc_location[0][8][5] = 0;
                    // Swaps in the changed text: three dialog lines with sequence {1,1,0} and two
                    // reply lines with {1,0}, each sequence sized to match its text array.
                    Dialogs.dialogs[who] = new String[]{getDialogTxt(R.string.dialog_25),getDialogTxt(R.string.dialog_26),getDialogTxt(R.string.dialog_27)};
                    Dialogs.dialog_seq[who] = new int[]{1,1,0};
                    Dialogs.re_dialogs[who] = new String[]{getDialogTxt(R.string.dialog_28),getDialogTxt(R.string.dialog_29)};
                    Dialogs.re_dialog_seq[who] =  new int[]{1,0};
                }
            }//人猫马车
            if(who == 2){
                Dialogs.isContentChange[2] = is_content_change;
                Dialogs.isDialog[2] = is_dialog;
              if(is_content_change == 1){//触发人猫马车战
                 // Writes tile value 11 into two cells of map 18, at rows 8 and 9 in column 5.
                 Maps.map[18][8][5] = 11;
                 Maps.map[18][9][5] = 11;
                 Dialogs.dialogs[who] = new String[]{getDialogTxt(R.string.dialog_30),getDialogTxt(R.string.dialog_31),getDialogTxt(R.string.dialog_32)};
                 Dialogs.dialog_seq[who] = new int[]{1,1,0};
                 Dialogs.re_dialogs[who] = new String[]{getDialogTxt(R.string.dialog_33),getDialogTxt(R.string.dialog_34)};
                 Dialogs.re_dialog_seq[who] =  new int[]{1,0};
              }
            }
            if(who == 5){
                Dialogs.isContentChange[5] = is_content_change;
                Dialogs.isDialog[5] = is_dialog;
                if(is_dialog == 1){//改变第18层上楼梯位置
                    // Replaces the {99,99} no-stair entry for floor 18 with position {10,10}, so
                    // that floor gains an up stair once character 5's dialog flag is 1.
                    Stairs.upstair_location[18] = new  int[]{10,10};
                }
            }
        }
        closeDataBase();
    }

    public  String  getDialogTxt(int id){
        // Resolves a string resource through the Context given to the constructor.
        return context.getResources().getString(id);
    }
}
