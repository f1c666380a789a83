// Stand-in for the org.aurona filter lib's GPUFilterType: the names of the GPU filters FilterAdapter lists.
package org.aurona.lib.filter.gpu;

public enum GPUFilterType {
	NOFILTER, DAT_LANDIAO, ABAO, DAT_XIAOZHEN, DAT_LOMO, RIXI, DAT_HEIBAI, DAT_WEIMEI,
	DAT_QINGXIN, DAT_FENNEN, AMARO, HUDSON, BRANNAN, KELVIN, LOFI, Y1970
}
