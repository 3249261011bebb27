/*
 * Runs the app under Robolectric against real music files and prints what the main screen shows.
 * The folder named by the music system property is first copied into Robolectric's external
 * storage, and then the media-store stub is registered. The splash runs until it starts the main
 * activity. The run then prints the tab labels, the titles in the open tab's list, the mini
 * player's two text lines and the latest toast. Last, it draws the main window into
 * target/main-screen.png. Without -Dmusic, no files are copied and the rest still runs.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import mediastore.MediaStoreStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a device would: -Dmusic=FOLDER is the device's music.
 * Run alone: mvn -q test -Dtest=Launcher -Dmusic=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		String music = System.getProperty("music");
		if (music != null) {
			Path from = Paths.get(music);
			// The target keeps the source folder's own name under the storage root; for example, a
			// folder named Rock becomes <storage>/Rock.
			Path to = Environment.getExternalStorageDirectory().toPath().resolve(from.getFileName());
			// Files.walk yields the start folder first and each directory before its contents, so
			// Files.copy has created every directory by the time its files are copied into it.
			try (Stream<Path> files = Files.walk(from)) {
				for (Path f : (Iterable<Path>) files::iterator) {
					// Files.copy fails if the target already exists, so copying into storage that
					// already holds this folder throws.
					Files.copy(f, to.resolve(from.relativize(f).toString()));
				}
			}
		}
		Robolectric.setupContentProvider(MediaStoreStub.class, "media");

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Act_splash splash = Robolectric.buildActivity(Act_splash.class, launch).setup().get();
		Intent next = null;
		// Polls up to 100 times at 100 ms, about 10 s, and idles the main looper each time so the
		// splash's queued work can run. If nothing starts in that time, next stays null and the
		// main activity is built from a null intent.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(splash.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		Act_main main = Robolectric.buildActivity(Act_main.class, next).setup().get();
		shadowOf(main.getMainLooper()).idle();

		// Robolectric's TabHost keeps the tabs as specs: the host's part, showing the open tab's activity, is done here
		TabHost host = main.getTabHost();
		// The tab specs are read from the shadow's private field, because the shadow TabHost never
		// builds the tab views itself.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(host), "tabSpecs");
		System.out.println("== " + main.getClass().getSimpleName());
		for (int i = 0; i < specs.size(); i++) {
			// Child 1 of each tab's indicator view is read as the label text.
			ViewGroup tab = (ViewGroup) shadowOf(specs.get(i)).getIndicatorAsView();
			System.out.println("tab " + (i + 1) + ": " + ((TextView) tab.getChildAt(1)).getText()
					+ (i == host.getCurrentTab() ? "  (open)" : ""));
		}
		// The open tab's content intent is passed to Act_list_all whichever tab is current.
		Intent open = shadowOf(specs.get(host.getCurrentTab())).getContentAsIntent();
		Activity content = Robolectric.buildActivity(Act_list_all.class, open).setup().get();
		ListView list = (ListView) content.findViewById(R.id.lv_list);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + ((model.MediaItem) list.getItemAtPosition(i)).getTitle());
		}
		System.out.println("mini player: " + main.titleView.getText() + " / " + main.subTitleView.getText());
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		View root = main.getWindow().getDecorView();
		try {
			// A window that was never laid out has width or height 0, which makes createBitmap
			// throw IllegalArgumentException. That error, and any other runtime error from
			// drawing, is printed instead of failing the run.
			Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(screen));
			File png = new File("target/main-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen: " + png.getPath());
		} catch (RuntimeException e) {
			System.out.println("screen not drawn: " + e);
		}
	}
}
