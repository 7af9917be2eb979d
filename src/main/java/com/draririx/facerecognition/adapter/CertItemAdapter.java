/*
 * Builds one form row per BaseCertItemBean and writes each edit straight back into that bean, so
 * the caller's list always holds the current form values. onBindViewHolder picks the input by the
 * item's text type ("date", "number", "level"). For any other type it picks by words in the key: a
 * port picker, a ship-type spinner, or a free text field. The three BaseItem lists feed the
 * spinners, the province and child lists feed the port picker, and the edit flag enables or
 * disables each input. Every setter rebinds all rows through notifyDataSetChanged. Listeners
 * capture the position of the bind that made them, so they write to whatever item sits at that
 * index.
 */
package com.draririx.facerecognition.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.AddressBean;
import com.draririx.facerecognition.model.BaseCertItemBean;
import com.draririx.facerecognition.model.BaseItem;
import com.draririx.facerecognition.model.CjgAddressBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CertItemAdapter extends RecyclerView.Adapter<CertItemAdapter.MyHolder> {
    Context context;
    List<BaseCertItemBean> certItemBeanList ;
    LayoutInflater inflater;
    List<CjgAddressBean> cjgAddressBeanListProvince;
    /**
     * One list of child entries per province, in the same order as cjgAddressBeanListProvince; the
     * port picker reads it as [province][child].
     */
    ArrayList<ArrayList<AddressBean>> optionsCjgChilds;
    /**
     * Overwritten by every port-row bind, so it holds the picker of the port row bound most
     * recently; taps use the holder's own copy instead.
     */
    OptionsPickerView pvLinkOptions;
    OptionsPickerView pvNoLinkOptions;
    /**
     * Position of the spinner or port row that last gained focus, -1 until one does; text rows do
     * not set it.
     */
    int etFocusPos = -1;
    NestedScrollView scrollView;
    List<BaseItem> arry_levle = new ArrayList<>();
    List<BaseItem> arry_cjgdm = new ArrayList<>();
    List<BaseItem> arry_cbzldm = new ArrayList<>();
    /**
     * When false, bound inputs are disabled, and a disabled field also keeps its taps from opening
     * the date, count or port pickers.
     */
    Boolean  edit = true;
    /**
     * Choices for "number" rows: the strings "0" to "10" (eleven entries, filled by the
     * constructor), so a picker index equals the count it shows.
     */
    ArrayList<String> peopleNumber =new ArrayList<>();
    public CertItemAdapter(Context context,List<BaseCertItemBean> certItemBeanList,NestedScrollView scrollView,
                           List<CjgAddressBean> cjgAddressBeanListProvince,
                           ArrayList<ArrayList<AddressBean>> optionsCjgChilds,Boolean edit) {
        this.context = context;
        this.scrollView=scrollView;
        this.certItemBeanList = certItemBeanList;
        this.inflater = LayoutInflater.from(context);
        this.cjgAddressBeanListProvince = cjgAddressBeanListProvince;
        this.optionsCjgChilds = optionsCjgChilds;
        this.edit = edit;
        setPeopleNumber();
    }

    private void setPeopleNumber() {
        for(int i=0;i<11;i++){
            peopleNumber.add(""+i);
        }
    }

    public List<BaseItem> getArry_levle() {
        return arry_levle;
    }

    /**
     * Rebinds every row so each input picks up the new enabled state.
     */
    public void setEdit(Boolean edit) {
        this.edit=edit;
        notifyDataSetChanged();
    }

    /**
     * Replacing the list rebinds all rows, so each "level" spinner gets a new adapter over it.
     */
    public void setArry_levle(List<BaseItem> arry_levle) {
        this.arry_levle = arry_levle;
        notifyDataSetChanged();
    }

    public List<BaseItem> getArry_cjgdm() {
        return arry_cjgdm;
    }

    public void setArry_cjgdm(List<BaseItem> arry_cjgdm) {
        this.arry_cjgdm = arry_cjgdm;
        notifyDataSetChanged();
    }

    public List<BaseItem> getArry_cbzldm() {
        return arry_cbzldm;
    }

    public void setArry_cbzldm(List<BaseItem> arry_cbzldm) {
        this.arry_cbzldm = arry_cbzldm;
        notifyDataSetChanged();
    }

    @Override
    public CertItemAdapter.MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.iteam_cert, viewGroup, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull CertItemAdapter.MyHolder holder, final int position) {
        // A recycled holder drops the watcher of the row it showed before, and the spinner and port
        // field, which only the branches that use them show again.
        holder.editText.removeTextChangedListener(holder.watcher);
        holder.spinner.setVisibility(View.GONE);
        holder.wheelSpinner.setVisibility(View.GONE);
        // The required marker is set both ways so a recycled row does not keep it from an earlier
        // item.
        if (certItemBeanList.get(position).getNecessary()){
           holder.tv_necessary.setVisibility(View.VISIBLE);
       }else holder.tv_necessary.setVisibility(View.GONE);


        // getTexttype must not be null, since equals is called on it; the same holds for getKey,
        // read with contains in the last branch.
        if (certItemBeanList.get(position).getTexttype().equals("date")){
            if (!edit){
                holder.dataView.setEnabled(false);
            }else {
                holder.dataView.setEnabled(true);
            }
            holder.textView.setText(certItemBeanList.get(position).getKey());
            if (certItemBeanList.get(position).getValue()!=null){
                holder.dataView.setText(certItemBeanList.get(position).getValue());
            }else holder.dataView.setText("");
            holder.editText.setVisibility(View.GONE);
            holder.dataView.setVisibility(View.VISIBLE);
            // The date field is not typed into: a tap opens a date picker, and the chosen day goes
            // to both the field and the item as four-digit year, two-digit month and two-digit day
            // joined by hyphens.
            holder.dataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                            holder.dataView.setText(dateformat.format(date));
                            certItemBeanList.get(position).setValue(holder.dataView.getText().toString());
                        }
                    }) .build();
                    pvTime.show();
                }
            });
        }
        else if (certItemBeanList.get(position).getTexttype().equals("number")){
            if (!edit){
                holder.editText.setEnabled(false);
            }else {
                holder.editText.setEnabled(true);
            }
            holder.editText.setVisibility(View.VISIBLE);
            // Not focusable, so a tap reaches the click listener below without bringing up the
            // keyboard.
            holder.editText.setFocusable(false);
            holder.dataView.setVisibility(View.GONE);
            holder.spinner.setVisibility(View.GONE);
            holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.editText.setText(certItemBeanList.get(position).getValue());
            holder.textView.setText(certItemBeanList.get(position).getKey());
            holder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new picker over peopleNumber is built on every tap; picking index 3 sets
                    // both the field and the item to "3".
                    pvNoLinkOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            holder.editText.setText(peopleNumber.get(options1));
                            certItemBeanList.get(position).setValue(holder.editText.getText().toString());
                        }
                    })
                            .build();
                    pvNoLinkOptions.setPicker(peopleNumber);
                    pvNoLinkOptions.show();
                }
            });

        }
        else if (certItemBeanList.get(position).getTexttype().equals("level")){
            if (!edit){
                holder.spinner.setEnabled(false);
            }else {
                holder.spinner.setEnabled(true);
            }
            holder.textView.setText(certItemBeanList.get(position).getKey());
            holder.editText.setVisibility(View.GONE);
            holder.dataView.setVisibility(View.GONE);
            holder.spinner.setVisibility(View.VISIBLE);
            // Each bind gives the spinner a fresh adapter over the current arry_levle.
            holder.spinner.setAdapter(new MySpinnerAdapter(context,arry_levle));
            // Selects the entry whose id equals the stored value; with a null value or no match
            // this loop selects nothing.
            for(int i=0;i<arry_levle.size();i++){
                if (certItemBeanList.get(position).getValue()==null)
                    continue;
                if (certItemBeanList.get(position).getValue().equals(arry_levle.get(i).getId())){
                    holder.spinner.setSelection(i,true);
                }
            }
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Level rows store the entry's id, not its display value, matching the lookup
                    // above.
                    certItemBeanList.get(position).setValue(arry_levle.get(i).getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }

            });
            holder.spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // On gaining focus the row records its position in etFocusPos and scrolls the
                    // outer scroll view to the spinner's bottom coordinate.
                    if (b){
                        Log.d("获取监听",""+position);
                        etFocusPos=position;
                        scrollView.scrollTo(0,holder.spinner.getBottom());
                    }
                }
            });
        }else  {
            holder.textView.setText(certItemBeanList.get(position).getKey());
       // Reached only for text types other than the three above. A key containing the port words
       // is checked first, so it gets the port picker even if it also contains the ship-type
       // words.
       if (certItemBeanList.get(position).getKey().contains("船籍港")){
           if (!edit){
               holder.wheelSpinner.setEnabled(false);
           }else {
               holder.wheelSpinner.setEnabled(true);
           }
           holder.editText.setVisibility(View.GONE);
           holder.dataView.setVisibility(View.GONE);
           holder.spinner.setVisibility(View.GONE);
           holder.wheelSpinner.setVisibility(View.VISIBLE);
                // Shows the stored port name as text; the value changes only through the picker,
                // not by typing.
                holder.wheelSpinner.setText(certItemBeanList.get(position).getValue());

            holder.wheelSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes any keyboard left open by a text row before the picker appears.
                    hideKeyboard(view);
                    // holder.linkOptions is read only when tapped, which is why building the picker
                    // below this listener still works. It holds the picker from this holder's latest
                    // bind.
                    holder.linkOptions.show();
                }
            });
                holder.wheelSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b){
                            Log.d("获取监听",""+position);
                            etFocusPos=position;
                            scrollView.scrollTo(0,holder.wheelSpinner.getBottom());
                        }
                    }
                });
           //初始化船籍港选择器
           holder.linkOptions = pvLinkOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
               // options1 picks the province and options2 picks within that province's child list.
               // The item stores the child's name, the same text the field shows.
               @Override
               public void onOptionsSelect(int options1, int options2, int options3, View v) {
                   //返回的分别是三个级别的选中位置
                   certItemBeanList.get(position).setValue(optionsCjgChilds.get(options1).get(options2).getPickerViewText());
                   // Logs the chosen child's code; only its name is kept in the item.
                   Log.d("CertItemAdapter",optionsCjgChilds.get(options1).get(options2).getCode());
                   holder.wheelSpinner.setText(optionsCjgChilds.get(options1).get(options2).getPickerViewText());
               }
           }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
               @Override
               public void onOptionsSelectChanged(int options1, int options2, int options3) {


               }
           }).setItemVisibleCount(5) //设置显示行数
                   .build();
            // Two levels only, provinces and their children, with no third list; optionsCjgChilds
            // needs a child list at each province's index.
            pvLinkOptions.setPicker(cjgAddressBeanListProvince, optionsCjgChilds,null);

        }
        else if (certItemBeanList.get(position).getKey().contains("船舶种类")) {
            if (!edit){
                holder.spinner.setEnabled(false);
            }else {
                holder.spinner.setEnabled(true);
            }
           holder.editText.setVisibility(View.GONE);
           holder.dataView.setVisibility(View.GONE);
            holder.spinner.setVisibility(View.VISIBLE);
            // Ship-type rows use arry_cbzldm and, unlike level rows, both match and store the
            // entry's display value rather than its id.
            holder.spinner.setAdapter(new MySpinnerAdapter(context,arry_cbzldm));
            for(int i=0;i<arry_cbzldm.size();i++){
                if (certItemBeanList.get(position).getValue()!=null
                        && certItemBeanList.get(position).getValue().equals(arry_cbzldm.get(i).getValue())){
                    holder.spinner.setSelection(i,true);
                }
            }

           holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        certItemBeanList.get(position).setValue(arry_cbzldm.get(i).getValue());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }

                });
           holder.spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b){
                        Log.d("获取监听",""+position);
                        etFocusPos=position;
                        scrollView.scrollTo(0,holder.spinner.getBottom());
                    }
                }
            });


        }

        else {
            if (!edit){
                holder.editText.setEnabled(false);
            }else {
                holder.editText.setEnabled(true);
            }
            holder.editText.setVisibility(View.VISIBLE);
            holder.dataView.setVisibility(View.GONE);
            holder.spinner.setVisibility(View.GONE);
            // Typing again, and no count picker, after the holder showed a "number" row.
            holder.editText.setFocusableInTouchMode(true);
            holder.editText.setOnClickListener(null);
            // The ship-name row shows the shared MyApplication.shipName instead of the item's
            // stored value; the item takes that text only once the watcher fires.
            if (certItemBeanList.get(position).getKey().contains("船名"))
                {
                    holder.editText.setText(MyApplication.shipName);//手动输入的船名
                }
            else {
                holder.editText.setText(certItemBeanList.get(position).getValue());
            }
            // Added after the text is set, so binding does not write back; from here each change
            // copies the whole field text into the item at this position.
            holder.editText.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    certItemBeanList.get(position).setValue(holder.editText.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b){
                        Log.d("获取监听",""+position);

                        // Scrolls the outer view to this field's bottom edge; unlike spinner rows,
                        // it leaves etFocusPos unchanged.
                        scrollView.scrollTo(0,holder.editText.getBottom());
                        // Setting the same text again fires the watcher, so merely focusing the
                        // field copies its text into the item; for the ship-name row this stores
                        // MyApplication.shipName even when nothing is typed.
                        holder.editText.setText(""+holder.editText.getText().toString());
                    }
                }
            });

        }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and shows no rows.
        return certItemBeanList==null?0:certItemBeanList.size();
    }

      /**
       * Holds every input kind; onBindViewHolder shows the one the item needs and hides the rest.
       */
      public class MyHolder extends  RecyclerView.ViewHolder{
           //必要填项
        TextView tv_necessary;
        //下拉框
        Spinner spinner;
        //日期选择框
        EditText dataView;
        //显示label
        TextView textView;
        //可修改输入框
        EditText editText;
        LinearLayout layout;

          //港口船籍
          EditText wheelSpinner;
          // The text row's watcher and the port row's picker of this holder's latest bind
          TextWatcher watcher;
          OptionsPickerView linkOptions;


        public MyHolder(@NonNull View itemView) {
              super(itemView);
              this.tv_necessary = itemView.findViewById(R.id.tv_necessary);
              this.spinner = itemView.findViewById(R.id.spinner);
              this.dataView = itemView.findViewById(R.id.data);
              this.textView = itemView.findViewById(R.id.text);
              this.editText = itemView.findViewById(R.id.edit);
              this.layout = itemView.findViewById(R.id.layout);
              this.wheelSpinner = itemView.findViewById(R.id.wheelSpinner);
          }
      }

    /**
     * Asks the input method service to hide the keyboard for the window that holds v; if the
     * service is missing, it does nothing.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    }
