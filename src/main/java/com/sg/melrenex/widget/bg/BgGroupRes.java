/*
 * Image resource type that adds nothing to WBImageRes.
 */
package com.sg.melrenex.widget.bg;

import org.aurona.lib.resource.WBImageRes;

public class BgGroupRes extends WBImageRes {
}
