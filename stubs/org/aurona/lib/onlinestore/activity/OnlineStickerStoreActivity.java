// Plain stand-in for the org.aurona online sticker store: the store's server can't be reached
// from this build, so the screen says so and returns with no result (never result code 256).
package org.aurona.lib.onlinestore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class OnlineStickerStoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText("The sticker store can't be reached.\nTap to go back.");
		message.setGravity(Gravity.CENTER);
		message.setTextSize(18);
		int padding = (int) (24 * getResources().getDisplayMetrics().density);
		message.setPadding(padding, padding, padding, padding);
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leave();
			}
		});
		setContentView(message);
	}

	@Override
	public void onBackPressed() {
		leave();
	}

	private void leave() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
