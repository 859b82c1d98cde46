package com.dravevel.android.emergentpro.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Lets the real ActivityGroup run, so that its LocalActivityManager starts the tabs' activities.
 */
@Implements(ActivityGroup.class)
public class ShadowPlainActivityGroup extends ShadowActivity {
}
