/*
 * Checks the level screen and what follows from it. Each level button starts GameActivity with its
 * settings, and the custom button leads through CustomizationActivity. Counts kept in the default
 * preferences decide when an ad is shown and when a rating dialog appears. Games are played with
 * GameActivityTest's helpers, so a won game is a submit of the secret followed by a dialog click.
 */
package com.rennelor.colorcode;

import static com.rennelor.colorcode.GameActivityTest.back;
import static com.rennelor.colorcode.GameActivityTest.click;
import static com.rennelor.colorcode.GameActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SoloActivityTest {
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The info line that GameActivity puts under the rows. */
	static String info(GameActivity game) {
		return ((TextView) game.scrollLayout.getChildAt(game.scrollLayout.getChildCount() - 1)).getText().toString();
	}

	@Test
	public void levelScreenShowsTitleAndLevels() {
		SoloActivity solo = Robolectric.buildActivity(SoloActivity.class).setup().get();
		assertTrue(solo.findViewById(R.id.title) instanceof FontFitTextView);
		assertEquals("Difficulty", text(solo, R.id.title));
		assertEquals("Easy Normal Hard Very hard Custom", text(solo, R.id.button_easy) + " " + text(solo, R.id.button_normal) + " "
				+ text(solo, R.id.button_hard) + " " + text(solo, R.id.button_veryHard) + " " + text(solo, R.id.button_custom));
	}

	/**
	 * Native graphics make text measuring real, and a 160dp screen is too narrow for the title at
	 * full size, so the test can see FontFitTextView shrink it.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w160dp")
	public void titleShrinksToFitItsWidth() {
		SoloActivity solo = Robolectric.buildActivity(SoloActivity.class).setup().get();
		FontFitTextView title = (FontFitTextView) solo.findViewById(R.id.title);
		// 48 sp converted to pixels; a smaller size shows that onMeasure lowered it.
		assertTrue(title.getTextSize() < 48 * solo.getResources().getDisplayMetrics().scaledDensity);
		assertTrue(title.getPaint().measureText("Difficulty") <= title.getWidth());
		assertEquals(1, title.getLineCount());
	}

	@Test
	public void eachLevelStartsItsGame() {
		// Each row lists the button, pegs, colours and tries; the layout counts and texts below
		// are derived from them.
		int[][] levels = { { R.id.button_easy, 4, 4, 15 }, { R.id.button_normal, 5, 6, 12 }, { R.id.button_hard, 6, 7, 10 },
				{ R.id.button_veryHard, 8, 8, 10 } };
		String[] duplicates = { "disabled", "disabled", "activated", "activated" };
		for (int l = 0; l < 4; l++) {
			SoloActivity solo = Robolectric.buildActivity(SoloActivity.class).setup().get();
			solo.findViewById(levels[l][0]).performClick();
			Intent intent = shadowOf(solo).getNextStartedActivity();
			GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
			// Each code slot has three views, so 4 pegs give 12 children; the palette has one view
			// per colour plus the cursor.
			assertEquals("code slots: hole, peg, lock", 3 * levels[l][1], game.codeGuessLayout.getChildCount());
			assertEquals("palette and cursor", levels[l][2] + 1, game.bottomLayout.getChildCount());
			assertEquals("0/" + levels[l][3] + " ✎", game.txtTry.getText().toString());
			assertEquals(levels[l][1] + " pegs, " + levels[l][2] + " colours, duplicates " + duplicates[l], info(game));
		}
	}

	@Test
	public void customGamePlaysTheChosenSettings() {
		SoloActivity solo = Robolectric.buildActivity(SoloActivity.class).setup().get();
		solo.findViewById(R.id.button_custom).performClick();
		CustomizationActivity custom = Robolectric.buildActivity(CustomizationActivity.class,
				shadowOf(solo).getNextStartedActivity()).setup().get();
		assertEquals("4 6 10", text(custom, R.id.number_1) + " " + text(custom, R.id.number_2) + " " + text(custom, R.id.number_3));
		// Starting from 4 6 10, one plus gives 5 pegs, three pluses take colours from 6 to 9,
		// which clamps to 8, and one minus gives 9 tries. The checkbox click clears the box, which
		// is checked by default, so duplicates are disabled.
		custom.findViewById(R.id.icon_plus_1).performClick();
		custom.findViewById(R.id.icon_plus_2).performClick();
		custom.findViewById(R.id.icon_plus_2).performClick();
		custom.findViewById(R.id.icon_plus_2).performClick();
		custom.findViewById(R.id.icon_minus_3).performClick();
		custom.findViewById(R.id.checkBox).performClick();
		assertEquals("5 8 9", text(custom, R.id.number_1) + " " + text(custom, R.id.number_2) + " " + text(custom, R.id.number_3));
		custom.findViewById(R.id.button_start).performClick();
		assertTrue(custom.isFinishing());

		GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(custom).getNextStartedActivity()).setup().get();
		// 15 = 3 views × 5 pegs, and 9 = 8 colours + the cursor.
		assertEquals(15, game.codeGuessLayout.getChildCount());
		assertEquals(9, game.bottomLayout.getChildCount());
		assertEquals("0/9 ✎", game.txtTry.getText().toString());
		assertEquals("5 pegs, 8 colours, duplicates disabled", info(game));

		// A fresh customization screen reads back 5 8 9 from the preferences.
		custom = Robolectric.buildActivity(CustomizationActivity.class).setup().get();
		assertEquals("the game's settings come back", "5 8 9",
				text(custom, R.id.number_1) + " " + text(custom, R.id.number_2) + " " + text(custom, R.id.number_3));
		// Sixty rounds press against every bound: pegs stop at 4, colours stay at 8 and tries stop
		// at 1.
		for (int i = 0; i < 60; i++) {
			custom.findViewById(R.id.icon_minus_1).performClick();
			custom.findViewById(R.id.icon_plus_2).performClick();
			custom.findViewById(R.id.icon_minus_3).performClick();
		}
		assertEquals("4 8 1", text(custom, R.id.number_1) + " " + text(custom, R.id.number_2) + " " + text(custom, R.id.number_3));
	}

	@Test
	public void everyThirdFinishedGameShowsAnAd() {
		// Three games are won and then quit with the negative button. The flag stays false after
		// the first two games and turns true after the third, with gamesPlayed at 3.
		Robolectric.buildActivity(SoloActivity.class).setup(); // caches an interstitial
		for (int n = 1; n <= 3; n++) {
			assertFalse(preferences.getBoolean("showAd", false));
			GameActivity game = GameActivityTest.start(4, 4, 15, false).get();
			submit(game, game.codeToGuess[0], game.codeToGuess[1], game.codeToGuess[2], game.codeToGuess[3]);
			click(AlertDialog.BUTTON_NEGATIVE);
		}
		assertTrue(preferences.getBoolean("showAd", false));
		assertEquals(3, preferences.getInt("gamesPlayed", 0));

		// Opening the level screen shows the ad and clears the flag. The first Back is taken by
		// the ad, whose onBackPressed reports that it was shown, and only the second Back
		// finishes.
		SoloActivity solo = Robolectric.buildActivity(SoloActivity.class).setup().get();
		assertFalse("shown and cleared", preferences.getBoolean("showAd", false));
		solo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse("back closes the ad first", solo.isFinishing());
		solo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(solo.isFinishing());

		// Setting the flag by hand shows that GameActivity also shows and clears it, and its first
		// Back is used up the same way.
		preferences.edit().putBoolean("showAd", true).commit();
		GameActivity game = GameActivityTest.start(4, 4, 15, false).get();
		assertFalse("the game screen shows it too", preferences.getBoolean("showAd", false));
		back(game);
		assertFalse(game.isFinishing());
		back(game);
		assertTrue(game.isFinishing());
	}

	@Test
	@Config(qualifiers = "fr")
	public void ratePromptAfterFiveGamesInFrench() {
		// At 4 games there is no prompt; at 5 the French dialog appears.
		preferences.edit().putInt("gamesPlayed", 4).commit();
		Robolectric.buildActivity(SoloActivity.class).setup();
		assertNull("4 games: no prompt", ShadowAlertDialog.getLatestAlertDialog());

		preferences.edit().putInt("gamesPlayed", 5).commit();
		Robolectric.buildActivity(SoloActivity.class).setup();
		assertEquals("Vous semblez apprécier le jeu !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Neutral leaves voted at 0, so the next level screen asks again; its positive button is
		// answered below.
		click(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("later", 0, preferences.getInt("voted", 0));

		SoloActivity solo = Robolectric.buildActivity(SoloActivity.class).setup().get();
		// checkActivities(true) makes startActivity fail for intents nothing resolves. Only the
		// browser intent is registered, so the started activity must be that one.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.rennelor.colorcode"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "browser";
		info.activityInfo.name = "Browser";
		shadowOf(solo.getPackageManager()).addResolveInfoForIntent(browser, info);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("no store app: the browser", browser.getData(), shadowOf(solo).getNextStartedActivity().getData());
		// Positive sets voted to 1, and a player who has voted sees no prompt again.
		assertEquals(1, preferences.getInt("voted", 0));
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(SoloActivity.class).setup();
		assertNull("voted: no prompt", ShadowAlertDialog.getLatestAlertDialog());

		// With voted reset, negative also sets it to 1.
		preferences.edit().putInt("voted", 0).commit();
		Robolectric.buildActivity(SoloActivity.class).setup();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("no marks voted", 1, preferences.getInt("voted", 0));
	}

	@Test
	public void noRatePromptOutsideFrench() {
		// With the default English resources, even 9 games bring no prompt.
		preferences.edit().putInt("gamesPlayed", 9).commit();
		Robolectric.buildActivity(SoloActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
