/*
 * Holds a picture resource id and whether it is selected, unselected by default.
 */
package com.obbevik.holocaust410;

public class PicData {
	int id;
	boolean selected=false;
}
