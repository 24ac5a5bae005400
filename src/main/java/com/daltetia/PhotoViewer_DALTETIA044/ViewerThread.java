/*
 * Background loop that posts a Runnable to a Handler, sleeping Def.FPS_WAITE between posts, for as
 * long as the ViewerRunnable's Is_Loop returns true. The posted work therefore runs on the
 * Handler's thread, not on this one.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import android.os.Handler;

import com.daltetia.Android.Def;

class ViewerThread extends Thread {
	private Handler m_Handler;
	private Runnable m_Runnable;
	private ViewerRunnable m_Processing;

	public ViewerThread(Handler handler, Runnable run, ViewerRunnable processing) {
		m_Handler = handler;
		m_Runnable = run;
		m_Processing = processing;
	}

	@Override
	public void run() {
		synchronized(this) {
			while (m_Processing.Is_Loop()) {
				m_Handler.post(m_Runnable);
				Def.THREAD_SLEEP(Def.FPS_WAITE);
			}
		}
	}

	public void Exit() {
		try {
			// join blocks until run's loop ends, so Is_Loop must already return false or this call
			// waits indefinitely.
			join();
		}
		catch (InterruptedException e){
		}
		synchronized(this) {
			m_Handler = null;
			m_Runnable = null;
			m_Processing = null;
		}
	}
}
