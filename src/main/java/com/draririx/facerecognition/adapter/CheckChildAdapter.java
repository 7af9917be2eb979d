/*
 * Lists people for a check as rows of name, ID number and a job text built from their
 * qualification or special ship type. Row views are looked up once in onCreateViewHolder and kept
 * in the holder. The adapter itself handles every row's long press: bind tags the row layout with
 * its position, and onLongClick passes that layout to the MyClickListener given at construction,
 * which can read the position back from the tag.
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
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.util.Utils;

import java.util.List;

public class CheckChildAdapter extends RecyclerView.Adapter<CheckChildAdapter.CheckHolder> implements View.OnLongClickListener {
    Context context;
    LayoutInflater inflater;
    List<PeopleBean> peopleBeans;
    private MyClickListener mListener;
    public CheckChildAdapter(Context context,List<PeopleBean> peopleBeans, MyClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.peopleBeans=peopleBeans;
        this.mListener = listener;
    }

    @Override
    public CheckHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Views are found once here and reused across binds, so binding only sets text.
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
        // Entries with a job qualification show the level text, then "类", then the qualification.
        // If the entry also has a special ship type, the block below overwrites the job text. If
        // it has neither, the row shows its name and ID number with an empty job text, so a
        // recycled row keeps nothing of the entry it showed before.
        holder.tv_job.setText("");
        holder.tv_name.setText(peopleBeans.get(i).getName());
        holder.tv_idcard.setText(peopleBeans.get(i).getIdNumber());
        if (peopleBeans.get(i).getCertjobqualification()!=null&&!"".equals(peopleBeans.get(i).getCertjobqualification())){
            holder.tv_job.setText(Utils.getdegreeToChinese(peopleBeans.get(i).getPostlevel())+"类"+peopleBeans.get(i).getCertjobqualification());
            holder.tv_name.setText(peopleBeans.get(i).getName());
            holder.tv_idcard.setText(peopleBeans.get(i).getIdNumber());
        }
        if (peopleBeans.get(i).getSpecialshiptype()!=null&&!"".equals(peopleBeans.get(i).getSpecialshiptype())){
            holder.tv_job.setText(Utils.specialCertTochinese(peopleBeans.get(i).getSpecialshiptype()));
            holder.tv_name.setText(peopleBeans.get(i).getName());
            holder.tv_idcard.setText(peopleBeans.get(i).getIdNumber());
        }
        // The tag is the Integer position at bind time, so the long-press listener can tell which
        // entry was pressed; this same adapter instance is the listener on every row.
        holder.layout.setTag(i);
        holder.layout.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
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
        // mListener must be non-null; returning true consumes the long press, so no click follows
        // it.
        mListener.clickListener(view);
        return true;
    }


    /**
     * Receives the pressed row layout, whose tag holds the Integer position set in
     * onBindViewHolder.
     */
    public interface MyClickListener {
        //条目被长按时调用该方法
        void clickListener(View view);


    }
}
