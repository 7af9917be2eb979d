/*
 * Shows certificate records from a list of MergePeopleBean, one item_people_cert_info card each. A
 * card is drawn as a competency certificate when specialshiptype is empty and as a special
 * training certificate otherwise. Each card shows number, name, deadline and a job or scope line,
 * plus the merged deadline in red after an arrow when it differs from the current one. The adapter
 * itself is the click listener for every update button: it tags each button with its position and
 * hands the clicked view to the Myonclick callback given to the constructor. A checkstatus of
 * "200" hides the update button.
 */
package com.draririx.facerecognition.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.model.MergePeopleBean;
import com.draririx.facerecognition.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PeopleInfoCertAdapter extends RecyclerView.Adapter<PeopleInfoCertAdapter.MyHolder> implements View.OnClickListener {
    List<MergePeopleBean> cerInfoBeanList = new ArrayList<MergePeopleBean>();
    LayoutInflater inflater;
    Context context;
    Myonclick myonclick;

    /**
     * The list must not be null, because getItemCount calls size() on it without a check. The
     * constructor argument replaces the field's initial empty list.
     */
    public PeopleInfoCertAdapter(Context context, List<MergePeopleBean> cerInfoBeanList, Myonclick myonclick){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cerInfoBeanList = cerInfoBeanList;
        this.myonclick = myonclick;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_people_cert_info,parent,false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        // The tag holds the position as an Integer, so a Myonclick implementation can call
        // getTag() on the view it receives to find the row. The tag is rewritten on each bind
        // because holders are reused for other positions.
        holder.btn_update.setOnClickListener(this);
        holder.btn_update.setTag(i);

            if(cerInfoBeanList.get(i).getSpecialshiptype() == null || "".equals(cerInfoBeanList.get(i).getSpecialshiptype())){
                holder.cert_title.setText("适任证书信息");
                holder.cert_no.setText("证书编号:" + cerInfoBeanList.get(i).getIdNumber());
                holder.cert_name.setText("姓名:" + cerInfoBeanList.get(i).getName());
                // In this branch certjobqualification must be non-null. A qualification containing
                // the ordinary-crew text gets a permanent deadline and the raw qualification. Any
                // other qualification gets the stored deadline and the post level converted by
                // Utils.getdegreeToChinese, joined to the qualification.
                if(cerInfoBeanList.get(i).getCertjobqualification().contains("普通船员")){
                    holder.cert_deadline.setText("截止日期：长期有效");
                    holder.job.setText("职位：" +  cerInfoBeanList.get(i).getCertjobqualification());
                }else{
                    holder.cert_deadline.setText("截止日期：" + cerInfoBeanList.get(i).getCertdeadline());
                    holder.job.setText("职位：" + Utils.getdegreeToChinese(cerInfoBeanList.get(i).getPostlevel())
                            + "类" + cerInfoBeanList.get(i).getCertjobqualification());
                }


                // The arrow appears only when the merged deadline is non-empty and differs from
                // the current one. For example, current A and merged B gives " --> B" in red,
                // while a merged value equal to A, or empty, clears the text so a recycled card
                // shows nothing.
                if(cerInfoBeanList.get(i).getMergeCertdeadline() != null && !"".equals(cerInfoBeanList.get(i).getMergeCertdeadline())
                && !cerInfoBeanList.get(i).getMergeCertdeadline().equals(cerInfoBeanList.get(i).getCertdeadline())){
                    holder.merge_cert_deadline.setText(" --> " + cerInfoBeanList.get(i).getMergeCertdeadline());
                    holder.merge_cert_deadline.setTextColor(Color.RED);
                }else{
                    holder.merge_cert_deadline.setText("");
                }
            }else{
                holder.cert_title.setText("特殊培训证书信息");
                holder.cert_no.setText("证书编号:" + cerInfoBeanList.get(i).getIdNumber());
                holder.cert_name.setText("姓名:" + cerInfoBeanList.get(i).getName());
                holder.cert_deadline.setText("截止日期：" + cerInfoBeanList.get(i).getCertspecialshipdeadline());

            // Same rule as the competency branch, applied to the two special training deadline
            // fields.
            if(cerInfoBeanList.get(i).getMergeCertspecialshipdeadline() != null && !"".equals(cerInfoBeanList.get(i).getMergeCertspecialshipdeadline())
                    && !cerInfoBeanList.get(i).getMergeCertspecialshipdeadline().equals(cerInfoBeanList.get(i).getCertspecialshipdeadline())){
                holder.merge_cert_deadline.setText(" --> " + cerInfoBeanList.get(i).getMergeCertspecialshipdeadline());
                holder.merge_cert_deadline.setTextColor(Color.RED);
            }else{
                holder.merge_cert_deadline.setText("");
            }
            // The scope line is the specialshiptype converted by Utils.specialCertTochinese.
            holder.job.setText("适用范围：" + Utils.specialCertTochinese(cerInfoBeanList.get(i).getSpecialshiptype()));
            }

            // Only the exact string "200" hides the button. Null or any other status shows it with
            // the normal style and the update label.
            if(cerInfoBeanList.get(i).getCheckstatus() != null && "200".equals(cerInfoBeanList.get(i).getCheckstatus())){
                holder.btn_update.setBackgroundResource(R.drawable.faceproject_add_btn_style_gray);
                holder.btn_update.setText("待审核");
                holder.btn_update.setVisibility(View.GONE);
            }else{
                holder.btn_update.setBackgroundResource(R.drawable.faceproject_add_btn_style);
                holder.btn_update.setText("更新");
                holder.btn_update.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public int getItemCount() {
        return cerInfoBeanList.size();
    }

    /**
     * Shared by every update button, so the only thing that identifies the clicked row is the
     * view's tag.
     */
    @Override
    public void onClick(View view) {
        myonclick.myOnclickListener(view);
    }

    public interface  Myonclick{
        public void myOnclickListener(View v);
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        RelativeLayout layout;
        TextView cert_title;
        TextView cert_no;
        TextView cert_name;
        TextView cert_deadline;
        TextView merge_cert_deadline;
        TextView job;
        Button btn_update;

        public MyHolder(View itemView) {
            super(itemView);
            this.merge_cert_deadline = itemView.findViewById(R.id.merge_cert_deadline);
            this.layout = itemView.findViewById(R.id.cert_layout);
            this.btn_update = itemView.findViewById(R.id.update_btn);
            cert_title = itemView.findViewById(R.id.cert_title);
            cert_name = itemView.findViewById(R.id.cert_name);
            cert_no = itemView.findViewById(R.id.cert_no);
            cert_deadline = itemView.findViewById(R.id.cert_deadline);
            job = itemView.findViewById(R.id.job);
        }
    }
}
