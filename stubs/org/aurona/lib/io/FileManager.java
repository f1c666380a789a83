// Stand-in for the org.aurona lib's FileManager: file-name part of a path or URL.
package org.aurona.lib.io;

public class FileManager {

	/** The part after the last '/' (the whole string when there is none). */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
