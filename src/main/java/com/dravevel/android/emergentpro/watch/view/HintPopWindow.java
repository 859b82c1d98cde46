/*
 * Declares an empty public class with no fields or methods; it holds no state or behaviour.
 */
package com.dravevel.android.emergentpro.watch.view;

public class HintPopWindow {
}
