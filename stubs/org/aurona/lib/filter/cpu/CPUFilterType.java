// Stand-in for the org.aurona filter lib's CPUFilterType: the CPU photo filters the effect bar offers.
package org.aurona.lib.filter.cpu;

public enum CPUFilterType {
	NOFILTER, Y1974_SHOT, ABSINTH_SHOT, BUENOS_AIRES_SHOT, DENIM_SHOT, DENIM2_SHOT,
	ROYAL_BLUE_SHOT, SMOKY_SHOT, TOASTER_SHOT
}
