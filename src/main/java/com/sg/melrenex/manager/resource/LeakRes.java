package com.sg.melrenex.manager.resource;

import org.aurona.lib.resource.WBImageRes;

/**
 * A light-leak or light image.
 */
public class LeakRes extends WBImageRes {
	// TODO(Editor bars: effect, frame, leak and background bars list their items and apply the one tapped)
}
