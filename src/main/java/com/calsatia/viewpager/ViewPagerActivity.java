/*
 * Shows every file in the app's folder on external storage as a swipeable page, with share, delete
 * and set-as-wallpaper actions on the page in view. onCreate loads a banner ad, fills imagePaths
 * from the folder listing and hands that list to an inner FragmentStatePagerAdapter, which builds
 * one ImagePageFragment per path. A page listener keeps currentPage in step with the pager, and
 * each button handler uses currentPage as its index into imagePaths. Deleting a file removes its
 * entry and refreshes the adapter, so the list and the pager must keep the same length and order.
 */
package com.calsatia.viewpager;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ohho.android.paint.kids.kids.AdIds;
import ohho.android.paint.kids.kids.Gridview_Folder_Activity;
import ohho.android.paint.kids.kids.R;

public class ViewPagerActivity extends FragmentActivity {
    /**
     * Absolute paths in folder-listing order; pager position i shows imagePaths.get(i).
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    PagerAdapter pagerAdapter;
    /**
     * Index of the page in view, read by the share, delete and wallpaper handlers.
     */
    int currentPage;
    private ViewPager viewPager;
    private ImageView shareButton;
    private ImageView deleteButton;
    private ImageView wallpaperButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Any exception while building or loading the banner is caught and dropped, so the pager
        // setup below still runs.
        try {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
           adView.setAdUnitId(AdIds.adBannerId);
            final RelativeLayout addLay = (RelativeLayout) findViewById(R.id.addstopLayout);
            addLay.addView(adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener()
            {
                @Override
                public final void onAdLoaded()
                {
                    // The banner's container is made visible once an ad has loaded.
                    addLay.setVisibility(View.VISIBLE);
                }
                @Override
                public final void onAdFailedToLoad(int errorCode)
                {
                    super.onAdFailedToLoad(errorCode);
                }
            });
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }
        // Start page chosen by the caller; getInt gives 0 when the bundle lacks this key.
        int pos = getIntent().getExtras().getInt("YourValueKey");
        String storagePath = Environment
                .getExternalStorageDirectory().toString();
        // The folder is named after the app_name string and sits directly under the external
        // storage root.
        final File appDirectory = new File(storagePath + "/"
                + getResources().getString(R.string.app_name));
        // mkdirs creates the folder when it is missing so that listFiles reads an existing
        // directory; its result is not checked.
        appDirectory.mkdirs();
        File[] files = appDirectory.listFiles();
        // listFiles gives null when the storage can't be read; the pager then stays empty.
        if (files != null) {
            for (File file : files) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
        shareButton = (ImageView) findViewById(R.id.shareimg);
        wallpaperButton = (ImageView) findViewById(R.id.setwallp);
        deleteButton = (ImageView) findViewById(R.id.deleteimg);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // The pager moves to the start page before the page listener is attached, so currentPage
        // is set by hand to match.
        viewPager.setCurrentItem(pos);
        currentPage = pos;

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public final void onPageSelected(int position) {
                ViewPagerActivity.this.currentPage = position;
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Builds a file URI for the current page's path; the chooser lets the user pick
                // the receiving app, and the text extra names the app and its store listing.
                Uri imageUri = Uri.fromFile(new File(imagePaths.get(currentPage)));
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                Intent chooser = Intent.createChooser(share, "Share image using");
                startActivity(chooser);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is reused: each listener below rewrites this same dialog
                // in place into a result notice rather than opening a new one.
                SweetAlertDialog stopdialog = new SweetAlertDialog(ViewPagerActivity.this)
                        .setTitleText("Are you sure?")
                        .setContentText("Won't be able to recover this Image!")
                        .setCancelText("No,cancel it!")
                        .setConfirmText("Yes,delete it!")
                        .showCancelButton(true);
                stopdialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public final void onClick(SweetAlertDialog dialog) {
                        SweetAlertDialog canceldialog = dialog.setTitleText("Cancelled!").setContentText("Your image file is safe :)").setConfirmText("OK").showCancelButton(false);
                        // Clearing the listeners means a later press on the notice no longer runs
                        // these handlers.
                        canceldialog.setCancelClickListener(null);
                        canceldialog.setConfirmClickListener(null);
                        canceldialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                stopdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public final void onClick(SweetAlertDialog dialog) {
                        ViewPagerActivity activity = ViewPagerActivity.this;
                        // The index is read when Yes is pressed, so it names the page in view at
                        // that moment.
                        int index = ViewPagerActivity.this.currentPage;
                        File file = new File(activity.imagePaths.get(index));
                        if (file.exists()) {
                            boolean deleted = file.delete();
                            if (deleted) {
                                Log.e("-->", "file Deleted :" + activity.imagePaths.get(index));
                                // The entry is dropped only after a successful delete, keeping
                                // imagePaths in step with the folder.
                                activity.imagePaths.remove(index);
                                // With getItemPosition returning POSITION_NONE, every page is
                                // rebuilt; for example, deleting index 2 of 5 leaves 4 pages, and
                                // the old page 3 now shows at 2.
                                activity.pagerAdapter.notifyDataSetChanged();
                                // With no images left, the grid screen is brought forward and this
                                // activity is finished; the media store update below still runs.
                                if (activity.imagePaths.isEmpty()) {
                                    Intent intent = new Intent(activity, Gridview_Folder_Activity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                                // Update the media store after the file has been deleted.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    if (file.exists()) {
                                        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri contentUri = Uri.fromFile(file);
                                        i.setData(contentUri);
                                        activity.sendBroadcast(i);
                                    } else {
                                        try {
                                            // Deletes the MediaStore image rows whose DATA column
                                            // equals this file's path; any failure is only logged.
                                            activity .getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                                            Log.e("yes", "yes");
                                        } catch (Exception e) {
                                            Log.e("error", "error");
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Before API 19 the media store is told through a
                                    // media-mounted broadcast on the app folder instead.
                                    activity.sendBroadcast(new Intent(
                                            Intent.ACTION_MEDIA_MOUNTED,
                                            Uri.fromFile(file.getParentFile())));
                                }
                            } else {
                                Log.e("-->", "file not Deleted :" + activity.imagePaths.get(index));
                            }
                        }
                        // This runs after the branches above whatever their outcome, including a
                        // missing file or a failed delete.
                        Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
                        SweetAlertDialog successdialog = dialog.setTitleText("Deleted!").setContentText("Your image has been deleted!").setConfirmText("OK").showCancelButton(false);
                        successdialog.setCancelClickListener(null);
                        successdialog.setConfirmClickListener(null);
                        successdialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    }
                });
                stopdialog.show();
            }
        });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reusable confirm-then-notice dialog pattern as the delete action, here
                // guarding the wallpaper change.
                SweetAlertDialog stopdialog = new SweetAlertDialog(ViewPagerActivity.this)
                        .setTitleText("Are you sure?")
                        .setContentText("Want to Set This Image As Wallpaper???")
                        .setCancelText("No,cancel it!")
                        .setConfirmText("Yes,set it!")
                        .showCancelButton(true);
                stopdialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public final void onClick(SweetAlertDialog dialog) {
                        SweetAlertDialog canceldialog = dialog.setTitleText("Cancelled!").setContentText("This image is Not Set As Wallpaper :)").setConfirmText("OK").showCancelButton(false);
                        canceldialog.setCancelClickListener(null);
                        canceldialog.setConfirmClickListener(null);
                        canceldialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                stopdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public final void onClick(SweetAlertDialog dialog) {
                        ViewPagerActivity activity = ViewPagerActivity.this;
                        // As with delete, the page index is taken when Yes is pressed.
                        int index = ViewPagerActivity.this.currentPage;
                        File file = new File(activity.imagePaths.get(index));
                        String filePath = file.getAbsolutePath();
                        if (file.exists()) {
                            DisplayMetrics metrics = new DisplayMetrics();
                            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int screenHeight = metrics.heightPixels;
                            // The decode target is twice the screen width by the screen height; on
                            // a 1080x1920 screen that gives 2160x1920.
                            int screenWidth = metrics.widthPixels * 2;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            // Only reads the image bounds into options.
                            BitmapFactory.decodeFile(filePath, options);
                            int bitHeight = options.outHeight;
                            int bitWidth = options.outWidth;
                            // Each ratio is source size over target size, rounded to the nearest
                            // integer; a 4000x3000 image against 2160x1920 gives widthRatio
                            // round(1.85)=2 and heightRatio round(1.56)=2.
                            int widthRatio = Math.round((float) bitWidth / (float) screenWidth);
                            int heightRatio = Math.round((float) bitHeight / (float) screenHeight);
                            // The larger ratio is used so both sides shrink enough; a 3000x6000
                            // image gives 1 and 3, so 3 is chosen. A ratio that rounds to 0 is
                            // treated as 1 by BitmapFactory, which also rounds other values down
                            // to a power of two, so 3 decodes at one half.
                            if (widthRatio > heightRatio) {
                                options.inSampleSize = widthRatio;
                            } else {
                                options.inSampleSize = heightRatio;
                            }
                            // The second pass decodes the pixels at the chosen sample size.
                            options.inJustDecodeBounds = false;
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
                            try {
                                // Only an IOException from setBitmap is caught; its return skips
                                // the success toast and notice below.
                                wallpaperManager.setBitmap(bitmap);
                            } catch (IOException e) {
                                // A failure turns the dialog into an error notice.
                                Log.e("uiiui", "Cannot set image as wallpaper", e);
                                dialog.setTitleText("Not Set!").setContentText("This image could not be Set As Wallpaper!").setConfirmText("OK").showCancelButton(false)
                                        .setCancelClickListener(null).setConfirmClickListener(null).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                return;
                            }
                        }
                        // Also reached when the file does not exist, since the wallpaper block is
                        // skipped then.
                        Toast.makeText(getApplicationContext(), "Set As Wallpaper", Toast.LENGTH_SHORT).show();
                        SweetAlertDialog successdialog = dialog.setTitleText("Wallpaper Set!").setContentText("This image has Set As Wallpaper!!").setConfirmText("OK").showCancelButton(false);
                        successdialog.setCancelClickListener(null);
                        successdialog.setConfirmClickListener(null);
                        successdialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    }
                });
                stopdialog.show();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this activity, the grid screen is started with
        // CLEAR_TOP, which removes activities above an existing grid instance in the task.
        Intent intent = new Intent(this, Gridview_Folder_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu or action-bar item closes the screen, without the grid restart that
        // onBackPressed adds.
        finish();
        return true;
    }

    /**
     * Reads imagePaths live, so the page count and contents follow the list after each
     * notifyDataSetChanged.
     */
    private final class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int pos) {
            // Each call makes a fresh fragment and sets its path through the field before the
            // pager adds it; fragments the system recreates restore the path from saved state
            // instead.
            ImagePageFragment fragment = new ImagePageFragment();
            fragment.imagePath = imagePaths.get(pos);
            return fragment;
        }

        @Override
        public final int getCount() {
            return imagePaths.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as gone, so after a delete the pager
            // discards and recreates all pages rather than keeping fragments at positions that no
            // longer match the list.
            return POSITION_NONE;
        }

    }
}
