/* Stand-in for the Mobclick analytics service: events are only recorded. */
package com.mobclick.android;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class MobclickAgent {
	private static final List<String> sEvents = new ArrayList<String>();

	/** The events sent so far: the event id, followed by a space and the label when there is one. */
	public static List<String> getEvents() {
		return sEvents;
	}

	public static void onEvent(final Context pContext, final String pEventID) {
		synchronized(sEvents) {
			sEvents.add(pEventID);
		}
	}

	public static void onEvent(final Context pContext, final String pEventID, final String pLabel) {
		synchronized(sEvents) {
			sEvents.add(pEventID + " " + pLabel);
		}
	}
}
