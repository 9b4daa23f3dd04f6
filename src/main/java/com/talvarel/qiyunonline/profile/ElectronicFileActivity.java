/*
 * Shows the employee's electronic labor archive as one file picker per archive group and saves
 * edits back as a form record. After the HR service returns the groups, render creates one
 * PickFileFragment per group in a generated container. Each picker is appended to fragmentList in
 * the same order as employeeFiles, and the index pairs each picker with its group. A main-thread
 * task posted after the commit fills each picker with its group's attachments. The Save action
 * appears only once employeeFiles is set. Saving sends each group's name with its picker's
 * attachments as JSON, and the screen closes when the update succeeds.
 */
package com.talvarel.qiyunonline.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.formrecord.FormRecordFragment;
import com.talvarel.qiyunonline.formrecord.PickFileFragment;
import com.talvarel.qiyunonline.formrecord.PickFileFragment_;
import com.talvarel.qiyunonline.formrecord.model.PostFormRecord;
import com.talvarel.qiyunonline.module.library.widget.ProgressRelativeLayout;
import com.talvarel.qiyunonline.profile.model.ElectronicFile;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *电子劳动档案
 */
public class ElectronicFileActivity extends BaseActivity {
    /**
     * Stays null until the first successful response. onCreateOptionsMenu uses that null to leave
     * out the Save action.
     */
    List<ElectronicFile> employeeFiles;
    String employeeId;
    LinearLayout fieldsContainer;
    ProgressRelativeLayout stateLayout;
    //为FileFragment 准备一个队列
    List<PickFileFragment> fragmentList=new LinkedList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_file);

        fieldsContainer=(LinearLayout)findViewById(R.id.container);
        stateLayout=(ProgressRelativeLayout)findViewById(R.id.stateLayout);
        // The employee id is later used to build the form-record URL for saving.
        employeeId= Token.getToken(this).employeeId;
        // On recreation the restored pickers are dropped, since their generated containers no
        // longer exist, and the files are loaded again.
        if(savedInstanceState!=null){
            FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
            for(Fragment restored:getSupportFragmentManager().getFragments()){
                if(restored instanceof PickFileFragment){
                    removeTransaction.remove(restored);
                }
            }
            removeTransaction.commit();
            // Running the removal at once makes it finish before getEmployeeFiles leads to render
            // adding new pickers.
            getSupportFragmentManager().executePendingTransactions();
        }
        getEmployeeFiles();
    }

    void getEmployeeFiles(){
        stateLayout.showLoading();
        ApiManager.getHrService().getEmployeeFiles()
                .compose(this.<Responze<ElectronicFile>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<ElectronicFile>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An IO failure with network available means the service is down and the
                        // screen closes; any other failure shows a retry screen.
                        if (!(throwable instanceof IOException)) {
                            // Only non-IO failures go through APIError.handleError. IO failures
                            // are handled only by the branch below.
                            APIError.handleError(getApplicationContext(), throwable);
                        }
                            if (!(throwable instanceof IOException) || !UiUtils.isNetworkAvailable(ElectronicFileActivity.this)) {
                                stateLayout.showError(getResources().getDrawable(R.mipmap.ic_error_drawable),
                                        getString(R.string.progressActivityErrorTitlePlaceholder),
                                        getString(R.string.progressActivityErrorContentPlaceholder),
                                        getString(R.string.progressActivityErrorButton), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getEmployeeFiles();
                                            }
                                        });
                            }else{
                                Toast.makeText(ElectronicFileActivity.this, R.string.service_unavailable, Toast.LENGTH_SHORT).show();
                                ElectronicFileActivity.this.finish();
                            }
                    }

                    @Override
                    public void onNext(Responze<ElectronicFile> responze) {
                        employeeFiles=responze.getItems();
                        if(!QArrays.isEmpty(employeeFiles)){
                            // invalidateOptionsMenu makes onCreateOptionsMenu run again now that
                            // employeeFiles is set, which adds the Save action.
                            render(employeeFiles);
                            ElectronicFileActivity.this.invalidateOptionsMenu();
                            stateLayout.showContent();
                        }else{
                            stateLayout.showEmpty(ContextCompat.getDrawable(ElectronicFileActivity.this,
                                            R.mipmap.ic_empty_drawable),
                                    getString(R.string.electronic_files_empty), "");
                        }

                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //手动保存
        if(employeeFiles!=null){
            // The menu is a single custom action view whose text view is relabelled Save.
            getMenuInflater().inflate(R.menu.simple_text_menu, menu);
            TextView actionText = (TextView) menu.findItem(R.id.action_done).getActionView()
                    .findViewById(R.id.menu_done);
            actionText.setText(R.string.save);
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each group's name becomes a key and its picker's attachment JSON becomes the
                    // value, paired by index i. If two groups share a name, the later one
                    // overwrites the earlier in the HashMap.
                    HashMap<String,Object> map=new HashMap<>();
                    if(employeeFiles!=null){
                        for (int i = 0; i <employeeFiles.size() ; i++) {
                            map.put(employeeFiles.get(i).name, getJsonString(fragmentList.get(i)));
                        }
                    }
                    Logger.d("files", map.toString());
                    updateEmployeeFiles(map);

                }
            });
        }
        return  true;
    }


    void render(final List<ElectronicFile> data){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for(ElectronicFile electronicFile:data){
            // Every group gets its own FrameLayout with a generated id as the picker's container.
            // The layout is added to the container before the transaction commits.
            FrameLayout fl = new FrameLayout(this);
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            fl.setLayoutParams(lp);
            int id=UiUtils.generateViewId();
            fl.setId(id);
                fieldsContainer.addView(fl);
                PickFileFragment fragment= PickFileFragment_.builder().title(electronicFile.displayName).build();
                transaction.add(id,fragment);
                fragmentList.add(fragment);
            }

            // commit is asynchronous, so filling the pickers is left to a later main-thread
            // message instead of running right after it.
            transaction.commit();
        Handler handler=new Handler(getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                //todo 不安全列表下标
                for(int i=0;i<fragmentList.size();i++){
                    List<Attachment> attachments=new LinkedList<>();
                    // Each group's Metadata entries are converted to Attachments before they are
                    // given to that group's picker.
                    for(Metadata metadata:data.get(i).files){
                        attachments.add(Attachment.convert2Attachment(metadata));
                    }
                    fragmentList.get(i).setFiles(attachments);
                }
            }
        });
    }

    void updateEmployeeFiles(Map<String,Object> map){
        showProgressDialog();
        // The URL is built from "hr", the employee id and "employee", and the map is sent as the
        // update body.
        String url= FormRecordFragment.setupFormRecordDataUrl(this,"hr",employeeId,"employee");
        ApiManager.getAutomationService().updateFormRecord(url,map)
                .compose(this.<PostFormRecord>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PostFormRecord>() {
            @Override
            public void call(PostFormRecord postFormRecord) {
                // The toast uses the application context because the activity finishes right after
                // showing it.
                dismissDialog();
                Toast toast= Toast.makeText(AppContext.getInstance(), R.string.employee_file_update_request_submited, Toast.LENGTH_LONG);
                toast.show();
                ElectronicFileActivity.this.finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the activity stays open, so the user can press Save again with the
                // same selections.
                APIError.handleError(getApplicationContext(),throwable);
                dismissDialog();
            }
        });
    }

    /**
     * Returns "" for a null picker. Otherwise it returns a JSON array of the picker's files
     * converted to Attachments, and an empty picker gives "[]".
     */
    String getJsonString(PickFileFragment fragment){
        Gson gson=new Gson();
        String r="";
        if(fragment!=null){
            List<Attachment> attachments=new ArrayList<>();
            for(Metadata fileMeta: fragment.getFiles()){
                attachments.add(Attachment.convert2Attachment(fileMeta));
            }
            r=gson.toJson(attachments);
        }

        return r;
    }
}
