/*
 * Builds its layout in code as a vertical stack of horizontal rows, each holding up to COLUMNS
 * square swatches. A tapped colour goes straight to the listener before the dialog is dismissed.
 */
package ohho.android.paint.kids.kids;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A grid of colour swatches. A tap on one hands its colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface ColorPickedListener {
		void onColorPicked(int color);
	}

	/**
	 * Sixteen colours at four per row make four full rows.
	 */
	private static final int COLUMNS = 4;
	private static final int[] COLORS = { Color.BLACK, Color.DKGRAY, Color.GRAY,
			Color.WHITE, 0xFFD32F2F, 0xFFFF9800, 0xFFFFEB3B, 0xFF8BC34A,
			0xFF2E7D32, 0xFF03A9F4, 0xFF1565C0, 0xFF7B1FA2, 0xFFE91E63,
			0xFF795548, 0xFF00BCD4, 0xFFFFCCBC };

	public ColorPickerDialog(Context context, final ColorPickedListener listener) {
		super(context);
		setTitle("Pick a Colour");
		// Converts 56 dp to pixels: at density 2.0 a swatch is 112 px square.
		int size = (int) (56 * context.getResources().getDisplayMetrics().density);
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		grid.setBackgroundColor(Color.LTGRAY);
		LinearLayout row = null;
		for (int i = 0; i < COLORS.length; i++) {
			// Index 0 always starts a row, so row is set before the first addView below uses it.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				grid.addView(row);
			}
			// Copied into a final local so each click listener reports its own swatch's colour.
			final int color = COLORS[i];
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onColorPicked(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(4, 4, 4, 4);
			row.addView(swatch, params);
		}
		setContentView(grid);
	}
}
