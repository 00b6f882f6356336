/*
 * Drives GameActivity under Robolectric the way a player would. start builds the screen from the
 * same four extras CustomizationActivity sends, and submit paints a guess through the palette and
 * the slots, then clicks b4. idle, click and tick run the main looper so posted work and dialogs
 * are done before any assertion. Several tests overwrite codeToGuess after setup to fix the
 * secret; it holds eight entries, with zeros past the peg count. keyPegs reads a guess's result by
 * comparing each key-peg slot's Picture with two colours' Pictures by identity.
 */
package com.rennelor.colorcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * The app's default preferences, read to check the save and duplicates flags that the game is
	 * expected to write.
	 */
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * setup() takes the activity through create, start and resume, so the board is built when it
	 * returns.
	 */
	static ActivityController<GameActivity> start(int pegs, int colors, int tries, boolean duplicates) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
		intent.putExtra("numberOfCodePegs", pegs);
		intent.putExtra("numberOfColors", colors);
		intent.putExtra("maxTry", tries);
		intent.putExtra("duplicates", duplicates);
		return Robolectric.buildActivity(GameActivity.class, intent).setup();
	}

	/** Paints the guess through the palette and the slots (0 leaves a slot empty), then submits it. */
	static void submit(GameActivity game, int... guess) {
		// Guess values are 1-based colour numbers, so colour c is colors[c - 1]; a 0 clicks
		// nothing and leaves the slot as it already is.
		for (int i = 0; i < guess.length; i++) {
			if (guess[i] > 0) {
				game.colors[guess[i] - 1].performClick();
				game.code[i].performClick();
			}
		}
		// Idling after the click lets anything the click posted, such as an end-of-game dialog,
		// run before the caller checks it.
		game.b4.performClick();
		idle();
	}

	static void idle() {
		// Runs every main-looper task that is due now, without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(int button) {
		// Answers the newest dialog; called with no dialog shown, it fails with a
		// NullPointerException.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Lets the game's timer post a tick, then runs it. */
	static void tick() {
		try {
			// Thread.sleep lets real time pass, which idleFor does not; idle then runs whatever
			// was posted in the meantime.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	static Picture picture(ImageView img) {
		// Throws if the slot holds another kind of drawable, and a null drawable fails too, which
		// is why keyPegs checks for null first.
		return ((PictureDrawable) img.getDrawable()).getPicture();
	}

	static void back(GameActivity game) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Counts the key pegs of the newest row: exact ones (colour 2) and misplaced ones (colour 7). */
	static int[] keyPegs(GameActivity game) {
		// A row holds the code pegs at 0..nbrCodePeg-1 and the key pegs at
		// nbrCodePeg..2*nbrCodePeg-1, the range the loop scans.
		ImageView[] row = game.rows.lastElement();
		// Identity works because SVG.createPictureDrawable wraps the same Picture every time, so a
		// peg drawn from svg[1] shares its Picture.
		Picture exact = game.svg[1].createPictureDrawable().getPicture();
		Picture misplaced = game.svg[6].createPictureDrawable().getPicture();
		int[] count = new int[2];
		for (int i = game.nbrCodePeg; i < 2 * game.nbrCodePeg; i++) {
			if (row[i].getDrawable() == null)
				continue;
			if (picture(row[i]) == exact)
				count[0]++;
			else if (picture(row[i]) == misplaced)
				count[1]++;
		}
		return count;
	}

	@Test
	public void settingsAreKeptWithinBounds() {
		GameActivity game = start(3, 9, 60, true).get();
		// Out-of-range settings are clamped: 3 pegs becomes 4, 9 colours becomes 8 and 60 tries
		// becomes 50.
		assertArrayEquals(new int[] { 4, 8, 50 }, new int[] { game.nbrCodePeg, game.nbrColors, game.maxTry });
		game = start(9, 2, -1, true).get();
		// Here 9 pegs clamps to 8 and 2 colours to 4, but -1 tries becomes 10, the default, rather
		// than the lower bound 1.
		assertArrayEquals(new int[] { 8, 4, 10 }, new int[] { game.nbrCodePeg, game.nbrColors, game.maxTry });
		game = start(6, 4, 10, false).get();
		// Six pegs cannot each take a different colour out of four, so the colour count is raised
		// to the peg count.
		assertEquals("without duplicates, a colour for each peg", 6, game.nbrColors);
	}

	@Test
	public void secretHasNoDuplicatesWhenDisabled() {
		// Repeated because the secret is random; with 8 pegs, 8 colours and no duplicates, sorting
		// any valid secret must give 1 to 8.
		for (int n = 0; n < 5; n++) {
			int[] secret = start(8, 8, 10, false).get().codeToGuess.clone();
			java.util.Arrays.sort(secret);
			assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, secret);
		}
	}

	@Test
	public void buildingAGuessPaintsAndLocksSlots() {
		GameActivity game = start(4, 7, 10, true).get();
		game.colors[2].performClick();
		RelativeLayout.LayoutParams cursor = (RelativeLayout.LayoutParams) game.cursor.getLayoutParams();
		// The cursor's left margin puts it over palette entry 2 when the width is split into 7
		// equal parts.
		assertEquals(2 * GameActivity.WIDTH / 7, cursor.leftMargin);
		assertEquals(View.VISIBLE, game.cursor.getVisibility());

		game.code[1].performClick();
		// A slot's id holds the 1-based colour it shows, so colors[2] gives id 3.
		assertEquals(3, game.code[1].getId());
		assertSame(picture(game.colors[2]), picture(game.code[1]));
		assertEquals("the SVG's size", 100, picture(game.code[1]).getWidth());

		// Clicking a painted slot again locks it. A locked slot ignores the selected colour, and
		// the next click unlocks it and paints the selected colour 5.
		game.code[1].performClick();
		assertEquals(View.VISIBLE, game.codeLock[1].getVisibility());
		game.colors[4].performClick();
		game.code[1].performClick();
		assertEquals("a locked slot keeps its colour", 3, game.code[1].getId());
		game.code[1].performClick();
		assertEquals(View.INVISIBLE, game.codeLock[1].getVisibility());
		assertEquals(5, game.code[1].getId());
	}

	@Test
	public void trashClearsOneSlotOrAllUnlockedOnes() {
		GameActivity game = start(4, 4, 10, true).get();
		game.colors[0].performClick();
		for (int i = 0; i < 4; i++)
			game.code[i].performClick();
		game.code[3].performClick(); // locks slot 3

		// After this press, clicking a slot empties it (id 0, no drawable) unless it is locked.
		game.b3.performClick();
		game.code[0].performClick();
		game.code[3].performClick();
		assertEquals(0, game.code[0].getId());
		assertNull(game.code[0].getDrawable());
		assertEquals("locked", 1, game.code[3].getId());

		game.b3.performClick();
		assertFalse("a third press deselects it", game.trashSelected);
		// Two presses in a row empty every unlocked slot at once and leave trashSelected false;
		// slot 3 keeps colour 1 because it is locked.
		game.b3.performClick();
		game.b3.performClick();
		assertEquals(0, game.code[1].getId());
		assertEquals(0, game.code[2].getId());
		assertEquals(1, game.code[3].getId());
		assertFalse(game.trashSelected);
	}

	@Test
	public void submittingAddsARowWithKeyPegsAndStartsTheClock() {
		ActivityController<GameActivity> controller = start(4, 6, 15, true);
		GameActivity game = controller.get();
		// Fixes the secret to 1 2 3 4; the array keeps eight entries, with zeros past the fourth
		// peg.
		game.codeToGuess = new int[] { 1, 2, 3, 4, 0, 0, 0, 0 };
		assertEquals("◷ 00:00", game.txtTime.getText().toString());
		// Against 1 2 3 4, the guess 1 3 3 2 has 1 and 3 in place (2 exact); of the leftovers 3 2
		// against 2 4, only the 2 matches (1 misplaced).
		submit(game, 1, 3, 3, 2);

		assertEquals(1, game.rows.size());
		assertEquals(3 + 3, game.scrollLayout.getChildCount());
		assertSame(game.rows.get(0)[0].getParent(), game.scrollLayout.getChildAt(2));
		assertArrayEquals(new int[] { 2, 1 }, keyPegs(game));
		assertEquals("1/15 ✎", game.txtTry.getText().toString());

		// idleFor moves Robolectric's clock, which SystemClock.uptimeMillis follows, so after the
		// next tick the clock reads 65 s as 01:05.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		tick();
		assertEquals("◷ 01:05", game.txtTime.getText().toString());

		controller.pause().stop().destroy();
		// After destroy, blanking the text and ticking again shows that nothing rewrites it.
		tick();
		game.txtTime.setText("");
		tick();
		assertEquals("the clock's timer ends with the screen", "", game.txtTime.getText().toString());
	}

	@Test
	public void checkCodeCountsEachSecretPegOnce() {
		GameActivity game = start(4, 6, 50, true).get();
		game.codeToGuess = new int[] { 1, 1, 2, 2, 0, 0, 0, 0 };
		// Secret 1 1 2 2, guess 2 2 1 1: no position matches and each guess peg finds an unused
		// secret peg, so 4 are misplaced.
		submit(game, 2, 2, 1, 1);
		assertArrayEquals("duplicates in guess and secret", new int[] { 0, 4 }, keyPegs(game));
		submit(game, 1, 2, 1, 1);
		// Guess 1 2 1 1: position 0 is exact. The leftover guess 2 1 1 against secret 1 2 2
		// matches one 2 and one 1, so 2 are misplaced and the last 1 matches nothing.
		assertArrayEquals(new int[] { 1, 2 }, keyPegs(game));
		game.codeToGuess = new int[] { 1, 2, 3, 4, 0, 0, 0, 0 };
		// Two presses empty the unlocked slots, so only slot 1 is painted in the next guess.
		game.b3.performClick();
		game.b3.performClick();
		submit(game, 0, 1, 0, 0);
		assertArrayEquals("empty slots match nothing", new int[] { 0, 1 }, keyPegs(game));
		// Secret 1 2 3 4, guess 1 1 1 1: slot 0 is exact and uses the only 1, so the other three
		// 1s match nothing.
		submit(game, 1, 1, 1, 1);
		assertArrayEquals("an exact peg is not counted again", new int[] { 1, 0 }, keyPegs(game));
	}

	@Test
	public void winningShowsTriesAndTimeThenRestartsOrQuits() {
		GameActivity game = start(4, 4, 15, false).get();
		int[] secret = game.codeToGuess;
		// With no duplicates, swapping the first two pegs cannot win. The second guess wins on try
		// 2 after 65 s, which gives 1 minute and 5 seconds.
		submit(game, secret[1], secret[0], secret[2], secret[3]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		submit(game, secret[0], secret[1], secret[2], secret[3]);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You found the code in 2 tries and 1 minutes and 5 seconds.", shadowOf(dialog).getMessage().toString());
		// Ten more seconds pass, yet the clock still shows 01:05 because it stopped at the win.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		tick();
		assertEquals("the clock stops", "◷ 01:05", game.txtTime.getText().toString());
		// Positive restarts: this screen finishes and a new GameActivity intent carries the same
		// settings.
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		GameActivity again = Robolectric.buildActivity(GameActivity.class, next).setup().get();
		assertEquals(4, again.nbrCodePeg);
		assertFalse("same settings", again.duplicates);
		assertEquals(15, again.maxTry);

		again.codeToGuess = new int[] { 1, 2, 3, 4, 0, 0, 0, 0 };
		submit(again, 1, 2, 3, 4);
		// Negative only finishes, starting nothing.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void losingShowsTheSecret() {
		// With 2 tries, the first miss shows no dialog and the second ends the game; the secret 1
		// to 5 shows as the first five palette pictures.
		GameActivity game = start(5, 6, 2, true).get();
		game.codeToGuess = new int[] { 1, 2, 3, 4, 5, 0, 0, 0 };
		submit(game, 6, 6, 6, 6, 6);
		assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());
		submit(game, 6, 6, 6, 6, 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You lost!", shadowOf(dialog).getTitle().toString());
		RelativeLayout secret = (RelativeLayout) shadowOf(dialog).getView();
		assertEquals(5, secret.getChildCount());
		for (int j = 0; j < 5; j++)
			assertSame(picture(game.colors[j]), picture((ImageView) secret.getChildAt(j)));
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertNotNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void restartButtonAsksFirst() {
		GameActivity game = start(4, 4, 15, false).get();
		// b2 asks first: negative keeps the game, while positive finishes it and starts a new
		// GameActivity.
		game.b2.performClick();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.b2.performClick();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertEquals(GameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rulesScreenShowsTextsAndReturningReloadsTheBoard() {
		ActivityController<GameActivity> controller = start(4, 6, 15, true);
		GameActivity game = controller.get();
		game.codeToGuess = new int[] { 1, 2, 3, 4, 0, 0, 0, 0 };
		// Guess 4 3 2 1 has every colour misplaced, {0, 4}, which the reloaded board must show
		// again.
		submit(game, 4, 3, 2, 1);
		game.b1.performClick();
		Intent rules = shadowOf(game).getNextStartedActivity();
		// Pausing and stopping stand for the rules screen covering the game; the later restart and
		// resume must rebuild the same board.
		controller.pause().stop();

		RulesActivity rulesScreen = Robolectric.buildActivity(RulesActivity.class, rules).setup().get();
		LinearLayout scroll = rulesScreen.scroll;
		assertEquals(13, scroll.getChildCount());
		for (int id : new int[] { R.id.rulesPart1, R.id.rulesPart7 })
			assertTrue(((TextView) rulesScreen.findViewById(id)).getText().length() > 20);
		assertEquals(6, ((RelativeLayout) rulesScreen.findViewById(R.id.layout5)).getChildCount());
		assertEquals("sample row: holes and pegs", 24, ((RelativeLayout) scroll.getChildAt(11)).getChildCount());

		controller.restart().resume();
		assertEquals(1, game.rows.size());
		assertEquals(6, game.scrollLayout.getChildCount());
		assertArrayEquals(new int[] { 0, 4 }, keyPegs(game));
	}

	@Test
	public void backLeavesOrAsksToKeepTheGame() {
		GameActivity empty = start(4, 4, 15, false).get();
		// A game with no row leaves on Back at once. With a row, Back asks, and the three buttons
		// cancel, leave without keeping a save, or leave keeping one.
		back(empty);
		assertTrue("no row: it leaves", empty.isFinishing());

		ActivityController<GameActivity> controller = start(4, 4, 15, false);
		GameActivity game = controller.get();
		submit(game, 1, 1, 1, 1);
		back(game);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse("cancel stays", game.isFinishing());
		back(game);
		click(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(game.isFinishing());
		controller.pause();
		assertFalse("no drops it", preferences.getBoolean("save", false));

		controller = start(4, 4, 15, false);
		game = controller.get();
		submit(game, 1, 1, 1, 1);
		back(game);
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		controller.pause();
		assertTrue("yes keeps it", preferences.getBoolean("save", false));
		// A kept save makes the level screen finish as soon as it is built.
		SoloActivity solo = Robolectric.buildActivity(SoloActivity.class).setup().get();
		assertTrue("and closes the level screen", solo.isFinishing());
	}

	@Test
	public void savedGameIsOfferedAndReloaded() {
		ActivityController<GameActivity> controller = start(5, 6, 12, false);
		GameActivity game = controller.get();
		int[] secret = game.codeToGuess.clone();
		submit(game, 6, 6, 6, 6, 6);
		game.colors[2].performClick();
		game.code[4].performClick();
		// 61 s pass in play, then 600 s more after destroy while the game is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		controller.pause().stop().destroy();
		// Destroying with a row and a partial guess leaves colorcode.save in the files directory.
		assertTrue(new File(game.getFilesDir(), "colorcode.save").exists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));

		SoloActivity solo = Robolectric.buildActivity(SoloActivity.class).setup().get();
		// Positive on the level screen's offer resumes the saved game.
		click(AlertDialog.BUTTON_POSITIVE);
		Intent resume = shadowOf(solo).getNextStartedActivity();
		ActivityController<GameActivity> again = Robolectric.buildActivity(GameActivity.class, resume).setup();
		GameActivity reloaded = again.get();
		assertArrayEquals(secret, reloaded.codeToGuess);
		assertEquals(1, reloaded.rows.size());
		// The row's first slot keeps colour 6 from the guess, and slot 4 keeps the colour 3 that
		// was being placed.
		assertEquals(6, reloaded.rows.get(0)[0].getId());
		assertEquals("the guess being built", 3, reloaded.code[4].getId());
		assertFalse(reloaded.duplicates);
		assertEquals(12, reloaded.maxTry);
		assertFalse(preferences.getBoolean("duplicates", true));
		tick();
		// The clock reads 01:01 and not 11:01, because the 600 s spent away are not counted.
		assertEquals("the clock goes on from the save", "◷ 01:01", reloaded.txtTime.getText().toString());

		again.pause();
		Robolectric.buildActivity(SoloActivity.class).setup();
		click(AlertDialog.BUTTON_NEGATIVE);
		// Negative on the offer clears the save flag.
		assertFalse("no drops it", preferences.getBoolean("save", false));

		File save = new File(reloaded.getFilesDir(), "colorcode.save");
		// A directory in the file's place makes both writing and reading the save fail.
		assertTrue(save.delete() && save.mkdir());
		controller = start(4, 6, 12, true);
		submit(controller.get(), 1, 1, 1, 1);
		controller.pause();
		assertFalse("a save that can't be written is not offered", preferences.getBoolean("save", false));
		// Forcing the flag on with an unreadable save: the game must start empty with the intent's
		// 5 colours.
		preferences.edit().putBoolean("save", true).commit();
		game = start(4, 5, 12, true).get();
		assertEquals("an unreadable save starts a new game", 0, game.rows.size());
		assertEquals(5, game.nbrColors);
	}
}
