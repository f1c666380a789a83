// Stand-in for the baiwang permissionsdispatcher library: checks and requests a set of runtime
// permissions for an activity and reports the request code once all are granted.
package com.baiwang.permissionsdispatcher;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsDispatcher {

	public interface PermissionRquestListener {
		void permissionGranted(int requestCode);
	}

	private final Activity activity;
	private PermissionRquestListener permissionRquestListener;
	private String[] permissions;
	private int requestCode;

	public PermissionsDispatcher(Activity activity) {
		this.activity = activity;
	}

	public void setPermissionRquestListener(PermissionRquestListener listener) {
		permissionRquestListener = listener;
	}

	public void setPermissionStringArray(String[] permissions, int requestCode) {
		this.permissions = permissions;
		this.requestCode = requestCode;
	}

	public boolean hasSelfPermissionsWithCheck() {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public void showPermissionPrompt() {
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result means the prompt was cancelled; any denial means nothing is started.
		if (grantResults.length == 0) {
			return;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		permissionRquestListener.permissionGranted(requestCode);
	}
}
