/*
 * Lists the people submitted for the current ship and account, loaded through
 * CheckSubscribe.getPoeopleList into a swipe RecyclerView backed by PeopleAdapter. A load runs
 * when the view is created, on pull-to-refresh, and whenever a PeopleBean event is posted on the
 * EventBus. Each load is skipped unless NewMainActivity.firstRequest is true. A successful reply
 * replaces the contents of peopleBeanList, the same list instance the adapter was given, and then
 * notifies the adapter. The add-person button opens the image capture activity, and the back
 * button finishes the host activity.
 */
package com.draririx.facerecognition.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.activity.NewMainActivity;
import com.draririx.facerecognition.activity.SingleImageAndroid10Activity;
import com.draririx.facerecognition.adapter.PeopleAdapter;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.model.TaskBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleFragment extends Fragment implements View.OnClickListener {
    Button addPersonBtn, addCertBtn;
    ImageView back_btn, people_loading_img;
    SwipeRecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    PeopleAdapter peopleAdapter;
    /**
     * Shared with PeopleAdapter by reference, so it is cleared and refilled in place rather than
     * reassigned. Assigning a new list here would leave the adapter showing the old one.
     */
    List<PeopleBean> peopleBeanList = new ArrayList<>();
    SwipeRefreshLayout refreshLayout;
    int count = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_people, container, false);
        // Registered here and unregistered in onDestroyView. The two calls must stay paired, or events
        // keep reaching a fragment whose views are gone.
        EventBus.getDefault().register(this);
        people_loading_img = view.findViewById(R.id.people_loading_img);
        // Glide plays the loading animation into this image once; getPeopleList only toggles its
        // visibility afterwards.
        Glide.with(this).load(R.drawable.loding_gif).into(people_loading_img);
        refreshLayout = view.findViewById(R.id.refresh_view);
        addPersonBtn = view.findViewById(R.id.addPerson);
        addCertBtn = view.findViewById(R.id.addCert);
        addCertBtn.setOnClickListener(this);
        addPersonBtn.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycle_view);
        mLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        peopleAdapter = new PeopleAdapter(getContext(),peopleBeanList);
        recyclerView.setAdapter(peopleAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set explicitly so the spinner is on for the whole request; both response
                // handlers turn it off again.
                refreshLayout.setRefreshing(true);
                count = 0;
                getPeopleList();
            }
        });
        // Initial load when the view is created, subject to the same firstRequest gate as every
        // other load.
        getPeopleList();

        //返回页面
        back_btn = view.findViewById(R.id.btn_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear the stored token when leaving in the main app
                if (getContext().getPackageName().equals("com.draririx.facerecognition")) {
                    SharedPreferences.Editor editor = getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                    editor.putString("token", "");
                    editor.apply();
                }
                getActivity().finish();
            }
        });
        return view;
    }

    private void getPeopleList(){
        // Static flag owned by NewMainActivity. While it is false, the initial, refresh and
        // EventBus loads all return here without sending a request and without touching the
        // loading image.
        if (!NewMainActivity.firstRequest){
            return;
        }
        people_loading_img.setVisibility(View.VISIBLE);
        // The query carries the ship name and account held statically on MyApplication.
        TaskBean taskBean = new TaskBean();
        taskBean.setShipName(MyApplication.shipName);
        taskBean.setAccount(MyApplication.account);
        CheckSubscribe.getPoeopleList(taskBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The spinner stops and the loading image hides on any response, before parsing,
                // so a malformed body or success false cannot leave them running.
                if (refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                people_loading_img.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "data" must be a JSON array even when success is false. If it is not, the
                    // JSONException skips the list update.
                    String data = jsonObject.getJSONArray("data").toString();
                    Log.d("peopleInfo",data);
                    boolean success = jsonObject.getBoolean("success");
                    if (success){
                        //获取已提交名单并展示
                      Type type = new TypeToken<List<PeopleBean>>(){}.getType();
                       List<PeopleBean> receivedPeopleList = new Gson().fromJson(data,type);
                        // Clearing before addAll replaces the whole list, so rows from earlier
                        // loads never accumulate. For example, 3 rows followed by a 2-row reply
                        // leaves 2 rows.
                        peopleBeanList.clear();
                       peopleBeanList.addAll(receivedPeopleList);
                        peopleAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String msg) {
                // On failure only the loading indicators are reset; the list keeps whatever the
                // last successful load showed.
                people_loading_img.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        },getContext(),false));
    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the add-person case starts an activity.
        switch (v.getId()) {
            case R.id.addPerson:
                Intent intent = new Intent(getContext(), SingleImageAndroid10Activity.class);
                startActivity(intent);
                break;
            case R.id.addCert:
                break;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Delivered on the main thread, so the reload may touch views directly. The PeopleBean payload
     * is not read; any posted PeopleBean triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(PeopleBean peopleBean){
        getPeopleList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
