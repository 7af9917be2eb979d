/*
 * Shows verification tasks next to a map of the device's location. Location fixes pass from the
 * listener through smoothLocation and locHandler, which saves the coordinates in preferences and
 * redraws the map. The redraw adds a circle around the uncompleted task on the current gallery
 * page. refreshData fetches the check radius and the task list. getTask splits the tasks into four
 * lists: uncompleted tasks become gallery cards, and the three switch buttons choose which other
 * list fills the recycler. onResume starts a loop that refreshes after 200 ms and then every 30 s,
 * and sticky push events also trigger a refresh. onAttach must run first, because onCreateView
 * uses the guide view and target map it takes from NewMainActivity.
 */
package com.draririx.facerecognition.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.activity.NewCheckActivity;
import com.draririx.facerecognition.activity.NewMainActivity;
import com.draririx.facerecognition.adapter.MySimplePagerAdapter;
import com.draririx.facerecognition.adapter.TaskAdapter;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.GuideViewBean;
import com.draririx.facerecognition.model.JpushReceiveBean;
import com.draririx.facerecognition.model.TaskBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.LocationService;
import com.draririx.facerecognition.util.Utils;
import com.draririx.facerecognition.widget.mytransView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nie.ngallerylibrary.GalleryViewPager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhl.userguideview.MeasureUtil;
import com.zhl.userguideview.UserGuideView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核查任务Fragment
 */
public class VerificationFragment extends Fragment implements MySimplePagerAdapter.MyClickListener {

    /**
     * Its click handler blanks the saved "token" in the "data" preferences, but only for this
     * package name, and then finishes the host activity.
     */
    ImageView back_btn;

    /*--------------------------百度地图--------------------------*/
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    /**
     * Static, so it is shared by every instance of this fragment. onCreateView replaces it with a
     * new service and copies it into locService, which is the reference that is later stopped.
     */
    public static LocationService locationService;
    public static Vibrator mVibrator;
    /**
     * Between calls this holds up to six entries; smoothLocation trims it to five before each speed
     * pass.
     */
    private LinkedList<LocationEntity> locationList = new LinkedList<LocationEntity>(); // 存放历史定位结果的链表，最大存放当前结果的前5次定位结果

    private String TAG = "VerificationFragment";
    /**
     * The finished button sets Switchflag to 0 and shows passed tasks. The unpass button sets it
     * to 1 and shows failed tasks. The timeout button sets it to 2 and shows timed-out tasks.
     */
    private TextView finishSwitch;
    private TextView timeOutSwitch;
    private TextView unPassSwitch;

    /**
     * 定位结果
     */
    BDAbstractLocationListener listener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //根据BDLocation 对象获得经纬度，只处理定位类型161与66的结果
            if (null != bdLocation && (bdLocation.getLocType() == 161 || bdLocation.getLocType() == 66)) {
                // The result is handed to locHandler, so preferences and the map are updated from
                // the thread that created this fragment rather than from the location callback.
                Message message = locHandler.obtainMessage();
                // smoothLocation may move bdLocation to a midpoint in place. The location is added
                // to the bundle after that call, so the handler receives the smoothed coordinates
                // together with the "iscalculate" flag that tells whether they were moved.
                Bundle locationBundle = smoothLocation(bdLocation);
                if (null != locationBundle) {
                    locationBundle.putParcelable("loc", bdLocation);
                    message.setData(locationBundle);
                    locHandler.sendMessage(message);
                }
            }
        }
    };

    /**
     * Period in milliseconds of the refresh loop that onResume schedules. Each run reposts itself
     * this long after calling refreshData.
     */
    private static int RefreshTime = 30000;

    /**
     * Handles one smoothed fix per message. It stores the longitude and latitude as strings in
     * "peopleInfo", redraws the overlays and recentres the map. Any exception, such as an
     * unparsable task coordinate, is caught and only logged.
     */
    private Handler locHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            try {
                BDLocation loc = message.getData().getParcelable("loc");
                // getInt returns 0 when the key is absent, so a bundle without the flag gets the
                // plain marker.
                int iscalculate = message.getData().getInt("iscalculate");
                if (loc != null) {
                    LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("longitude", String.valueOf(loc.getLongitude()));
                    editor.putString("latitude", String.valueOf(loc.getLatitude()));
                    Log.d(TAG, "longitude: " + loc.getLongitude() + " latitude: " + loc.getLatitude());
                    editor.apply();
                    BitmapDescriptor bitmap = null;
                    // Flag 0 means the raw fix and gets the ordinary mark. Flag 1 means the fix
                    // was averaged with the previous one and gets the focus mark.
                    if (iscalculate == 0) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_openmap_mark);
                    } else {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_openmap_focuse_mark);
                    }
                    //构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
                    // 删除百度地图所有覆盖物
                    baiduMap.clear();
                    // Alpha 70 of 255 gives a translucent orange fill, so the map under the circle
                    // stays visible.
                    int color = Color.argb(70, 255, 165, 0);
                    if (uncompleteTaskBeanList.size() > 0) {
                        Log.d("核查半径", (int) Utils.CheckDistance + "");
                        // The circle follows the gallery page picked by onPageSelected. getTask
                        // resets that page to 0 after every fetch, so the first uncompleted task
                        // is ringed until the user swipes.
                        LatLng checkLatlng = new LatLng(Double.parseDouble(uncompleteTaskBeanList.get(mCurrentPosition).getLatitude()), Double.parseDouble(uncompleteTaskBeanList.get(mCurrentPosition).getLongitude()));
                        // The radius comes from Utils.CheckDistance, which getCheckDistance
                        // updates from the server. The int cast truncates it, so 35.6 becomes 35.
                        OverlayOptions ooCircle = new CircleOptions().fillColor(color).center(checkLatlng).radius((int) Utils.CheckDistance);
                        baiduMap.addOverlay(ooCircle);
                    }
                    //在地图上添加Marker，并显示
                    baiduMap.addOverlay(option);
                    //使用新经纬度更新地图中心点
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                    baiduMap.setMapStatus(mapStatusUpdate);
                }
            } catch (Exception e) {
                Log.e("报错", e.getMessage());
            }
        }
    };
    /*--------------------------百度地图--------------------------*/

    /*--------------------------Ngallery----------------------------*/
    private MySimplePagerAdapter mPagerAdapter;
    private GalleryViewPager mViewPager;
    /**
     * Supplied by the host activity in onAttach. The highlight map is only handed to it when the
     * stored guide version differs from the app's version.
     */
    private UserGuideView guideView;
    private LinkedHashMap<View, Integer> targets;
    /*--------------------------Ngallery----------------------------*/

    /*---------------------------Recyclerview----------------------*/
    private SwipeRecyclerView taskRecyclerView;
    private TaskAdapter taskAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mLayoutManager1;
    private RecyclerView.LayoutManager mLayoutManager2;
    /**
     * The full result of the last successful fetch. Each success replaces its contents rather than
     * adding to them.
     */
    private List<TaskBean> taskBeanList = new ArrayList<>(); //核查任务列表

    private SwipeRecyclerView unpassTaskRecycleview;

    private SwipeRecyclerView timeOutTaskRecycleview;
    /*---------------------------Recyclerview----------------------*/

    private List<TaskBean> passTaskBeanList = new ArrayList<>();
    /**
     * Tasks with status "1" whose start time is today. Each list position matches a gallery page,
     * which the map circle and clickListener rely on.
     */
    private List<TaskBean> uncompleteTaskBeanList = new ArrayList<>();
    /**
     * Tasks with status "1" that did not start today, tagged with mytasktype 2.
     */
    private List<TaskBean> timeOutTaskBeanList = new ArrayList<>();
    private List<TaskBean> unpassTaskBeanList = new ArrayList<>();
    /**
     * The list object given to TaskAdapter in onCreateView. It is always refilled with clear and
     * addAll, followed by notifyDataSetChanged, and never reassigned.
     */
    private List<TaskBean> tempTaskBeanList = new ArrayList<>(); //临时的任务数据 参与recyclerview的数据
    private SwipeRefreshLayout swipeRefreshLayout;
    private String jpushId = "";
    private int mCurrentPosition = 0;
    private String jumpTaskId = "";
    Handler handler = new Handler();
    /**
     * Null means no refresh loop is scheduled. onResume creates and posts a loop only in that
     * state, which keeps two loops from running at once.
     */
    private Runnable runnable = null;

    /**
     * onAttach replaces this with the activity's list, so the guide entry added in onCreateView
     * goes into the activity's list.
     */
    private List<GuideViewBean> viewList = new ArrayList<>();
    private int Switchflag = 0;

    private SwipeRefreshLayout swipeRefreshLayout1;

    private SwipeRefreshLayout swipeRefreshLayout2;
    private int count = 0;
    private ImageView loading_img;

    /**
     * 遍历时候,当处于最后一项是再次下拉,
     * 传送请求,避免覆盖数据
     */
    private Boolean IsLoadingMore = false;

    /**
     * Runs after onAttach, which has already filled guideView, targets and viewList. The targets
     * map is used without a null check further down.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SharedPreferences userGuideShared = getContext().getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
        // Registration is undone in onDestroy, so a view made again keeps the registration it has.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //获取地图定位实例；再次创建视图时先注销并停止上一次的定位
        if (locService != null) {
            locService.unregisterListener(listener);
            locService.stop();
        }
        locationService = new LocationService(getActivity().getApplicationContext());
        mVibrator = (Vibrator) getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        // The map SDK is set to BD09LL before the layout holding the MapView is inflated. This
        // matches the "bd09ll" coordinates requested from the locator below, so fixes and the map
        // share one coordinate system.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        SDKInitializer.setCoordType(CoordType.BD09LL);
        View rootView = inflater.inflate(R.layout.fragment_vertification, container, false);
        mapView = rootView.findViewById(R.id.bmapView);
        swipeRefreshLayout = rootView.findViewById(R.id.refresh_view);
        baiduMap = mapView.getMap();
        // 地图显示我的位置
        baiduMap.setMyLocationEnabled(true);

        locService = locationService;
        LocationClientOption option = locService.getDefaultLocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        //'wgs84'——gps坐标，'gcj02'——国测局加密坐标，'bd09ll'——百度加密经纬度坐标
        option.setCoorType("bd09ll");

        //缩放地图
        MapStatusUpdate msu_zoom = MapStatusUpdateFactory.zoomTo(15.0f);
        // The zoom is set before locating starts. Later fixes only change the centre through
        // newLatLng, so this zoom level is kept.
        baiduMap.setMapStatus(msu_zoom);
        locService.setLocationOption(option);
        locService.registerListener(listener);
        locService.start();
        //recyclerview使用
        taskRecyclerView = rootView.findViewById(R.id.recycle_view);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        taskRecyclerView.setLayoutManager(mLayoutManager);

        taskAdapter = new TaskAdapter(getContext(), tempTaskBeanList);
        // Shows the library's default load-more footer. The listener only logs, and getTask closes
        // the footer with loadMoreFinish after each successful fetch.
        taskRecyclerView.useDefaultLoadMore();

        taskRecyclerView.setLoadMoreListener(mLoadMoreListener);

        taskRecyclerView.setAdapter(taskAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        back_btn = rootView.findViewById(R.id.btn_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除token
                if (getContext().getPackageName().equals("com.draririx.facerecognition")) {
                    SharedPreferences data = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = data.edit();
                    editor.putString("token", "");
                    editor.apply();
                }
                getActivity().finish();
            }
        });

        mViewPager = rootView.findViewById(R.id.viewpager);
        View mrelativeLayout = rootView.findViewById(R.id.root);
        // Touches anywhere on the root layout are forwarded to the gallery, so a swipe outside the
        // centre card still turns its pages.
        mrelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        // Passing this makes card clicks arrive in clickListener.
        mPagerAdapter = new MySimplePagerAdapter(getContext(), this);
        // Keeps up to ten pages on each side of the current one alive instead of rebuilding them
        // while the user swipes.
        mViewPager.setOffscreenPageLimit(10);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mCurrentPosition = i;
                Log.d(TAG, "当前位置Viewpager的位置" + mCurrentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //第一个引导的view
        viewList.add(0, new GuideViewBean(mViewPager, R.drawable.guide_title_0));
        if (viewList != null && viewList.size() > 0) {
            for (int i = 0; i < viewList.size(); i++) {
                targets.put(viewList.get(i).getKey(), viewList.get(i).getValue());
            }
        }
        // The guide is shown only when the stored version name differs from the current one. On
        // the first run "" differs from any version, so the guide appears, and saving the current
        // version keeps it from showing again until the version changes.
        if (!userGuideShared.getString("homeAppVersion", "").equals(Utils.getVerName(getContext()))) {
            guideView.setHighLightView(targets);
            SharedPreferences.Editor editor = userGuideShared.edit();
            editor.putString("homeAppVersion", Utils.getVerName(getContext()));
            editor.apply();
        }

        loading_img = rootView.findViewById(R.id.loading_img);
        // The animated image is the loading indicator. getTask shows it and hides it again on
        // either reply.
        Glide.with(this).load(R.drawable.loding_gif).into(loading_img);

        setSwitch(rootView);

        return rootView;
    }

    /**
     * Each of the three buttons sets Switchflag, turns itself white with dark blue text, turns the
     * other two blue with white text, and then rebuilds the recycler through showRecycle.
     */
    private void setSwitch(View rootView) {
        finishSwitch = rootView.findViewById(R.id.switch_finished);
        timeOutSwitch = rootView.findViewById(R.id.switch_timeout);
        unPassSwitch = rootView.findViewById(R.id.switch_unpass);
        finishSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Switchflag = 0;
                finishSwitch.setBackgroundResource(R.drawable.faceproject_switch_btn_style_white);
                finishSwitch.setTextColor(Color.parseColor("#2F3F97"));

                timeOutSwitch.setBackgroundResource(R.drawable.faceproject_add_btn_style_blue);
                timeOutSwitch.setTextColor(Color.parseColor("#ffffff"));
                unPassSwitch.setBackgroundResource(R.drawable.faceproject_add_btn_style_blue);
                unPassSwitch.setTextColor(Color.parseColor("#ffffff"));
                showRecycle();
            }
        });

        timeOutSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Switchflag = 2;
                timeOutSwitch.setBackgroundResource(R.drawable.faceproject_switch_btn_style_white);
                timeOutSwitch.setTextColor(Color.parseColor("#2F3F97"));

                finishSwitch.setBackgroundResource(R.drawable.faceproject_add_btn_style_blue);
                finishSwitch.setTextColor(Color.parseColor("#ffffff"));
                unPassSwitch.setBackgroundResource(R.drawable.faceproject_add_btn_style_blue);
                unPassSwitch.setTextColor(Color.parseColor("#ffffff"));
                showRecycle();
            }
        });

        unPassSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Switchflag = 1;
                unPassSwitch.setBackgroundResource(R.drawable.faceproject_switch_btn_style_white);
                unPassSwitch.setTextColor(Color.parseColor("#2F3F97"));

                timeOutSwitch.setBackgroundResource(R.drawable.faceproject_add_btn_style_blue);
                timeOutSwitch.setTextColor(Color.parseColor("#ffffff"));
                finishSwitch.setBackgroundResource(R.drawable.faceproject_add_btn_style_blue);
                finishSwitch.setTextColor(Color.parseColor("#ffffff"));
                showRecycle();
            }
        });
    }

    /**
     * Refills the recycler from the list that Switchflag selects. A flag other than 0, 1 or 2
     * leaves it empty.
     */
    public void showRecycle() {
        tempTaskBeanList.clear();
        if (Switchflag == 0) {
            tempTaskBeanList.addAll(passTaskBeanList);
        } else if (Switchflag == 1) {
            tempTaskBeanList.addAll(unpassTaskBeanList);
        } else if (Switchflag == 2) {
            tempTaskBeanList.addAll(timeOutTaskBeanList);
        }
        taskAdapter.notifyDataSetChanged();
    }


    /**
     * Sends the request only while NewMainActivity.firstRequest is true and isLoginOut is false.
     * The non-short-circuit & reads both flags and gives the same result as &&. Without the
     * request, the loading image stays visible.
     */
    public void getTask() {

        loading_img.setVisibility(View.VISIBLE);

        TaskBean taskBean = new TaskBean();
        taskBean.setAccount(MyApplication.account);
        taskBean.setShipName(MyApplication.shipName);
        if (NewMainActivity.firstRequest & !NewMainActivity.isLoginOut) {
            CheckSubscribe.getTask(taskBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    //关闭刷新图标
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loading_img.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // "data" is read before "success". A reply without a "data" array
                        // therefore throws here and is only logged, leaving all lists unchanged.
                        JSONArray data = jsonObject.getJSONArray("data");
                        String taskString = data.toString();
                        boolean success = jsonObject.getBoolean("success");
                        //刷新　拉取核查任务
                        if (success) {
                            Type type = new TypeToken<List<TaskBean>>() {
                            }.getType();
                            List<TaskBean> taskBeanList = new Gson().fromJson(taskString, type);
                            //防止数据重复
                            VerificationFragment.this.taskBeanList.clear();
                            VerificationFragment.this.taskBeanList.addAll(taskBeanList);
                            //注意要初始化，原来的数据会存在overlapping，如果不进行再次初始化。
                            uncompleteTaskBeanList.clear();
                            passTaskBeanList.clear();
                            timeOutTaskBeanList.clear();
                            unpassTaskBeanList.clear();
                            tempTaskBeanList.clear();
                            Log.d(TAG, "总任务数：" + VerificationFragment.this.taskBeanList.size());
                            //对任务进行处理

                            for (int i = 0; i < VerificationFragment.this.taskBeanList.size(); i++) {
                                //核查未完成的任务数据
                                if (VerificationFragment.this.taskBeanList.get(i).getTaskStatus().equals("1")) {
                                    if (Utils.isToday(VerificationFragment.this.taskBeanList.get(i).getStartTime())) {
                                        uncompleteTaskBeanList.add(VerificationFragment.this.taskBeanList.get(i));
                                    } else {
                                        VerificationFragment.this.taskBeanList.get(i).setMytasktype(2);
                                        timeOutTaskBeanList.add(VerificationFragment.this.taskBeanList.get(i));
                                    }
                                } else {
                                    //核查完成了的任务　按照核查通过或者不通过进行划分
                                    if (Utils.ifCheckSuccess(VerificationFragment.this.taskBeanList.get(i).getVerificationresult())) {
                                        //通过
                                        VerificationFragment.this.taskBeanList.get(i).setMytasktype(0);
                                        passTaskBeanList.add(VerificationFragment.this.taskBeanList.get(i));
                                    } else {
                                        //不通过
                                        VerificationFragment.this.taskBeanList.get(i).setMytasktype(1);
                                        unpassTaskBeanList.add(VerificationFragment.this.taskBeanList.get(i));
                                    }
                                }
                            }
                            /*---------------配置viewpager  显示未完成的核查任务---------------*/
                            List<View> viewlist = new ArrayList<>();
                            Log.d(TAG, "未完成任务数量" + uncompleteTaskBeanList.size());
                            // One card per uncompleted task, built in list order, so card index i
                            // shows uncompleteTaskBeanList entry i.
                            for (int i = 0; i < VerificationFragment.this.uncompleteTaskBeanList.size(); i++) {
                                //添加带有未完成的核查任务的viewpager
                                View vi = LayoutInflater.from(getContext()).inflate(R.layout.view_card_item, null);
                                TextView type_card = vi.findViewById(R.id.cert_title);
                                TextView taskID = vi.findViewById(R.id.task_id);
                                TextView send_time = vi.findViewById(R.id.send_time);
                                type_card.setText("未完成的核查");
                                taskID.setText("任务编号:" + VerificationFragment.this.uncompleteTaskBeanList.get(i).getTaskID());
                                send_time.setText("发起时间:" + VerificationFragment.this.uncompleteTaskBeanList.get(i).getStartTime());
                                viewlist.add(vi);
                            }
                            // With no uncompleted tasks, a single placeholder card is added, so
                            // the gallery never has zero pages.
                            if (VerificationFragment.this.uncompleteTaskBeanList.size() == 0) {
                                View vi = LayoutInflater.from(getContext()).inflate(R.layout.view_card_item_none, null);
                                viewlist.add(vi);
                            }
                            mPagerAdapter.addAll(viewlist);
                            mViewPager.setAdapter(mPagerAdapter);
                            mViewPager.setPageTransformer(true, new mytransView());
                            if (mCurrentPosition > uncompleteTaskBeanList.size()) {
                                mCurrentPosition = uncompleteTaskBeanList.size();
                            }
                            // The position always ends at 0 after a fetch, whatever the clamp
                            // above computed. The gallery reopens on its first card and the map
                            // circle follows that task.
                            mCurrentPosition = 0;
                            mViewPager.setCurrentItem(mCurrentPosition);

                            /*----------------结束设置-----------------------*/
                            //recyclerview的设置
                            if (Switchflag == 0) {
                                tempTaskBeanList.addAll(passTaskBeanList);
                            } else if (Switchflag == 1) {
                                tempTaskBeanList.addAll(unpassTaskBeanList);
                            } else if (Switchflag == 2) {
                                tempTaskBeanList.addAll(timeOutTaskBeanList);
                            }
                            taskAdapter.notifyDataSetChanged();
                            Log.d(TAG, "超时的任务数" + timeOutTaskBeanList.size());
                            Log.d(TAG, "核查未通过任务数：" + unpassTaskBeanList.size());
                            Log.d(TAG, "核查通过任务数：" + passTaskBeanList.size());
                            //如果正在加载更新　重置
                            if (IsLoadingMore) {
                                IsLoadingMore = false;
                            }
                            // Both false: the footer reports no further pages, not an empty list.
                            taskRecyclerView.loadMoreFinish(false, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    loading_img.setVisibility(View.GONE);
                    //关闭刷新图标
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, getContext(), false));
        }

    }

    /**
     * Until two fixes are stored, each fix is kept raw with flag 0. After that, every stored point
     * adds distance / elapsed ms / 1000 × Utils.EARTH_WEIGHT[i], so a point 20 m away and stored
     * 1000 ms ago adds 2e-5 times its weight. A weighted sum between 0.00000999 and 0.00005 moves
     * the fix to its midpoint with the newest stored point and sets flag 1. The loop reads up to
     * five weights, so EARTH_WEIGHT needs at least five entries.
     */
    private Bundle smoothLocation(BDLocation bdLocation) {
        Bundle bundle = new Bundle();
        if (locationList.isEmpty() || locationList.size() < 2) {
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.location = bdLocation;
            locationEntity.time = System.currentTimeMillis();
            bundle.putInt("iscalculate", 0);
            locationList.add(locationEntity);
        } else { // 若locList中定位数量大于两个点
            // Once six points are stored, the oldest is dropped, so the speed pass covers two to
            // five points.
            if (locationList.size() > 5) // 若locList中数据大于5个，则从前面移除（最多保存其中5个定位数据进行速度计算）
                locationList.removeFirst();
            double speed = 0; // 所有的结果集与预测点的速度，并通过权值与之积累相加
            for (int i = 0; i < locationList.size(); i++) {
                LatLng lastPoint = new LatLng(locationList.get(i).location.getLatitude(),
                        locationList.get(i).location.getLongitude());
                LatLng curPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                double distance = DistanceUtil.getDistance(lastPoint, curPoint);
                // Elapsed time is measured from when a point was stored, not from the fix's own
                // time. A zero gap makes the double division infinite or NaN, either of which
                // fails the range test below, so the fix stays unsmoothed.
                double var = System.currentTimeMillis() - locationList.get(i).time;
                speed += distance / var / 1000 * Utils.EARTH_WEIGHT[i];
            }
            // 速度处于该区间时，取与上一个定位点的中点
            if (speed > 0.00000999 && speed < 0.00005) {
                bdLocation.setLongitude(
                        (locationList.get(locationList.size() - 1).location.getLongitude() + bdLocation.getLongitude())
                                / 2);
                bdLocation.setLatitude(
                        (locationList.get(locationList.size() - 1).location.getLatitude() + bdLocation.getLatitude())
                                / 2);
                bundle.putInt("iscalculate", 1);
            } else {
                bundle.putInt("iscalculate", 0);
            }
            //将最新的这次定位点加进去 保存定位点
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.location = bdLocation;
            locationEntity.time = System.currentTimeMillis();
            locationList.add(locationEntity);
        }
        return bundle;
    }

    /**
     * A stored fix together with the wall-clock milliseconds at which smoothLocation recorded it.
     */
    class LocationEntity {
        BDLocation location;
        long time;
    }


    @Override
    public void onPause() {
        super.onPause();
        //地图
        mapView.onPause();
        // onResume sets this flag to true. Unless other code clears it in between, a pause stops
        // the loop and nulls runnable, so the next onResume schedules a fresh one.
        if (Utils.ifRemoveHandler) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        Log.d(TAG, "onPause   ifRemoveHandler " + Utils.ifRemoveHandler);
    }


    /**
     * Undoes what onCreateView and onResume set up: the EventBus registration, the location
     * listener and service, and the refresh handler. The map view is destroyed last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //注销监听并停止定位
        locService.unregisterListener(listener);
        locService.stop();
        runnable = null;
        handler = null;
        Log.d(TAG, "onDestroy");
        mapView.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume   ifRemoveHandler " + Utils.ifRemoveHandler);
        //地图
        mapView.onResume();
        // Sets the flag that lets onPause remove the loop this method is about to start.
        Utils.ifRemoveHandler = true;
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    //开始加载核查任务
                    refreshData();
                    handler.postDelayed(this, RefreshTime);
                }
            };
            // The first refresh runs 200 ms after resuming. Each run then schedules the next one
            // RefreshTime (30 s) later.
            handler.postDelayed(runnable, 200);//200ms后首次执行
        }
    }


    /**
     * The service this fragment actually registers, starts and stops. It is replaced in each
     * onCreateView after the previous one has been stopped.
     */
    private LocationService locService;


    /**
     * Skipped while IsLoadingMore is true. Otherwise it resets count and requests the check radius
     * and the task list one after the other.
     */
    public void refreshData() {
        //如果正在加载更新 则不允许执行下述代码
        if (IsLoadingMore) {
            return;
        }
        count = 0;
        getCheckDistance();
        getTask();
    }

    /**
     * Uses the same login condition as getTask. A non-empty "data" string such as "500" sets
     * Utils.CheckDistance to 500.0, which locHandler then uses as the circle radius. An empty
     * string keeps the previous value.
     */
    private void getCheckDistance() {
        if (NewMainActivity.firstRequest & !NewMainActivity.isLoginOut) {
            CheckSubscribe.recievecheckdislimit(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            if (jsonObject.getString("data") != null && !"".equals(jsonObject.getString("data"))) {
                                Log.d("获取核查距离", jsonObject.getString("data"));
                                Utils.CheckDistance = Double.valueOf(jsonObject.getString("data"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    Log.d("获取核查距离", errorMsg);
                }
            }));
        }
    }

    /**
     * 加载更多监听，仅输出日志。
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            Log.d("默认LoadMore", "加载更多");
        }
    };


    /**
     * The clicked view's tag must be an Integer page index. NewCheckActivity opens only if
     * uncompleted tasks exist, the tapped card is the current page, and MyApplication.mode is 0.
     * Taps on neighbouring cards or the placeholder card do nothing.
     */
    @Override
    public void clickListener(View view) {
        int position = (int) view.getTag();
        if (uncompleteTaskBeanList.size() > 0 && mViewPager.getCurrentItem() == position) {
            Log.d("点击位置", position + "");
            if (MyApplication.mode == 0) {
                Intent intent = new Intent(getContext(), NewCheckActivity.class);
                intent.putExtra("taskId", uncompleteTaskBeanList.get(position).getTaskID());
                getContext().startActivity(intent);
            }
        }
    }


    //极光接受数据
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBus(JpushReceiveBean jpushReceiveBean) {
        refreshData();

    }

    /**
     * The host context is cast to NewMainActivity, so this fragment can only be attached to that
     * activity. The guide view, target map and guide list come from the activity so that
     * onCreateView can add the gallery to them. The status bar height is passed to the guide view.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        NewMainActivity mainActivity = (NewMainActivity) context;
        guideView = mainActivity.getGuideView();
        targets = mainActivity.getTargets();
        viewList = mainActivity.getViewList();
        guideView.setStatusBarHeight(MeasureUtil.getStatuBarHeight(context));

    }

}
