// Stand-in for the org.aurona lib's FragmentActivityTemplate: the editors' base activity, with a
// progress dialog shown while work runs.
package org.aurona.lib.activity;

import android.support.v4.app.FragmentActivity;

public class FragmentActivityTemplate extends FragmentActivity {

	protected ProcessDialogFragment dlg;

	/** Shows the default progress dialog unless one is already up. */
	public void showProcessDialog() {
		if (dlg != null) {
			return;
		}
		dlg = new ProcessDialogFragment();
		getSupportFragmentManager().beginTransaction().add(dlg, "process").commitNowAllowingStateLoss();
	}

	/** Dismisses whatever dlg holds; does nothing when there is none. */
	public void dismissProcessDialog() {
		if (dlg != null) {
			if (dlg.isAdded()) {
				dlg.dismissAllowingStateLoss();
			}
			dlg = null;
		}
	}
}
