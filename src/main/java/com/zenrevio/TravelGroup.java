package com.zenrevio;

/**
 * The travel tab is not part of this program. CustomizeDialog's search for the travel fields
 * runs through it, with Airport's updateAdapter and gpsupdateAdapter; group is its context, and
 * no screen sets it.
 */
public class TravelGroup extends Airport {
	public static TravelGroup group;
}
