/*
 * Declares a serializable handler taking an index and start and end angles, plus the tag constants
 * "one" and "two".
 */
package com.torvolix.view;

import java.io.Serializable;

public interface iTabHostMenuHandler extends Serializable {

	public static final class SUB_NAME {
		public static final String TAG_ONE = "one";
		public static final String TAG_TWO = "two";
	}

	void applyRotation(int currentIndex, float fromDegrees, float toDegress);
}
