package cn.brabezo;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import android.support.v4.view.ViewPager;

import cn.brabezo.acivity.MainActivity;
import cn.brabezo.acivity.WelcomActivity;
import cn.cylavel.R;

/**
 * The start command (README): the launcher under Robolectric against the stand-in server,
 * the main looper idled until the requests have answered, the screen saved as target/start.png.
 * Left out of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerCase {

	@Test
	public void start() throws Exception {
		Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		Intent next;
		while ((next = Shadows.shadowOf(shown).getNextStartedActivity()) != null) {
			Class<? extends Activity> c = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			shown = Robolectric.buildActivity(c, next).setup().get();
			settle();
			if (shown instanceof WelcomActivity) {
				// the first start shows the guide: page to its end and join, as a person does
				((ViewPager) shown.findViewById(R.id.vPager)).setCurrentItem(2);
				click(shown, R.id.must_jion);
			}
		}
		View v = shown.getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
				Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		try (FileOutputStream o = new FileOutputStream("target/start.png")) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("started " + shown.getClass().getName() + "; screen in target/start.png");
	}
}
