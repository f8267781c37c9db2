package com.cy.lorry.ui;

import android.widget.TextView;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;

/**
 * Stand-in for the React Native host page (React Native itself is a host program and is not
 * rebuilt): shows which page ("home", "doing", "history") was asked for in the "data" extra.
 */
public class RNActivity extends BaseActivity {

    private String page;

    public RNActivity() {
        super(R.layout.act_rn);
    }

    @Override
    protected void getData() {
        // The extra must be a String or the cast throws. When it is absent, page is null and the
        // view shows "React Native: null".
        page = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        setTitle("更多");
    }

    @Override
    protected void refreshView() {
        ((TextView) findViewById(R.id.tv_page)).setText("React Native: " + page);
    }
}
