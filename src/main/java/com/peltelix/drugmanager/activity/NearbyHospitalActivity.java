/*
 * Shows a paged list of hospitals near the device for the city id passed in the intent, and opens
 * the detail screen for a tapped row. onCreate registers the location listener, starts the
 * permission check and posts a fallback message for 8000 ms later. Whichever comes first, the
 * first location callback or that message, reaches loadHospitals, and the loaded flag lets only
 * that first one through. After that, requests come only from the search button, the keyboard
 * search action, or load-more. requestHospitals always fetches page 1, replaces the list and
 * remembers the keyword, so onLoadMoreRequested asks for the following pages with the same
 * keyword, city and coordinates.
 */
package com.peltelix.drugmanager.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.NearbyHospitalAdapter;
import com.peltelix.drugmanager.app.MyApplication;
import com.peltelix.drugmanager.util.DialogHelper;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.NearbyHospital;
import com.peltelix.drugmanager.service.LocationHelper;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class NearbyHospitalActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private EditText searchInput;
    private TextView searchButton;
    private RecyclerView hospitalList;
    private NearbyHospitalAdapter hospitalAdapter;
    private LocationHelper locationHelper;
    private String tag = "NearbyHospitalActivity";
    /**
     * Both stay 0 until a usable location arrives, so a load started by the fallback timer before
     * any fix sends 0 and 0 to the server.
     */
    private double latitude = 0, longitude = 0;
    /**
     * pageIndex is the last page held in the adapter. Load-more compares the item count with
     * pageIndex * pageRows to decide whether another page can exist.
     */
    private int pageRows = 20, pageIndex = 1;
    private String cityId;
    /**
     * loaded lets exactly one automatic first load through. userSearched lets the user's next
     * search through; later calls from the location listener and the fallback timer are ignored.
     */
    private boolean loaded = false, userSearched = false;
    /**
     * Keyword of the last successful first-page load, reused by load-more so later pages match
     * what the list already shows. The empty string means all hospitals.
     */
    private String currentKeyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospitalselect;
    }

    @Override
    protected void initViews() {
        cityId=getIntent().getStringExtra("cityID");
        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText(getIntent().getStringExtra("title"))
                .build();

        searchInput = (EditText) findViewById(R.id.et_keyword_hospitalselect);
        searchButton = (TextView) findViewById(R.id.tv_search_hospitalselect);
        hospitalList = (RecyclerView) findViewById(R.id.rv_hospital);
        hospitalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hospitalList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter starts with no data. Rows arrive through setNewData in requestHospitals and
        // addData in onLoadMoreRequested.
        hospitalAdapter = new NearbyHospitalAdapter(this, null);
        hospitalAdapter.setEnableLoadMore(true);
        hospitalAdapter.setOnLoadMoreListener(this, hospitalList);
        hospitalList.setAdapter(hospitalAdapter);
    }

    @Override
    protected void initListeners() {
        //点击搜索/全部
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.clearFocus();
                // Set before loadHospitals so the call passes its guard even after the first load.
                // loadHospitals clears it again afterwards.
                userSearched = true;
                // The button's current label picks the action. "搜索" runs the typed keyword and
                // "全部" reloads with an empty keyword. The label is set after a successful load and
                // when the input gains focus.
                if (searchButton.getText().toString().equals("搜索")) {
                    String keyword = searchInput.getText().toString().trim();
                        loadHospitals(keyword);
                }else if(searchButton.getText().toString().equals("全部")){
                    loadHospitals("");//搜索全部
                }
            }
        });
        //点击键盘上的搜索按钮
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = textView.getText().toString().trim();
                    userSearched = true;
                    loadHospitals(keyword);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focusing the input switches the label back to "搜索", so the next tap searches the
                // edited text instead of listing all.
                if (hasFocus) {
                    searchButton.setText("搜索");
                }
            }
        });

        hospitalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(NearbyHospitalActivity.this,NearbyHospitalDetaiActivity.class);
                // The id is sent as a string. The detail screen reads it with
                // getStringExtra("id").
                intent.putExtra("id",hospitalAdapter.getData().get(position).getId()+"");
                startActivity(intent);
            }
        });
    }

    // Loads the list even if no location has arrived in time
    private Handler fallbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is handled. onCreate posts it 8000 ms after start as the fallback first
            // load.
            switch (msg.what) {
                case 0:
                    loadHospitals("");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location helper is shared through MyApplication. The listener is registered before
        // location starts so the first result reaches this activity.
        locationHelper = MyApplication.getInstance().locationHelper;
        locationHelper.registerListener(locationListener);
        locationHelper.setLocationOption(locationHelper.getDefaultLocationClientOption());
        // The dispatcher generated for @RuntimePermissions calls startLocation when the permission
        // is held. Otherwise it asks, and routes the outcome to the rationale, denied or never-ask
        // method below.
        NearbyHospitalActivityPermissionsDispatcher.startLocationWithPermissionCheck(this);
        showProgress();
        fallbackHandler.sendEmptyMessageDelayed(0,8000);
    }

    /**
     * Reloads only for the first load or for a user search. Other calls are ignored.
     */
    private void loadHospitals(String keyword) {
        // loaded is set before the request is sent, so a failed first request still counts.
        // Example: a fix arrives at 3 s and loads; at 8 s the fallback calls with loaded true and
        // userSearched false, so it is ignored.
        hideKeyboard(hospitalList);
        if (!loaded) {//第一次加载
            loaded = true;
            requestHospitals(keyword);
        } else if (userSearched) {//当用户搜索时
            requestHospitals(keyword);
        }
        userSearched = false;
    }

    private void requestHospitals(final String keyword) {
        // Without a network nothing is requested, and the spinner shown in onCreate is dismissed
        // here.
        if (checkNetwork()) {
            showProgress();
            Map<String, String> map = new HashMap<>();
            // Every page sends the cityID extra.
            map.put("CityId", cityId);
            map.put("Longitude", longitude + "");
            map.put("Latitude", latitude + "");
            map.put("KeyWords", keyword);
            map.put("PageRows", pageRows + "");
            // Always page 1, so any new search restarts paging. pageIndex is reset only once the
            // response succeeds.
            map.put("PageIndex", "1");
            ApiClient.request(NearbyHospitalActivity.this, ApiUrls.getNearbyHospitalUrl(), map, NearbyHospitalActivity.this, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(String json) {
                    NearbyHospital result = JsonParser.fromJson(json, NearbyHospital.class);
                    // Only a good status updates the keyword, the label and pageIndex. On failure
                    // the previous list and keyword stay in place.
                    if (checkStatus(result.getStatus(), result.getMessage())) {
                        currentKeyword = keyword;
                        // After an all-hospitals load the button offers "搜索". After a keyword
                        // search it offers "全部" to go back to the full list.
                        if(keyword.equals("")){
                            searchButton.setText("搜索");
                        }else{
                            searchButton.setText("全部");
                        }
                        pageIndex = 1;
                        hospitalAdapter.setNewData(result.getMessageJson());
                    }
                }

                @Override
                public void onFinish() {
                    dismissProgress();
                }

                @Override
                public void onError(Exception e, int errorCode) {
                    showError(e, errorCode);
                }
            });
        } else {
            dismissProgress();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The check runs 100 ms after the adapter asks for more.
        hospitalList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // An equal count means the last page came back full, so more may exist. With
                    // pageRows 20 and pageIndex 1, 20 rows request page 2, while 13 rows end
                    // loading.
                    if (hospitalAdapter.getData().size() == pageIndex * pageRows) {
                        showProgress();
                        Map<String, String> map = new HashMap<>();
                        map.put("CityId", cityId);
                        map.put("Longitude", longitude + "");
                        map.put("Latitude", latitude + "");
                        map.put("KeyWords", currentKeyword);
                        map.put("PageRows", pageRows + "");
                        map.put("PageIndex", (pageIndex + 1) + "");
                        ApiClient.request(NearbyHospitalActivity.this, ApiUrls.getNearbyHospitalUrl(), map, NearbyHospitalActivity.this, new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String json) {
                                NearbyHospital result = JsonParser.fromJson(json, NearbyHospital.class);
                                if (checkStatus(result.getStatus(), result.getMessage())) {
                                    hospitalAdapter.addData(result.getMessageJson());
                                    hospitalAdapter.loadMoreComplete();
                                    // pageIndex grows only after a good response, so a retry after
                                    // a failure asks for the same page number again.
                                    pageIndex++;
                                } else {
                                    hospitalAdapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void onFinish() {
                                dismissProgress();
                            }

                            @Override
                            public void onError(Exception e, int errorCode) {
                                hospitalAdapter.loadMoreFail();
                                showError(e, errorCode);
                            }
                        });
                    } else if (hospitalAdapter.getData().size() < pageIndex * pageRows) {
                        // A short last page means the server has no more, so load-more is closed
                        // for this list.
                        hospitalAdapter.loadMoreEnd(true);
                    }
                } else {
                    // With no network the footer shows failure, so the user can retry later.
                    hospitalAdapter.loadMoreFail();
                }
            }
        }, 100);
    }

    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    public void startLocation() {
        // Results from the helper go to locationListener, whose first call triggers the first
        // load.
        locationHelper.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the generated dispatcher call startLocation or the denied and
        // never-ask methods.
        NearbyHospitalActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void showLocationRationale(final PermissionRequest request) {
        DialogHelper.createDialog(this, getResources().getString(R.string.permission_location_rationale), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // proceed repeats the system permission request. cancel makes the dispatcher call
                // onLocationPermissionDenied.
                request.proceed();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).show();
    }

    @OnPermissionDenied({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void onLocationPermissionDenied() {
        showToast(getResources().getString(R.string.permission_location_denied));
        // Location is started even without the permission, as on the granted path, so the listener
        // can still drive the first load.
        locationHelper.start();
    }

    @OnNeverAskAgain({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void onLocationPermissionNeverAskAgain() {
        showToast(getResources().getString(R.string.permission_location_never));
        locationHelper.start();
    }

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // On a null result or a server error the coordinates keep their previous values, 0 and
            // 0 at first. loadHospitals still runs, so any first callback starts the list.
            if (bdLocation != null
                    && bdLocation.getLocType() != BDLocation.TypeServerError) {
                if (bdLocation != null
                        && bdLocation.getLocType() != BDLocation.TypeServerError) {
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                }
            }
            loadHospitals("");
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Diagnostic types are only logged. None of them changes the coordinates or triggers a
            // load.
            if (diagnosticType == 1) {
                Log.e(tag, "location suggest open GPS");
            } else if (diagnosticType == 2) {
                Log.e(tag, "location suggest open wifi");
            } else if (diagnosticType == 4) {
                Log.e(tag, "location need permission");
            } else if (diagnosticType == 3) {
                Log.e(tag, "location suggest confirm network");
            } else if (diagnosticType == 7) {
                Log.e(tag, "location flight mode need close");
            } else if (diagnosticType == 6) {
                Log.e(tag, "location need open wifi or sim");
            } else if (diagnosticType == 5) {
                Log.e(tag, "location need open position switch");
            } else if (diagnosticType == 8) {
                Log.e(tag, "location baidu server error：" + diagnosticMessage);
            } else if (diagnosticType == 9) {
                Log.e(tag, "location other error");
            }
        }
    };

    @Override
    protected void onStop() {
        // Unregistering keeps the shared helper from calling this activity after it stops. stop
        // ends the location updates.
        locationHelper.unregisterListener(locationListener);
        locationHelper.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a fallback message that has not fired yet. It also cancels requests tagged with
        // this activity so their callbacks don't reach a destroyed screen.
        fallbackHandler.removeCallbacksAndMessages(null);
        ApiClient.cancelRequests(this);
    }
}
