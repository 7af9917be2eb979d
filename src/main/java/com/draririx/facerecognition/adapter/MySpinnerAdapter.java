/*
 * Backs a Spinner with a list of BaseItem, showing each item's getValue text in both the closed
 * spinner and its drop-down list, which use different layouts. The item id is just the position,
 * so callers map a selection back to its BaseItem through the list index.
 */
package com.draririx.facerecognition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.model.BaseItem;

import java.util.List;

public class MySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private List<BaseItem> list;
    private Context context;
    public MySpinnerAdapter(Context context,List<BaseItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives a spinner with no entries.
        return list.size();
    }

    @Override
    public BaseItem getItem(int position) {
        return  list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.myspinner_layout, null);

        TextView text = view.findViewById(R.id.text);
        text.setText(getItem(position).getValue());
         return view;

    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.myspinner_item_layout, null);
        TextView text = view.findViewById(R.id.text);
        text.setText(getItem(position).getValue());
        return view;
    }

}
