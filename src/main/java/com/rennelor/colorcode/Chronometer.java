package com.rennelor.colorcode;

import android.os.SystemClock;

/**
 * Chrono de la partie, en millisecondes de SystemClock.uptimeMillis(), comme les temps de la
 * sauvegarde.
 */
public class Chronometer {
	/*** Temps de départ et d'arrêt ***/
	private long startTime = 0;
	private long stopTime = 0;
	private boolean running = false;

	/**
	 * Démarre le chrono maintenant, sauf s'il tourne déjà (loadSave l'a déjà réglé).
	 */
	public void start() {
		if (!running)
			start(SystemClock.uptimeMillis());
	}

	/**
	 * Démarre le chrono à partir d'un temps de départ donné
	 */
	public void start(long start) {
		startTime = start;
		running = true;
	}

	public void stop() {
		if (running)
			stopTime = SystemClock.uptimeMillis();
		running = false;
	}

	public long getStartTime() {
		return startTime;
	}

	// Secondes entières écoulées, 0 avant le premier départ, figées après stop().
	public int getSec() {
		long end = running ? SystemClock.uptimeMillis() : stopTime;
		return (int) ((end - startTime) / 1000);
	}

	public int getMin() {
		return getSec() / 60;
	}
}
