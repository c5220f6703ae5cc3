/*
 * Shows only the static layout_itemwages layout; it binds no views, listeners or data.
 */
package com.android.xnassistant.activity;

import android.os.Bundle;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;

public class SalarySheetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_itemwages);
    }

}
