/*
 * Not a check but a run: after a full lifecycle setup, the window's decor view is laid out, so its
 * size gives the screenshot size and its view tree can be walked for texts.
 */
package ohho.android.paint.kids.kids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on the Android host here (Robolectric): launches the launcher activity, prints
 * the texts its screen shows and writes the screen to target/splash.png. Run it with
 * mvn -q test -Dtest=Launch (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		splash menu = Robolectric.buildActivity(splash.class).setup().get();
		View screen = menu.getWindow().getDecorView();
		System.out.println("Screen of " + menu.getClass().getName() + ":");
		printTexts(screen);
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// A relative path, resolved against the working directory, whose target folder must
		// already exist.
		File file = new File("target", "splash.png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + file.getAbsolutePath());
	}

	/**
	 * Walks depth first and skips any view that is not VISIBLE, together with its whole subtree.
	 * Buttons print too, since they are TextViews, while empty texts are left out.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
