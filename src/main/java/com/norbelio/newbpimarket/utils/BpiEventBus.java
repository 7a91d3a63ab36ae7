package com.norbelio.newbpimarket.utils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * One EventBus per bus name, so a subscriber can sit on several buses.
 */
public class BpiEventBus {
	private static final HashMap<String, EventBus> mBuses = new HashMap<String, EventBus>();

	public static synchronized EventBus getBpiBus(String name) {
		EventBus bus = mBuses.get(name);
		if (bus == null) {
			bus = new EventBus();
			mBuses.put(name, bus);
		}
		return bus;
	}

	public static void resgist(String name, Object subscriber) {
		getBpiBus(name).register(subscriber);
	}

	public static void unResgist(String name, Object subscriber) {
		getBpiBus(name).unregister(subscriber);
	}
}
