/*
 * Lets the player pick pegs, colours, tries and duplicates before a game. onCreate fills the four
 * settings from the default preferences. Each +/- click moves one setting by one within its bounds
 * and redraws all three numbers. The start click sends the settings as intent extras to
 * GameActivity and closes this screen.
 */
package com.rennelor.colorcode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Partie personnalisée : nombre de plots, de couleurs, d'essais et doublons.
 */
public class CustomizationActivity extends Activity implements View.OnClickListener {
	/*** Constantes de sauvegarde, les mêmes clés que GameActivity ***/
	final String NUMBER_OF_CODE_PEGS = "numberOfCodePegs";
	/**
	 * Each key is used twice: as the preference name read in onCreate and as the extra name put on
	 * the start intent.
	 */
	final String NUMBER_OF_COLORS = "numberOfColors";
	final String DUPLICATES = "duplicates";
	final String MAX_TRY = "maxTry";

	/*** Réglages choisis ***/
	int nbrCodePeg = 4, nbrColors = 6, maxTry = 10;
	CheckBox checkBox = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customization);

		// Partir des réglages que GameActivity.getConfig() a gardés
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The defaults only apply when no value is stored, so a first visit shows 4, 6 and 10 with
		// duplicates checked.
		nbrCodePeg = preferences.getInt(NUMBER_OF_CODE_PEGS, 4);
		nbrColors = preferences.getInt(NUMBER_OF_COLORS, 6);
		maxTry = preferences.getInt(MAX_TRY, 10);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		checkBox.setChecked(preferences.getBoolean(DUPLICATES, true));

		int[] buttons = { R.id.icon_minus_1, R.id.icon_plus_1, R.id.icon_minus_2, R.id.icon_plus_2,
				R.id.icon_minus_3, R.id.icon_plus_3, R.id.button_start };
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);
		showNumbers();
	}

	protected void showNumbers() {
		((TextView) findViewById(R.id.number_1)).setText(String.valueOf(nbrCodePeg));
		((TextView) findViewById(R.id.number_2)).setText(String.valueOf(nbrColors));
		((TextView) findViewById(R.id.number_3)).setText(String.valueOf(maxTry));
	}

	@Override
	public void onClick(View v) {
		// Les bornes sont celles que getConfig garde : plots et couleurs 4 à 8, essais 1 à 50.
		switch (v.getId()) {
		case R.id.icon_minus_1:
			// Clamps instead of refusing: at 4 pegs, 4 - 1 = 3 and Math.max gives 4 back, so the
			// number stays put.
			nbrCodePeg = Math.max(4, nbrCodePeg - 1);
			break;
		case R.id.icon_plus_1:
			nbrCodePeg = Math.min(8, nbrCodePeg + 1);
			break;
		case R.id.icon_minus_2:
			nbrColors = Math.max(4, nbrColors - 1);
			break;
		case R.id.icon_plus_2:
			nbrColors = Math.min(8, nbrColors + 1);
			break;
		case R.id.icon_minus_3:
			maxTry = Math.max(1, maxTry - 1);
			break;
		case R.id.icon_plus_3:
			maxTry = Math.min(50, maxTry + 1);
			break;
		case R.id.button_start:
			Intent intent = new Intent(this, GameActivity.class);
			intent.putExtra(NUMBER_OF_CODE_PEGS, nbrCodePeg);
			intent.putExtra(NUMBER_OF_COLORS, nbrColors);
			intent.putExtra(MAX_TRY, maxTry);
			intent.putExtra(DUPLICATES, checkBox.isChecked());
			startActivity(intent);
			// Finishing this screen means Back from the game does not return to it.
			finish();
			break;
		}
		showNumbers();
	}
}
