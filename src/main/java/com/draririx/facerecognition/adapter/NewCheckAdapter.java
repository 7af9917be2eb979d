/*
 * Lists checked people as rows of name and ID number, using the same row layout as the child check
 * list with the job text hidden. Row views are looked up once when a holder is created. Each row
 * layout carries its bind position as a tag and shares this adapter as its long-press listener,
 * which hands the layout to the MyClickListener given at construction.
 */
package com.draririx.facerecognition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.model.CheckPeopleBean;

import java.util.List;

public class NewCheckAdapter extends RecyclerView.Adapter<NewCheckAdapter.CheckHolder> implements View.OnClickListener, View.OnLongClickListener {
    Context context;
    LayoutInflater inflater;
    List<CheckPeopleBean> peopleBeans;
    private MyClickListener mListener;
    public NewCheckAdapter(Context context, List<CheckPeopleBean> peopleBeans, MyClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.peopleBeans=peopleBeans;
        this.mListener = listener;
    }

    @Override
    public CheckHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_check_people_info,viewGroup,false);
        TextView tv_job =  view.findViewById(R.id.tv_job);
        TextView tv_idcard =  view.findViewById(R.id.tv_idcard);
        TextView tv_name =  view.findViewById(R.id.tv_name);
        LinearLayout layout =  view.findViewById(R.id.layout);
        CheckHolder holder = new CheckHolder(view);
        holder.tv_job = tv_job;
        holder.tv_idcard = tv_idcard;
        holder.tv_name = tv_name;
        holder.layout = layout;
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull CheckHolder holder, int i) {
        // This adapter never shows the job text, so it is hidden on every bind.
        holder.tv_job.setVisibility(View.GONE);
        holder.tv_name.setText(peopleBeans.get(i).getName());
        holder.tv_idcard.setText(peopleBeans.get(i).getIdNumber());

        // The tag holds the Integer position at bind time for the long-press callback.
        holder.layout.setTag(i);
        holder.layout.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        return peopleBeans==null?0:peopleBeans.size();
    }
    public class CheckHolder extends RecyclerView.ViewHolder{
        public CheckHolder(@NonNull View itemView) {
            super(itemView);
        }
        TextView tv_job,tv_idcard,tv_name;
        LinearLayout layout;
    }

    @Override
    public boolean onLongClick(View view) {
        // mListener must be non-null; returning true consumes the long press, so the row gets no
        // click after it.
        mListener.clickListener(view);
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called with the pressed row layout; read its tag for the position.
     */
    public interface MyClickListener {
        //条目被长按时调用该方法
        void clickListener(View view);


    }
}
