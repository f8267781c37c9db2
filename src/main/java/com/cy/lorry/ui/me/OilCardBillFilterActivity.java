/*
 * Lets the user type an oil card number and hands it back to the calling list. Tapping search
 * returns the text as the "cardNumber" extra with RESULT_OK and closes the screen.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.SuccessObj;

public class OilCardBillFilterActivity extends BaseInteractActivity implements View.OnClickListener{

    private EditText etOilCardNumber;
    private TextView tvSearch;

    public OilCardBillFilterActivity(){
        super(R.layout.activity_oil_card_bill_filter);
    }

    @Override
    protected void findView() {
        etOilCardNumber= (EditText) findViewById(R.id.et_oil_card_number);
        tvSearch= (TextView) findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("油卡明细筛选");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                Intent intent=new Intent();
                // An empty field returns an empty string, which the bill list treats as no card
                // filter.
                intent.putExtra("cardNumber",etOilCardNumber.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onSuccess(SuccessObj successObj) {

    }
}
