// Stand-in for the ad SDK's banner view: the ad service is not rebuilt here. It is a plain dark
// strip that fetches and shows no ads, so that PhotoViewer's layout and code run as they are.
package jp.Adlantis.Android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdlantisView extends View {
	public AdlantisView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}
}
