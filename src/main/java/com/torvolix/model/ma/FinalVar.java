/*
 * Three distinct int codes, 0, 1 and 2, for text, image and grid messages.
 */
package com.torvolix.model.ma;

public class FinalVar {
	public static final int MSG_TEXT = 0x00;
	public static final int MSG_IMAGE = 0x01;
	public static final int MSG_GRID = 0x02;
}
