// Stand-in for the org.aurona lib's CameraTakenUri: finds the Uri of a camera result.
package org.aurona.lib.io;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class CameraTakenUri {

	/** The result's data Uri, else a Uri under MediaStore.EXTRA_OUTPUT, else null. */
	public static Uri uriFromCamera(Intent data) {
		if (data == null) {
			return null;
		}
		if (data.getData() != null) {
			return data.getData();
		}
		Bundle extras = data.getExtras();
		if (extras != null && extras.get(MediaStore.EXTRA_OUTPUT) instanceof Uri) {
			return (Uri) extras.get(MediaStore.EXTRA_OUTPUT);
		}
		return null;
	}
}
