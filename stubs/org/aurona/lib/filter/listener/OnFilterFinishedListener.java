// Stand-in for the org.aurona filter lib's OnFilterFinishedListener: told when a filter or border is applied.
package org.aurona.lib.filter.listener;

public interface OnFilterFinishedListener {
	void postFinished();
}
