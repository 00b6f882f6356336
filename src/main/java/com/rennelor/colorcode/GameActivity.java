package com.rennelor.colorcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Game screen. View ids carry the game state. A code slot's id is its colour, 1 to nbrColors, with
 * 0 for empty. A palette view's id is 30 plus its colour. onClick tells the two apart by comparing
 * the id with 20.
 */
public class GameActivity extends Activity implements OnClickListener {
	
	/*** Constantes de sauvegarde ***/
	final String GAMES_PLAYED = "gamesPlayed";
	final String NUMBER_BEFORE_AD = "numberBeforeAd";
	final String NUMBER_OF_CODE_PEGS = "numberOfCodePegs";
	final String NUMBER_OF_COLORS = "numberOfColors";
	final String DUPLICATES = "duplicates";
	final String MAX_TRY = "maxTry";
	final String SAVE = "save";
	final String SHOW_AD = "showAd";
	final String QUIT_SOLO = "quitSolo";
	final String SAVE_FILE = "colorcode.save";
	
	/*** Fonts ***/
	final String FONT_AWESOME_FILE = "fonts/fontawesome-webfont.ttf";
	
	/*** Préférences ***/
	SharedPreferences preferences = null;
	SharedPreferences.Editor editor = null;
	
	/*** Boutons ***/
	Button b1 = null;
	Button b2 = null;
	Button b3 = null;
	Button b4 = null;
	
	/*** Save Trigger ***/
	boolean save = true;

	/*** Données a sauvegarder ***/
	boolean duplicates = true;
	Vector<Object> data = null;

	/*** Tableau d'images ***/
	SVG[] svg = new SVG[11];

	/*** Selecteur de couleur ***/
	TextView cursor = null;

	/*** Dialogue ***/
	private AlertDialog alertDialog = null;

	/*** Chrono ***/
	private Chronometer chrono = new Chronometer();
	private Timer timer = null;

	/*** Layouts ***/
	LinearLayout gameLayout = null;
	RelativeLayout bottomLayout = null;
	LinearLayout scrollLayout = null;
	RelativeLayout codeGuessLayout = null;

	/*** Dimensions ***/
	static int WIDTH = 0;
	static int HEIGHT = 0;

	/*** Variables de la couleur (0 = pas de couleur) ***/
	int selectedColor = 0, lastSelectedColor = 0;
	boolean trashSelected = false;
	boolean trashJustBeenSelected = false;
	ImageView selectedHole = null;
	
	/*** Variables de la taille des images ***/
	int KEY_PEG_DIAMETER = 0, SPACING = 0, ROW_HEIGHT = 0, CODE_PEG_DIAMETER = 0, MARGIN_TOP_KEY_PEGS = 0,
			MARGIN_TOP_CODE_PEGS = 0, codePegPadding = 0, pegPadding = 0, holePadding = 0;

	/*** Tableau des cadenas ***/
	TextView[] codeLock = new TextView[8];

	/*** Tableau des couleurs ***/
	ImageView[] colors = new ImageView[10];

	/*** Tableau du code du joueur ***/
	ImageView[] code = new ImageView[8];

	/*** TextViews du haut ***/
	TextView txtTime = null;
	TextView txtTry = null;
	
	/*** Vecteur des propositions + codes du joueur ***/
	Vector<ImageView[]> rows = new Vector<ImageView[]>();

	/*** Le code à devinez ***/
	int[] codeToGuess = new int[8];

	/*** Variables pas encore final ***/
	int nbrCodePeg = 0, nbrColors = 0, maxTry = 10;

	/*** Chartboost ***/
	private Chartboost cb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getConfig must run before initInterface, which sizes every view from nbrCodePeg and
		// nbrColors. loadImages must also run before it, since setColor reads svg.
		super.onCreate(savedInstanceState);
		
		/*** Sauvegarde ***/
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();

		/*** Chartboost ***/
		cb = Chartboost.sharedChartboost();
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		cb.onCreate(this, appId, appSignature, null);

		/*** Préférences ***/
		getConfig();
		
		/*** Layout principale ***/
		gameLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_game, null, false);
		bottomLayout = (RelativeLayout) gameLayout.findViewById(R.id.layout_bottom);
		codeGuessLayout = (RelativeLayout) gameLayout.findViewById(R.id.layout_code_guess);
		txtTime = (TextView) gameLayout.findViewById(R.id.text_time);
		txtTry = (TextView) gameLayout.findViewById(R.id.text_try);
		
		/*** Layout du ScrollView ***/
		scrollLayout = new LinearLayout(this);
		
		/*** Timer pour le chrono ***/
		timer = new Timer();
		// Ticks every 100 ms on the Timer's own thread. TimerMethod passes each tick to the UI
		// thread, because txtTime may only be changed there.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				TimerMethod();

			}

		}, 0, 100);
		
		/*** Chargement des images ***/
		loadImages();

		/*** Initialisation de l'interface ***/
		initInterface();
		
		/*** Activé le visuelle ***/
		setContentView(gameLayout);
		
		/*** Generer le code OU charger la sauvegarde ***/
		if (data != null)
			loadSave(data);
		else
			generateSecretCode();
	}
	
	/**
	 * Generer le code a découvrir
	 */
	private void generateSecretCode() {
		Random r = new Random();
		for (int i = 0; i < nbrCodePeg; i++) {
			// Colours run from 1 to nbrColors. 0 is never drawn, so an empty slot (id 0) can never
			// match the secret.
			codeToGuess[i] = r.nextInt(nbrColors) + 1;
			// Si les doublons sont désactivées
			if (i > 0 && !duplicates) {
				// Parcourir le code du départ jusqu'a la position du curseur i
				for (int j = 0; j < i; j++) {
					boolean duplicateFound = false;
					// Si il y a une doublon
					if (codeToGuess[i] == codeToGuess[j]) {
						duplicateFound = true;
						// Stepping i back makes the outer loop's i++ redraw the same slot. This
						// only ends because getConfig keeps nbrColors at or above nbrCodePeg when
						// duplicates are off.
						i -= 1; // On recule le curseur pour generer un nouveau
								// code
					}
					if (duplicateFound) // Sortir de la boucle pour regenerer le code
						break;
				}
			}
		}
	}
	
	/**
	 * Chargement des préférences
	 */
	private void getConfig() {
		// Récuperer les données passé par l'Intent
		Bundle bundle = getIntent().getExtras();

		// Si une partie est sauvegarder
		if (preferences.getBoolean(SAVE, false)) {
			try {
				data = (Vector<Object>) getSaveFromFile();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Si la sauvegarde a pu être lue, sinon on part des données passées ou des préférences
		if (data != null) {
			// Initialiser avec les données du fichier de sauvegarde
			nbrCodePeg = (Integer) data.elementAt(2);
			nbrColors = (Integer) data.elementAt(3);
			duplicates = (Boolean) data.elementAt(6);
			maxTry = (Integer) data.elementAt(8);
			// Si il y a des données passées
		} else if (bundle != null) {
			// Initialiser avec les données du bundle
			nbrCodePeg = bundle.getInt(NUMBER_OF_CODE_PEGS);
			nbrColors = bundle.getInt(NUMBER_OF_COLORS);
			duplicates = bundle.getBoolean(DUPLICATES);
			maxTry = bundle.getInt(MAX_TRY);
			// Si il n'y a pas de données passées
		} else {
			// Initialiser avec les SharedPreference
			nbrCodePeg = preferences.getInt(NUMBER_OF_CODE_PEGS, 4);
			nbrColors = preferences.getInt(NUMBER_OF_COLORS, 6);
			duplicates = preferences.getBoolean(DUPLICATES, true);
			maxTry = preferences.getInt(MAX_TRY, 10);
		}

		// Vérifier si les données obtenu sont correct
		if (maxTry < 0)
			maxTry = 10;
		// maxTry ends up in 0..50. A negative value falls back to 10.
		if (maxTry > 50)
			maxTry = 50;

		// Vérifier que le nombre de plot au code ainsi que le nombre de couleur
		// sont correct
		if (nbrCodePeg < 4)
			nbrCodePeg = 4;
		// Pegs and colours are held to 4..8 because code, codeLock, codeToGuess and the saved
		// arrays are sized for 8 pegs.
		if (nbrCodePeg > 8)
			nbrCodePeg = 8;
		if (nbrColors < 4)
			nbrColors = 4;
		if (nbrColors > 8)
			nbrColors = 8;
		// Without duplicates every peg needs its own colour. If there were fewer colours than
		// pegs, generateSecretCode would loop forever.
		if (duplicates == false && nbrColors < nbrCodePeg)
			nbrColors = nbrCodePeg;

		// Sauvegarde des réglages dans les préférences
		editor.putBoolean(SAVE, false);
		// Any pending save is consumed here. save() sets SAVE again on the next onPause.
		editor.putBoolean(QUIT_SOLO, false);
		editor.putBoolean(DUPLICATES, duplicates);
		editor.putInt(NUMBER_OF_CODE_PEGS, nbrCodePeg);
		editor.putInt(NUMBER_OF_COLORS, nbrColors);
		editor.putInt(MAX_TRY, maxTry);

		editor.commit();
	}
	
	private void TimerMethod() {
		this.runOnUiThread(Timer_Tick);
	}

	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			setTime(chrono.getSec());
		}

	};
	
	protected int dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		// The + 0.5f rounds to the nearest pixel. 5 dp at density 1.5 gives 7.5 + 0.5, which
		// becomes 8.
		return (int) (dp * density + 0.5f);
	}
	
	protected void setTime(int t) {
		// 125 seconds shows as 02:05. Past 99 minutes the minute field grows to three digits.
		int min = t / 60;
		int sec = t % 60;
		String c2 = "";
		String c1 = "";
		if (sec < 10)
			c2 = "0";
		if (min < 10)
			c1 = "0";
		txtTime.setText(getString(R.string.icon_time) + " " + c1 + min + ":" + c2 + sec);
	}
	
	/**
	 * 
	 * Permet la sauvegarde en local
	 */
	public void saveToFile(Object obj) throws IOException {

		FileOutputStream fileOut = openFileOutput(SAVE_FILE, MODE_PRIVATE);
		try {
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(obj);
			out.close();
		} finally {
			fileOut.close();
		}

	}

	/**
	 * 
	 * Chargement des sauvegardes en local
	 */
	public Object getSaveFromFile() throws IOException, ClassNotFoundException {
		FileInputStream fileIn = openFileInput(SAVE_FILE);
		try {
			ObjectInputStream in = new ObjectInputStream(fileIn);
			Vector<Object> e = (Vector<Object>) in.readObject();
			in.close();
			return e;
		} finally {
			fileIn.close();
		}
	}
	
	protected void setTry(int n) {
		txtTry.setText(String.valueOf(n) + "/" + String.valueOf(maxTry) + " " + getString(R.string.icon_try));
	}
	
	/**
	 * Désactivé l'accéleration matériel des ImageView
	 * 
	 * Si l'appareil utilise l'API 11 ou plus
	 * 
	 * @param img
	 *            : ImageView a désactivé
	 */
	@SuppressLint("NewApi")
	protected void disableHardwareAcceleration(ImageView img) {
		// setLayerType exists only from API 11. The software layer makes the SVG picture drawables
		// render without hardware acceleration.
		if (Build.VERSION.SDK_INT >= 11) {
			img.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public void showAd() {
		// Countdown from 3. On the third finished game (3 to 2, 2 to 1, then 1) the count resets
		// and SHOW_AD is set. onStart then shows the ad.
		int n = preferences.getInt(NUMBER_BEFORE_AD, 3);
		if (n <= 1) {
			editor.putInt(NUMBER_BEFORE_AD, 3);
			editor.putBoolean(SHOW_AD, true);
			editor.commit();
		} else {
			editor.putInt(NUMBER_BEFORE_AD, n - 1);
		}

		int gamesCount = preferences.getInt(GAMES_PLAYED, 0);
		gamesCount++;
		editor.putInt(GAMES_PLAYED, gamesCount);
		editor.commit();
	}

	public void dontShowAd() {
		editor.putBoolean(SHOW_AD, false);
		editor.commit();
	}
	
	/**
	 * Relance la partie en reçommançant l'activité
	 */
	public void restart() {
		// Clearing save keeps the onPause triggered by finish() from writing the finished game
		// back to disk.
		save = false;
		editor.putBoolean(SAVE, false);
		editor.commit();
		Intent start = new Intent(this, GameActivity.class);
		startActivity(start);
		finish();
	}

	/**
	 * Affiche la boite de dialogue lorsque le joueur a trouvé le code
	 */
	public void showWinDialog() {
		chrono.stop();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// Only seconds past the whole minute are shown, because minutes are reported separately.
		int s = chrono.getSec() % 60;

		String sec = String.valueOf(s) + " " + getString(R.string.winDialogSecond);

		String tries = String.valueOf(rows.size()) + " " + getString(R.string.winDialogTrial);

		String message = "";
		if (chrono.getMin() > 0)
			message = String.valueOf(chrono.getMin()) + " " + getString(R.string.winDialogMinute);

		if (message != "")
			message = message + " " + getString(R.string.winDialogAnd) + " " + sec;
		else
			message = sec;

		alert.setTitle(getString(R.string.winDialogTitle));
		alert.setMessage(getString(R.string.winDialogMessage, tries, message));
		alert.setCancelable(false);
		alert.setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				showAd();
				restart();
				dialog.cancel();
			}
		});
		alert.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				save = false;
				showAd();
				finish();
				dialog.cancel();
			}
		});
		alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Affiche la boite de dialogue lorsque le joueur n'a pas trouvé le code
	 */
	public void showLoseDialog() {
		chrono.stop();
		RelativeLayout rowLayout = new RelativeLayout(this);
		rowLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ROW_HEIGHT));
		rowLayout.setBackgroundColor(Color.GRAY);

		for (int j = 0; j < nbrCodePeg; j++) {

			ImageView hole = new ImageView(this);
			hole.setAdjustViewBounds(true);
			disableHardwareAcceleration(hole);

			setColor(hole, codeToGuess[j], 0);

			RelativeLayout.LayoutParams holeParams = new RelativeLayout.LayoutParams(CODE_PEG_DIAMETER,
					CODE_PEG_DIAMETER);
			holeParams.leftMargin = SPACING + CODE_PEG_DIAMETER * j;
			holeParams.topMargin = MARGIN_TOP_CODE_PEGS;

			rowLayout.addView(hole, holeParams);
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getString(R.string.loseDialogTitle));
		alert.setMessage(getString(R.string.loseDialogMessage));
		alert.setView(rowLayout);
		alert.setCancelable(false);
		alert.setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				showAd();
				restart();
				dialog.cancel();
			}
		});
		alert.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				save = false;
				showAd();
				finish();
				dialog.cancel();
			}
		});
		alertDialog = alert.create();
		alertDialog.show();

	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		ImageView img = null;

		// The code slots hold ids 0..8 and take this branch. The palette ids 31..38 take the one
		// below.
		if (id < 20) { // Le curseur se trouve du côté du code du joueur
			img = (ImageView) v;
			trashJustBeenSelected = false;
			int i = 0;

			// Searching the image clicked
			while (i < nbrCodePeg && code[i] != img)
				i++;

			if (trashSelected) { // Si la corbeille est selectionné
				if (codeLock[i].getVisibility() == View.INVISIBLE) { // Si la
																		// case
																		// n'est
																		// pas
																		// vérouillé
					code[i].setId(0);
					code[i].setImageDrawable(null);
					selectedHole = null;
				}
			} else if (selectedColor > 0) { // Si la corbeille n'est pas
											// selectionné et qu'une couleur l'est
				if (selectedHole == img) {
					// Si le cadenas de l'image cliqué et visible
					if (codeLock[i].getVisibility() == View.VISIBLE)
						codeLock[i].setVisibility(View.INVISIBLE);
					// Si le cadenas de l'image cliqué et invisible
					else
						codeLock[i].setVisibility(View.VISIBLE);
				}
				// A locked slot keeps its colour. Clicking the same slot again with a colour
				// selected toggles its lock first.
				if (codeLock[i].getVisibility() == View.INVISIBLE) {
					img.setId(selectedColor);
					setColor(img, selectedColor, codePegPadding);
				}
				selectedHole = img;
			}
		} else { // Le curseur se trouve du côté des couleurs
			selectedHole = null;
		}
		if (id > 20) {
			trashJustBeenSelected = false;
			trashSelected = false;
			b3.setTextColor(Color.WHITE);
			img = (ImageView) v;
			// Palette id 30 + colour gives back the colour, e.g. 33 gives 3. The cursor goes over
			// that cell: with WIDTH 720 and 6 colours, colour 3 sits at 240.
			selectedColor = img.getId() % 30;
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
			param.leftMargin = ((selectedColor - 1) * WIDTH / nbrColors);
			cursor.setLayoutParams(param);
			cursor.setVisibility(View.VISIBLE);
		}

	}
	
	protected boolean checkCode() {
		// Scores the current guess against the secret. Exact matches are counted first and mark
		// their secret slot as used. A colour in the wrong place then counts only against a secret
		// slot not yet used, so no secret peg is counted twice. Example: secret 1 2 3 4 and guess
		// 1 3 3 2 give 2 exact and 1 misplaced.
		int goodGood = 0; // le nombre de plot de la bonne couleur bien placés
							// dans le code
		int goodFalse = 0; // le nombre de plot de la bonne couleur mal placés
							// dans le code

		// Création d'un code caché dans une array de boolean
		boolean[] used = new boolean[8];
		for (int i = 0; i < nbrCodePeg; i++)
			used[i] = false;

		// Calculer les pions clairs
		for (int i = 0; i < nbrCodePeg; i++) {
			// This reads code[], not the row. newRow copies code[] ids into the row, so newRow
			// must run before checkCode.
			if (code[i].getId() == (codeToGuess[i])) { // Si le plot est de même
														// couleur que le code
														// a trouver
				used[i] = true; // Dire que la case du code est utilisé
				goodGood++; // Incrementé le nombre de plot de même couleur au
							// même endroit
			}
		}
		// Calculer les pions foncés
		for (int i = 0; i < nbrCodePeg; i++) {
			// Si le plot ne correspond pas
			if (code[i].getId() != (codeToGuess[i])) {
				// Parcourir le tableau du code a trouver
				for (int j = 0; j < nbrCodePeg; j++) {
					// Si la couleur correspond à la couleur choisis
					if (code[i].getId() == (codeToGuess[j])) {
						// Si la case du code n'est pas utilisé
						if (!used[j]) {
							// Setting j to nbrCodePeg ends the inner loop, so one guess peg claims
							// at most one secret slot.
							used[j] = true; // Décrire que la case du code est
											// utilisé
							goodFalse++; // Incrementé le nombre de plot de
											// la bonne couleur au mauvais
											// endroit
							j = nbrCodePeg; // Sortir de la boucle
						}
					}
				}
			}
		}
		// Dessiner les pions clairs.
		for (int i = 0; i < goodGood; i++) {
			// The key pegs of the newest row are filled in order: exact matches with colour 2,
			// then misplaced ones with colour 7.
			setColor(rows.elementAt(rows.size() - 1)[nbrCodePeg + i], 2, pegPadding);
		}
		// Dessiner les pions foncés.
		for (int i = goodGood; i < goodGood + goodFalse; i++) {
			setColor(rows.elementAt(rows.size() - 1)[nbrCodePeg + i], 7, pegPadding);
		}
		return (goodGood == nbrCodePeg);
	}
	
	/**
	 * Creer une nouvelle ligne avec le code choisi par le joueur
	 */
	protected void newRow() {

		// The clock starts with the first submitted row, not when the screen opens.
		if (rows.size() == 0)
			chrono.start();

		// Creer un nouveau tableau d'ImageView
		ImageView[] row = new ImageView[16];
		// A row has 16 slots: up to 8 code pegs followed by up to 8 key pegs.
		RelativeLayout rowLayout = new RelativeLayout(this);
		rowLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ROW_HEIGHT));

		int j = 0;

		// Tourné tous les codes et tout les transformé en images fixes
		for (j = 0; j < nbrCodePeg; j++) {
			ImageView hole = new ImageView(this);
			hole.setAdjustViewBounds(true);
			disableHardwareAcceleration(hole);

			setColor(hole, 0, 0);

			row[j] = new ImageView(this);
			row[j].setAdjustViewBounds(true);
			row[j].setId(code[j].getId());

			if (code[j].getId() != 0) {
				disableHardwareAcceleration(row[j]);
				setColor(row[j], code[j].getId(), pegPadding);
			}

			disableHardwareAcceleration(row[j]);

			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(CODE_PEG_DIAMETER, CODE_PEG_DIAMETER);
			params2.leftMargin = SPACING + CODE_PEG_DIAMETER * j;
			params2.topMargin = MARGIN_TOP_CODE_PEGS;

			// Ajouter cette ligne à la RelativeLayout
			rowLayout.addView(hole, params2);
			// The empty hole is added first, so it is drawn under the peg that shares its
			// position.
			rowLayout.addView(row[j], params2);
		}

		// Ajouter les pions (clairs et foncés) au RelativeLayout
		int lowerShift = 0;
		// Test série de pions pour mettre la génération en alternance de carrée
		if (nbrCodePeg % 2 == 1)
			lowerShift = KEY_PEG_DIAMETER / 2;

		for (j = 0; j < nbrCodePeg; j++) {

			ImageView hole = new ImageView(this);
			hole.setAdjustViewBounds(true);
			disableHardwareAcceleration(hole);
			setColor(hole, 0, 0);

			row[nbrCodePeg + j] = new ImageView(this);
			row[nbrCodePeg + j].setAdjustViewBounds(true);

			// Key pegs come in columns of two, with the last column flush against the right
			// spacing. With 5 pegs there are 3 columns, and j = 4 lands at WIDTH - SPACING -
			// KEY_PEG_DIAMETER.
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(KEY_PEG_DIAMETER, KEY_PEG_DIAMETER);
			// position horizontal
			params2.leftMargin = (WIDTH - SPACING - KEY_PEG_DIAMETER * ((nbrCodePeg / 2) + nbrCodePeg % 2 - j / 2));
			// position vertical
			if (j % 2 == 0)
				params2.topMargin = MARGIN_TOP_KEY_PEGS;
			else {
				// Odd peg counts shift the lower line right by half a peg, which staggers the two
				// lines.
				params2.topMargin = KEY_PEG_DIAMETER + MARGIN_TOP_KEY_PEGS;
				// decalage bas
				params2.leftMargin += lowerShift;
			}
			disableHardwareAcceleration(row[nbrCodePeg + j]);
			setColor(hole, 0, 0);
			rowLayout.addView(hole, params2);
			rowLayout.addView(row[nbrCodePeg + j], params2);
		}

		// Ajouter la ligne au vecteur
		rows.addElement(row);
		View topSeparator = new View(this);
		View bottomSeparator = new View(this);

		LinearLayout.LayoutParams topSeparatorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		LinearLayout.LayoutParams bottomSeparatorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);

		topSeparatorParams.setMargins(0, SPACING, 0, 0);
		bottomSeparatorParams.setMargins(0, 0, 0, SPACING);

		topSeparator.setLayoutParams(topSeparatorParams);
		bottomSeparator.setLayoutParams(bottomSeparatorParams);

		topSeparator.setBackgroundColor(getResources().getColor(R.color.b1));
		bottomSeparator.setBackgroundColor(getResources().getColor(R.color.b2));

		// Each insert goes to index 0, and the separators are added last. The newest row therefore
		// sits on top, framed by its separators, and the info text added in onResume stays at the
		// bottom.
		scrollLayout.addView(rowLayout, 0);
		scrollLayout.addView(bottomSeparator, 0);
		scrollLayout.addView(topSeparator, 0);
		scrollLayout.invalidate();
	}
	

	/**
	 * Permet de changer la couleur d'une ImageView
	 * 
	 * @param img
	 *            : ImageView a colorié
	 * @param colorIndex
	 *            : Couleur a appliqué
	 * @param padding
	 *            : Padding de la nouvelle image
	 */
	protected void setColor(ImageView img, int colorIndex, int padding) {
		// Colours 1..10 map to svg[0..9], and 0 maps to the hole image in svg[10].
		if (colorIndex == 0)
			img.setImageDrawable(svg[10].createPictureDrawable());
		else
			img.setImageDrawable(svg[colorIndex - 1].createPictureDrawable());
		img.setPadding(padding, padding, padding, padding);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		/*** Chartboost ***/
		cb.onStart(this);
		cb.startSession();
		// The interstitial is shown only if one is already cached and SHOW_AD is set. Another one
		// is cached right away for next time.
		if (cb.hasCachedInterstitial()) {
			if (preferences.getBoolean(SHOW_AD, false)) {
				cb.showInterstitial();
				dontShowAd();
				cb.cacheInterstitial();
			}
		} else {
			cb.cacheInterstitial();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// This local shadows the field. Only the save read here is replayed.
		Vector<Object> data = null;
		if (preferences.getBoolean(SAVE, false)) {
			try {
				data = (Vector<Object>) getSaveFromFile();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		// The save is marked consumed before replay, so a crash during replay does not reload it
		// again.
		editor.putBoolean(SAVE, false);
		editor.commit();

		// Clear the old rows before loadSave replays them, or they would appear twice.
		if (data != null) {
			scrollLayout.removeAllViews();
			rows.clear();
			selectedColor = 0;
			lastSelectedColor = 0;
		}

		TextView text = new TextView(this);
		String duplicatesState;
		if (duplicates)
			duplicatesState = getString(R.string.activated);
		else
			duplicatesState = getString(R.string.disabled);

		text.setText(Html.fromHtml(getString(R.string.infosGame, nbrCodePeg, nbrColors, duplicatesState)));
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, HEIGHT / 30);
		text.setShadowLayer(0.1f, 1, 1, Color.BLACK);
		text.setPadding(SPACING, 0, 0, 0);
		View topSeparator = new View(this);
		View bottomSeparator = new View(this);

		LinearLayout.LayoutParams topSeparatorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		LinearLayout.LayoutParams bottomSeparatorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);

		topSeparatorParams.setMargins(0, SPACING, 0, 0);
		bottomSeparatorParams.setMargins(0, 0, 0, SPACING);

		topSeparator.setLayoutParams(topSeparatorParams);
		bottomSeparator.setLayoutParams(bottomSeparatorParams);

		topSeparator.setBackgroundColor(getResources().getColor(R.color.b1));
		bottomSeparator.setBackgroundColor(getResources().getColor(R.color.b2));

		// The info header is added only while the list holds nothing but rows (three views each),
		// so resuming a game in progress does not add it again, and a game reloaded in onCreate
		// gets it too.
		if (scrollLayout.getChildCount() == rows.size() * 3) {
			scrollLayout.addView(topSeparator);
			scrollLayout.addView(bottomSeparator);
			scrollLayout.addView(text);
		}

		if (data != null)
			loadSave(data);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		/*** Chartboost ***/
		cb.onStop(this);

		if (alertDialog != null)
			alertDialog.cancel();
	}
	
	public void save() {
		// Nothing is written before the first row is submitted.
		if (rows.size() > 0) {
			// Vecteur qui sauvegardera toute les données
			Vector<Object> save = new Vector<Object>();

			// Vecteur deseriélisable de lignes
			Vector<int[]> rowsInt = new Vector<int[]>();
			for (int i = 0; i < rows.size(); i++) {
				int[] temp = new int[16];

				for (int j = 0; j < nbrCodePeg; j++) {
					temp[j] = rows.elementAt(i)[j].getId();
					// Key peg views are never given an id, so what is stored here is not a colour.
					// loadSave reads only the first nbrCodePeg entries of each row and scores the
					// row again.
					temp[j + nbrCodePeg] = rows.elementAt(i)[nbrCodePeg + j].getId();
				}

				rowsInt.addElement(temp);
			}
			int[] codeSave = new int[8];

			for (int i = 0; i < nbrCodePeg; i++) {
				codeSave[i] = code[i].getId();
			}

			// Element order is the save format. loadSave and getConfig read it back by index (0
			// rows, 1 secret, 2 pegs, 3 colours, 4 start, 5 save time, 6 duplicates, 7 current
			// guess, 8 maxTry).
			save.addElement(rowsInt);
			save.addElement(codeToGuess);
			save.addElement(nbrCodePeg);
			save.addElement(nbrColors);
			save.addElement(chrono.getStartTime());
			save.addElement(SystemClock.uptimeMillis());
			save.addElement(duplicates);
			save.addElement(codeSave);
			save.addElement(maxTry);

			try {
				saveToFile(save);
				// Le drapeau n'est posé que si le fichier est bien écrit
				editor.putBoolean(SAVE, true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			editor.commit();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// Skipped after win, lose, restart or a "no" to quitting, so only an unfinished game is
		// written.
		if (save)
			save();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		/*** Chartboost ***/
		cb.onDestroy(this);

		/*** Arrêt du timer du chrono ***/
		timer.cancel();
	}
	
	/** Chartboost */
	@Override
	public void onBackPressed() {
		if (!cb.onBackPressed())
			super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// With no rows there is nothing to keep, so the screen closes without asking.
		case KeyEvent.KEYCODE_BACK:
			if (!cb.onBackPressed()) {
				if (rows.size() > 0)
					showQuitDialog();
				else {
					showAd();
					finish();
				}
			}
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
	public void showQuitDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.quit);
		alert.setMessage(R.string.quitDialogMessage);
		alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				// "Yes" keeps the game: save stays true, so the onPause caused by finish() writes
				// it.
				editor.putBoolean(QUIT_SOLO, true);
				editor.commit();
				save = true;
				showAd();
				finish();
			}
		});
		alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// "No" drops the game, and no save is written on pause.
				save = false;
				showAd();
				finish();
				dialog.cancel();
			}
		});
		alertDialog = alert.create();
		alertDialog.show();
	}
	
	public void showRestartDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.restart);
		alert.setMessage(R.string.restartDialogMessage);
		alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				showAd();
				restart();
			}
		});
		alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alertDialog = alert.create();
		alertDialog.show();
	}
	
	/**
	 * Charge une partie sauvegardée
	 * 
	 * @param save
	 *            : données de la sauvegarde
	 */
	protected void loadSave(Vector<Object> save) {
		if (save != null) {

			Vector<int[]> rowsInt = (Vector<int[]>) save.elementAt(0);
			codeToGuess = (int[]) save.elementAt(1);
			nbrCodePeg = (Integer) save.elementAt(2);
			nbrColors = (Integer) save.elementAt(3);
			long start = (Long) save.elementAt(4);
			long pause = (Long) save.elementAt(5);
			duplicates = (Boolean) save.elementAt(6);
			maxTry = (Integer) save.elementAt(8);
			int[] codeSave = (int[]) save.elementAt(7);

			// The offset keeps the elapsed span across the pause. Start 10 000, saved at 70 000
			// and reloaded at 200 000 gives 140 000, which is still 60 000 ms before now.
			chrono.start(SystemClock.uptimeMillis() - pause + start);

			for (int j = 0; j < rowsInt.size(); j++) {
				for (int i = 0; i < nbrCodePeg; i++) {
					// Each saved row is replayed through the same steps as the submit button: load
					// it into code[], add the row, then score it. A finished game therefore shows
					// its win or lose dialog again.
					code[i].setId(rowsInt.elementAt(j)[i]);
				}
				newRow();
				// rows.size() + 1 > maxTry is true once rows.size() reaches maxTry. With maxTry
				// 10, the loss comes after the 10th row.
				if (checkCode()) {
					showWinDialog();

				} else if (rows.size() + 1 > maxTry) {
					showLoseDialog();
				}
				setTry(rows.size());
			}

			// Puts back the guess that was being built when the game was saved.
			for (int i = 0; i < nbrCodePeg; i++) {
				code[i].setId(codeSave[i]);
				if (codeSave[i] != 0)
					setColor(code[i], codeSave[i], codePegPadding);
			}

		}

	}
	
	protected void initInterface() {
		/**** Initialisation des dimensions de la game ****/
		WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		HEIGHT = getWindowManager().getDefaultDisplay().getHeight();

		// Example with WIDTH 720: key pegs 48, spacing 14, row 96. With 4 pegs, code pegs are (720
		// - 96 - 42) / 4 = 145.
		KEY_PEG_DIAMETER = WIDTH / 15;
		SPACING = WIDTH / 50;

		ROW_HEIGHT = KEY_PEG_DIAMETER * 2;
		CODE_PEG_DIAMETER = ((WIDTH - KEY_PEG_DIAMETER * (nbrCodePeg / 2 + nbrCodePeg % 2) - SPACING * 3) / nbrCodePeg);

		MARGIN_TOP_KEY_PEGS = 0;
		MARGIN_TOP_CODE_PEGS = 0;

		/* Si le nombre de lots proposés est trop grand. */

		// With 8 pegs on a 720 width, code pegs would be only 60, below 2 key pegs (96). The row
		// is then resized so that one code peg equals two key pegs.
		if (CODE_PEG_DIAMETER < KEY_PEG_DIAMETER * 2) {

			/*** Les pions des indices deviennent petit aussi ***/
			// Ajuster les pions d'indice.
			// Each code peg takes 2 key widths, and each key column takes one more. With 8 pegs:
			// (720 - 42) / 20 = 33, so code pegs are 66.
			KEY_PEG_DIAMETER = (WIDTH - SPACING * 3) / (nbrCodePeg * 2 + nbrCodePeg / 2 + nbrCodePeg % 2);
			CODE_PEG_DIAMETER = KEY_PEG_DIAMETER * 2;
			/*** La ligne redeviens meme taille que les pions de code ***/
			ROW_HEIGHT = CODE_PEG_DIAMETER;
			// Pos y des indices fixés à 0
			MARGIN_TOP_KEY_PEGS = 0;
		}

		// The + 0.5f rounds. A key peg of 48 gives a peg padding of 96 / 17 ≈ 5.6, which becomes
		// 6.
		pegPadding = (int) (KEY_PEG_DIAMETER * 2 / 17.0f + 0.5f);
		holePadding = (int) (KEY_PEG_DIAMETER / 13.0f + 0.5f);

		/**** Initialisation des fonts ****/
		Typeface awesomeFont = Typeface.createFromAsset(getAssets(), FONT_AWESOME_FILE);

		/**** Padding du layout du haut ****/
		int padding = dpToPx(5);
		gameLayout.findViewById(R.id.top_layout).setPadding(padding, padding, padding, padding);

		/**** Configuration du TextView de l'horloge ****/
		txtTime.setTypeface(awesomeFont);
		txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, HEIGHT / 30);
		setTime(0);

		/**** Configuration du TextView du nombre d'essaie ****/
		txtTry.setTypeface(awesomeFont);
		txtTry.setTextSize(TypedValue.COMPLEX_UNIT_PX, HEIGHT / 30);
		setTry(0);

		/**** Setting LinearLayout width and height and attaching ****/
		LinearLayout bottom2Layout = (LinearLayout) gameLayout.findViewById(R.id.layout_bottom2);
		LinearLayout.LayoutParams bottom2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT / 11);
		bottom2Layout.setLayoutParams(bottom2Params);

		/**** Boutons du bas ****/
		b1 = (Button) gameLayout.findViewById(R.id.b1);
		b2 = (Button) gameLayout.findViewById(R.id.b2);
		b3 = (Button) gameLayout.findViewById(R.id.b3);
		b4 = (Button) gameLayout.findViewById(R.id.b4);

		b1.setTypeface(awesomeFont);
		b2.setTypeface(awesomeFont);
		b3.setTypeface(awesomeFont);
		b4.setTypeface(awesomeFont);

		b1.setTextSize(TypedValue.COMPLEX_UNIT_PX, WIDTH / 13);
		b2.setTextSize(TypedValue.COMPLEX_UNIT_PX, WIDTH / 13);
		b3.setTextSize(TypedValue.COMPLEX_UNIT_PX, WIDTH / 13);
		b4.setTextSize(TypedValue.COMPLEX_UNIT_PX, WIDTH / 13);

		b1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				trashJustBeenSelected = false;
				Intent rules = new Intent(GameActivity.this, RulesActivity.class);
				startActivity(rules);
			}
		});

		b2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRestartDialog();
			}
		});

		b3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The trash button has three states. The first press selects the trash. A second
				// press with nothing clicked in between clears every unlocked slot. Otherwise a
				// press deselects it.
				if (trashJustBeenSelected) {
					for (int i = 0; i < nbrCodePeg; i++) {
						if (codeLock[i].getVisibility() == View.INVISIBLE) { // Si
																				// la
																				// case
																				// n'est
																				// pas
																				// vérouillé
							code[i].setId(0);
							code[i].setImageDrawable(null);
							selectedHole = null;
						}
						trashJustBeenSelected = false;
						trashSelected = false;
						b3.setTextColor(Color.WHITE);
						cursor.setVisibility(View.VISIBLE);
					}
				} else if (trashSelected) {
					trashSelected = false;
					b3.setTextColor(Color.WHITE);
					cursor.setVisibility(View.VISIBLE);
				} else {
					trashSelected = true;
					trashJustBeenSelected = true;
					b3.setTextColor(Color.GREEN);
					cursor.setVisibility(View.INVISIBLE);
				}
			}
		});

		b4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				trashJustBeenSelected = false;
				newRow();
				if (checkCode()) {
					showWinDialog();
				} else if (rows.size() + 1 > maxTry)
					showLoseDialog();
				setTry(rows.size());
			}
		});

		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		((ScrollView) gameLayout.findViewById(R.id.scroll_view)).addView(scrollLayout);

		/**** Genere les couleur de nbrColors ****/
		int COLOR_WIDTH = WIDTH / nbrColors;
		int i;

		for (i = 0; i < nbrColors; i++) {
			colors[i] = new ImageView(this);
			colors[i].setAdjustViewBounds(true);
			colors[i].setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			// Adding 30 puts palette ids above 20, which routes their clicks to the colour branch
			// of onClick.
			colors[i].setId(i + 1 + 30);
			colors[i].setOnClickListener(this);

			disableHardwareAcceleration(colors[i]);
			setColor(colors[i], i + 1, 0);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(COLOR_WIDTH, COLOR_WIDTH);
			params.leftMargin = i * COLOR_WIDTH;
			params.topMargin = 0;
			bottomLayout.addView(colors[i], params);
		}

		/*** Selecteur de couleur - Rond noir ***/
		cursor = new TextView(this);
		cursor.setText(R.string.icon_6);
		cursor.setGravity(Gravity.CENTER);
		cursor.setTextColor(Color.BLACK);
		cursor.setTypeface(awesomeFont);
		cursor.setTextSize(TypedValue.COMPLEX_UNIT_PX, COLOR_WIDTH / 2);
		cursor.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(COLOR_WIDTH, COLOR_WIDTH);
		// The cursor stays hidden until a colour is picked. onClick then moves it to the chosen
		// colour.
		params.leftMargin = COLOR_WIDTH * 1;
		params.topMargin = 0;
		bottomLayout.addView(cursor, params);
		
		
		for (i = 0; i < nbrCodePeg; i++) {
			/*** Hole - Trou du code ***/
			ImageView hole = new ImageView(this);
			hole.setAdjustViewBounds(true);
			hole.setId(0);
			disableHardwareAcceleration(hole);

			/*** Code - Code du joueur ***/
			code[i] = new ImageView(this);
			code[i].setAdjustViewBounds(true);
			code[i].setOnClickListener(this);
			code[i].setId(0);
			code[i].setImageDrawable(null);
			disableHardwareAcceleration(code[i]);

			/*** CodeLock - Le vérou du code ***/
			codeLock[i] = new TextView(this);
			codeLock[i].setText(R.string.icon_5);
			codeLock[i].setGravity(Gravity.CENTER);
			codeLock[i].setTextColor(Color.BLACK);
			codeLock[i].setTypeface(awesomeFont);
			codeLock[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, WIDTH / nbrCodePeg / 2);
			codeLock[i].setVisibility(View.INVISIBLE);

			setColor(hole, 0, 0);
			// Hole, peg and lock share one position, added in that order, so the lock icon is
			// drawn on top.
			params = new RelativeLayout.LayoutParams(WIDTH / nbrCodePeg, WIDTH / nbrCodePeg);
			params.leftMargin = WIDTH / nbrCodePeg * i;
			params.topMargin = 0;

			codeGuessLayout.addView(hole, params);
			codeGuessLayout.addView(code[i], params);
			codeGuessLayout.addView(codeLock[i], params);

		}

		// For 4 pegs on 720 this is 180 / 13 = 13.
		codePegPadding = (WIDTH / nbrCodePeg) / 13;
	}
	


	protected void loadImages() {
		svg[0] = SVGParser.getSVGFromResource(getResources(), R.raw.color1);
		svg[1] = SVGParser.getSVGFromResource(getResources(), R.raw.color2);
		svg[2] = SVGParser.getSVGFromResource(getResources(), R.raw.color3);
		svg[3] = SVGParser.getSVGFromResource(getResources(), R.raw.color4);
		svg[4] = SVGParser.getSVGFromResource(getResources(), R.raw.color5);
		svg[5] = SVGParser.getSVGFromResource(getResources(), R.raw.color6);
		svg[6] = SVGParser.getSVGFromResource(getResources(), R.raw.color7);
		svg[7] = SVGParser.getSVGFromResource(getResources(), R.raw.color8);
		// Slots 8 and 9 reuse the colour8 image. Slot 10 is the hole drawn under empty pegs.
		svg[8] = SVGParser.getSVGFromResource(getResources(), R.raw.color8);
		svg[9] = SVGParser.getSVGFromResource(getResources(), R.raw.color8);
		svg[10] = SVGParser.getSVGFromResource(getResources(), R.raw.hole3);
	}
	
}
