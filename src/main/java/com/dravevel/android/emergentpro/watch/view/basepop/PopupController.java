/*
 * Package-private interface with two boolean methods named for popup dismissal.
 */
package com.dravevel.android.emergentpro.watch.view.basepop;

interface PopupController {

    boolean onBeforeDismiss();

    boolean callDismissAtOnce();
}
