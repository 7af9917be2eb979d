/*
 * Lists tasks from a list of TaskBean in item_task rows, choosing icons by mytasktype: 0 uses the
 * green and pass images, 1 the red and unpass images, and 2 the yellow and timeout images. For
 * types 0 and 1 the row shows the completion time. Tapping such a row sets the static
 * Utils.ifRemoveHandler to false, then opens CompleteTaskDetailsActivity with the task id. Type 2
 * hides the completion time and does nothing on tap. Task id and start time are set on every row.
 */
package com.draririx.facerecognition.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.activity.CompleteTaskDetailsActivity;
import com.draririx.facerecognition.model.TaskBean;
import com.draririx.facerecognition.util.Utils;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskHolder> {

    Context context;
    List<TaskBean> taskBeanList;
    LayoutInflater inflater;

    public TaskAdapter(Context context, List<TaskBean> taskBeanList) {
        this.context = context;
        this.taskBeanList = taskBeanList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int j) {
        return new TaskHolder(LayoutInflater.from(context).inflate(R.layout.item_task, parent,
                false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, final int i) {
        // Each branch sets every status view and the click listener because holders are reused, so
        // a row showing a timeout task does not keep the listener or completion time of a task
        // bound there before. For a mytasktype outside 0 to 2 none of these are set, and the row
        // keeps what its holder showed last.
        if (taskBeanList.get(i).getMytasktype() == 0) {
            holder.taskStatusHeadImg.setImageResource(R.drawable.faceproject_switch_btn_style_green);
            holder.taskStatus.setImageResource(R.drawable.check_app_pass_task);
            holder.completeTime.setText(taskBeanList.get(i).getCompleteTime());
            holder.completeTime_layout.setVisibility(View.VISIBLE);
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,CompleteTaskDetailsActivity.class);
                    // The id is read from the list at tap time, using the position captured when
                    // the row was bound.
                    intent.putExtra("taskId", taskBeanList.get(i).getTaskID());
                    // The flag is a static field in Utils, so every reader of it sees the change,
                    // not only the screen being opened.
                    Utils.ifRemoveHandler = false;
                    context.startActivity(intent);
                }
            });
        } else if (taskBeanList.get(i).getMytasktype() == 1) {
            holder.taskStatusHeadImg.setImageResource(R.drawable.faceproject_switch_btn_style_red);
            holder.taskStatus.setImageResource(R.drawable.check_app_unpass_task);
            holder.completeTime.setText(taskBeanList.get(i).getCompleteTime());
            holder.completeTime_layout.setVisibility(View.VISIBLE);
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,CompleteTaskDetailsActivity.class);
                    intent.putExtra("taskId", taskBeanList.get(i).getTaskID());
                    Utils.ifRemoveHandler = false;
                    context.startActivity(intent);
                }
            });
        } else if (taskBeanList.get(i).getMytasktype() == 2) {
            holder.taskStatusHeadImg.setImageResource(R.drawable.faceproject_circle_style_yellow);
            holder.taskStatus.setImageResource(R.drawable.check_app_timeout_task);
            holder.completeTime_layout.setVisibility(View.GONE);
            // An empty listener replaces any listener a type 0 or 1 task left on a recycled row,
            // so tapping a timed-out task opens nothing.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        holder.taskId.setText(taskBeanList.get(i).getTaskID());
        holder.startTime.setText(taskBeanList.get(i).getStartTime());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return taskBeanList == null ? 0 : taskBeanList.size();
    }

    public class TaskHolder extends RecyclerView.ViewHolder {
        ImageView taskStatusHeadImg;
        ImageView taskStatus;
        TextView taskId;
        TextView startTime;
        TextView completeTime;
        LinearLayout linearLayout;
        LinearLayout completeTime_layout;

        public TaskHolder(View itemView) {
            super(itemView);
            taskStatusHeadImg =  itemView.findViewById(R.id.iv_item_head_img);
            taskId =  itemView.findViewById(R.id.taskId);
            startTime = itemView.findViewById(R.id.startTime);
            completeTime =  itemView.findViewById(R.id.completeTime);
            taskStatus =  itemView.findViewById(R.id.taskStatus);
            linearLayout =  itemView.findViewById(R.id.cardView);
            completeTime_layout = itemView.findViewById(R.id.completeTime_layout);
        }
    }
}
