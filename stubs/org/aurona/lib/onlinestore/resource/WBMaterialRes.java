// Stand-in for the org.aurona online store's WBMaterialRes: a downloaded material (a folder of
// content files). Plain data; nothing in the app downloads materials.
package org.aurona.lib.onlinestore.resource;

import java.io.File;

public class WBMaterialRes {

	private String contentFilePath;
	private String uniqueName;
	private Object[] backups;

	public String getContentFilePath() {
		return contentFilePath;
	}

	public void setContentFilePath(String contentFilePath) {
		this.contentFilePath = contentFilePath;
	}

	public boolean isContentExist() {
		return contentFilePath != null && new File(contentFilePath).exists();
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public Object[] getBackups() {
		return backups;
	}

	public void setBackups(Object[] backups) {
		this.backups = backups;
	}
}
