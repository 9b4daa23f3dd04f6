/*
 * Shows a two-item chooser that lets the user take a camera photo or pick a file, and asks for the
 * needed runtime permission first. It can crop images to a square with UCrop and hands the
 * resulting Uri to the host through OnPhotoSelected. onAttach binds the callback, and onCreate
 * reads the arguments and fixes both output files in the app cache directory. A list click leads
 * to a permission check, then an activity launch. onActivityResult routes camera, picker and crop
 * results to setResult, which notifies the host and dismisses. The camera file name is saved with
 * instance state so a recreated dialog still finds the photo.
 */
package com.talvarel.qiyunonline.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.NougatTools;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class PickFileDialog extends DialogFragment {

    /**
     * Set in onAttach and cleared in onDetach, so setResult must check it for null before calling
     * back.
     */
    OnPhotoSelected onPhotoSelected;

    /**
     * onActivityResult tells launches apart by these request codes, while the two permission codes
     * are matched in onRequestPermissionsResult.
     */
    private final static int PICK_FILE_REQUEST_CODE = 1;

    private static final int CAMERA_REQUEST_CODE = 2;

    private static final int REQUEST_CAMERA_PERMISSIONS = 100;

    private final static int REQUEST_EXTERNAL_SOTRAGE_PERMISSIONS = 200;

    /**
     * Public argument keys for callers: FILE_NAME gets ".jpg" appended, CROP is a boolean, and
     * TYPE replaces the default MIME type.
     */
    public static final String FILE_NAME = "output";

    public static final String CROP = "crop";

    /**
     * These must match item positions in R.array.choose_file; reordering that array swaps which
     * action each row starts.
     */
    private static final int TAKE_PHOTO = 0;

    private static final int GALLERY = 1;

    public static final String TYPE = "type";

    private static final String CAMERA_FILE_NAME = "camera_file_name";

    private String mimeType = "image/*";

    private File destinationPath;

    private File cameraPhotoPath;

    /**
     * Defaults to false, so without a CROP argument no result is cropped.
     */
    boolean needCrop;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity is checked before the target fragment, so if both implement the
        // callback the Activity receives results; with neither, attaching fails.
        if (context instanceof OnPhotoSelected) {
            onPhotoSelected = (OnPhotoSelected) context;
        } else if (getTargetFragment() != null && (getTargetFragment() instanceof OnPhotoSelected)) {
            onPhotoSelected = (OnPhotoSelected) getTargetFragment();
        } else {
            throw new ClassCastException("Activity or Fragment  which host PickFileDialog must implement OnPhotoSelected!");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onPhotoSelected = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For example, a FILE_NAME argument of "avatar" gives cacheDir/avatar.jpg as the crop
        // output; without it a generated name is used.
        String cropedFileName = FileUtils.generatePictureName() + ".jpg";
        if (getArguments() != null) {
            if (getArguments().containsKey(FILE_NAME)) {
                cropedFileName = getArguments().getString(FILE_NAME) + ".jpg";
            }
            if (getArguments().containsKey(TYPE)) {
                mimeType = getArguments().getString(TYPE);
            }
            if (getArguments().containsKey(CROP)) {
                needCrop = getArguments().getBoolean(CROP);
            }
        }

        File cacheDir = getContext().getCacheDir();
        destinationPath = new File(cacheDir, cropedFileName);

        // The camera file gets its own generated name, kept across recreation, so a caller-supplied
        // FILE_NAME names only the cropped output, never the raw photo.
        String originalFileName = FileUtils.generatePictureName() + ".jpg";
        // Restoring the saved name matters because this fragment may be recreated while the camera
        // app runs; a fresh name would point at a file that was never written.
        if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_FILE_NAME)) {
            originalFileName = savedInstanceState.getString(CAMERA_FILE_NAME);
        }
        cameraPhotoPath = new File(cacheDir, originalFileName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; only the name is stored, since the directory is the
        // cache dir again.
        outState.putString(CAMERA_FILE_NAME, cameraPhotoPath.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        ListView list = new ListView(getActivity());
        final String[] items = getResources().getStringArray(R.array.choose_file);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.select_dialog_item, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions other than TAKE_PHOTO and GALLERY do nothing.
                switch (position) {
                    case TAKE_PHOTO:
                        requestTakePhotoPermission();
                        break;
                    case GALLERY:
                        requestExternalStoragePermission();

                        break;
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(list)
                .create();
    }

    private void requestTakePhotoPermission() {
        // Below Android M permissions are granted at install time, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // This returns false on a first request and after the user chose not to be asked
                // again, and the toast explains the access in those cases.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Toast.makeText(getContext(), R.string.allow_access_camera, Toast.LENGTH_LONG).show();
                }
                // Returning here defers the launch; onRequestPermissionsResult calls takePhoto
                // once the permission is granted.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSIONS);
                return;
            }
        }
        takePhoto();
    }

    private void takePhoto() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String status = Environment.getExternalStorageState();
        // The camera is launched only when external storage reports MEDIA_MOUNTED; otherwise only
        // a toast is shown.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            NougatTools.formatFileProviderIntent(getContext(), cameraPhotoPath, intentFromCapture);
            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
        } else {
            Toast.makeText(getActivity(), R.string.external_storage_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestExternalStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Same rationale rule as for the camera permission, applied to storage.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(getContext(), R.string.allow_access_external_storage, Toast.LENGTH_LONG).show();
                }
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_SOTRAGE_PERMISSIONS);
                return;
            }
        }
        showFileChooser();
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        Logger.d("type", mimeType);
        intent.setType(mimeType);
        // Only pick openable files.
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // The chooser is wrapped because a device with no matching app would throw here; that case
        // shows a toast.
        try {
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.choose_file)),
                    PICK_FILE_REQUEST_CODE);
        } catch (ActivityNotFoundException exc) {
            Toast.makeText(getActivity(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSIONS:
                // An empty grantResults, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(getContext(), R.string.request_camera_permissions_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_EXTERNAL_SOTRAGE_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    Toast.makeText(getContext(), R.string.request_external_storage_permissions_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, including a cancelled camera, picker or crop screen, closes the
        // dialog without calling back.
        if (resultCode != Activity.RESULT_OK) {
            dismissAllowingStateLoss();
            return;
        }
        Uri sourceUri;
        switch (requestCode) {
            case PICK_FILE_REQUEST_CODE:
                // With no data, nothing is delivered and the dialog stays open.
                if (data != null) {
                    sourceUri = data.getData();
                    if ("image/*".equals(mimeType) && needCrop) {
                        // Crops to a 1:1 square of at most 200 by 200 pixels into destinationPath,
                        // and the result returns to this fragment under UCrop.REQUEST_CROP.
                        UCrop.of(sourceUri, Uri.fromFile(destinationPath))
                                .withAspectRatio(1, 1).withMaxResultSize(200, 200).start(getContext(), this);
                    } else {
                        setResult(sourceUri);
                    }
                }
                break;
            case CAMERA_REQUEST_CODE:
                // The returned intent is ignored; the photo is read from cameraPhotoPath, the file
                // named in onCreate.
                sourceUri = Uri.fromFile(cameraPhotoPath);
                if (needCrop) {
                    UCrop.of(sourceUri, Uri.fromFile(destinationPath))
                            .withAspectRatio(1, 1).withMaxResultSize(200, 200).start(getContext(), this);
                } else {
                    setResult(sourceUri);
                }
                break;
            case UCrop.REQUEST_CROP:
                // The cropped file Uri comes from the crop result intent rather than from
                // destinationPath.
                Uri uri = UCrop.getOutput(data);
                setResult(uri);
                break;
        }
    }

    /**
     * dismissAllowingStateLoss is used because results can arrive after the host has saved its
     * state, when a plain dismiss would fail.
     */
    protected void setResult(Uri uri) {
        if (onPhotoSelected != null)
            onPhotoSelected.onPhotoSelected(uri);
        dismissAllowingStateLoss();
    }

    public interface OnPhotoSelected {
        /**
         * Receives the cropped file, the raw camera file or the picked content Uri, depending on
         * needCrop and the source.
         */
        void onPhotoSelected(Uri cropedFileUri);
    }
}
