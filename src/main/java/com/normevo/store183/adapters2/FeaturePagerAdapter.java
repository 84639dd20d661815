/*
 * Turns a JSON array of feature entries into pager pages, one fragment per entry. AppServiceBridge
 * builds each fragment the first time its position is asked for, and the fragment is cached by
 * position after that. markStale and clearStale switch a flag that a(Object) reads to make the
 * pager drop its pages. Lookup methods read feature_name, icon_path and feature_id from the same
 * array.
 */
package com.normevo.store183.adapters2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.app.av;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.normevo.store183.activities.BaseShopifyActivity;
import com.normevo.store183.callbacks.AppServiceBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeaturePagerAdapter extends av {

	/**
	 * The page count and every lookup index into this array, so it must not be null.
	 */
	private JSONArray features;
	/**
	 * Turns a feature's JSON object into its fragment.
	 */
	private AppServiceBridge fragmentFactory;
	Activity activity = null;

	public FeaturePagerAdapter(ah fm, Activity activity, JSONArray features) {
		super(fm);
		this.activity = activity;
		this.features = features;
		fragmentFactory = AppServiceBridge.getInstance(activity);
	}

	/**
	 * Fragments cached by page position, filled by a(int) the first time it builds each page.
	 */
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	/**
	 * The cache is not cleared while this flag is set, so a(int) still returns the cached
	 * fragments for positions already built.
	 */
	private boolean stale = false;

	public void markStale() {
		stale = true;
	}

	public void clearStale() {
		stale = false;
	}

	@Override
	public int a(Object object) {
		// POSITION_NONE makes the pager recreate every page while stale
		return stale ? POSITION_NONE : super.a(object);
	}

	public Fragment getCachedFragment(int position) {
		return fragments.get(position);
	}

	@Override
	public Fragment a(int position) {
		Fragment fragment;
		boolean isNewFragment;

		try {
			JSONObject feature = features.getJSONObject(position);

			// A cached fragment is reused, but it still gets a fresh Bundle with its position
			// below.
			if (fragments.get(position, null) != null) {
				fragment = fragments.get(position);
				isNewFragment = false;
			} else {
				fragment = fragmentFactory.createFragment(feature);
				isNewFragment = true;
			}
		} catch (Exception e) {
			// A position outside the array gives null instead of a fragment.
			return null;
		}

		try {
			// "page_position" carries the index, so position 2 gets a Bundle with page_position =
			// 2.
			Bundle args = new Bundle();
			args.putInt("page_position", position);
			fragment.g(args);
			// Only newly built fragments are cached. If g throws, the catch skips this put, so
			// that page is rebuilt next time.
			if (isNewFragment)
				fragments.put(position, fragment);
		} catch (Exception e) {
		}

		return fragment;
	}

	@Override
	public int b() {
		// One page per array entry.
		return features.length();
	}

	@Override
	public CharSequence c(int position) {
		String featureTitle = null;
		if (activity != null) {
			try {
				JSONObject feature = features.getJSONObject(position);
				// Besides returning the name, this sets the activity's toolbar title, so asking
				// for a title also changes the toolbar. A missing key returns null and leaves the
				// toolbar unchanged.
				featureTitle = feature.getString("feature_name");
				((BaseShopifyActivity) activity).setToolbarTitle(featureTitle);
			} catch (Exception e) {
			}

		}
		return featureTitle;
	}

	/**
	 * The icon path, or null when the entry has none.
	 */
	public String getIconPath(int position) {
		String featureIconPath = null;
		// Each lookup returns null when no activity was given.
		if (activity != null) {
			try {
				JSONObject feature = features.getJSONObject(position);
				if (feature.has("icon_path")) {
					featureIconPath = feature.getString("icon_path");
				}
			} catch (Exception e) {
			}

		}
		return featureIconPath;
	}

	/**
	 * The feature id, or null when the entry has none.
	 */
	public String getFeatureId(int position) {
		String featureId = null;
		if (activity != null) {
			try {
				JSONObject feature = features.getJSONObject(position);
				if (feature.has("feature_id")) {
					featureId = feature.getString("feature_id");
				}
			} catch (Exception e) {
			}

		}
		return featureId;
	}

	/**
	 * Compares ids without regard to case and returns the first match, going through a(int) so the
	 * cache is filled too. A null argument throws inside the try and ends as null.
	 */
	public Fragment findFragmentByFeatureId(String featureIdToMatch) {

		if (activity != null) {
			try {
				for (int i = 0; i < features.length(); i++) {
					JSONObject feature = features.getJSONObject(i);
					if (feature.has("feature_id")) {
						String featureId = feature.getString("feature_id");
						if (featureIdToMatch
								.equalsIgnoreCase(featureId)) {
							return a(i);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		super.a(container, position, object);
	}

}
