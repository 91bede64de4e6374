/*
 * Lazily created, process-wide registry that stores maps under increasing integer ids so they can
 * be passed around by id alone.
 */
package com.lanviza;

import java.util.HashMap;
import java.util.Map;

public class BundleRegistry {

	private static BundleRegistry instance = null;

	private int nextId = 0;

	private final Map bundles = new HashMap();


	public static BundleRegistry getInstance() {
		if (instance == null) {
			synchronized (BundleRegistry.class) {
				if (instance == null) {
					instance = new BundleRegistry();
				}
			}
		}
		return instance;
	}


	/**
	 * Ids start at 0 and only grow, so a removed id is not handed out again.
	 */
	public int add(Map bundle) {
		int bundleId;
		synchronized (this) {
			bundleId = nextId;
			nextId++;
		}

		bundles.put(bundleId, bundle);
		return bundleId;
	}

	/**
	 * Returns null for an unknown or removed id.
	 */
	public Map get(Integer bundleId) {
		return (Map) bundles.get(bundleId);
	}

	public void remove(Integer bundleId) {
		bundles.remove(bundleId);
	}

	public int size() {
		return bundles.size();
	}
}
