/*
 * Shows a one-button tip dialog built from the dialog_tip layout, with a title, a message and a
 * confirm button. The confirm button closes that dialog and writes a marker into the application's
 * shared static map. The most recently created dialog is also kept in a static field.
 */
package com.dravevel.android.emergentpro.watch;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;

public class DialogUtils {

	private static Window window;

	/**
	 * Holds only the dialog from the latest showHiteDialog call and is overwritten on each call.
	 */
	static AlertDialog dialog=null;

	public static void showHiteDialog(Context c, String title, String text){
		final AlertDialog shown = new AlertDialog.Builder(c)
				.create();
		dialog = shown;
		// The content view is set after show(), because AlertDialog installs its own layout when
		// it is first shown and would replace anything set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_tip);

		TextView tvTitle=(TextView) window.findViewById(R.id.dialog_tip_y_title);
        // Uses a fixed default title, which is replaced below only when HelpUtils.isnotNull
        // accepts the given title.
        tvTitle.setText("温馨提示");
		if (HelpUtils.isnotNull(title)) {
			tvTitle.setText(title);
		}
		TextView tvDescription=(TextView) window.findViewById(R.id.dialog_tip_y_content);
		Button btnSure=(Button) window.findViewById(R.id.dialog_tip_y);

		tvDescription.setText(text);

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the dialog of this call, not the latest one stored in the static field.
				shown.dismiss();
				// Writes the string "null" under Z_CHOSE_DIAOLOG_IS_OPEN in the shared static map
				// when the dialog is confirmed.
				InitMainApplication.STATICMAP.put("Z_CHOSE_DIAOLOG_IS_OPEN", "null");
			}
		});
	}
}
