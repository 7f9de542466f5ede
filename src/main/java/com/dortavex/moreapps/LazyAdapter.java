/*
 * Feeds the offer maps into list_row views, filling three text fields from each map and the image
 * from a cache of icons keyed by icon URL. A cache miss starts a download on a background thread.
 * The thread hands its result back to the UI thread, which stores it and calls
 * notifyDataSetChanged, so getView runs again and now finds the icon. The icons map is only read
 * or written on the UI thread.
 */
package com.dortavex.moreapps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Kept by reference, not copied, so getCount and getView always see the caller's current list.
	 */
	private ArrayList<HashMap<String, String>> data;
	// icons by URL; null while one is loading or when it failed
	private HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused as it is; every field below is overwritten, so nothing from its
		// old offer stays.
		if (convertView == null)
			vi = activity.getLayoutInflater().inflate(R.layout.list_row, parent, false);

		HashMap<String, String> app = data.get(position);
		((TextView) vi.findViewById(R.id.title)).setText(app.get(MoreAppsListView.KEY_TITLE));
		((TextView) vi.findViewById(R.id.artist)).setText(app.get(MoreAppsListView.KEY_DISCRIPTION));
		((TextView) vi.findViewById(R.id.duration)).setText(app.get(MoreAppsListView.KEY_CATEGORIES));
		String url = app.get(MoreAppsListView.KEY_ICON_URL);
		((ImageView) vi.findViewById(R.id.list_image)).setImageBitmap(icons.get(url));
		// This uses containsKey rather than get because a null entry marks a load in flight or a
		// failed one. Each URL is fetched at most once, and a failed icon stays blank instead of
		// being retried.
		if (!icons.containsKey(url))
			loadIcon(url);
		return vi;
	}

	/**
	 * Fetches the icon off the UI thread, then shows the rows again with it.
	 */
	private void loadIcon(final String url) {
		// The marker is put first, on the UI thread, so a redraw before the download ends doesn't
		// start a second one.
		icons.put(url, null);
		new Thread(new Runnable() {
			public void run() {
				Bitmap icon = null;
				try (InputStream in = new URL(url).openStream()) {
					// decodeStream gives null for data it can't decode, and any exception also
					// leaves icon null.
					icon = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
				}
				final Bitmap loaded = icon;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The store runs on the UI thread so the worker never touches the map.
						// notifyDataSetChanged then redraws the rows with the bitmap, or with null
						// after a failure.
						icons.put(url, loaded);
						notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
}
