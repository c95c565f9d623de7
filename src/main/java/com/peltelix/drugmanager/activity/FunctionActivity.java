/*
 * Shows a four-column grid of app functions handed in by the caller, lets the user pull to reload
 * that list from the server, and opens the screen tied to a tapped function's code. The list
 * arrives as a Parcelable extra under "bean" and is shown through FunctionAdapter. After a
 * successful reload it is refilled in place and sent back to the caller under the same key.
 * Tapping the doctor-pass function goes through the generated
 * FunctionActivityPermissionsDispatcher, which calls openQrCapture only once CAMERA is granted and
 * otherwise routes to the rationale, denied or never-ask-again handlers below.
 */
package com.peltelix.drugmanager.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.FunctionAdapter;
import com.peltelix.drugmanager.util.DialogHelper;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.Function;
import com.peltelix.drugmanager.entity.IndexFunction;
import com.peltelix.drugmanager.tools.MainGridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates FunctionActivityPermissionsDispatcher from this annotation, so
 * the annotated permission methods below must stay non-private for the generated code to call
 * them.
 */
@RuntimePermissions
public class FunctionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private FunctionAdapter adapter;
    private List<Function> functionList;
    /**
     * Set true only after a reload succeeds, and every new load resets it first. finishWithResult
     * returns the list only while it is true, so the result follows the latest attempted load.
     */
    private boolean dataChanged=false;
    /**
     * Camera rationale dialog, built the first time it is needed and reused on later rationale
     * calls.
     */
    private Dialog cameraDialog;

    /**
     * The context must be an Activity and the list an ArrayList, or the casts below throw. Request
     * code 0 lets the caller match the reloaded list in its onActivityResult.
     */
    public static void start(Context context, List<Function> list) {
        Intent intent = new Intent(context, FunctionActivity.class);
        intent.putParcelableArrayListExtra("bean", (ArrayList<? extends Parcelable>) list);
        ((Activity) context).startActivityForResult(intent,0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function;
    }

    @Override
    protected void initViews() {
        // This same list object is later cleared and refilled by loadFunctions and handed back in
        // finishWithResult.
        functionList=getIntent().getParcelableArrayListExtra("bean");
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        }).setTitleText("全部应用").build();
        swipeRefresh=findViewById(R.id.srl_function);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        recyclerView=findViewById(R.id.rv_function);
        // Four items per row; the decoration draws 1-unit gray_light dividers and, with
        // setIncludeEdge(true), also along the outer edges.
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        MainGridItemDecoration decoration = new MainGridItemDecoration(this, 1, R.color.gray_light);
        decoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(decoration);
        // The adapter starts with no data; initListeners gives it functionList.
        adapter=new FunctionAdapter(this,null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        adapter.setNewData(functionList);
        adapter.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult(){
        if(dataChanged){//如果数据改变了，则回传
            Intent intent=new Intent();
            // This is the same instance read in initViews, now holding the reloaded functions.
            intent.putParcelableArrayListExtra("bean",(ArrayList<? extends Parcelable>) functionList);
            setResult(Activity.RESULT_OK,intent);
        }
        // When nothing changed no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        finish();
    }

    private class ItemClickListener implements BaseQuickAdapter.OnItemClickListener{

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Position indexes the adapter's data, which is functionList after setNewData.
            Function function = (Function) adapter.getData().get(position);
            int code = function.getCode();
            String title=function.getName();
            // This shared intent carries "title" only to the screens opened with startActivity
            // below; the branches using static start helpers or the QR path do not use it.
            Intent intent=new Intent();
            intent.putExtra("title",title);
            // Codes are compared against integer resources from top to bottom and the first match
            // wins; a code matching none of them makes the tap do nothing.
            if(code==getResources().getInteger(R.integer.code_bussinessmodel)){//商业模型
                WebViewActivity.start(FunctionActivity.this,title,"16");
            }else if(code==getResources().getInteger(R.integer.code_notice)){//公告
                intent.setClass(FunctionActivity.this,NoticeActivity.class);
                startActivity(intent);
            } else if(code==getResources().getInteger(R.integer.code_ordermanage)){//订单管理
                intent.setClass(FunctionActivity.this,OrderManageActivity.class);
                startActivity(intent);
            }else if(code==getResources().getInteger(R.integer.code_stockmanager)){//库存管理
                intent.setClass(FunctionActivity.this,StockActivity.class);
                startActivity(intent);
            }else if(code==getResources().getInteger(R.integer.code_salecount)){//销售管理
                intent.setClass(FunctionActivity.this,SaleCountTypeActivity.class);
                startActivity(intent);
            }else if(code==getResources().getInteger(R.integer.code_relativedown)){//往来供货单位
                intent.setClass(FunctionActivity.this,RelativeDownActivity.class);
                startActivity(intent);
            } else if(code==getResources().getInteger(R.integer.code_aboutus)){//关于我们
                intent.setClass(FunctionActivity.this,ContactUsActivity.class);
                startActivity(intent);
            } else if(code==getResources().getInteger(R.integer.code_industry)){//行业动态
                intent.setClass(FunctionActivity.this,ArticleActivity.class);
                startActivity(intent);
            }else if(code==getResources().getInteger(R.integer.code_doctorpass)){//医生通行证
                // Goes through the dispatcher rather than calling openQrCapture directly, so
                // CAMERA is checked or requested first.
                FunctionActivityPermissionsDispatcher.openQrCaptureWithPermissionCheck(FunctionActivity.this);
            }else if(code==getResources().getInteger(R.integer.code_product)){//产品展示
                intent.setClass(FunctionActivity.this,ProductActivity.class);
                startActivity(intent);
            }else if(code==getResources().getInteger(R.integer.code_searchdoc)){//搜索医生
                intent.setClass(FunctionActivity.this,SearchDoctorActivity.class);
                intent.putExtra("type","0");
                startActivity(intent);
            }else if(code==getResources().getInteger(R.integer.code_nearbyhospital)){//附近医院
                intent.setClass(FunctionActivity.this,NearbyHospitalActivity.class);
                startActivity(intent);
            }else if(code==getResources().getInteger(R.integer.code_question)){//问答
                QuestionActivity.start(FunctionActivity.this,title);
            }
        }
    }

    /**
     * Reloads the function list from the server and replaces the shown list only when the response
     * status passes checkStatus.
     */
    private void loadFunctions(){
        // Offline, only a toast is shown and the current list and dataChanged stay as they are.
        if(checkNetwork()){
            dataChanged=false;
            showProgress();
            Map<String,String> params=new HashMap<>();
            // The request sends the stored phone number plus a fixed AppId.
            params.put("Phone", UserPrefs.getPhone(FunctionActivity.this));
            params.put("AppId", "7");
            ApiClient.request(FunctionActivity.this, ApiUrls.getNodesUrl(), params, FunctionActivity.this, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    IndexFunction indexFunction = JsonParser.fromJson(result,IndexFunction.class);
                    // On a failed status nothing changes and dataChanged stays false from the
                    // reset above.
                    if(checkStatus(indexFunction.getStatus(), indexFunction.getMessage())){
                        dataChanged=true;
                        // Cleared and refilled in place rather than replaced, so the list returned
                        // in finishWithResult is the same object the adapter shows.
                        functionList.clear();
                        functionList.addAll(toFunctions(FunctionActivity.this, indexFunction.getMessageJson().getNodeIds()));
                        adapter.setNewData(functionList);
                    }
                }

                @Override
                public void onFinish() {
                    // Dismisses the progress shown before the request was sent.
                    dismissProgress();
                }

                @Override
                public void onError(Exception e, int errorCode) {
                    showError(e,errorCode);
                }
            });
        }else{
            showToast("无网络，加载功能失败");
        }
    }

    //按后台返回的功能 id 顺序生成功能列表，未知的 id 忽略
    static List<Function> toFunctions(Context context, List<Integer> list) {
        // Null or empty input gives an empty list, never null.
        List<Function> functionList = new ArrayList<>();
        if(list!=null&&!list.isEmpty()){
            // codeArr, nameArr and MainActivity.iconNames are read with the same index j, so they
            // must stay parallel. For example, input ids [5, 2, 9] with 2 and 5 in codeArr and 9
            // absent give functions for 5 then 2, in input order, and 9 is dropped.
            int[] codeArr = context.getResources().getIntArray(R.array.code_function_main);
            String[] nameArr = context.getResources().getStringArray(R.array.name_function_main);
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < codeArr.length; j++) {
                    if (list.get(i)==codeArr[j]) {
                        Function function = new Function(list.get(i),MainActivity.iconNames[j], nameArr[j]);
                        functionList.add(function);
                        // Break keeps the first matching code only; a duplicate id in the input
                        // still yields a duplicate entry.
                        break;
                    }
                }
            }
        }
        return functionList;
    }

    @Override
    public void onRefresh() {
        // The pull spinner is hidden at once because loadFunctions shows its own progress dialog
        // instead.
        swipeRefresh.setRefreshing(false);
        loadFunctions();
    }

    /**
     * Runs only when called by the generated dispatcher after CAMERA is granted.
     */
    @NeedsPermission(value={Manifest.permission.CAMERA})
    void openQrCapture(){
        startActivity(new Intent(FunctionActivity.this,QRCaptureActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated function
        FunctionActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode, grantResults);
    }

    /**
     * Called by the dispatcher when the user has denied CAMERA before. proceed re-requests the
     * permission, and cancel ends the request so the denied handler runs.
     */
    @OnShowRationale(value={Manifest.permission.CAMERA})
    public void showCameraRationale(final PermissionRequest request){
        // Built only once, so later rationale calls show the existing dialog.
        if(cameraDialog==null){
            cameraDialog=DialogHelper.createDialog(FunctionActivity.this,"提示",getResources().getString(R.string.permission_camera_rationale),"确定", "取消", true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    request.proceed();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    request.cancel();
                }
            }).create();
        }
        cameraDialog.show();
    }

    @OnPermissionDenied(value={Manifest.permission.CAMERA})
    void onCameraPermissionDenied(){
        // Runs when CAMERA is refused or the rationale is cancelled; the QR screen is not opened.
        showToast(getResources().getString(R.string.permission_camera_denied));
    }

    @OnNeverAskAgain(value={Manifest.permission.CAMERA})
    void onCameraPermissionNeverAskAgain(){
        // Runs when the user has chosen not to be asked again; the system will not show the
        // prompt, so only a toast explains it.
        showToast(getResources().getString(R.string.permission_camera_never));
    }
}
