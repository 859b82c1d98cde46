/*
 * Plain holder for a nested list of Data entries with state, version, message and total.
 */
package com.dravevel.android.emergentpro.collect;

import java.util.List;

public class Data {
    List<Data> type;


    private String state;
    private String version;
    private String message;

    private int total;
}
