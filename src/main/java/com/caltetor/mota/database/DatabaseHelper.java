/*
 * Defines the SQLite schema for saved progress: the table and column names used as shared
 * constants, plus table creation in onCreate. It creates three tables: a map table of (kind,
 * floor, row, col) records, a dialog table of per-character flags keyed by who, and a hero table
 * of stats, keys and item flags. Every column is an integer.
 */
package com.caltetor.mota.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name for the database; DataBaseUtils opens it with version 1.
     */
    public static final String DBNAME = "db_name";

    public static final String MAPTABLE = "map_table";

    public static final String HEROTABLE = "herotable";

    public static final String DIALOGTABLE = "dialog_table";

    /**
     * Holds the record type that DataBaseUtils writes and filters by: 1 monster, 2 item, 3 door, 4
     * NPC.
     */
    public static final String KIND = "kind";

    public static final String FLOOR = "floor";

    public static final String ROW = "row";

    public static final String COL = "col";

    public static final String ISDIALOG = "is_dialog";

    public static final String ISCONTENTCHANGE = "is_content_change";

    /**
     * Character number that dialog rows are updated and ordered by; the schema does not make it
     * unique.
     */
    public static final String WHO = "who";

    public static final String HEROFLOOR = "hero_floor";

    public static final String CURRROW = "curr_row";

    public static final String CURRCOL = "curr_col";

    public static final String HEROHEALTH = "hero_health";

    public static final String HEROATTACK = "hero_attack";

    public static final String HERODEFENCE = "hero_defence";

    public static final String HEROLEVEL = "hero_level";

    public static final String HEROEXP = "hero_exp";

    public static final String HEROMONEY = "hero_money";

    public static final String YELLOWKEY = "yellow_key";

    public static final String BLUEKEY = "blue_key";

    public static final String REDKEY = "red_key";

    public static final String SPECIALKEY = "special_key";

    public static final String DIR = "dir";

    public static final String MAXFLOOR = "max_floor";

    /**
     * The is_* hero columns hold 1 for true, and the loader treats every other value as false.
     */
    public static final String ISHAVECROSS = "is_have_cross";

    public static final String ISHAVEHEO = "is_have_heo";

    public static final String ISHAVEPASS = "is_have_pass";

    public static final String ISHAVESEE = "is_have_see";

    public static final String ISPAVE = "is_pave";

    /**
     * Integer primary key in all three tables, so SQLite assigns it when an insert omits it; the
     * hero query orders by it.
     */
    public static final String ID = "_id";


     public DatabaseHelper(Context context, String name ,SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
            // Called by SQLiteOpenHelper only when the database file is first created; the
            // if-not-exists clauses make each statement a no-op on tables that already exist.
            String CREATE_MAP_TABLE= "create table if not exists "+ MAPTABLE +" (" +
                    ID + " integer primary key," +
                    KIND + " integer," +
                    FLOOR + " integer," +
                    ROW + " integer," +
                    COL + " integer)";
            db.execSQL(CREATE_MAP_TABLE);
            String CREATE_DIALOG_TABLE= "create table if not exists "+ DIALOGTABLE +" (" +
                    ID + " integer primary key," +
                    WHO + " integer," +
                    ISDIALOG + " integer," +
                    ISCONTENTCHANGE + " integer)";
            db.execSQL(CREATE_DIALOG_TABLE);
            // Column order here differs from the hero query's projection, which does no harm
            // because that query selects columns by name.
            String CREATE_HERO_TABLE= "create table if not exists "+ HEROTABLE+" ("
                    +ID+" integer primary key,"
                    +HEROFLOOR+" integer,"
                    +CURRROW+" integer,"
                    +CURRCOL+" integer,"
                    +HEROHEALTH+" integer,"
                    +HEROATTACK+" integer,"
                    +HERODEFENCE+" integer,"
                    +HEROLEVEL+" integer,"
                    +HEROEXP+" integer,"
                    +HEROMONEY+" integer,"
                    +YELLOWKEY+" integer,"
                    +BLUEKEY+" integer,"
                    +REDKEY+" integer,"
                    +SPECIALKEY+" integer,"
                    +DIR+" integer,"
                    +MAXFLOOR+" integer,"
                    +ISHAVECROSS+" integer,"
                    +ISHAVEHEO+" integer,"
                    +ISHAVEPASS+" integer,"
                    +ISHAVESEE+" integer,"
                    +ISPAVE+" integer)";

            db.execSQL(CREATE_HERO_TABLE);
    }

    /**
     * With the version 1 that DataBaseUtils passes, SQLiteOpenHelper has no newer version to move
     * to, so this body does not run for that caller.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
