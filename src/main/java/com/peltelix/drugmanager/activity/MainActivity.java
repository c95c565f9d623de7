/*
 * Shows the signed-in user's functions as a four-column grid fetched from the server, and opens
 * the full function screen from the title bar. functionList is the shared state: it starts empty
 * and is replaced by loadFunctions on success and by the list returned from the function screen.
 * The title-bar tap passes whatever the list holds at that moment, and each replacement is pushed
 * to the adapter with setNewData.
 */
package com.peltelix.drugmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.FunctionAdapter;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.Function;
import com.peltelix.drugmanager.entity.IndexFunction;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ---* @Description:首页，显示用户可用的功能；“全部应用”进入功能页
 * ---*@PackAge:com.peltelix.drugmanager.activity
 */
public class MainActivity extends BaseActivity {

    //功能图标，与 R.array.code_function_main、name_function_main 一一对应
    public static int[] iconNames = {
            R.drawable.ic_function_bussinessmodel,
            R.drawable.ic_function_notice,
            R.drawable.ic_function_ordermanage,
            R.drawable.ic_function_stockmanager,
            R.drawable.ic_function_salecount,
            R.drawable.ic_function_relativedown,
            R.drawable.ic_function_aboutus,
            R.drawable.ic_function_industry,
            R.drawable.ic_function_doctorpass,
            R.drawable.ic_function_product,
            R.drawable.ic_function_searchdoc,
            R.drawable.ic_function_nearbyhospital,
            R.drawable.ic_function_question
    };

    private FunctionAdapter adapter;
    /**
     * This file only reassigns the list and never mutates it in place; the adapter sees a new list
     * only through setNewData.
     */
    private List<Function> functionList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this).setTitleText(getString(R.string.app_name)).setRightText("全部应用")
                .setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field when tapped, so the latest loaded list is passed, or an
                        // empty one if loading has not yet succeeded.
                        FunctionActivity.start(MainActivity.this, functionList);
                    }
                }).build();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new FunctionAdapter(this, functionList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no network nothing is requested, and the grid stays empty until a list comes back
        // from the function screen.
        if (checkNetwork()) {
            loadFunctions();
        }
    }

    /**
     * Asks for the function nodes of the stored phone number. When the status is accepted, it
     * saves the new token and maps the returned node ids to Function items through
     * FunctionActivity.toFunctions.
     */
    private void loadFunctions() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("Phone", UserPrefs.getPhone(this));
        params.put("AppId", "7");
        ApiClient.request(this, ApiUrls.getNodesUrl(), params, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                IndexFunction indexFunction = JsonParser.fromJson(response, IndexFunction.class);
                if (checkStatus(indexFunction.getStatus(), indexFunction.getMessage())) {
                    UserPrefs.saveToken(MainActivity.this, indexFunction.getToken());
                    functionList = FunctionActivity.toFunctions(MainActivity.this, indexFunction.getMessageJson().getNodeIds());
                    adapter.setNewData(functionList);
                }
            }

            @Override
            public void onError(Exception e, int errorCode) {
                showError(e, errorCode);
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }
        });
    }

    //功能页刷新后回传新的功能列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled; the updated list arrives as the "bean"
        // parcelable list extra and replaces both the field and the adapter data.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            functionList = data.getParcelableArrayListExtra("bean");
            adapter.setNewData(functionList);
        }
    }
}
