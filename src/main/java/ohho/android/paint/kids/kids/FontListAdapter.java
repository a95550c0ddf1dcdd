/*
 * Turns the given names into recycled TextView rows: a new row gets its fixed size, colour and
 * padding once, and each bind sets the text and a typeface loaded from assets. The font comes from
 * fontFiles of the hosting paint activity at the same index, so the context must be that activity
 * and names must line up with fontFiles.
 */
package ohho.android.paint.kids.kids;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the font list dialog: row i shows its name in the paint screen's font fontFiles[i], so
 * the fonts can be told apart.
 */
public class FontListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> names;

	public FontListAdapter(Context context, ArrayList<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setTextSize(28);
			row.setTextColor(Color.BLACK);
			row.setPadding(24, 12, 24, 12);
		}
		row.setText(names.get(position));
		row.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/"
				+ ((D_A_Paint_ver) context).fontFiles[position]));
		return row;
	}
}
