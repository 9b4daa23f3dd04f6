/*
 * Shows the user's avatar and an employee profile form that must be filled in before the main page
 * is entered. The caller passes the fields to show and an update request id as intent extras
 * through start. onCreate reads them, and init loads the token that the avatar and form both
 * depend on. A tap on the avatar opens a photo picker, and the picked photo goes to an upload
 * dialog. When the upload completes, a new cache signature is stored and the avatar is redrawn.
 * Submitting the form shows a toast, opens MainActivity and closes this screen.
 */
package com.talvarel.qiyunonline.auth.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.formrecord.OnFormSubmittedListener;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.formrecord.model.SimpleField;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.profile.MyProfileFragment;
import com.talvarel.qiyunonline.profile.MyProfileFragment_;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.PickFileDialog;
import com.talvarel.qiyunonline.ui.UploadFileDialog;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.OSSUtil;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;

@SuppressWarnings("ConstantConditions")
public class UpdateProfileBeforeEntryActivity extends BaseActivity
        implements OnFormSubmittedListener,
        PickFileDialog.OnPhotoSelected,
        UploadFileDialog.OnUploadCompleteListener
{

    ImageView avatar;
    FrameLayout formRecordLayout;
    ArrayList<SimpleField> fieldShown;
    String updateRequestId;

    Token token;
    PickFileDialog pickFileDialog;
    InitOSSRequest initOSSRequest;
    UploadFileDialog uploadFileDialog;

    /**
     * The extra keys here must match the ones onCreate reads back. The list may be null, and it is
     * passed unchanged to the form fragment.
     */
    public static void start(Context context, ArrayList<SimpleField> fieldShown, String updateRequestId)
    {
        Intent start = new Intent(context, UpdateProfileBeforeEntryActivity.class);
        start.putParcelableArrayListExtra("field_shown", fieldShown);
        start.putExtra("update_request_id", updateRequestId);
        context.startActivity(start);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile_before_entry);

        this.avatar = (ImageView) findViewById(R.id.avatar);
        this.formRecordLayout = (FrameLayout) findViewById(R.id.form_record_layout);

        this.fieldShown = getIntent().getParcelableArrayListExtra("field_shown");
        this.updateRequestId = getIntent().getStringExtra("update_request_id");

        init();
    }

    void init() {
        // The token must be loaded before setupAvatar and the fragment builder run, because they
        // read its userId and employeeId.
        token = Token.getToken(this);

        setupAvatar();
        avatar.setOnClickListener(v -> uploadAvatar());

        MyProfileFragment formRecordFragment = (MyProfileFragment) getSupportFragmentManager()
                .findFragmentById(R.id.form_record_layout);
        // After a configuration change the fragment manager restores the fragment that was already
        // in the container. The null check keeps a second copy from being added on top of it.
        if (formRecordFragment == null)
        {
            FormRecord formRecord = new FormRecord();
            formRecord.setCategory("hr");
            formRecord.setFormName("employee");
            formRecordFragment = MyProfileFragment_
                    .builder()
                    .formRecord(formRecord)
                    .formId(token.employeeId)
                    .updateRequestId(updateRequestId)
                    .fieldsShown(fieldShown)
                    .enableOnboardVisibleControl(true)
                    .build();
            ActivityUtils.addFragment(
                    getSupportFragmentManager(),
                    formRecordFragment,
                    R.id.form_record_layout
            );
        }
    }

    void setupAvatar()
    {
        // The URL stays the same across uploads, so on its own it cannot tell Glide that the image
        // has changed.
        String avatarLoc = OSSUtil.getPortraitUrl(this, token.userId);
        BitmapRequestBuilder<String, Bitmap> requestBuilder = Glide
                .with(this)
                .load(avatarLoc)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_take_photo)
                .error(R.drawable.ic_take_photo);
        // The stored signature becomes part of Glide's cache key. onUploadComplete writes a new
        // one, so the next load skips the cached bitmap and fetches the new portrait. An empty
        // default is used until the first upload.
        String sig = PreferencesUtils.getString(this, "signature", "");
        requestBuilder.signature(new StringSignature(sig));
        requestBuilder
                .dontAnimate()
                .into(avatar);
    }

    void uploadAvatar()
    {
        // The picker is created once and then reused. Its arguments are set only when it is
        // created: the output name is the user id, and cropping is requested.
        if (this.pickFileDialog == null)
        {
            this.pickFileDialog = new PickFileDialog();
            Bundle bundle = new Bundle();
            bundle.putString("output", token.userId);
            bundle.putBoolean("crop", true);
            pickFileDialog.setArguments(bundle);
        }
        pickFileDialog.show(getSupportFragmentManager(), "pick_photo");
    }

    @Override
    public void onSubmitted() {
        // The application context is used so the toast can outlive this activity, which finish()
        // closes right after.
        Toast.makeText(AppContext.getInstance(),
                R.string.profile_update_request_committed, Toast.LENGTH_LONG).show();
        MainActivity.start(this);
        finish();
    }

    @Override
    public void onPhotoSelected(Uri output) {
        // The upload request and dialog are created once, on the first photo. A null output
        // (no file came back) has nothing to upload, so it is ignored.
        if (output == null) return;
        if (this.initOSSRequest == null)
        {
            initOSSRequest = new InitOSSRequest("put_object", "user_image", "");
            this.uploadFileDialog = new UploadFileDialog();
        }
        // Each pick builds a fresh argument bundle that pairs the shared OSS request with the
        // newly picked uri.
        Bundle bundle = new Bundle();
        bundle.putParcelable("init_oss_request", initOSSRequest);
        bundle.putParcelable("uri", output);
        this.uploadFileDialog.setArguments(bundle);
        uploadFileDialog.show(getSupportFragmentManager(), "upload");
    }

    @Override
    public void onUploadComplete(Metadata metadata) {
        Toast.makeText(this, R.string.upload_complete, Toast.LENGTH_SHORT).show();
        // A timestamp with second resolution and a zone offset, stored under the same key that
        // setupAvatar reads.
        String sig = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ssZZ");
        PreferencesUtils.putString(getApplicationContext(), "signature", sig);
        // Redraws the avatar for this user now that the new signature has been saved.
        UiUtils.setAvatar(this, token.userId, this.avatar, token.userName);
    }
}
