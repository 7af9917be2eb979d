/*
 * Lists tasks from a list of TaskBean in item_task_unpass rows, showing task id, start time and
 * completion time. Tapping a row sets the static Utils.ifRemoveHandler to false and opens
 * CompleteTaskDetailsActivity with the task id. The id goes under the "taskId" extra, the same key
 * TaskAdapter uses for that screen.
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

public class UnPassTaskAdapter extends RecyclerView.Adapter<UnPassTaskAdapter.TaskHolder> {


    Context context;
    List<TaskBean> taskBeanList;
    LayoutInflater inflater;

    public UnPassTaskAdapter(Context context, List<TaskBean> taskBeanList) {
        this.context = context;
        this.taskBeanList = taskBeanList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new UnPassTaskAdapter.TaskHolder(LayoutInflater.from(context).inflate(R.layout.item_task_unpass, viewGroup,
                false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, final int i) {
        holder.taskId.setText(taskBeanList.get(i).getTaskID());
        holder.startTime.setText(taskBeanList.get(i).getStartTime());
        holder.completeTime.setText(taskBeanList.get(i).getCompleteTime());
        // The listener is set again on every bind, so a reused holder opens the task now at this
        // position. The index i is captured at bind time and used to read the list when the row is
        // tapped.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,CompleteTaskDetailsActivity.class);
                intent.putExtra("taskId", taskBeanList.get(i).getTaskID());
                // The flag is cleared before startActivity, so it is already false when the new
                // screen starts.
                Utils.ifRemoveHandler = false;
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return taskBeanList == null ? 0 : taskBeanList.size();
    }

    public class TaskHolder extends RecyclerView.ViewHolder {
        ImageView taskStatusHeadImg;
        TextView taskId;
        TextView startTime;
        TextView completeTime;
        ImageView taskStatus;
        LinearLayout linearLayout;

        /**
         * taskStatusHeadImg and taskStatus are looked up but not written during binding, so they
         * show whatever the layout defines.
         */
        public TaskHolder(View itemView) {
            super(itemView);
            taskStatusHeadImg = itemView.findViewById(R.id.iv_item_head_img);
            taskId = itemView.findViewById(R.id.taskId);
            startTime = itemView.findViewById(R.id.startTime);
            completeTime = itemView.findViewById(R.id.completeTime);
            taskStatus = itemView.findViewById(R.id.taskStatus);
            linearLayout = itemView.findViewById(R.id.cardView);
        }
    }
}
