/*
 * Shows a full-screen list of app entries fetched as XML from a web endpoint whose query comes
 * from the launching intent's "cat", "id" and "count" extras. onCreate builds the request URL and
 * checks connectivity. It then either reuses the static appsList from an earlier load, or starts
 * GetXMLTask, which downloads off the UI thread and, in onPostExecute, parses each banner element
 * into a map, fills appsList and binds a LazyAdapter to the list. The static URL, appsList and
 * moreAppsListView fields are shared with the task, so onCreate must set them before the task
 * runs. Tapping an item opens its click URL: in the browser for a reused list, or in
 * WebViewActivity for a freshly loaded one.
 */
package com.dortavex.moreapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MoreAppsListView extends Activity {
	// XML node keys
	static final String KEY_ICON_URL = "urlImg";
	static final String KEY_TITLE = "title";
	static final String KEY_CLICK_URL = "urlApp";
	static final String KEY_DISCRIPTION = "desc";
	static final String KEY_CATEGORIES = "categories";
	/**
	 * Each banner element is one app entry; the other keys name its child elements and also serve
	 * as the keys of each map in appsList.
	 */
	static final String KEY_APP = "banner";
	static final String KEY_ID = "idx";

	/**
	 * Default request address; onCreate rebuilds it from the intent extras, and because the field
	 * is static the last built address stays in place for later instances.
	 */
	static String URL = "https://admin.appnext.com/offerWallApi.aspx?id=YOUR_APPNEXT_ID&cnt=100&type=xml&cat=Entertainment";
	ListView list;
	private String cat = "";
	private String appId = "";
	LazyAdapter adapter;
	public static ArrayList<HashMap<String, String>> appsList;
	/**
	 * Set in onCreate and used as the adapter's context, so it refers to the most recently created
	 * instance.
	 */
	public static MoreAppsListView moreAppsListView;
	private AlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapp_layout);
		moreAppsListView = MoreAppsListView.this;
		// If the intent has no extras, getExtras returns null and the resulting exception is
		// swallowed, which leaves URL and the cat and appId fields unchanged.
		try {
			Bundle bundle = getIntent().getExtras();
			cat = bundle.getString("cat");
			appId = bundle.getString("id");
			String count = bundle.getString("count");

			URL = "https://admin.appnext.com/offerWallApi.aspx?id=" + appId + "&cnt=" + count + "&type=xml&cat=" + cat;

		} catch (Exception e) {
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Button close = findViewById(R.id.close);

		// Finishing on ACTION_DOWN closes the screen at the first touch, and returning true
		// consumes every touch event, so no click listener on the button would ever fire.
		close.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:

					finish();
					break;
				case MotionEvent.ACTION_MOVE:

					break;
				case MotionEvent.ACTION_UP:

					break;

				}

				return true;

			}

		});

		if (isNetworkAvailable(getApplicationContext())) {
			try {
				// appsList is static and outlives this activity. Once it holds entries, later
				// openings reuse it without fetching. Items in this branch open in the browser,
				// not in WebViewActivity.
				if (appsList != null) {
					list = findViewById(R.id.list);
					adapter = new LazyAdapter(moreAppsListView, appsList);
					list.setAdapter(adapter);

					list.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// getting values from selected ListItem
							try {
								HashMap<String, String> app = appsList
										.get(position);

								// Starting new intent

								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW, Uri
												.parse(app.get(KEY_CLICK_URL)));
								startActivity(browserIntent);

							} catch (Exception e) {

							}

						}
					});
				} else {
					try {
						list = findViewById(R.id.list);
						// A fresh empty list is created before the task starts so that
						// onPostExecute can append entries to it.
						appsList = new ArrayList<HashMap<String, String>>();
						GetXMLTask task = new GetXMLTask(MoreAppsListView.this);
						task.execute(URL);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				openAlert("Unexpected error !!!");
			}

		} else {
			openAlert("Please check internet connection");
		}

	}

	/**
	 * Returns false when there is no active network at all, not only when the active one is
	 * disconnected.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void openAlert(String alert) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(R.string.app_name);

		// set dialog message
		alertDialogBuilder.setMessage(alert);
		// The only button just closes the dialog; the activity itself stays open behind it.
		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		alertDialog = alertDialogBuilder.create();

		// runOnUiThread shows the dialog at once when already on the UI thread and posts it
		// otherwise, so openAlert works from either thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// show alert
				alertDialog.show();

			}
		});

	}

	/**
	 * Downloads the XML off the UI thread and fills appsList and the list view when it finishes.
	 */
	private class GetXMLTask extends AsyncTask<String, Void, String> {
		private Activity context;
		private ProgressDialog dialog;
		XMLParser parser;

		public GetXMLTask(Activity context) {
			this.context = context;
			this.dialog = new ProgressDialog(context);
			parser = new XMLParser();
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Loading....");
			// Shown on the UI thread before the download begins; onPostExecute dismisses it on
			// both the success and the failure path.
			dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			String xml = null;
			// the request always goes to the static URL field
			for (String url : urls) {
				// Each argument triggers one fetch and only the last result is kept; with no
				// arguments xml stays null.
				xml = parser.getXmlFromUrl(URL);
			}

			return xml;

		}

		@Override
		protected void onPostExecute(String xml) {

			try {
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName(KEY_APP);
				// looping through all banner nodes

				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					map.put(KEY_DISCRIPTION, parser.getValue(e, KEY_DISCRIPTION));
					map.put(KEY_CATEGORIES, parser.getValue(e, KEY_CATEGORIES));
					map.put(KEY_ICON_URL, parser.getValue(e, KEY_ICON_URL));
					map.put(KEY_CLICK_URL, parser.getValue(e, KEY_CLICK_URL));
					// adding HashList to ArrayList, skipping this app itself
					if (!map.get(KEY_TITLE).equalsIgnoreCase(
							getString(R.string.app_name)))
						appsList.add(map);
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				try {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e1) {
				}
				// Entries added before the failure remain in appsList, and the adapter below is
				// still bound afterwards, so a partial list can appear under the alert.
				openAlert("Unexpected error !!!");
				
			}

			try {
				adapter = new LazyAdapter(moreAppsListView, appsList);
				list.setAdapter(adapter);

				list.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// getting values from selected ListItem
						try {
							HashMap<String, String> app = appsList
									.get(position);

							String urlToOpen = app
									.get(MoreAppsListView.KEY_CLICK_URL);
							// Unlike the reused-list branch in onCreate, a freshly loaded list
							// opens entries inside WebViewActivity, passing the URL under the
							// "urlToOpen" extra.
							Intent myIntent = new Intent(MoreAppsListView.this,
									WebViewActivity.class);
							myIntent.putExtra("urlToOpen", urlToOpen);
							myIntent.putExtra("caller", "frozenbubble");
							MoreAppsListView.this.startActivity(myIntent);
						} catch (Exception e) {
						}

					}
				});
			} catch (Exception e) {
			}
			// An empty result is dropped, so the next opening fetches again.
			if (appsList.isEmpty())
				appsList = null;

		}
	}
}
