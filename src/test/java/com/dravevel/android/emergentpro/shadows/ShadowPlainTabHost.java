package com.dravevel.android.emergentpro.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's TabHost shadow, which never starts a tab's Intent, so the real TabHost
 * code runs.
 */
@Implements(TabHost.class)
public class ShadowPlainTabHost extends ShadowViewGroup {
}
