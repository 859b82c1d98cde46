/*
 * Declares an empty class with no fields or methods.
 */
package com.dravevel.android.emergentpro.watch;

public class ListBean {
}
