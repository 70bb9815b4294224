/*
 * Orders hotels nearest first by converting each getDistance value with Double.valueOf and
 * comparing with Double.compareTo.
 */
package com.torvolix.util;

import com.torvolix.model.hotel;

import java.util.Comparator;

public class distanceComparator implements Comparator<hotel>{

	@Override
	public int compare(hotel lhs, hotel rhs) {
		return Double.valueOf(lhs.getDistance()).compareTo(Double.valueOf(rhs.getDistance()));
	}

}
