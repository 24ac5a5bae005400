/*
 * Settings screen for the slideshow. It copies the photo number, interval index and repeat flag
 * from its launch extras into PhotoViewer's saved settings. The spinner and checkbox then edit
 * those saved values directly, and the values go back with result code 2 when the user returns to
 * the viewer. Optional website buttons appear only when their string resources exist and are
 * non-empty. Losing focus or finishing drops the field references, and finishing also has
 * PhotoViewer save its data.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.daltetia.Android.Def;

public class SettingActivity extends Activity {

	/**
	 * Replaced on each website button click; it starts as an empty intent and Exit sets it to
	 * null.
	 */
	private Intent m_Intent = new Intent();
	private Bundle m_Extras = null;

	private Spinner m_Spinner;
	private CheckBox m_RepCheck;
	private Button m_Button;
	private Button m_BtnExit;
	private Button m_BtnBack;

	private Uri m_Uri;
	private Uri m_Uri2;

	/**
	 * Photo number from the launch extras; it is not edited here and Start_ViewerActivity hands it
	 * back unchanged.
	 */
	private int m_PhotoNo;

	/**
	 * Tracks window focus so the back key returns to the viewer only while this screen is in
	 * front.
	 */
	private boolean m_bFocus;

	/**
	 * Only the spinner position is stored, not the text, so index 3 stands for "10 Seconds";
	 * reordering or inserting entries changes which label a saved index shows.
	 */
	private String []interval_strings={
			"2 Seconds", "3 Seconds", "5 Seconds", "10 Seconds",
			"20 Seconds", "30 Seconds", "60 Seconds"
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Def.DebugPrint_Comment("SettingActivity : onCreate");
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTitle("Settings");

		m_bFocus = false;

		setContentView(R.layout.set);

		m_Uri = Uri.parse("http://maker.example");
		m_Uri2 = Uri.parse("http://studio.example/gallery");

		// Without extras every saved setting resets to 0, which selects the first interval and
		// leaves repeat off.
		if (null != (m_Extras = getIntent().getExtras())) {
			m_PhotoNo = m_Extras.getInt(PhotoViewer.INTENT_PHOTO_NO);
			PhotoViewer.SET_SAVE_INTERVAL(m_Extras.getInt(PhotoViewer.INTENT_INTERVAL_IDX));
			PhotoViewer.SET_SAVE_PHOTONO(m_PhotoNo);
			PhotoViewer.SET_SAVE_REPEAT(m_Extras.getInt(PhotoViewer.INTENT_REPEAT));
		} else {
			m_PhotoNo = 0;
			PhotoViewer.SET_SAVE_INTERVAL(0);
			PhotoViewer.SET_SAVE_PHOTONO(0);
			PhotoViewer.SET_SAVE_REPEAT(0);
		}

		ArrayAdapter<String> adp = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, interval_strings);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		m_Spinner = findViewById(R.id.interval_spiner);
		m_Spinner.setAdapter(adp);
		// Restores the saved interval index, which is a position in interval_strings.
		m_Spinner.setSelection(PhotoViewer.GET_SAVE_INTERVAL());

		m_Spinner.setOnItemSelectedListener(
		new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Writes straight into PhotoViewer's saved state, so no separate apply step is
				// needed.
				PhotoViewer.SET_SAVE_INTERVAL(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});


		m_RepCheck = findViewById(R.id.rep_CheckBox);
		// Repeat is kept as an int: 1 checks the box and any other value leaves it clear.
		m_RepCheck.setChecked(1 == PhotoViewer.GET_SAVE_REPEAT());
		m_RepCheck.setOnClickListener(
		new CheckBox.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs the box has already toggled, so this stores the new
				// state as 1 or 0.
				PhotoViewer.SET_SAVE_REPEAT(
						m_RepCheck.isChecked()? 1:0);
			}
		});


		LinearLayout layout = findViewById(R.id.website_button);

		String packege_name = getApplicationContext().getPackageName();

		// getIdentifier returns 0 when this package has no string of that name, and the checks
		// below then skip that button.
		int id_url1_comment = getResources().getIdentifier(
				"website_url1_comment", "string", packege_name);

		int id_url2_comment = getResources().getIdentifier(
				"website_url2_comment", "string", packege_name);

		if ((0 != id_url1_comment) &&
			(0 < getResources().getString(id_url1_comment).length())) {

			// m_Button is reused for both website buttons, so after onCreate it refers to the last
			// one added.
			m_Button = new Button(this);
			m_Button.setText(getResources().getString(id_url1_comment));
			m_Button.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_Intent = new Intent(Intent.ACTION_VIEW, m_Uri);
					startActivity(m_Intent);
				}
			});

			layout.addView(m_Button, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}


		if ((0 != id_url2_comment) &&
			(0 < getResources().getString(id_url2_comment).length())) {

			m_Button = new Button(this);
			m_Button.setText(getResources().getString(id_url2_comment));
			m_Button.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_Intent = new Intent(Intent.ACTION_VIEW, m_Uri2);
					startActivity(m_Intent);
				}
			});

			layout.addView(m_Button, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}


		m_BtnExit = findViewById(R.id.exit_Button);
		m_BtnExit.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing makes the later onPause take its isFinishing branch, which saves
				// PhotoViewer's data.
				finish();
				PhotoViewer.EXIT_ON();
			}
		});

		m_BtnBack = findViewById(R.id.back_Button);
		m_BtnBack.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Start_ViewerActivity();
			}
		});

		// Screen をつけっぱなしにする
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	@Override
	public void onRestart() {
		Def.DebugPrint_Comment("SettingActivity : onRestart");
		super.onRestart();
	}

	@Override
	public void onStart() {
		Def.DebugPrint_Comment("SettingActivity : onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		Def.DebugPrint_Comment("SettingActivity : onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Def.DebugPrint_Comment("SettingActivity : onPause");
		// Only a real finish saves and releases; a pause for any other reason keeps everything.
		if (isFinishing()) {
			PhotoViewer.SaveData();
			Exit();
			finish();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		Def.DebugPrint_Comment("SettingActivity : onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Def.DebugPrint_Comment("SettingActivity : onDestroy");
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Def.DebugPrint_Comment("SettingActivity : onWindowFocusChanged " + hasFocus);
		super.onWindowFocusChanged(hasFocus);
		m_bFocus = hasFocus;

		// Losing focus only clears the fields; the views stay attached to the layout.
		if (!hasFocus) {
			Exit();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Returning false keeps the options menu from being shown.
		return false;
	}

	// キーイベントの処理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch(keyCode) {
		// BACK処理
		case KeyEvent.KEYCODE_BACK:
			// If a viewer already exists or the window lacks focus, the key is still consumed, so
			// back does nothing.
			if (!PhotoViewer.IS_VIEW_EXSISTING() && m_bFocus) {
				Start_ViewerActivity();
			}
			ret = true;
		break;

		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void Start_ViewerActivity() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The photo number and the current saved interval and repeat go back under the same extra
		// keys that onCreate reads.
		intent.putExtra(PhotoViewer.INTENT_PHOTO_NO, m_PhotoNo);
		intent.putExtra(PhotoViewer.INTENT_INTERVAL_IDX, PhotoViewer.GET_SAVE_INTERVAL());
		intent.putExtra(PhotoViewer.INTENT_REPEAT, PhotoViewer.GET_SAVE_REPEAT());
		setResult(2, intent);
		finish();
	}

	private void Exit() {
		m_Spinner = null;
		m_Button = null;
		m_BtnExit = null;
		m_BtnBack = null;


		m_Intent = null;
		m_Extras = null;
	}
}
