/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay: a list of markers. On MapView.refresh() each
 * item becomes a clickable marker view on the map; a click calls onTap(index of the item), which
 * subclasses override (the base answers false: tap not handled).
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private Drawable defaultMarker;
	private List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	protected boolean onTap(int index) {
		return false;
	}

	int size() {
		return items.size();
	}

	Item getItem(int index) {
		return items.get(index);
	}

	Drawable getDefaultMarker() {
		return defaultMarker;
	}
}
