/*
 * Solo game menu: four preset buttons start GameActivity with peg, color, try and duplicate
 * settings as Intent extras, and a fifth opens CustomizationActivity. Lifecycle callbacks are
 * forwarded to the shared Chartboost instance, and onStart shows a cached interstitial only when
 * the SHOW_AD preference is true. State is shared through default SharedPreferences flags that
 * this class reads and clears but never sets to true (SHOW_AD, SAVE, QUIT_SOLO). On resume,
 * QUIT_SOLO closes the menu, or else SAVE offers to resume a game. The alertDialog field lets
 * onStop cancel whichever dialog was shown last.
 */
package com.rennelor.colorcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;

public class SoloActivity extends Activity implements View.OnClickListener {
	LinearLayout layout = null;
	/**
	 * Both dialog methods overwrite this field, so onStop cancels only the most recently created
	 * dialog.
	 */
	private AlertDialog alertDialog = null;
	private Chartboost cb;

	/**
	 * These strings serve as SharedPreferences keys and as Intent extra names, so the receiving
	 * code has to use the same spellings.
	 */
	final String SHOW_AD = "showAd";
	final String VOTED = "voted";
	final String GAMES_PLAYED = "gamesPlayed";
	final String NUMBER_OF_CODE_PEGS = "numberOfCodePegs";
	final String NUMBER_OF_COLORS = "numberOfColors";
	final String DUPLICATES = "duplicates";
	final String MAX_TRY = "maxTry";
	final String SAVE = "save";
	final String QUIT_SOLO = "quitSolo";
	final String SAVE_FILE = "colorcode.save";
	final String FONT_AWESOME_FILE = "fonts/fontawesome-webfont.ttf";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The lifecycle overrides below forward to this same shared instance.
		cb = Chartboost.sharedChartboost();
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		cb.onCreate(this, appId, appSignature, null);

		layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.activity_solo, null, false);
		Typeface badabbFont = Typeface
				.createFromAsset(getAssets(), "fonts/badabb.ttf");

		// Set games buttons with cool fonts :-)
		LinearLayout.LayoutParams params;
		// Margins scale with screen width; a 720 px wide display gives side and title margins of
		// 18 px and a bottom margin of 72 px.
		int w = getWindowManager().getDefaultDisplay().getWidth();
		int sideMargin = w / 40;
		int bottomMargin = w / 10;
		int titleMargin = w / 40;

		FontFitTextView txt = (FontFitTextView) layout.findViewById(R.id.title);
		params = (LinearLayout.LayoutParams) txt.getLayoutParams();
		// The LayoutParams object is changed in place without calling setLayoutParams; the new
		// margins apply because layout happens after setContentView at the end.
		params.setMargins(0, titleMargin, 0, titleMargin);
		txt.setTypeface(badabbFont);

		
		Button buttonEasy = (Button) layout.findViewById(R.id.button_easy);
		params = (LinearLayout.LayoutParams) buttonEasy.getLayoutParams();
		params.setMargins(sideMargin, 0, sideMargin, bottomMargin);
		buttonEasy.setOnClickListener(this);
		buttonEasy.setTypeface(badabbFont);

		Button buttonNormal = (Button) layout.findViewById(R.id.button_normal);
		params = (LinearLayout.LayoutParams) buttonNormal.getLayoutParams();
		params.setMargins(sideMargin, 0, sideMargin, bottomMargin);
		buttonNormal.setOnClickListener(this);
		buttonNormal.setTypeface(badabbFont);

		Button buttonHard = (Button) layout.findViewById(R.id.button_hard);
		params = (LinearLayout.LayoutParams) buttonHard.getLayoutParams();
		params.setMargins(sideMargin, 0, sideMargin, bottomMargin);
		buttonHard.setOnClickListener(this);
		buttonHard.setTypeface(badabbFont);

		Button buttonVeryHard = (Button) layout
				.findViewById(R.id.button_veryHard);
		params = (LinearLayout.LayoutParams) buttonVeryHard.getLayoutParams();
		params.setMargins(sideMargin, 0, sideMargin, bottomMargin);
		buttonVeryHard.setOnClickListener(this);
		buttonVeryHard.setTypeface(badabbFont);

		Button buttonCustom = (Button) layout.findViewById(R.id.button_custom);
		params = (LinearLayout.LayoutParams) buttonCustom.getLayoutParams();
		// The custom button takes sideMargin below it instead of bottomMargin; at 720 px that is
		// 18 px rather than 72 px.
		params.setMargins(sideMargin, 0, sideMargin, sideMargin);
		buttonCustom.setOnClickListener(this);
		buttonCustom.setTypeface(badabbFont);

		setContentView(layout);
	}

	/**
	 * Both "Noter" and "Non" store VOTED = 1, so onStart stops offering the dialog. "Plus tard"
	 * stores nothing, so the dialog returns at the next onStart.
	 */
	public void pleaseVoteDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Vous semblez apprécier le jeu !");
		alert.setMessage("Voulez-vous le noter (1 à 5 étoiles) sur le Play Store ? Votre avis nous intéresse et cela aiderait à nous faire connaître :-)");

		alert.setPositiveButton("Noter",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							// The market: URI is tried first. If no activity can handle it, the
							// catch opens the same store page over http instead.
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.rennelor.colorcode")));
						} catch (ActivityNotFoundException e) {
							// no market app: fall back to the browser
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=com.rennelor.colorcode")));
						}

						// The vote is recorded even if the user leaves the store page without
						// rating.
						SharedPreferences preferences = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt(VOTED, 1);
						editor.commit();

						dialog.cancel();
					}
				});

		alert.setNeutralButton("Plus tard",
				new DialogInterface.OnClickListener() {// cancel
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		alert.setNegativeButton("Non",
				new DialogInterface.OnClickListener() {// cancel
					public void onClick(DialogInterface dialog, int whichButton) {
						SharedPreferences preferences = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt(VOTED, 1);
						editor.commit();
						dialog.cancel();
					}
				});

		alertDialog = alert.create();
		alertDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// QUIT_SOLO is checked before SAVE and cleared before finish(). Without that, every later
		// launch of this menu would close itself straight away.
		if (preferences.getBoolean(QUIT_SOLO, false)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(QUIT_SOLO, false);
			editor.commit();
			finish(); // quit the activity
		} else if (preferences.getBoolean(SAVE, false)) {
			showLoadSaveDialog();
		}
	}

	/**
	 * "Yes" opens GameActivity with no preset extras and leaves SAVE set. "No" clears SAVE, so the
	 * offer stops.
	 */
	public void showLoadSaveDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.unfinishedGameDialogTitle);
		alert.setMessage(R.string.unfinishedGameDialogMessage);

		alert.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Unlike onClick, no difficulty extras are added here.
						Intent intent = new Intent(SoloActivity.this,
								GameActivity.class);
						startActivity(intent);
						dialog.cancel();
					}
				});

		alert.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {// cancel
					public void onClick(DialogInterface dialog, int whichButton) {
						SharedPreferences preferences = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean(SAVE, false);
						editor.commit();
						dialog.cancel();
					}
				});

		alertDialog = alert.create();
		alertDialog.show();
	}

	@Override
    protected void onStart() {
        super.onStart();
        
        cb.onStart(this);
        cb.startSession();

        // An ad shows only when one is cached and SHOW_AD is true; the flag is then cleared and
        // another ad is cached. With nothing cached, SHOW_AD stays set, so a later onStart can
        // still show an ad.
        if (cb.hasCachedInterstitial()) {
    		SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
    		SharedPreferences.Editor editor = preferences.edit();
    		
    		if (preferences.getBoolean(SHOW_AD, false)) {
    			cb.showInterstitial();
    			editor.putBoolean(SHOW_AD, false);
    			editor.commit();
    			
    			cb.cacheInterstitial();
    		}
        }
        else
        {
        	cb.cacheInterstitial();
        }
        
        SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		int compt = preferences.getInt(GAMES_PLAYED, 0);
		int vote = preferences.getInt(VOTED, 0);
		// getDisplayLanguage names the language in the default locale, so this matches only a
		// French locale on a device showing French. For example, 5 games played and VOTED still 0
		// shows the rating dialog.
		if (getResources().getConfiguration().locale.getDisplayLanguage()
				.equals("français") && compt > 4 && vote == 0) {
			pleaseVoteDialog();
		}
    }

	@Override
	public void onClick(View v) {
		// The first switch picks the target activity and the second adds the preset extras; the
		// custom button gets no extras.
		Intent intent = null;

		switch (v.getId()) {
		case R.id.button_easy:
		case R.id.button_normal:
		case R.id.button_hard:
		case R.id.button_veryHard:
			intent = new Intent(this, GameActivity.class);
			break;
		case R.id.button_custom:
			intent = new Intent(this, CustomizationActivity.class);
			break;
		}

		switch (v.getId()) {
		case R.id.button_easy:
			// Easy: 4 pegs from 4 colors, 15 tries, no repeated colors.
			intent.putExtra(NUMBER_OF_CODE_PEGS, 4);
			intent.putExtra(NUMBER_OF_COLORS, 4);
			intent.putExtra(MAX_TRY, 15);
			intent.putExtra(DUPLICATES, false);
			break;
		case R.id.button_normal:
			intent.putExtra(NUMBER_OF_CODE_PEGS, 5);
			intent.putExtra(NUMBER_OF_COLORS, 6);
			intent.putExtra(MAX_TRY, 12);
			intent.putExtra(DUPLICATES, false);
			break;
		case R.id.button_hard:
			// From Hard upward duplicates are allowed, so a 6-peg code can reuse any of the 7
			// colors.
			intent.putExtra(NUMBER_OF_CODE_PEGS, 6);
			intent.putExtra(NUMBER_OF_COLORS, 7);
			intent.putExtra(MAX_TRY, 10);
			intent.putExtra(DUPLICATES, true);
			break;
		case R.id.button_veryHard:
			// Very hard is the last case, so it needs no break.
			intent.putExtra(NUMBER_OF_CODE_PEGS, 8);
			intent.putExtra(NUMBER_OF_COLORS, 8);
			intent.putExtra(MAX_TRY, 10);
			intent.putExtra(DUPLICATES, true);
		}

		startActivity(intent);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The method returns true for Back, so the default Back handling never runs.
        boolean result = true;

        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // If an interstitial was displayed, close it and do not execute the default
                // back-button action.
                if (!cb.onBackPressed())
                    finish();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
	
	@Override
	public void onDestroy() {
	    super.onDestroy();

	    // Forwarded after the superclass call, matching the other Chartboost lifecycle calls.
	    cb.onDestroy(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Chartboost gets the stop event before any open dialog is cancelled.
		cb.onStop(this);
		// The last dialog shown (rating or saved game) is cancelled on stop. onStart and onResume
		// show it again while it is still due.
		if (alertDialog != null)
			alertDialog.cancel();
	}
}
