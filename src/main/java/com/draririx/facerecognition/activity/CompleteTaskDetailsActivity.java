/*
 * Shows the outcome of one completed verification task, whose id arrives in the taskId intent
 * extra. onCreate binds the views, then getStatue requests the task details using the ship name
 * and account held in MyApplication. The first returned record is stored, and its
 * verificationresult picks the branch. A result of 0 shows a success icon with per-role required
 * and passed counts from getPassedDetails. Any other value shows a warning and starts
 * getFailedTaskDetails, which adds matching server lines to the shortfall text from
 * getUnPassDetails; every count field is a passed/required string split on a slash.
 */
package com.draririx.facerecognition.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.TaskBean;
import com.draririx.facerecognition.model.TaskDetailBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteTaskDetailsActivity extends BaseActivity {

    private ImageView imageView;
    private TextView statue;
    private TextView content;
    private ImageView image_back;
    /**
     * Filled from the intent by getStatue and read again by getFailedTaskDetails and both header
     * strings, so getStatue must run before either.
     */
    private String taskId="";
    /**
     * Holds the first record of the details response; getFailedTaskDetails reads it in its
     * callback, which only starts after getStatue has assigned it.
     */
    private TaskDetailBean tem_taskDetailBean = new TaskDetailBean();

    //记录核查结果是否成功
    private String verificationresult = "";

    //展示弹窗
    SmileDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_task_details);
        initView();
        // Must follow initView because the response callback writes into the views it looks up.
        getStatue();
    }

    private void initView() {
        imageView = findViewById(R.id.image);
        statue = findViewById(R.id.statue);
        content = findViewById(R.id.content);

        image_back = findViewById(R.id.btn_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getStatue(){
        TaskBean taskBean = new TaskBean();
        // A missing extra gives null, which string concatenation in the header prints as null.
        taskId = getIntent().getStringExtra("taskId");
        taskBean.setTaskID(getIntent().getStringExtra("taskId"));
        taskBean.setShipName(MyApplication.shipName);
        taskBean.setAccount(MyApplication.account);
        CheckSubscribe.getTaskDetails(taskBean,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The data array is read before success is checked, so a response without it
                    // throws JSONException, which is caught below and leaves the screen unfilled.
                    String data = json.getJSONArray("data").toString();
                    if(json.getBoolean("success")){
                        Type listType = new TypeToken<List<TaskDetailBean>>() {}.getType();
                        List<TaskDetailBean> taskDetailBeans = new Gson().fromJson(data,listType);
                        //如果返回的数据为空，关闭界面
                        if(taskDetailBeans.size() == 0) {
                            finish();
                            return;
                        }
                        TaskDetailBean taskDetailBean = taskDetailBeans.get(0);
                        tem_taskDetailBean = taskDetailBean;

                        //获得核查结果是否成功（0成功）
                        verificationresult = tem_taskDetailBean.getVerificationresult();
                        // Only the exact string 0 counts as passed; every other value takes the
                        // failure branch.
                        if(verificationresult.equals("0")) {
                            imageView.setVisibility(View.VISIBLE);
                            statue.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.success);
                            statue.setText("核查通过");
                            String firstContent = "任务编号:" + taskId + "\n" + "任务发起时间:" + tem_taskDetailBean.getSendtime() + "\n" + "任务完成时间:" + tem_taskDetailBean.getCompletetime() + "\n";
                            // A passing task shows the header lines followed by the per-role
                            // counts; roles with nothing required do not appear.
                            content.setText(firstContent + getPassedDetails(taskDetailBean));
                        }
                        //核查失败
                        else{
                            imageView.setVisibility(View.VISIBLE);
                            statue.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.check_app_warning);
                            statue.setText("核查未通过");
                            // The content text is filled later, in the callback of this second
                            // request.
                            getFailedTaskDetails();
                        }
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

            // A failed details request shows nothing and leaves the layout as it was.
            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    private void getFailedTaskDetails() {
        CheckSubscribe.getCompleteTaskDeatils(taskId,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The shortfall text is built before parsing, so a response whose code is not
                    // 200 still shows it, while a parse error leaves the content unset.
                    String allunpassContent = getUnPassDetails(tem_taskDetailBean);
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getInt("code") == 200){
                        JSONArray array = jsonObject.getJSONArray("data");
                        if(array!=null){
                            for(int j = 0; j < array.length(); j++){
                                // Only entries whose text contains 距离 are kept, each on its own
                                // line after the shortfall lines; all others are dropped.
                                if(array.get(j).toString().contains("距离")){
                                    allunpassContent = allunpassContent + array.get(j) + "\n";
                                }
                            }
                        }
                    }
                    String firstContent = "任务编号:" + taskId + "\n" + "任务发起时间:" + tem_taskDetailBean.getSendtime() + "\n" + "任务完成时间:" + tem_taskDetailBean.getCompletetime() + "\n";
                    // The header lines repeat those of the passed branch, so both outcomes open
                    // with the same task id and times.
                    content.setText(firstContent + allunpassContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The error message goes into a modal dialog that ignores taps outside it and
                // closes through its confirm button.
                dialog = new SmileDialogBuilder(CompleteTaskDetailsActivity.this, SmileDialogType.ERROR)
                        .setTitleText("提示")
                        .setContentText(errorMsg)
                        .setCanceledOnTouchOutside(false)
                        .setConformButton("确定", new OnConformClickListener() {
                            @Override
                            public void onConformClicked() {
                                dialog.dismiss();
                            }
                        }).build();
                dialog.show();
            }
        },this));
    }

    /**
     * Builds the passed summary by checking eleven roles in a fixed order; each non-empty count
     * string goes through compareJobsNumber, and a non-empty result is added with a trailing
     * newline. The special training certificate line comes last, with no newline, and only when
     * its required count is above zero. For example, 2/3 gives 特殊培训证书需要3本，核查通过2本；.
     */
    private  String getPassedDetails(TaskDetailBean taskDetailBean){
        String  allPassStr = "";
        if(taskDetailBean.getCzsxrs() != null && !"".equals(taskDetailBean.getCzsxrs())){
            String discussStr = compareJobsNumber(taskDetailBean.getCzsxrs(),taskDetailBean.getCzsx_level(),"船长");
            if(!"".equals(discussStr)){
                allPassStr += discussStr+"\n";
            }

        }
        if(taskDetailBean.getDfsxrs() != null && !"".equals(taskDetailBean.getDfsxrs())){
            String discussStr = compareJobsNumber(taskDetailBean.getDfsxrs(),taskDetailBean.getDfsx_level(),"大副");
            if(!"".equals(discussStr)){
                allPassStr += discussStr+"\n";
            }
        }
        if(taskDetailBean.getEfsxrs() != null && !"".equals(taskDetailBean.getEfsxrs())){
            String discussStr = compareJobsNumber(taskDetailBean.getEfsxrs(),taskDetailBean.getEfsx_level(),"二副");
            if(!"".equals(discussStr)){
                allPassStr = allPassStr + discussStr +"\n";
            }
        }
        if(taskDetailBean.getSfsxrs() != null && !"".equals(taskDetailBean.getSfsxrs())){
            String discussStr = compareJobsNumber(taskDetailBean.getSfsxrs(),taskDetailBean.getSfsx_level(),"三副");
            if(!"".equals(discussStr)){
                allPassStr = allPassStr + discussStr +"\n";
            }
        }
        if(taskDetailBean.getJsysxrs() != null && !"".equals(taskDetailBean.getJsysxrs())){
            String discussStr = compareJobsNumber(taskDetailBean.getJsysxrs(),taskDetailBean.getJsysx_level(),"驾驶员");
            if(!"".equals(discussStr)){
                allPassStr = allPassStr + discussStr +"\n";
            }
        }
        if(taskDetailBean.getLjzsxrs() != null && !"".equals(taskDetailBean.getLjzsxrs())){
            String discussStr = compareJobsNumber(taskDetailBean.getLjzsxrs(),taskDetailBean.getLjzsx_level(),"轮机长");
            if(!"".equals(discussStr)){
                allPassStr = allPassStr + discussStr +"\n";
            }
        }
        if(taskDetailBean.getDglsxrs() != null && !"".equals(taskDetailBean.getDglsxrs())){
            String discussStr = compareJobsNumber(taskDetailBean.getDglsxrs(),taskDetailBean.getDglsx_level(),"大管轮");
            if(!"".equals(discussStr)){
                allPassStr = allPassStr + discussStr +"\n";
            }
        }
        if(taskDetailBean.getEglsxrs() != null && !"".equals(taskDetailBean.getEglsxrs())){
            String discussStr = compareJobsNumber(taskDetailBean.getEglsxrs(),taskDetailBean.getEglsx_level(),"二管轮");
            if(!"".equals(discussStr)){
                allPassStr = allPassStr + discussStr +"\n";
            }
        }
        if(taskDetailBean.getSglsxrs() != null && !"".equals(taskDetailBean.getSglsxrs())){
            String discussStr = compareJobsNumber(taskDetailBean.getSglsxrs(),taskDetailBean.getSglsx_level(),"三管轮");
            if(!"".equals(discussStr)){
                allPassStr = allPassStr + discussStr +"\n";
            }
        }

        if(taskDetailBean.getLjysxrs() != null && !"".equals(taskDetailBean.getLjysxrs())){
            String discussStr = compareJobsNumber(taskDetailBean.getLjysxrs(),taskDetailBean.getLjysx_level(),"轮机员");
            if(!"".equals(discussStr)){
                allPassStr = allPassStr + discussStr +"\n";
            }
        }

        if(taskDetailBean.getPtcysxrs() != null && !"".equals(taskDetailBean.getPtcysxrs())){
            String discussStr = compareJobsNumber(taskDetailBean.getPtcysxrs(),taskDetailBean.getPtcysx_level(),"普通船员");
            if(!"".equals(discussStr)){
                allPassStr = allPassStr + discussStr +"\n";
            }
        }

        if(taskDetailBean.getTscbpxzsnum() != null && !"".equals(taskDetailBean.getTscbpxzsnum())){
            // The value is read as passed/required; the string must contain a slash because index
            // 1 is read, and both parts must parse as integers.
            String []nums = taskDetailBean.getTscbpxzsnum().split("/");
            if(Integer.valueOf(nums[1]) > 0){
                allPassStr = allPassStr + "特殊培训证书需要"+nums[1]+"本，核查通过"+nums[0]+"本；" ;
            }
        }

        return allPassStr;
    }

    /**
     * Formats one role line for the passed view from a passed/required string. A non-empty level
     * becomes a prefix made with Utils.getdegreeToChinese plus 类, except for 普通船员. For example,
     * 3/4 with level 2 for 大副 yields the converted level, then 类大副需要4位，核查通过3位；. A required count
     * of 0 yields the empty string, so the caller skips the role.
     */
    private String compareJobsNumber(String jobsNumber,String level,String jobName) {
        String []nums = jobsNumber.split("/");
        String finalJobName = "";
        if(!jobName.equals("普通船员")){
            if(level != null && !"".equals(level)){
                finalJobName = Utils.getdegreeToChinese(level) + "类";
            }
        }
        // Without a level, or for 普通船员, the role name stands alone.
        finalJobName += jobName;
        // Only the required count decides; the passed count is printed as given, even if it
        // exceeds the requirement.
        if(Integer.valueOf(nums[1]) > 0){
            return finalJobName +"需要"+nums[1]+"位，核查通过"+nums[0]+"位；";
        }
        return "";
    }

    //核查失败的所有信息
    private String getUnPassDetails(TaskDetailBean taskDetailBean) {
        String allunpassContent = "";
        if(taskDetailBean.getCzsxrs() != null && !"".equals(taskDetailBean.getCzsxrs())){
            String str = compareUnpassJobsNumber(taskDetailBean.getCzsxrs(),taskDetailBean.getCzsx_level(),"船长");
            if(!"".equals(str)){
                allunpassContent += str+"\n";
            }

        }

        if(taskDetailBean.getDfsxrs() != null && !"".equals(taskDetailBean.getDfsxrs())){
            String str = compareUnpassJobsNumber(taskDetailBean.getDfsxrs(),taskDetailBean.getDfsx_level(),"大副");
            if(!"".equals(str)){
                allunpassContent += str+"\n";
            }
        }
        if(taskDetailBean.getEfsxrs() != null && !"".equals(taskDetailBean.getEfsxrs())){
            String str = compareUnpassJobsNumber(taskDetailBean.getEfsxrs(),taskDetailBean.getEfsx_level(),"二副");
            if(!"".equals(str)){
                allunpassContent = allunpassContent + str +"\n";
            }

        }
        if(taskDetailBean.getSfsxrs() != null && !"".equals(taskDetailBean.getSfsxrs())){
            String str = compareUnpassJobsNumber(taskDetailBean.getSfsxrs(),taskDetailBean.getSfsx_level(),"三副");
            if(!"".equals(str)){
                allunpassContent = allunpassContent + str +"\n";
            }
        }
        if(taskDetailBean.getJsysxrs() != null && !"".equals(taskDetailBean.getJsysxrs())){
            String str = compareUnpassJobsNumber(taskDetailBean.getJsysxrs(),taskDetailBean.getJsysx_level(),"驾驶员");
            if(!"".equals(str)){
                allunpassContent = allunpassContent + str +"\n";
            }
        }

        if(taskDetailBean.getLjzsxrs() != null && !"".equals(taskDetailBean.getLjzsxrs())){
            String str = compareUnpassJobsNumber(taskDetailBean.getLjzsxrs(),taskDetailBean.getLjzsx_level(),"轮机长");
            if(!"".equals(str)){
                allunpassContent = allunpassContent + str +"\n";
            }
        }
        if(taskDetailBean.getDglsxrs() != null && !"".equals(taskDetailBean.getDglsxrs())){
            String str = compareUnpassJobsNumber(taskDetailBean.getDglsxrs(),taskDetailBean.getDglsx_level(),"大管轮");
            if(!"".equals(str)){
                allunpassContent = allunpassContent + str +"\n";
            }
        }
        if(taskDetailBean.getEglsxrs() != null && !"".equals(taskDetailBean.getEglsxrs())){
            String str = compareUnpassJobsNumber(taskDetailBean.getEglsxrs(),taskDetailBean.getEglsx_level(),"二管轮");
            if(!"".equals(str)){
                allunpassContent = allunpassContent + str +"\n";
            }
        }
        if(taskDetailBean.getSglsxrs() != null && !"".equals(taskDetailBean.getSglsxrs())){
            String str = compareUnpassJobsNumber(taskDetailBean.getSglsxrs(),taskDetailBean.getSglsx_level(),"三管轮");
            if(!"".equals(str)){
                allunpassContent = allunpassContent + str +"\n";
            }
        }

        if(taskDetailBean.getLjysxrs() != null && !"".equals(taskDetailBean.getLjysxrs())){
            String str = compareUnpassJobsNumber(taskDetailBean.getLjysxrs(),taskDetailBean.getLjysx_level(),"轮机员");
            if(!"".equals(str)){
                allunpassContent = allunpassContent + str +"\n";
            }
        }

        if(taskDetailBean.getPtcysxrs() != null && !"".equals(taskDetailBean.getPtcysxrs())){
            String str = compareUnpassJobsNumber(taskDetailBean.getPtcysxrs(),taskDetailBean.getPtcysx_level(),"普通船员");
            if(!"".equals(str)){
                allunpassContent = allunpassContent + str +"\n";
            }
        }

        if(taskDetailBean.getTscbpxzsnum() != null && !"".equals(taskDetailBean.getTscbpxzsnum())) {
            String[] nums = taskDetailBean.getTscbpxzsnum().split("/");
            if(Integer.valueOf(nums[0]) < Integer.valueOf(nums[1])){
                allunpassContent = allunpassContent + "特殊培训证书需要"+nums[1]+"本，核查通过"+nums[0]+"本";
                // The difference is required minus passed, always positive here because of the
                // check above.
                int num = Integer.valueOf(nums[1]) - Integer.valueOf(nums[0]);
                allunpassContent = allunpassContent + ",缺少"+num+"本；\n";
            }
        }

        return allunpassContent;
    }

    /**
     * Formats one role line for the failure view, using the same level prefix rule as
     * compareJobsNumber and choosing among three cases. With 1/3 it reports the shortfall:
     * 需要3人，核查通过1人，缺少2人；. With 4/3 it prints the required count for both numbers, 需要3人，核查通过3人;, so
     * any surplus is hidden. With 0/0, or any non-negative passed count over 0 required, it
     * returns the empty string and the role is left out.
     */
    private String compareUnpassJobsNumber(String jobsNumber,String level,String jobName) {
        String []nums = jobsNumber.split("/");
        String finalJobName = "";
        if(!jobName.equals("普通船员")){
            if(level != null && !"".equals(level)){
                finalJobName = Utils.getdegreeToChinese(level) + "类";
            }
        }
        finalJobName += jobName;
        if(Integer.valueOf(nums[0]) < Integer.valueOf(nums[1])){
            String str = finalJobName + "需要"+nums[1]+"人，核查通过"+nums[0]+"人";
            int num = Integer.valueOf(nums[1]) - Integer.valueOf(nums[0]);
            str = str+"，缺少"+num+"人；";
            return str;
        }else if(Integer.valueOf(nums[0]) >= Integer.valueOf(nums[1]) && Integer.valueOf(nums[1])!=0){
            return finalJobName + "需要"+nums[1]+"人，核查通过"+nums[1]+"人;";
        }
        return "";
    }
}
