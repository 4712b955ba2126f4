/*
 * Holds stair positions as two-element coordinate pairs indexed by floor, 22 entries per array,
 * with {99,99} marking a floor without that stair; DataBaseUtils.inti_dialog overwrites
 * upstair_location[18] at runtime.
 */
package com.caltetor.mota.data;

public class Stairs {

    /**
     * Matches the 99 used in the {99,99} pairs below.
     */
    public final static int NOSTAIR = 99;

    public final static int UPSTAIR = 1;

    public final static int DOWNSTAIR = 2;

//  上下楼梯
public static int[][] upstair_location = {
        {0,5}, {0,0}, {10,0}, {10,10}, {10,0}, {10,9}, {10,4}, {0,0},
        {4,6}, {6,6}, {10,0}, {10,10}, {10,0}, {10,5}, {0,4},
        {0,6}, {7,5}, {10,0}, {99,99}, {3,5}, {7,5}, {99,99}
    };

   /**
    * Entry 0 is {99,99}, so floor 0 has no down stair.
    */
   public static int[][] downstair_location = {
        {99,99}, {10,5}, {0,0}, {10,0}, {10,10}, {10,0}, {10,9}, {10,4},
       {0,0}, {4,6}, {6,5}, {10,0}, {10,10}, {10,0}, {10,5},
       {0,4}, {0,6}, {7,5}, {10,0}, {10,10}, {3,5}, {7,5}
    };

}
