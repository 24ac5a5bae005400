/*
 * A Runnable that also reports whether ViewerThread should keep posting it.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

interface ViewerRunnable extends Runnable {
	void run();
	boolean Is_Loop();
}
