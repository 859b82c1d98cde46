/*
 * Shows a data-report menu with three buttons; each hands PhoneUtils.hrefActivity this activity, a
 * new instance of one report screen and 0, for ReportPeopleActivity, ReportStopActivity or
 * ReportCheckActivity in turn.
 */
package com.dravevel.android.emergentpro.realreport;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;

public class ReportRealActivity extends BaseActivity {


    private TextView text_back;
    private Button text_real_people;
    private Button text_real_stop;
    private Button text_real_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_report_real);
        setBaseInfo("数据上报", true, "", null);

        // Each id is looked up into the field named after it, and the three listeners below are
        // set on these buttons in the same one-to-one way, so adding a report screen takes a new
        // button id, field and listener.
        text_real_people = (Button) findViewById(R.id.activity_report_real_people);
        text_real_check = (Button) findViewById(R.id.activity_report_real_check);
        text_real_stop = (Button) findViewById(R.id.activity_report_real_stop);

        text_real_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.hrefActivity(ReportRealActivity.this, new ReportPeopleActivity(), 0);
            }
        });
        text_real_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.hrefActivity(ReportRealActivity.this, new ReportStopActivity(), 0);
            }
        });
        text_real_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.hrefActivity(ReportRealActivity.this, new ReportCheckActivity(), 0);
            }
        });
    }

}
