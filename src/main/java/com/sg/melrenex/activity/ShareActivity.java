package com.sg.melrenex.activity;

import org.aurona.lib.activity.FragmentActivityTemplate;

/**
 * Shows the shared result and saves or sends it.
 */
public class ShareActivity extends FragmentActivityTemplate {
    // TODO(Share screen: ShareActivity shows the result and saves it, sends it to Instagram or to any app)
}
