/*
 * Fills a RecyclerView with people from a list of PeopleBean, one item_people_list row each,
 * showing the name, a fixed person icon and a warning line when the address is empty. A tap copies
 * name, id number, address and mz into a MergePeopleBean and opens PeopleDetailsActivity with it
 * under the "data" extra. A long press asks for confirmation in a SmileDialog. On confirm it sends
 * an unbind request through CheckSubscribe.unBindShip, and when the JSON reply carries a true
 * "success" flag it posts a PeopleBean on the default EventBus. The list is held by reference and
 * read again at click time, using the position captured when the row was bound.
 */
package com.draririx.facerecognition.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.activity.PeopleDetailsActivity;
import com.draririx.facerecognition.model.MergePeopleBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnCancelClickListener;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PeopleHolder> {
    Context context;
    List<PeopleBean> peopleBeanList;
    LayoutInflater inflater;

    /**
     * The list is stored as given, not copied, so changes the caller makes to it show up after the
     * usual RecyclerView notify calls.
     */
    public PeopleAdapter(Context context, List<PeopleBean> peopleBeanList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.peopleBeanList = peopleBeanList;
    }

    @Override
    public PeopleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeopleHolder(LayoutInflater.from(this.context).inflate(R.layout.item_people_list, parent,
                false));
    }

    @Override
    public void onBindViewHolder(PeopleHolder holder, final int i) {
        holder.tv_people_name.setText(peopleBeanList.get(i).getName());
        holder.face_img.setImageResource(R.drawable.person);
        holder.operate_text.setText("(长按可删除)");
        // Both null and the empty string count as no address and show warn_text. Any other value
        // hides it, which also resets a recycled row that showed the warning before.
        if(peopleBeanList.get(i).getAddress() == null || "".equals(peopleBeanList.get(i).getAddress())){
            holder.warn_text.setVisibility(View.VISIBLE);
        }else{
            holder.warn_text.setVisibility(View.GONE);
        }
        holder.people_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("船员列表","点击");
                // The detail screen gets a new MergePeopleBean with only these four fields set,
                // and no other field of the PeopleBean is passed on. The putExtra overload used
                // here only compiles if MergePeopleBean is Serializable or Parcelable.
                Intent intent = new Intent(context,PeopleDetailsActivity.class);
                MergePeopleBean mergePeopleBean = new MergePeopleBean();
                mergePeopleBean.setName(peopleBeanList.get(i).getName());
                mergePeopleBean.setIdNumber(peopleBeanList.get(i).getIdNumber());
                mergePeopleBean.setAddress(peopleBeanList.get(i).getAddress());
                mergePeopleBean.setMz(peopleBeanList.get(i).getMz());
                intent.putExtra("data", mergePeopleBean);
                context.startActivity(intent);
            }
        });
        holder.people_cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String content = "是否要删除" + peopleBeanList.get(i).getName() + "？";
                // The cast means the context given to the constructor must be an
                // AppCompatActivity; any other Context throws ClassCastException when a row is
                // long-pressed.
                new SmileDialogBuilder((AppCompatActivity)context, SmileDialogType.WARNING)
                        .setTitleText("提示").setContentText(content)
                        .setCanceledOnTouchOutside(false)
                        .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        // The request carries only the id number and an empty ship name; the other
                        // fields of this PeopleBean stay at their defaults.
                        PeopleBean peopleBean = new PeopleBean();
                        peopleBean.setIdNumber(peopleBeanList.get(i).getIdNumber());
                        peopleBean.setShipname("");
                        CheckSubscribe.unBindShip(peopleBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A reply that is not JSON, or has no boolean "success" key,
                                    // throws JSONException. That exception is only printed, so the
                                    // user sees no toast in that case.
                                    if(jsonObject.getBoolean("success")){
                                        Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                                        // An empty PeopleBean is posted as a signal that notifies
                                        // any EventBus subscriber for PeopleBean. The adapter does
                                        // not remove the row itself.
                                        EventBus.getDefault().post(new PeopleBean());
                                    }else{
                                        Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFault(String errorMsg) {
                                // The error text from the request layer is appended directly after
                                // the failure message.
                                Toast.makeText(context,"删除失败" + errorMsg,Toast.LENGTH_SHORT).show();
                            }
                        }));

                            }
                        }).setCancelButton("取消", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {

                    }
                }).build().show();

                // Returning true consumes the long press, so the click listener does not also open
                // the details screen.
                return true;
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return peopleBeanList == null ? 0 : peopleBeanList.size();
    }

    /**
     * Returns null for null input. Otherwise it returns the string's bytes in the platform default
     * charset, so the result depends on the device's default encoding.
     */
    public static byte[] strToByteArray(String str) {
        if (str == null) {
            return null;
        }
        return str.getBytes();
    }

    /**
     * Finds the row's views once per inflated layout, so binding only sets their contents.
     */
    public class PeopleHolder extends RecyclerView.ViewHolder {
        TextView tv_people_name;
        FrameLayout people_cardView;
        ImageView face_img;
        TextView warn_text;
        TextView operate_text;

        public PeopleHolder(View itemView) {
            super(itemView);
            tv_people_name = itemView.findViewById(R.id.tv_people_name);
            operate_text = itemView.findViewById(R.id.operate_text);
            people_cardView = itemView.findViewById(R.id.people_cardView);
            face_img = itemView.findViewById(R.id.face_img);
            warn_text = itemView.findViewById(R.id.warn_text);
        }
    }
}
