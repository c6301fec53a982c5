/*
 * Reads a drawable resource id from the launching intent's "bp" extra and shows it in the layout's
 * result image view.
 */
package com.zenvovel.diabetes.blood.sugar.checker;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

/**
 * Shows the result image that SugarLevelCalculateActivity picked.
 */
public class SugarMeasure extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sugar_measure);
		ImageView result = (ImageView) findViewById(R.id.result);
		result.setImageResource(getIntent().getIntExtra("bp", 0));
	}
}
