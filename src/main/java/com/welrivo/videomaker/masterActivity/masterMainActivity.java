/*
 * Launcher screen: it sets the main layout and gives each of its two controls a listener that
 * starts one other screen with a plain Intent that carries no extras.
 */
package com.welrivo.videomaker.masterActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterUtils.BaseActivity;

/**
 * The launcher: one control opens the effect list, the other My Creation.
 */
public class masterMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and
        // setting the listeners fails.
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(masterMainActivity.this, masterCategoryActivity.class));
            }
        });
        findViewById(R.id.btn_my_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(masterMainActivity.this, masterMyCreationActivity.class));
            }
        });
    }
}
