package com.dravevel.android.emergentpro.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Lets the real TabActivity run (see ShadowPlainActivityGroup).
 */
@Implements(TabActivity.class)
public class ShadowPlainTabActivity extends ShadowPlainActivityGroup {
}
