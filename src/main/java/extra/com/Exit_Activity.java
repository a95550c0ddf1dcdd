/*
 * Shows an exit screen that lists other apps from splash.allApps, plus buttons to quit, stay, or
 * rate this app. Tapping a row opens a confirm dialog; confirming notifies RemotePinger and opens
 * the Play Store page named by that row's link value. Yes calls finishAffinity, broadcasts
 * "ACTION_CLOSE" and finishes, while No only broadcasts and finishes this activity. ExitAdapter
 * builds each row from the same list, loading icons through Picasso.
 */
package extra.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import ohho.android.paint.kids.kids.R;
import ohho.android.paint.kids.kids.RemotePinger;
import ohho.android.paint.kids.kids.splash;

public class Exit_Activity extends Activity {
	ImageView yesButton,noButton,rateButton;
	ListView listView;
	Context context=this;
	ExitAdapter adapter;
	static String accountLinkKey="account_link";
	static String appIconKey="app_icon";
	static String appNameKey="app_name";
	static String appLinkKey="app_link";
	static String itemInstallKey="item_install";
	static String starIconKey="star_icon";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_layout);
		yesButton=(ImageView) findViewById(R.id.btnyes);
		noButton=(ImageView) findViewById(R.id.btnno);
		rateButton=(ImageView) findViewById(R.id.rateus);
		listView=(ListView) findViewById(R.id.list_exit);
		try{
			// An empty list hides the ListView and leaves it without an adapter, while a null
			// allApps throws, and that exception is caught and ignored.
			if (splash.allApps.size()>0) {
				adapter=new ExitAdapter(Exit_Activity.this, splash.allApps);
				listView.setAdapter(adapter);
			}
			else
			{
				listView.setVisibility(View.GONE);
			}
		}catch (Exception e) {
		}
		// The click handler reads splash.allApps by position rather than through the adapter, so
		// row positions match the list only while that static list stays unchanged.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				new SweetAlertDialog(Exit_Activity.this)
				.setTitleText("Do You Want To Install???")
				.setContentText(splash.allApps.get(position).get(splash.nameKey).toString()+" Is Our New App")
				.setCancelText("Not Now")
				.setConfirmText("Install")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// The open dialog is switched in place to a success state, and both
						// listeners are cleared so a further tap does not rerun the install steps.
						sDialog
								.setTitleText("Thank You!!")
								.setContentText("Thank You For Downloading Our App!")
								.setConfirmText("OK")
								.showCancelButton(false)
								.setCancelClickListener(null)
								.setConfirmClickListener(null)
								.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						new RemotePinger(context, 2,splash.allApps.get(position).get(splash.linkKey).toString());
						Uri uri = Uri
								.parse("market://details?id="+splash.allApps.get(position).get(splash.linkKey).toString());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						// Without an app that handles the market scheme, startActivity throws
						// ActivityNotFoundException, and the user sees a toast instead.
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(
									Exit_Activity.this,
									"You don't have Google Play installed",
									Toast.LENGTH_LONG).show();
						}
					}
				}).show();
			}
		});
		yesButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				try{
					// finishAffinity closes this activity and those below it in the task with the
					// same affinity, then the broadcast lets any receiver registered for
					// "ACTION_CLOSE" close itself.
					finishAffinity();
					sendBroadcast(new Intent("ACTION_CLOSE"));
					finish();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
					});
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
                    // Unlike Yes, this skips finishAffinity, but it still sends the same close
                    // broadcast before finishing the exit screen.
                    sendBroadcast(new Intent("ACTION_CLOSE"));
                    finish();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
					}
				});
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SweetAlertDialog(Exit_Activity.this)
				.setTitleText("Please Rate Us")
				.setContentText("Your Good Rate Will Helpful To our App")
				.setCancelText("No")
				.setConfirmText("Yes")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog
								.setTitleText("Thank You!")
								.setContentText("Thanks For Good Rating our App If Still Not Give Then Try Again!")
								.setConfirmText("OK")
								.showCancelButton(false)
								.setCancelClickListener(null)
								.setConfirmClickListener(null)
								.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						// Here the store page is this app's own package, taken at run time from
						// getPackageName.
						Uri uri = Uri
								.parse("market://details?id="
										+ getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW,
								uri);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(
									Exit_Activity.this,
									"You don't have Google Play installed",
									Toast.LENGTH_LONG).show();
						}
						}
				}).show();
						}
					});
	}
	/**
	 * Inflates a new row on every getView call and ignores convertView, and because getItem
	 * returns null and getItemId returns 0, callers must work from the position.
	 */
	public final class ExitAdapter extends BaseAdapter
	{
	ArrayList<HashMap<String , String >> items;
	Context context;
	HashMap<String, String> currentItem=new HashMap<String, String>();
	LayoutInflater inflater;
	public ExitAdapter(Context context,ArrayList<HashMap<String, String>> items) {
		this.context=context;
		this.items=items;
	}
	@Override
	public int getCount() {
		// The row count is read from items on each call, so items must be non-null once the
		// adapter is attached.
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertview, ViewGroup p) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.exit_listview, p, false);
		try{
			// currentItem is a shared field that is overwritten on each call, so it only holds the
			// row most recently bound.
			currentItem=items.get(position);
				 String appIcon=currentItem.get(splash.iconKey);
				 String appstar=currentItem.get(splash.starIconKey);
				 String	 installNo=currentItem.get(splash.downloadKey);
				 ImageView iconView=(ImageView) rowView.findViewById(R.id.appicon1);
				 ImageView imgStar=(ImageView) rowView.findViewById(R.id.imgStar);
				 ImageView imgInstall=(ImageView) rowView.findViewById(R.id.imgInstall);
				 TextView txt=(TextView) rowView.findViewById(R.id.appname1);
				 txt.setSelected(true);
				 // Any exception while binding the row is caught below, and the half-filled row is
				 // still returned.
				 txt.setText(currentItem.get(splash.nameKey));
				 // Icon and star images are loaded from the string values in the row's map,
				 // asynchronously and with no callback.
				 Picasso.with(getApplicationContext()).load(appIcon).into(iconView, null);
				 try{
					 Picasso.with(getApplicationContext()).load(appstar).into(imgStar, null);
				 }
				 catch (Exception e) {
					 // This fallback applies only when the star load call throws at once, not when
					 // a later download fails.
					 imgStar.setImageResource(R.drawable.ad_star1);
				 }
			    }catch (Exception e) {
				}
		return rowView;
	}
	}
}
