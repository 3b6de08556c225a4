package com.zenrevio;

/**
 * The password screen is not part of this program. CustomizeDialog's search for the settings
 * fields runs through it, with Airport's updateAdapter.
 */
public class Password extends Airport {
}
