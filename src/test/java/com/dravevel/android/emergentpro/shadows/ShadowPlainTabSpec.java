package com.dravevel.android.emergentpro.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Lets the real TabHost.TabSpec run (see ShadowPlainTabHost).
 */
@Implements(TabHost.TabSpec.class)
public class ShadowPlainTabSpec {
}
