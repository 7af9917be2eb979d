/*
 * Serves a list of ready-made views to a gallery pager and reports taps on them. addAll swaps the
 * whole list and refreshes the pager. getView hands back the stored view for a position after
 * tagging it with that position and routing its clicks to the MyClickListener given at
 * construction.
 */
package com.draririx.facerecognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nie.ngallerylibrary.adater.MyPageradapter;

import java.util.ArrayList;
import java.util.List;

public class MySimplePagerAdapter extends MyPageradapter implements View.OnClickListener {

    private List<View> mList = new ArrayList<View>();
    private Context mContext;

    public  MySimplePagerAdapter(Context context, MyClickListener listener){
        this.mContext = context;
        this.mListener = listener;
    }
    public void addAll(List<View> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if(convertView == null){
            convertView = new View(mContext);
        }
        // Returns the stored page itself; the position tag lets the click listener tell which page
        // was tapped.
        View view = mList.get(position);
        view.setTag(position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
    private MyClickListener mListener;
    @Override
    public void onClick(View view) {
        mListener.clickListener(view);
    }
    public interface MyClickListener {
        //条目被点击时调用该方法
        void clickListener(View view);


    }
}
