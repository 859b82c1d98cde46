/*
 * Shows the activity_watch_people layout with a title set through BaseActivity's setBaseInfo, and
 * adds no views, listeners or data loading of its own.
 */
package com.dravevel.android.emergentpro.watch;

import android.os.Bundle;

import com.android.daqsoft.emergent.R;

import z.com.systemutils.BaseActivity;

public class WatchPeopleActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_watch_people);
        initView();
    }

    private void initView(){
        setBaseInfo("选择值班领导",true,"",null);



    }


}
