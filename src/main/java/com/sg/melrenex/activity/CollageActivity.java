package com.sg.melrenex.activity;

import org.aurona.lib.activity.FragmentActivityTemplate;

/**
 * Lays the chosen photos out in a collage template.
 */
public class CollageActivity extends FragmentActivityTemplate {
    // TODO(Collage: the chosen photos are laid out in a template that the user can switch, decorate and share)
}
