/*
 * Runs the app's start screen. It shows a StartApp splash ad when the stored launch count reaches
 * 3, picks a layout by connectivity, and wires four menu buttons to painting, gallery, rating and
 * more-apps actions. When online it loads a native ad and starts LoadAppsTask, which fetches a
 * JSON list of promoted apps off the main thread, fills the static lists allApps, topApps and
 * moreApps, and sets visibleCount. onPostExecute then binds topApps to the grid through
 * AppListAdapter. Grid taps and the back key read these lists, so what they do depends on whether
 * the fetch has finished.
 */
package ohho.android.paint.kids.kids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import extra.com.Exit_Activity;
import extra.com.HttpFetcher;
import extra.com.RequestJson;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class splash extends Activity implements
		View.OnClickListener {
	
	LinearLayout startButton,galleryButton,rateButton,moreAppsButton;
	private String lastUrl = "";
	private String lastParams = "";
	String encodedPayload = "BYHXxiUXdePqtPJumwA4AQAA==";
	JSONArray appInfoArray = null;
	public static ArrayList<HashMap<String, String>> topApps, allApps, moreApps;
	Context appContext = this;
	int visibleCount;
	int retryCount = 0;
	int tapCount = 0;
	private File screenshotFile;
	static int sessionCount = 0;
	/**
	 * These strings serve both as the JSON field names read from each server appinfo entry and as
	 * the keys of the per-app HashMaps stored in the lists.
	 */
	public static String accountLinkKey = "account_link", iconKey = "app_icon",
			linkKey = "app_link", nameKey = "app_name",
			starIconKey = "star_icon", downloadKey = "downloadbutton";
	private static String keyPartY = "KEY_PART_ONE",
			keyPartZ = "KEY_PART_TWO";
	private static String secretKey = "This " + keyPartY + keyPartZ;
	public static String serverStatus = "", serverMessage = "";
	private ProgressDialog progressDialog;
	GridView gridView;
	DisplayMetrics metrics;
	AppListAdapter adapter;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		// StartApp is initialised before super.onCreate so the splash call below can run in the
		// same pass.
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", AdIds.appId, false);
		// Launch counter cycle: a count of 1 becomes 2, then 3, and on the launch that reads 3
		// with a network the splash shows and the count resets to 1. With no network at 3 nothing
		// is written, so the next online launch still shows the splash.
		if(AdSettings.getLaunchCount(context) == 3)
		{
			if(isNetworkAvailable())
			{
				StartAppAd.showSplash(
					    this, 
					    savedInstanceState,
					    new SplashConfig()
					            .setTheme(SplashConfig.Theme.BLAZE)
					            .setLogo(R.drawable.ic_launcher)
					            .setAppName("ColorBook For Android")
					);
			AdSettings.setLaunchCount(context, 1);
			}
		}else{
		AdSettings.setLaunchCount(context, AdSettings.getLaunchCount(context) + 1);
		}
		
		
		
		
		super.onCreate(savedInstanceState);
		// Connectivity is checked again here and below, so the layout, ad and app fetch each
		// depend on the state at that moment.
		if(isNetworkAvailable())
		{
		setContentView(R.layout.spalsh_main_net);
		}else{
		setContentView(R.layout.splash);
		}
		  // Mode 1 with this app's own package name; the grid click below uses mode 2 with the
		  // chosen app's link.
		  new RemotePinger(appContext, 1, getPackageName());
		  RelativeLayout gridHolder=(RelativeLayout)findViewById(R.id.addgrid);
		  LayoutInflater inflater = (LayoutInflater)
				  getApplicationContext().getSystemService
				  (Context.LAYOUT_INFLATER_SERVICE);
				  // The grid comes from a separate layout and is attached to gridHolder only when
				  // the app fetch is started below. Offline it is never shown, but gridView is
				  // still non-null for the listener set later.
				  View v = inflater.inflate(R.layout.splash_gridview_layout, null);
				  gridView=(GridView) v.findViewById(R.id.gridView1);
		if(isNetworkAvailable())
		{
		 NativeExpressAdView adView=(NativeExpressAdView) findViewById(R.id.adView);
		   AdRequest adRequest = new AdRequest.Builder().build();
	       adView.loadAd(adRequest);
		}
		
		
		
		metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		topApps = new ArrayList<HashMap<String, String>>();
		moreApps = new ArrayList<HashMap<String, String>>();
		allApps = new ArrayList<HashMap<String, String>>();
		// The file location depends on whether external storage is mounted; otherwise it falls
		// back to the app's private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { 
			// We can read and write the media
			screenshotFile = new File(Environment.getExternalStorageDirectory(), "piip.jpg");
		} else {
			screenshotFile=new File(getFilesDir(), "piip.jpg");
		}
		startButton=(LinearLayout) findViewById(R.id.start);
		galleryButton=(LinearLayout) findViewById(R.id.gallery);
		rateButton=(LinearLayout) findViewById(R.id.rateme);
		moreAppsButton=(LinearLayout) findViewById(R.id.moreapp);
		startButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		moreAppsButton.setOnClickListener(this);
		// Any exception while starting the task is swallowed, so the grid is simply not added and
		// the screen keeps working without promoted apps.
		if(isNetworkAvailable()){
		try{
			String packageName = getApplicationContext().getPackageName();
			new LoadAppsTask("1", packageName).execute();
			gridHolder.addView(v);
			} catch (Exception e) {
		}
		}
		// The position indexes topApps, which stays valid because the adapter reports at most
		// visibleCount rows and that count never exceeds topApps.size().
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				SweetAlertDialog d= new SweetAlertDialog(splash.this)
				.setTitleText("Do You Want To Install???")
				.setContentText(topApps.get(position).get(nameKey).toString()+" Is Our New App")
				.setCancelText("Not Now")
				.setConfirmText("Install")
				.showCancelButton(true);
				d.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						
					}
				});
				// Confirm reuses the same dialog as a success message, clears its listeners so a
				// second tap does nothing more, reports the choice, then opens the Play Store page
				// for the app's package.
				d.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog d2) {
						SweetAlertDialog d3 = d2.setTitleText("Thank You!!")
						.setContentText("Thank You For Downloading Our App!")
						.setConfirmText("OK")
						.showCancelButton(false);
						d3.setCancelClickListener(null);
						d3.setConfirmClickListener(null);
						d3.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						new RemotePinger(appContext, 2,
								topApps.get(position).get(linkKey)
										.toString());
						Uri uri = Uri.parse("market://details?id="
								+ topApps.get(position)
										.get(linkKey).toString());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(it);
						} catch (ActivityNotFoundException anfe) {
							// If GooglePlay is not installed, handle
							// exception
							Toast.makeText(splash.this,
									"You don't have Google Play installed",
									Toast.LENGTH_LONG).show();
						}
						
					}
				});
				d.show();
			}
		});
		
		
	}
	/**
	 * Views are matched by identity against the four fields assigned in onCreate; other views fall
	 * through every check and do nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v==startButton)
		{
			SweetAlertDialog orientationDialog = new SweetAlertDialog( splash.this)
			.setTitleText("Choose Paint Orientation")
			.setCancelText("Vertical")
			.setConfirmText("Horizontal")
			.showCancelButton(true);
				// The cancel button is labelled Vertical, so cancel starts the vertical paint
				// screen and confirm (Horizontal) starts the horizontal one.
				orientationDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							startActivity(new Intent(splash.this,D_A_Paint_ver.class));
							sDialog.dismiss();
						}
					});
					orientationDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								startActivity(new Intent(splash.this,D_A_Paint_hori.class));
								sDialog.dismiss();
								
							}
						});
					orientationDialog.show();
			}
		
		if(v==galleryButton)
		{
			startActivity(new Intent(this,Gridview_Folder_Activity.class));
		}
		
		if(v==rateButton)
		{
			SweetAlertDialog d= new SweetAlertDialog(this)
			.setTitleText("Please Rate Us")
			.setContentText("Your Good Rate Will Helpful To our App")
			.setCancelText("No")
			.setConfirmText("Yes")
			.showCancelButton(true);
			d.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					
				}
			});
			// On Yes the dialog turns into a thank-you message and the Play Store page for this
			// app's own package opens. A Toast replaces it when no activity can handle market
			// URIs.
			d.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog d2) {
					SweetAlertDialog d3 = d2.setTitleText("Thank You!")
					.setContentText("Thanks For Good Rating our App If Still Not Give Then Try Again!")
					.setConfirmText("OK")
					.showCancelButton(false);
					d3.setCancelClickListener(null);
					d3.setConfirmClickListener(null);
					d3.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					Uri uri = Uri.parse("market://details?id="
							+ getPackageName());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(it);
					} catch (ActivityNotFoundException anfe) {
						// If GooglePlay is not installed, handle
						// exception
						Toast.makeText(splash.this,
								"You don't have Google Play installed",
								Toast.LENGTH_LONG).show();
					}
					
				}
			});
			d.show();
		}
		if(v==moreAppsButton)
		{
			SweetAlertDialog d= new SweetAlertDialog(this)
			.setTitleText("Our Other Apps")
			.setContentText("Want to See Other Apps From Us")
			.setCancelText("No")
			.setConfirmText("Yes")
			.showCancelButton(true);
			d.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					
				}
			});
			d.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog d2) {
					SweetAlertDialog d3 = d2.setTitleText("Thank You!")
					.setContentText("Thanks For Checking Our Apps!")
					.setConfirmText("OK")
					.showCancelButton(false);
					d3.setCancelClickListener(null);
					d3.setConfirmClickListener(null);
					d3.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					// Opens a Play Store search for the publisher's listings instead of a single
					// app page.
					Uri uri = Uri.parse("market://search?q=pub:Example+Studio");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(it);
					} catch (ActivityNotFoundException anfe) {
						// If GooglePlay is not installed, handle
						// exception
						Toast.makeText(splash.this,
								"You don't have Google Play installed",
								Toast.LENGTH_LONG).show();
					}
					
				}
			});
			d.show();
		}
	}
	/**
	 * Builds one grid cell per promoted app from the list passed in, showing its name and an icon
	 * that Picasso loads by URL.
	 */
	public final class AppListAdapter extends BaseAdapter {
		HashMap<String, String> currentItem = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> items;
		Context context;
		LayoutInflater inflater;

		public AppListAdapter(Context context,
				ArrayList<HashMap<String, String>> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// The count comes from the activity's visibleCount rather than items.size(). It is
			// capped at 4 and is set before this adapter is created in onPostExecute.
			return visibleCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vi = inflater.inflate(R.layout.splash_adview_listitem, parent,
					false);
			
			// Any failure while filling the row, such as a missing entry, is swallowed, and the
			// row is returned with the layout's default content.
			try {
				currentItem = items.get(position);
				String iconUrl = currentItem.get(iconKey);
				
				ImageView appIcon = (ImageView) vi
						.findViewById(R.id.appicon);
				TextView appName = (TextView) vi.findViewById(R.id.appname);
				appName.setText(currentItem.get(nameKey));
				Picasso.with(getApplicationContext())
						.load(iconUrl).into(appIcon, null);
			} catch (Exception e) {

			}
			return vi;
		}

	}
	
	/**
	 * Decodes the Base64 text with the DEFAULT flag, then runs AES decryption keyed by the raw
	 * bytes of secretKey and reads the result as UTF-8. It returns null whenever any step throws,
	 * for example bad Base64, an unusable key or bad padding.
	 */
	protected static  String decrypt(String encryptedPayload) {
		byte[] bArray = null;
		String decryptedPayload = null;
		try {
			bArray = secretKey.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(bArray, "AES");
			Cipher decryptor = Cipher.getInstance("AES");
			decryptor.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] decByteArray = decryptor.doFinal(Base64.decode(
					encryptedPayload, 0));
			decryptedPayload = new String(decByteArray, "UTF-8");
		} catch (Exception e) {

		}
		return decryptedPayload;
	}
	/**
	 * The app server's address, which RemotePinger shares with the app list request.
	 */
	static String requestUrl(Context context) {
		// The ciphertext is a literal prefix followed by two string resources, so all three parts
		// must stay in this order for decryption to succeed.
		return decrypt("DtOCUJxINhg8B20CPC92XA5TdY5bgWAPRXjguzlmFEcwizOA2W+osTyd61"+context.getResources().getString(R.string.enc1)+context.getResources().getString(R.string.enc2));
	}
	/**
	 * Fetches the promoted-app list in the background and then binds the grid on the main thread.
	 * It is started once from onCreate with app id "1" and this package name.
	 */
	private final class LoadAppsTask extends AsyncTask<Void, Void, Void> {
		private String appId, packageName;

		private LoadAppsTask(String appId, String packageName) {
			this.appId = appId;
			this.packageName = packageName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is only created here and dismissed in onPostExecute, so no progress UI is
			// actually displayed.
			progressDialog = new ProgressDialog(splash.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return fetchApps();
		}

		@Override
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);
			progressDialog.dismiss();
			try {
				// The adapter is built only after fetchApps has filled topApps and visibleCount,
				// so getCount sees the final value. It shows an empty grid if the fetch failed.
				adapter = new AppListAdapter(splash.this, topApps);
				gridView.setAdapter(adapter);
			} catch (Exception e) {

			}

		}

		/**
		 * Builds a request, URL-encodes it into the str query parameter of the decrypted address,
		 * and fetches it. It parses result.status, result.msg and result.appinfo into the static
		 * lists; everything runs off the main thread and nothing is returned.
		 */
		private Void fetchApps() {
			String newRequest = RequestJson.buildRequest(appId, packageName);
			String jsonText = "";
			try {
				String requestUrl = "";
				try
				{
					requestUrl = requestUrl(splash.this);
				
				} catch (Exception e) {
					requestUrl = null;
					e.printStackTrace();
			}
				String encoded = URLEncoder.encode(newRequest, "utf-8");
				String fullUrl = requestUrl + "str=" + encoded;
				jsonText = HttpFetcher.fetch(fullUrl, 2);
			} catch (IOException e1) {
				e1.printStackTrace();
				// The "-1" marker is a JSON number, so new JSONObject below throws JSONException,
				// which is caught and leaves all lists empty.
				jsonText = "-1";
			}
			if (jsonText != null) {
				try {
					JSONObject resultObject = new JSONObject(jsonText);
					if (resultObject.has("result")) {
						JSONObject tempObj = resultObject
								.getJSONObject("result");
						if (tempObj.has("status")) {
							serverStatus = tempObj.getString("status");
							if (tempObj.has("msg"))
								serverMessage = tempObj.getString("msg");
						}
						// getJSONArray throws when appinfo is absent, and the catch below skips
						// the rest, leaving visibleCount unchanged.
						appInfoArray = tempObj.getJSONArray("appinfo");
						for (int i = 0; i < appInfoArray.length(); i++) {
							JSONObject obj = appInfoArray.getJSONObject(i);
							HashMap<String, String> tempAppinfo = new HashMap<String, String>();

							// Each of the five fields is required; one missing field in an entry
							// throws and stops the loop, keeping only the entries added before it.
							tempAppinfo.put(nameKey, obj.getString(nameKey));

							tempAppinfo.put(linkKey, obj.getString(linkKey));

							tempAppinfo.put(iconKey, obj.getString(iconKey));

							tempAppinfo.put(starIconKey,
									obj.getString(starIconKey));
	                        tempAppinfo.put(downloadKey,
									obj.getString(downloadKey));
							allApps.add(tempAppinfo);
							Collections.shuffle(allApps);

							// Entries are split by server order: indexes 0–3 go to topApps and 4–9
							// to moreApps, while every entry goes to allApps. With 12 entries that
							// gives 4, 6 and 12. Each list is reshuffled after every add.
							if (i < 4) {
								topApps.add(tempAppinfo);
								Collections.shuffle(topApps);
							} else if (i > 3 && i < 10) {
								moreApps.add(tempAppinfo);
								Collections.shuffle(moreApps);
							} else if (i <= 9) {
								continue;
							}

						}

						// topApps holds at most 4 entries from one fetch, so visibleCount equals
						// its size: 3 entries give 3 and 12 entries give 4.
						if (topApps.size() < 5)
							visibleCount = topApps.size();
						else
							visibleCount = 4;
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}
			return null;
		}
	}
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		try {
			// Online with at least one fetched app, back opens Exit_Activity. Otherwise a
			// confirmation dialog appears whose Yes ends the process with System.exit(0).
			if (isNetworkAvailable() && allApps.size() > 0) {
				startActivity(new Intent(this,
						Exit_Activity.class));
			} else if(!isNetworkAvailable() || allApps.size() == 0)
			{
				SweetAlertDialog d= new SweetAlertDialog(this)
				.setTitleText("Do You Want To Exit???")
				.setContentText("Thank You For Using Our Applicatiom")
				.setCancelText("No")
				.setConfirmText("Yes")
				.showCancelButton(true);
				d.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						
					}
				});
				d.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog d2) {
						System.exit(0);
						finish();
						
					}
				});
				d.show();
			}

		} catch (Exception e) {

		}

	}
	/**
	 * Reports true when a default network exists and is connected or connecting.
	 * getActiveNetworkInfo returns null when no network is active, which gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}
}
