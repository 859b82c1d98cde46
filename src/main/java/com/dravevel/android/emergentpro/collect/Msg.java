/*
 * Bundles a message string with two string lists; the constructor sets all three, and the getters
 * and setters hand back and replace the same list objects, so changes made through a returned list
 * show up in the Msg.
 */
package com.dravevel.android.emergentpro.collect;

import java.util.ArrayList;

public class Msg{

    public Msg(String strMsg,ArrayList<String> data,ArrayList<String> data2){
        this.strMsg=strMsg;
        this.data=data;
        this.data2=data2;
    }
    private String strMsg;

    public String getStrMsg() {
        return strMsg;
    }

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public ArrayList<String> getData2() {
        return data2;
    }

    public void setData2(ArrayList<String> data2) {
        this.data2 = data2;
    }

    private ArrayList<String> data;


    private ArrayList<String> data2;
}
