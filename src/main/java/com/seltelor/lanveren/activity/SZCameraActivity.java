/*
 * Lets the user take one photo or record one video with the camera and returns the file path to
 * the caller. The camera is opened once in onContentAdded, previewed on the SurfaceView once its
 * surface exists, and released in onDestroy. Photos and recording share mCamera, and mRecorder
 * doubles as the recording flag: while it is non-null, the record button stops the recording and
 * the shoot button is ignored. A finished capture sets the result and closes the screen, while a
 * failure shows a toast and keeps the screen open.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.xbywyltjy.ag.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.config.AppConstants;

/**
 * Takes a photo or records a video with the device camera. A photo is written under
 * AppConstants.imagePath and returned with result code 101 and "imagePath"; a video is written
 * under AppConstants.videoPath and returned with 102 and "videoUrl".
 */
public class SZCameraActivity extends SZBaseActivity implements SurfaceHolder.Callback {

    /**
     * Null when the camera could not be opened; every method that uses it checks for null first.
     */
    private Camera mCamera;
    private MediaRecorder mRecorder;
    /**
     * Path of the recording in progress, kept so stopRecording can either return it or delete the
     * partial file.
     */
    private String mVideoPath;
    private TextView mRecordTv;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_camera_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        SurfaceView preview = findViewById(R.id.preview_sv);
        preview.getHolder().addCallback(this);
        mRecordTv = findViewById(R.id.record_tv);
        findViewById(R.id.shoot_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        mRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        // Camera.open throws a RuntimeException when the camera is busy or unavailable. That case
        // is folded into the null check below, which closes the screen.
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            ToastUtil.showToastText("无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview can only start here, because setPreviewDisplay needs a live surface. If the
        // camera failed to open, the screen is already finishing.
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    private void takePicture() {
        // Taking a picture is refused while the recorder holds the camera.
        if (mCamera == null || mRecorder != null) {
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File dir = new File(AppConstants.imagePath);
                dir.mkdirs();
                // The file is named by the current time in milliseconds, so each capture gets a
                // new file.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    ToastUtil.showToastText("保存照片失败");
                    // The camera stops its preview after taking a picture, so after a failed save
                    // the preview is restarted to let the user try again.
                    camera.startPreview();
                    return;
                }
                Intent result = new Intent();
                result.putExtra("imagePath", file.getAbsolutePath());
                setResult(101, result);
                finish();
            }
        });
    }

    private void startRecording() {
        if (mCamera == null) {
            return;
        }
        File dir = new File(AppConstants.videoPath);
        dir.mkdirs();
        mVideoPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks it
        // again.
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        mRecorder.setCamera(mCamera);
        // The setter order matters: sources come before the output format, encoders and the output
        // file come after it, and prepare must run before start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mRecorder.setOutputFile(mVideoPath);
        try {
            mRecorder.prepare();
            mRecorder.start();
            mRecordTv.setText(R.string.camera_stop);
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            ToastUtil.showToastText("无法录像");
        }
    }

    private void stopRecording() {
        try {
            // stop throws when no valid data was recorded, for example when it is called right
            // after starting. In that case the unusable file is deleted.
            mRecorder.stop();
        } catch (RuntimeException e) {
            releaseRecorder();
            new File(mVideoPath).delete();
            ToastUtil.showToastText("录像失败");
            return;
        }
        releaseRecorder();
        Intent result = new Intent();
        result.putExtra("videoUrl", mVideoPath);
        setResult(102, result);
        finish();
    }

    /**
     * Setting mRecorder to null switches the record button back to starting a recording.
     */
    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            mCamera.lock();
        }
        mRecordTv.setText(R.string.camera_record);
    }

    @Override
    protected void onDestroy() {
        // The recorder is released before the camera it was using.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }
}
