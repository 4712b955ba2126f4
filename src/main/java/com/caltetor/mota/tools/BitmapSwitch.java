/*
 * Declares an empty public class with no fields or methods.
 */
package com.caltetor.mota.tools;

public class BitmapSwitch {
}
