/*
 * Lets the user narrow the effect list by typing. Each text change runs filter again over
 * masterCategoryActivity's static effectList and passes the matches to the adapter. The list is
 * first built with an empty query, which every name contains, so the screen opens showing every
 * effect.
 */
package com.welrivo.videomaker.masterActivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterAdapter.SearchAdapter;
import com.welrivo.videomaker.masterModel.EffectClass;
import com.welrivo.videomaker.masterUtils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the effects last fetched by the effect list by name, ignoring case.
 */
public class masterSearchActivity extends BaseActivity {
    public EditText searchText;
    public SearchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchText = findViewById(R.id.et_search);
        RecyclerView recyclerView = findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this, filter(""));
        recyclerView.setAdapter(adapter);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on each keystroke, and s already holds the new text. The whole list is
                // filtered again from the start rather than narrowed from the last result, so
                // deleting characters widens the matches again.
                adapter.add(filter(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Scans in list order and lower-cases both sides, so "sun" matches "Sunset Glow". A query that
     * matches nothing gives an empty list.
     */
    public List<EffectClass> filter(String text) {
        List<EffectClass> result = new ArrayList<>();
        for (EffectClass effect : masterCategoryActivity.effectList) {
            if (effect.getName().toLowerCase().contains(text.toLowerCase())) {
                result.add(effect);
            }
        }
        return result;
    }
}
