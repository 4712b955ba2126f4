/*
 * Static lookup table of shop offers, filled once when the class loads. The first index picks one
 * of 11 shops, the second picks one of its 3 options, and each option is a row of 13 integers read
 * by position. Shops 0 to 3 share identical rows, and so do shops 8 to 10.
 */
package com.caltetor.mota.data;

/**
 * The array is public and mutable, so any code that holds it can change these values for the rest
 * of the run.
 */
public class ShopPrice {
    // 商店选项表：increase[商店][选项][字段]
public static int[][][] increase = new int[11][][];
    static {
        // Every shop gets exactly three options and every row has 13 entries, so option indexes
        // run 0–2 and field indexes run 0–12.
        increase[0] = new int[3][];
        increase[0][0] =	new int[]{25,0,0,0,0,800,0,0,0,0,0,0,0};
        increase[0][1] =	new int[]{25,0,0,0,0,0,4,0,0,0,0,0,0};
        increase[0][2] =	new int[]{25,0,0,0,0,0,0,4,0,0,0,0,0};
        increase[1] = new int[3][];
        increase[1][0] =	new int[]{25,0,0,0,0,800,0,0,0,0,0,0,0};
        increase[1][1] =	new int[]{25,0,0,0,0,0,4,0,0,0,0,0,0};
        increase[1][2] =	new int[]{25,0,0,0,0,0,0,4,0,0,0,0,0};
        increase[2] = new int[3][];
        increase[2][0] =	new int[]{25,0,0,0,0,800,0,0,0,0,0,0,0};
        increase[2][1] =	new int[]{25,0,0,0,0,0,4,0,0,0,0,0,0};
        increase[2][2] =	new int[]{25,0,0,0,0,0,0,4,0,0,0,0,0};
        increase[3] = new int[3][];
        increase[3][0] =	new int[]{25,0,0,0,0,800,0,0,0,0,0,0,0};
        increase[3][1] =	new int[]{25,0,0,0,0,0,4,0,0,0,0,0,0};
        increase[3][2] =	new int[]{25,0,0,0,0,0,0,4,0,0,0,0,0};
        increase[4] = new int[3][];
        // Shops 4 and 6 put their first nonzero value in field 1 instead of field 0, and their
        // option 0 raises fields 5 to 8 together. Shop 6 uses the same layout as shop 4 with
        // larger amounts.
        increase[4][0] =	new int[]{0,100,0,0,0,1000,5,5,1,0,0,0,0};
        increase[4][1] =	new int[]{0,30,0,0,0,0,5,0,0,0,0,0,0};
        increase[4][2] =	new int[]{0,30,0,0,0,0,0,5,0,0,0,0,0};
        increase[5] = new int[3][];
        // Field 0 grows 25, 50, 100 across shop 5's options, and each option sets a different one
        // of fields 9, 10 and 11 to 1.
        increase[5][0] =	new int[]{25,0,0,0,0,0,0,0,0,1,0,0,0};
        increase[5][1] =	new int[]{50,0,0,0,0,0,0,0,0,0,1,0,0};
        increase[5][2] =	new int[]{100,0,0,0,0,0,0,0,0,0,0,1,0};
        increase[6] = new int[3][];
        increase[6][0] =	new int[]{0,270,0,0,0,3000,17,17,3,0,0,0,0};
        increase[6][1] =	new int[]{0,90,0,0,0,0,17,0,0,0,0,0,0};
        increase[6][2] =	new int[]{0,90,0,0,0,0,0,17,0,0,0,0,0};
        increase[7] = new int[3][];
        // Shop 7 leaves fields 0 and 1 at zero; each option sets one of fields 2, 3 or 4 to 1 and
        // carries 15, 30 or 50 in field 12.
        increase[7][0] =	new int[]{0,0,1,0,0,0,0,0,0,0,0,0,15};
        increase[7][1] =	new int[]{0,0,0,1,0,0,0,0,0,0,0,0,30};
        increase[7][2] =	new int[]{0,0,0,0,1,0,0,0,0,0,0,0,50};
        increase[8] = new int[3][];
        increase[8][0] =	new int[]{100,0,0,0,0,4000,0,0,0,0,0,0,0};
        increase[8][1] =	new int[]{100,0,0,0,0,0,20,0,0,0,0,0,0};
        increase[8][2] =	new int[]{100,0,0,0,0,0,0,20,0,0,0,0,0};
        increase[9] = new int[3][];
        increase[9][0] =	new int[]{100,0,0,0,0,4000,0,0,0,0,0,0,0};
        increase[9][1] =	new int[]{100,0,0,0,0,0,20,0,0,0,0,0,0};
        increase[9][2] =	new int[]{100,0,0,0,0,0,0,20,0,0,0,0,0};
        increase[10] = new int[3][];
        increase[10][0] =	new int[]{100,0,0,0,0,4000,0,0,0,0,0,0,0};
        increase[10][1] =	new int[]{100,0,0,0,0,0,20,0,0,0,0,0,0};
        increase[10][2] =	new int[]{100,0,0,0,0,0,0,20,0,0,0,0,0};
    }

}
