/*
 * Lists tasks from a list of TaskBean in item_task_timeout rows, showing only the task id and
 * start time; the rows have no click action.
 */
package com.draririx.facerecognition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.model.TaskBean;

import java.util.List;

public class TimeOutTaskAdapter extends RecyclerView.Adapter<TimeOutTaskAdapter.TaskHolder> {

    Context context;
    List<TaskBean> taskBeanList;
    LayoutInflater inflater;

    /**
     * The list is stored as given, not copied; a null list gives zero rows through getItemCount.
     */
    public TimeOutTaskAdapter(Context context, List<TaskBean> taskBeanList) {
        this.context = context;
        this.taskBeanList = taskBeanList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TimeOutTaskAdapter.TaskHolder(LayoutInflater.from(context).inflate(R.layout.item_task_timeout, viewGroup,
                false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int i) {
        holder.taskId.setText(taskBeanList.get(i).getTaskID());
        holder.startTime.setText(taskBeanList.get(i).getStartTime());

    }

    @Override
    public int getItemCount() {
        return taskBeanList == null ? 0 : taskBeanList.size();
    }

    public class TaskHolder extends RecyclerView.ViewHolder {
        TextView taskId;
        TextView startTime;
        LinearLayout linearLayout;

        /**
         * Only the two text views are written during binding; the cardView layout is looked up but
         * gets no listener.
         */
        public TaskHolder(View itemView) {
            super(itemView);
            taskId = itemView.findViewById(R.id.taskId);
            startTime = itemView.findViewById(R.id.startTime);
            linearLayout = itemView.findViewById(R.id.cardView);
        }
    }
}
