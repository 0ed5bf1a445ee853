package com.dorrafen.base.app.rx;

import java.util.List;
import java.util.WeakHashMap;

import rx.Subscription;

/**
 * Keeps lists of subscriptions per owner object; the weak keys let an owner that is collected drop
 * its entry.
 */
public class SubscriptionManager {
	
	private static WeakHashMap<Object, List<Subscription>> subscriptions = new WeakHashMap<Object, List<Subscription>>();
	
	/**
	 * The owner's entry is always removed, including when its list is missing or empty.
	 */
	public static void unsubscribe(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException();
		}
		
		List<Subscription> items = subscriptions.get(obj);
		if (items == null || items.isEmpty()) {
			subscriptions.remove(obj);
			return;
		}
		
		for (int i = 0; i < items.size(); i++) {
			Subscription item = items.get(i);
			
			// Null entries are skipped, and unsubscribe() is called only on items still subscribed.
			if (item != null && !item.isUnsubscribed()) {
				item.unsubscribe();
			}
		}
		subscriptions.remove(obj);
	}
	
}
