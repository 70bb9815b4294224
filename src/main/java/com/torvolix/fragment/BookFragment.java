/*
 * Booking-step base whose defaults report no validation message and save nothing; subclasses
 * override both.
 */
package com.torvolix.fragment;

public abstract class BookFragment extends baseFragment {

	public String getNullInfo() {
		return "";
	}

	public void save() {
	}
}
