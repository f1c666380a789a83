// Stand-in for the org.aurona lib's ProcessDialogFragment: a progress dialog that can't be
// cancelled, showing the "text" argument or "Processing…".
package org.aurona.lib.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProcessDialogFragment extends DialogFragment {

	public ProcessDialogFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String text = "Processing\u2026";
		if (getArguments() != null && getArguments().getString("text") != null) {
			text = getArguments().getString("text");
		}
		setCancelable(false);
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setMessage(text);
		return dialog;
	}
}
