// Stand-in for the org.aurona lib's WBManager: the list of resources a bar shows.
package org.aurona.lib.resource.manager;

import org.aurona.lib.resource.WBRes;

public interface WBManager {
	int getCount();

	WBRes getRes(int pos);

	WBRes getRes(String name);

	boolean isRes(String name);
}
