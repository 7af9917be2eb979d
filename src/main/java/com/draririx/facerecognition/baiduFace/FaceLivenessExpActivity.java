/*
 * Runs liveness capture from the parent face activity, then sends the captured face images one at
 * a time to a remote face search until one matches or all have failed. On a match, the first crew
 * record names the person, who is checked against the shared list in NewCheckActivity, confirmed
 * in a dialog and bound through a second request. Their certificates are then summarised in a
 * final dialog before the person is added to that list. The fields Base64List, imgcount,
 * searchResponseList and peopleInfo carry state from one network callback to the next, so the
 * search must finish before binding, and binding before the certificate lists are built. Each
 * dialog path ends by finishing the activity or by starting another screen.
 */
package com.draririx.facerecognition.baiduFace;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.draririx.facerecognition.activity.CertOCRActivity;
import com.draririx.facerecognition.activity.NewCheckActivity;
import com.draririx.facerecognition.activity.SingleImageAndroid10Activity;
import com.draririx.facerecognition.activity.UpdateBaseInfofromCheckActivity;
import com.draririx.facerecognition.faceserver.DialogUtils;
import com.draririx.facerecognition.faceserver.SearchDialog;
import com.draririx.facerecognition.faceserver.SearchDialogTwoOption;
import com.draririx.facerecognition.model.CheckPeopleBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.model.test;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.ImageUtil;
import com.draririx.facerecognition.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测页面。
 * 活体检测成功后，用采集到的图片检索人员。
 */

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    /**
     * Person taken from the first search result; it is set before the duplicate check and then
     * read by binding, the certificate dialog and addIdCard.
     */
    CheckPeopleBean peopleInfo;
    String filedir="";

    /**
     * A single file is reused for every image sent to the search, so each attempt overwrites the
     * previous one.
     */
    String mFilePath="";
    /**
     * Holds the captured images; imgcount indexes the one being searched and is incremented after
     * each unmatched result.
     */
    List<String> Base64List = new ArrayList<>();
    int imgcount=0;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setCameraType(0);
        // The save path must be ready before any search, because searchFaceByDaHua writes each
        // image to it.
        setFile();
    }
    void setFile(){
        filedir =FileUtil.setSaveFile();       //创建保存目录
        mFilePath=filedir+"/temp_cert.jpg";
    }
    void searchPerson( HashMap<String, String> base64ImageMap){

        // Only the values are kept and the keys are dropped; their order follows HashMap
        // iteration, which is not capture order.
        Set<Map.Entry<String,String>> entrySet = base64ImageMap.entrySet();

        Base64List.clear();

        for (Map.Entry<String, String> entry : entrySet) {
            Base64List.add(entry.getValue());
        }
        // Only the image at imgcount is sent here; later images are sent from the search callback,
        // so requests run one at a time.
        searchFaceByDaHua(Base64List.get(imgcount));
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Only a successful, completed capture starts the search. The three timeout statuses show
        // the retry dialog, and any other status does nothing here.
        if(status == FaceStatusEnum.OK && mIsCompletion) {
            showMessageDialog("活体检测", "检测成功");
            searchPerson(base64ImageMap);

        } else if(status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            showMessageDialog("活体检测", "采集超时");
            timeOut();
        }
    }


    /**
     * Despite its name, this only writes to the log and shows no dialog.
     */
    private void showMessageDialog(String title, String message) {
        Log.d(TAG, "title:"+title + "  message:"+ message);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /*大华接口识别*/
    List<PeopleBean> searchResponseList = new ArrayList<>();

    List<PeopleBean> certBeanArry = new ArrayList<>();

    List<PeopleBean> specialCertBeanArry = new ArrayList<>();

    List<PeopleBean> tempCertArray = new ArrayList<>();

    List<PeopleBean> temSpecialCertArry = new ArrayList<>();

    public void searchFaceByDaHua(String base64){

        // Decodes the base64 image and writes it over the shared temp file; the request carries
        // that file path, not the image data.
        ImageUtil.saveBitmapToFile(ImageUtil.base64ToBitmap(base64),mFilePath);

        test faceBean = new test();

        faceBean.setFaceinfo(mFilePath);

        CheckSubscribe.searchBydahua(this, faceBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a message exactly equal to this text counts as no match. If the key is
                    // absent, getString throws JSONException, which is caught below.
                    if(jsonObject.getString("message").equals("Unmatched Face Features")){
                        Log.d(TAG, "识别失败");
                        imgcount++;

                        // Example: with three images, two misses raise imgcount to 2 and the third
                        // image is sent. A third miss makes it 3, equal to the size, and the
                        // no-person dialog offers to add the person by image.
                        if(imgcount <Base64List.size()){
                            Log.d(TAG, "imgcount"+imgcount);
                            searchFaceByDaHua(Base64List.get(imgcount));
                        }else{
                            /*提示通过新增人员 上传证书*/
                            DialogUtils.noPeopleDialog(FaceLivenessExpActivity.this, dialog, new SearchDialogTwoOption() {
                                @Override
                                public void comfirm() {
                                    Intent intent = new Intent(FaceLivenessExpActivity.this, SingleImageAndroid10Activity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void cancle() {
                                   finish();
                                }
                            });
                        }


                    }else{

                        // Stops the camera once a match arrives, since no more capture is needed.
                        stopPreview();
                        Log.d(TAG, "识别成功");

                        String crewinfo = jsonObject.getJSONArray("crewinfo").toString();
                        Type type = new TypeToken<List<PeopleBean>>() {}.getType();
                        // All entries are kept, because setCertNameArry later scans every one for
                        // certificates; only the first supplies the name and ID number.
                        searchResponseList=new Gson().fromJson(crewinfo,type);

                        // A null or empty list is treated like no match, and the same add-by-image
                        // dialog is offered.
                        if(searchResponseList !=null && searchResponseList.size()>0){

                                //检测情况
                                peopleInfo=new CheckPeopleBean();
                                peopleInfo.setName(searchResponseList.get(0).getName());
                                peopleInfo.setIdNumber(searchResponseList.get(0).getIdNumber());
                            /*先和本次核查人员进行比对是否重复*/
                            if(checkPeopleExist()){
                                //弹出该人员已存在 提示框
                                DialogUtils.hasExitDialog(FaceLivenessExpActivity.this, dialog, peopleInfo, new SearchDialogTwoOption() {
                                    @Override
                                    public void comfirm() {
                                        finish();
                                    }

                                    @Override
                                    public void cancle() {
                                        finish();

                                    }
                                });
                            }
                            else{
                                //确认识别结果后绑定
                                DialogUtils.confirmSearchResultDialog(FaceLivenessExpActivity.this, peopleInfo, new SearchDialog() {
                                    @Override
                                    public void searchResultRight() {

                                        // Binding runs only after the user confirms the match; the
                                        // other two choices close the screen or open base info
                                        // editing.
                                        bindShip(peopleInfo);
                                    }

                                    @Override
                                    public void searchResultWrong() {
                                        finish();
                                    }

                                    @Override
                                    public void updatePeopleInfo() {
                                        Intent intent = new Intent(FaceLivenessExpActivity.this, UpdateBaseInfofromCheckActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                });

                            }
                           }
                        else{
                            //弹出无核查人员情况
                            DialogUtils.noPeopleDialog(FaceLivenessExpActivity.this, dialog, new SearchDialogTwoOption() {
                                @Override
                                public void comfirm() {
                                       Intent intent = new Intent(FaceLivenessExpActivity.this, SingleImageAndroid10Activity.class);
                                       startActivity(intent);
                                       finish();
                                }

                                @Override
                                public void cancle() {
                                    finish();
                                }
                            });

                        }

                    }

                } catch (JSONException e) {
                    // Malformed or incomplete JSON is only printed; no dialog opens and the
                    // activity stays open.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFault(String errorMsg) {
                // The liveness capture has ended, so the screen closes with the reason and the
                // check screen's button can start it again.
                Toast.makeText(FaceLivenessExpActivity.this,"识别失败，"+errorMsg,Toast.LENGTH_SHORT).show();
                finish();
            }
        },this,true));
    }

    private Boolean checkPeopleExist() {

        // Duplicates are judged by ID number alone, against the static list that addIdCard appends
        // to; the first equal entry returns true.
        for (int j = 0; j < NewCheckActivity.peopleBeanList.size(); j++)
        {
            if (peopleInfo.getIdNumber().equals(NewCheckActivity.peopleBeanList.get(j).getIdNumber()))
            {

                return true;
            }
        }
        return false;
    }




    /**
     * The argument is peopleInfo, a CheckPeopleBean passed as a PeopleBean. If the success flag is
     * true, the certificate lists are rebuilt from searchResponseList. The person is then shown
     * with their certificates or, if none qualify, first offered a certificate upload. A false
     * flag leads to nothing further.
     */
    private void bindShip(PeopleBean bean) {

        CheckSubscribe.bindShip(bean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    if(success){

                        //初步筛选合格证书 和 特殊证书
                        setCertNameArry();
                        // This test uses the raw certificate list, not the merged tempCertArray
                        // that the dialog displays.
                        if(null !=certBeanArry && certBeanArry.size() !=0){
                            addPersonDialog();

                        }else{
                            // 无合格证书 弹出提示框 是否添加证书
                            DialogUtils.noCertDialog(FaceLivenessExpActivity.this, dialog, peopleInfo, new SearchDialogTwoOption() {
                                @Override
                                public void comfirm() {

                                    // CertOCRActivity receives the ID number and name under these
                                    // keys, with an empty face feature.
                                    Intent intent = new Intent(FaceLivenessExpActivity.this, CertOCRActivity.class);
                                    intent.putExtra("idcardNubmer",peopleInfo.getIdNumber());
                                    intent.putExtra("name",peopleInfo.getName());
                                    intent.putExtra("realFacefeature","");

                                    startActivity(intent);
                                    finish();
                                }
                                @Override
                                public void cancle() {
                                    // Declining the upload still shows the person summary and
                                    // still records the person.
                                    addPersonDialog();
                                }
                            });
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFault(String errorMsg) {
                // After a binding fault the toast is shown and the screen stays open.
                Toast.makeText(FaceLivenessExpActivity.this,"绑定失败",Toast.LENGTH_SHORT).show();

            }
        },this,true));

    }


    /**
     * Clears all four lists first, so repeated calls do not accumulate entries. An entry with a
     * non-empty specialshiptype goes into the special list, and one with a non-empty certname goes
     * into the qualified list; an entry can land in both or in neither. The display lists are
     * whatever the Utils merge helpers return for each raw list.
     */
    void setCertNameArry(){

        specialCertBeanArry.clear();
        certBeanArry.clear();

        temSpecialCertArry.clear();
        tempCertArray.clear();

        if(searchResponseList !=null){

            for (int j = 0; j < searchResponseList.size(); j++) {
                // "".equals returns false for null, so the null test after it is still needed to
                // exclude null values.
                if (!"".equals(searchResponseList.get(j).getSpecialshiptype()) && searchResponseList.get(j).getSpecialshiptype() != null) {   //特殊证书
                    specialCertBeanArry.add(searchResponseList.get(j));
                }
                if (!"".equals(searchResponseList.get(j).getCertname()) && searchResponseList.get(j).getCertname() != null) { //合格证书
                    certBeanArry.add(searchResponseList.get(j));
                }

            }
            //解析特殊证书数组 返回需要显示的特殊证书List
            if (specialCertBeanArry != null) {
                temSpecialCertArry.addAll(Utils.mergeSpecialCertInArray(specialCertBeanArry));
            }
            //解析合格证书数组 返回需要显示的合格证书List
            if (certBeanArry != null) {
                tempCertArray.addAll(Utils.mergeCertInArray(certBeanArry));
            }
        }


        }

    /**
     * 弹出人员信息及证书列表
     */

    private void addPersonDialog() {
        // Builds two text blocks with one line per merged certificate, each ending in a semicolon
        // and a newline.
        String certText = "";
        String specialText = "";
        if (tempCertArray != null && tempCertArray.size() == 0) {
            certText = "暂无";
        }

        if (tempCertArray != null) {
            for (int j = 0; j < tempCertArray.size(); j++) {
                String certClass = "";
                // Qualifications containing 普通船员 are shown as they are; the others are prefixed
                // with the post level in Chinese numerals plus 类.
                if (tempCertArray.get(j).getCertjobqualification().contains("普通船员")) {
                    certClass = tempCertArray.get(j).getCertjobqualification();
                } else {
                    //转化为中文数字 +类
                    String num = Utils.getdegreeToChinese(tempCertArray.get(j).getPostlevel());
                    certClass = num + "类" + tempCertArray.get(j).getCertjobqualification();
                }
                // Any non-empty checkstatus marks the line as pending. Example: classes A with
                // status "" and B with a non-empty status give "A;\nB(待审核);\n".
                certText += (certClass + (tempCertArray.get(j).getCheckstatus().equals("") ? "" : "(待审核)")) + ";\n";
            }
        }
        if (temSpecialCertArry != null) {
            for (int i = 0; i < temSpecialCertArry.size(); i++) {
                String specialCertName = temSpecialCertArry.get(i).getSpecialshiptype();
                specialText += specialCertName + (temSpecialCertArry.get(i).getCheckstatus().equals("") ? "" : "(待审核)") + ";\n";
            }
        }
        // Both buttons record the person in the shared list and then close, so this summary
        // informs the user but cannot reject the person.
        Utils.checkPeopleSuccessDialog(FaceLivenessExpActivity.this, peopleInfo.getName(), peopleInfo.getIdNumber(), certText, specialText, new Utils.PrivacyDialogClickListener() {
            @Override
            public void comfirm() {
                addIdCard(peopleInfo);
                finish();
            }

            @Override
            public void cancle() {
                addIdCard(peopleInfo);
                finish();
            }
        });

    }



    /**
     * Appends to NewCheckActivity's static list, which checkPeopleExist reads, so a later search
     * for the same ID number reports the person as already present.
     */
    public void addIdCard(CheckPeopleBean peopleInfo){

        NewCheckActivity.peopleBeanList.add(peopleInfo);
    }



    /**
     * Assigned only in timeOut; the other dialog helpers receive whatever this field holds when
     * they are called.
     */
    SmileDialog dialog = null;
    //活体检测超时
    public void timeOut(){
        // The dialog cannot be dismissed by touching outside it; its single button closes it and
        // finishes the activity.
        dialog = new SmileDialogBuilder(this, SmileDialogType.WARNING)
                .setTitleText("提示")
                .setContentText("活体检测超时")
                .setCanceledOnTouchOutside(false)
                .setConformButton("重新识别", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();

                        finish();
                    }
                })
                .build();

        // Showing is skipped when the activity is already finishing, so no dialog is attached to a
        // closing window.
        if (!isFinishing() && null != dialog) {
            dialog.show();
        }


    }


    @Override
    protected void ChangeCamera(){
        // Switching the camera replaces this screen with FaceLivenessBackExpActivity instead of
        // reconfiguring the current one.
        Intent intent = new Intent(FaceLivenessExpActivity.this, FaceLivenessBackExpActivity.class);
        startActivity(intent);
        finish();
    }
}
