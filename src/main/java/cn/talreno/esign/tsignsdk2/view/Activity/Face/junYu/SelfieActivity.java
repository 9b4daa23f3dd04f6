/*
 * Shows the junyu_activity_picture layout and keeps the PersonTask passed in the "person" extra.
 * Its three hooks are empty, so BaseActivity2 only wires up the title bar and its colours.
 */
package cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu;

import android.annotation.SuppressLint;
import android.os.Bundle;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.util.jun_yu.struct.PersonTask;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class SelfieActivity extends BaseActivity2 {

	PersonTask person;

	@Override
	protected void loadData() {

	}

	@Override
	protected void setupListeners() {

	}

	@Override
	protected void setupViews() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.junyu_activity_picture);
		// Null if the intent carries no "person" extra.
		person = (PersonTask) getIntent().getSerializableExtra("person");

	}
}
