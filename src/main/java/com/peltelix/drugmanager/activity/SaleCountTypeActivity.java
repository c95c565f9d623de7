/*
 * Menu screen offering two sales-statistics views. One row opens the retail company list and the
 * other opens the product list, and each passes the row's visible label as the next screen's
 * title.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.cusview.TitleBuilder;

public class SaleCountTypeActivity extends BaseActivity {
    private RelativeLayout hospitalLayout;
    private RelativeLayout productLayout;

    private TextView hospitalText;
    private TextView productText;

    private int appType;
    private int color;

    public static void launch(Context context, String title){
        Intent intent = new Intent(context, SaleCountTypeActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecounttype;
    }

    @Override
    protected void initViews() {
        // Both extras default to 0 when absent, and launch does not set them.
        appType = getIntent().getIntExtra("apptype", 0);
        color = getIntent().getIntExtra("color", 0);
        new TitleBuilder(this)
                .setTitleText(getIntent().getStringExtra("title")).build();

        hospitalLayout = (RelativeLayout) findViewById(R.id.rl_hospital_salecounttype);
        productLayout = (RelativeLayout) findViewById(R.id.rl_product_salecounttype);

        hospitalText = (TextView) findViewById(R.id.tv_hospital_salecounttype);
        productText = (TextView) findViewById(R.id.tv_product_salecounttype);

        // The label text is read at click time, so the next screen's title is whatever this row
        // currently shows.
        hospitalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             SaleCountRetailActivity.launch(SaleCountTypeActivity.this, hospitalText.getText().toString());
            }
        });

        productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              SaleCountProductActivity.launch(SaleCountTypeActivity.this, productText.getText().toString());
            }
        });
    }

    @Override
    protected void initListeners() {

    }
}
