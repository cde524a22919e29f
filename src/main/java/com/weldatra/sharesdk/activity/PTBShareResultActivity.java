/*
 * Shows a payment summary filled from the launching intent's extras. The layout and every view id
 * are resolved by name at runtime through DialogUtil.getIdByName. Both the finish text and the
 * submit button only close the screen.
 */
package com.weldatra.sharesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.sharesdk.dialog.DialogUtil;

public class PTBShareResultActivity extends Activity {
	TextView txtPrice;
	TextView txtPtbprice;
	TextView txtGoodsName;
	TextView txtTradeNo;
	TextView txtFinish;
	Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout id is found by resource name through the Application context, not from a
		// generated R field.
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "activity_mch_ptb_pay_info"));

		initView();
		initData();
	}

	private void initView() {
		txtPrice = (TextView) findViewById(DialogUtil.getIdByName(this, "id", "txt_price"));
		txtPtbprice = (TextView) findViewById(DialogUtil.getIdByName(this, "id", "txt_ptb_price"));
		txtGoodsName = (TextView) findViewById(DialogUtil.getIdByName(this, "id", "txt_goods_name"));
		txtTradeNo = (TextView) findViewById(DialogUtil.getIdByName(this, "id", "txt_tradeno"));
		txtFinish = (TextView) findViewById(DialogUtil.getIdByName(this, "id", "txt_finish"));
		txtFinish.setOnClickListener(finishClick);
		btnSubmit = (Button) findViewById(DialogUtil.getIdByName(this, "id", "btn_submit"));
		// The finish text and the submit button share one listener, so both simply close the
		// screen.
		btnSubmit.setOnClickListener(finishClick);
	}

	private void initData() {
		// Expects the intent to carry extras, because getExtras returns null when there are none.
		Bundle bundle = getIntent().getExtras();
		txtPrice.setText(bundle.getCharSequence("price"));
		// Both price fields show the same "price" extra.
		txtPtbprice.setText(bundle.getCharSequence("price"));
		txtGoodsName.setText(bundle.getCharSequence("productname"));
	}

	/**
	 * 完成
	 */
	private View.OnClickListener finishClick = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
}
