/*
 * Reads the app-named folder once in onCreate into imagePaths, and an inner adapter serves those
 * paths, loading each thumbnail with Picasso. A tap sends only the cell position to
 * ViewPagerActivity, so the viewer must list the same folder in the same order for that position
 * to match. Files added or removed later show only when the activity is created again.
 */
package ohho.android.paint.kids.kids;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.calsatia.viewpager.ViewPagerActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the saved pictures in the app's folder on external storage, in the listFiles order
 * that ViewPagerActivity uses, so a cell's position is the page the viewer opens on.
 */
public class Gridview_Folder_Activity extends Activity {
	ArrayList<String> imagePaths = new ArrayList<String>();
	GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_folder);
		File folder = new File(Environment.getExternalStorageDirectory(),
				getString(R.string.app_name));
		// mkdirs does nothing if the folder already exists; listFiles gives null when it cannot
		// list the folder, and the grid then stays empty.
		folder.mkdirs();
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				imagePaths.add(file.getAbsolutePath());
			}
		}
		gridView = (GridView) findViewById(R.id.folder_grid);
		gridView.setAdapter(new ThumbnailAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Gridview_Folder_Activity.this,
						ViewPagerActivity.class);
				intent.putExtra("YourValueKey", position);
				startActivity(intent);
			}
		});
	}

	private final class ThumbnailAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 110 dp sets both the cell height and the decode size: at density 1.5 that is 165 px.
			int size = (int) (110 * getResources().getDisplayMetrics().density);
			ImageView thumbnail = (ImageView) convertView;
			if (thumbnail == null) {
				thumbnail = new ImageView(Gridview_Folder_Activity.this);
				thumbnail.setLayoutParams(new GridView.LayoutParams(
						GridView.LayoutParams.MATCH_PARENT, size));
				thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Picasso cancels any pending load into a recycled view before starting this one, so a
			// reused cell never ends up showing an older picture.
			Picasso.with(Gridview_Folder_Activity.this)
					.load(new File(imagePaths.get(position))).resize(size, size)
					.centerCrop().into(thumbnail);
			return thumbnail;
		}
	}
}
