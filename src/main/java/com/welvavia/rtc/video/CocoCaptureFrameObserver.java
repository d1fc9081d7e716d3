/*
 * Passes each captured texture frame through an optional built-in stage (face beautify, a 3D
 * transform, or both) and then an optional external texture filter. All GL work runs on one
 * dedicated handler thread that owns an EGL pbuffer context sharing textures with the
 * constructor's context. onVideoFrameFilter starts that thread lazily, can copy the frame into an
 * I420 byte array for the external filter, and runs the internal stage and then the external one,
 * waiting for each. A stage that produces a new texture puts its id into the frame and marks the
 * frame RGB. Configuration calls change flags under mFilterLock, and
 * judgeWhetherToEnableInternalFilter works out the effective internal state, since an OES external
 * filter and the internal stage exclude each other.
 */
package com.welvavia.rtc.video;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;

import com.welvavia.coco.api.IVideoFrameFilter;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcVideoTextureFilter;
import com.welvavia.rtc.impl.PLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import video.pano.EglBase;
import video.pano.RendererCommon;
import video.pano.TextureBufferImpl;
import video.pano.ThreadUtils;
import video.pano.VideoFrame;
import video.pano.YuvHelper;
import video.pano.android.gpuimage.util.TextureRotationUtil;

public class CocoCaptureFrameObserver implements IVideoFrameFilter{
    private static final String TAG = "CocoCaptureFrameObserver";

    /**
     * Four corner positions of a full-viewport quad in normalized device coordinates, two floats
     * each, passed as vertex positions to every filter draw.
     */
    public static final float CUBE[] = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,};
    private HandlerThread mHandlerThread = null;
    private Handler mEglHandler          = null;
    private EglBase mEglBase             = null;

    /**
     * Guards filter settings and transform parameters; onVideoFrameFilter holds it for a whole
     * frame, so settings cannot change while a frame is being filtered.
     */
    private final Object mFilterLock                        = new Object();
    /**
     * Set by configuration changes; the next GL task calls makeCurrent again and clears it.
     */
    private       boolean mNeedRemake                       = false;
    /**
     * The effective flag that internalFilterProcess checks, worked out from
     * mUserInternalFilterEnabled and the external filter's texture type.
     */
    private       boolean mTargetInternalFilterEnabled      = false;
    private       boolean mUserInternalFilterEnabled        = false;
    private       float   mTargetBeautifyLevel              = 0.0f;
    /**
     * Defaults to 0.5 and is clamped to 0..1 by setBeautifyIntensity; mTargetBeautifyLevel is the
     * value actually given to the beautify filter.
     */
    private       float   mUserBeautifyLevel                = 0.5f;
    private       RtcVideoTextureFilter mExternalFilter     = null;
    private       Constants.TextureType mExternalTextureType = Constants.TextureType.Texture2D;
    private       boolean                      mCopyYuv      = false;
    /**
     * Reused across frames and reallocated only when the required I420 size changes.
     */
    private       ByteBuffer                   mYuvBuffer    = null;
    private       boolean                      mDoFaceBeauty = false;
    private       boolean                      mDoBuiltinTransform = true;
    private GPUImageInput mFaceBeautifyFilter = null;
    private GPUImageExtTransformFilter mInternalTransFilter = null;
    private GPUImageExtTransformFilter mTransFilterInput = null;
    private EglBase.Context mEglSharedContext = null;
    private float mScaling = 1.0f;
    private float mXRotation = 0.0f;
    private float mYRotation = 0.0f;
    private float mZRotation = 0.0f;
    private float mXProject = 0.0f;
    private float mYProject = 0.0f;
    /**
     * Filled on the GL thread each frame while the built-in transform is on, then handed to
     * setTransform3D.
     */
    private float[] resultMat = new float[16];
    /**
     * Direct buffers in native byte order so GL can read them; their positions are reset to 0
     * after filling.
     */
    private final FloatBuffer gLCubeBuffer;
    private final FloatBuffer gLTextureBuffer;


    private native String LoadVertexShader();
    private native String LoadFragmentShader();
    private native String LoadTransformVertexShader();
    private native String LoadTransformFragmentShader();
    private native String LoadTransformOesFragmentShader();


    /**
     * Only stores the shared context and fills the vertex and texture-coordinate buffers; no
     * thread or EGL context exists until the first frame.
     */
    public CocoCaptureFrameObserver(EglBase.Context sharedContext) {
        mEglSharedContext = sharedContext;
        gLCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        gLCubeBuffer.put(CUBE).position(0);
        gLTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        float[] textureCords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        gLTextureBuffer.put(textureCords).position(0);
    }

    /**
     * Runs the external filter on the GL thread and blocks until it finishes; the task goes to the
     * front of the handler queue, ahead of queued beauty-level updates.
     */
    private void externalFilterProcess(final TextureBufferImpl textureBufferImpl, final int rotation,
                                       final byte[] yuvBuffer) {
        if (mExternalFilter != null) {
            ThreadUtils.invokeAtFrontUninterruptibly(mEglHandler, () -> {
                // Lazily creates the EGL context on a dummy pbuffer surface, so it can be made
                // current without a window while sharing textures with the capture context.
                if (mEglBase == null) {
                    mEglBase = EglBase.create(mEglSharedContext, EglBase.CONFIG_PIXEL_BUFFER);
                    mEglBase.createDummyPbufferSurface();
                    mEglBase.makeCurrent();
                }
                // mNeedRemake is shared with internalFilterProcess, so whichever stage runs first
                // after a configuration change re-binds the context and clears the flag.
                if (mNeedRemake) {
                    mEglBase.makeCurrent();
                    mNeedRemake = false;
                }
                int textureId = mExternalFilter.onVideoFrame(
                        textureBufferImpl.getTextureId(),
                        textureBufferImpl.getWidth(),
                        textureBufferImpl.getHeight(),
                        rotation,
                        yuvBuffer
                );
                // Waits until the filter's GL commands have finished before the frame's texture is
                // passed on.
                GLES20.glFinish();
                // A result of -1 or the input id leaves the frame's texture and type as they were;
                // any other id makes the frame point at the filter's output as an RGB texture.
                if (textureId != -1 && textureId != textureBufferImpl.getTextureId()) {
                    textureBufferImpl.setTextureId(textureId);
                    textureBufferImpl.setType(VideoFrame.TextureBuffer.Type.RGB);
                }
            });
        }
    }

    /**
     * Works only while the effective internal flag is set, and blocks until the GL thread is done.
     * The two switches give four paths: beautify then transform, beautify alone, transform alone
     * on the frame's own texture, or nothing but the buffer swap.
     */
    private void internalFilterProcess(final TextureBufferImpl textureBufferImpl) {
        if (mTargetInternalFilterEnabled) {
            ThreadUtils.invokeAtFrontUninterruptibly(mEglHandler, () -> {
                if (mEglBase == null) {
                    mEglBase = EglBase.create(mEglSharedContext, EglBase.CONFIG_PIXEL_BUFFER);
                    mEglBase.createDummyPbufferSurface();
                    mEglBase.makeCurrent();
                }
                if (mNeedRemake) {
                    mEglBase.makeCurrent();
                    mNeedRemake = false;
                }
                // Builds the matrix from the stored parameters: a rotation of 180 plus mXRotation
                // degrees about x, then the y and z rotations, then a uniform scale. This is
                // multiplied by an identity whose elements 3 and 7, in the bottom row of Android's
                // column-major layout, add mYProject·x and mXProject·y to w, giving a perspective
                // tilt. With default parameters the result is simply a 180-degree flip about x.
                if(mDoBuiltinTransform){
                    float[] resultMatrix = new float[16];
                    Matrix.setIdentityM(resultMatrix,0);
                    Matrix.rotateM(resultMatrix, 0, 180.0f + mXRotation, 1,0,0);
                    Matrix.rotateM(resultMatrix, 0, mYRotation, 0,1,0);
                    Matrix.rotateM(resultMatrix, 0, mZRotation, 0, 0,1);
                    Matrix.scaleM(resultMatrix, 0, mScaling, mScaling, mScaling);
                    float[] tmpMa = new float[16];
                    Matrix.setIdentityM(tmpMa,0);
                    tmpMa[3] = mYProject;
                    tmpMa[7] = mXProject;
                    Matrix.multiplyMM(resultMat,0, resultMatrix, 0, tmpMa, 0);
                }

                int textureId;
                // Created on first use with shaders loaded from native code and started at
                // mTargetBeautifyLevel; later level changes reach it through posted setBeautyLevel
                // tasks.
                if(mDoFaceBeauty){
                    if (mFaceBeautifyFilter == null) {
                        mFaceBeautifyFilter = new GPUImageInput(LoadVertexShader(), LoadFragmentShader());
                        mFaceBeautifyFilter.onInit();
                        mFaceBeautifyFilter.setBeautyLevel(mTargetBeautifyLevel);
                    }
                    // Sizes are pushed every frame so that resolution changes between frames are
                    // followed.
                    mFaceBeautifyFilter.onInputSizeChanged(textureBufferImpl.getWidth(),textureBufferImpl.getHeight());

                    // The frame's texture transform is turned into a GL matrix so that the
                    // beautify shader samples the source the way the frame describes it.
                    float[] components = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(new android.graphics.Matrix(textureBufferImpl.getTransformMatrix()));
                    mFaceBeautifyFilter.initGPUImageInputFrameBuffer(textureBufferImpl.getWidth(),textureBufferImpl.getHeight());
                    mFaceBeautifyFilter.setTextureTransformMatrix(components);
                    textureId = mFaceBeautifyFilter.onDrawToTexture(textureBufferImpl.getTextureId(),gLCubeBuffer,gLTextureBuffer);
                    // This transform consumes the beautify output, so it loads the non-OES
                    // transform fragment shader; mTransFilterInput reads the frame's own texture
                    // and loads the OES one.
                    if(mDoBuiltinTransform){
                        if (mInternalTransFilter == null) {
                            mInternalTransFilter = new GPUImageExtTransformFilter(LoadTransformVertexShader(),LoadTransformFragmentShader());
                            mInternalTransFilter.onInit();//after create
                            mInternalTransFilter.initGPUImageInputFrameBuffer(textureBufferImpl.getWidth(),textureBufferImpl.getHeight());
                            mInternalTransFilter.onOutputSizeChanged(textureBufferImpl.getWidth(),textureBufferImpl.getHeight());
                        }
                        mInternalTransFilter.setTransform3D(resultMat);//before draw
                        // Draws into the filter's FBO, while the transform-only path uses
                        // onDrawToTexture.
                        textureId = mInternalTransFilter.onDrawToFBO(textureId, gLCubeBuffer, gLTextureBuffer);
                        mInternalTransFilter.onOutputSizeChanged(textureBufferImpl.getWidth(),textureBufferImpl.getHeight());//after draw
                    }

                    // Runs even when the transform is off, so the frame then carries the beautify
                    // output.
                    textureBufferImpl.setTextureId(textureId);
                    textureBufferImpl.setType(VideoFrame.TextureBuffer.Type.RGB);
                }else{
                    // With both beautify and transform off, the frame's texture and type are left
                    // untouched.
                    if(mDoBuiltinTransform){
                        if (mTransFilterInput == null) {
                            mTransFilterInput = new GPUImageExtTransformFilter(LoadTransformVertexShader(),LoadTransformOesFragmentShader());
                            mTransFilterInput.onInit();//after create
                            mTransFilterInput.initGPUImageInputFrameBuffer(textureBufferImpl.getWidth(),textureBufferImpl.getHeight());
                            mTransFilterInput.onOutputSizeChanged(textureBufferImpl.getWidth(),textureBufferImpl.getHeight());
                        }
                        mTransFilterInput.setTransform3D(resultMat);//before draw
                        textureId = mTransFilterInput.onDrawToTexture(textureBufferImpl.getTextureId(),gLCubeBuffer,gLTextureBuffer);
                        mTransFilterInput.onOutputSizeChanged(textureBufferImpl.getWidth(),textureBufferImpl.getHeight());//after draw
                        textureBufferImpl.setTextureId(textureId);
                        textureBufferImpl.setType(VideoFrame.TextureBuffer.Type.RGB);
                    }
                }
                //after all operation
                mEglBase.swapBuffers();
            });
        }
    }

    /**
     * Works out the effective state. With an external 2D-texture filter the internal stage is
     * always on, but its level is 0 unless the user enabled it. With an external OES filter the
     * internal stage is off. With no external filter it follows the user. Example: an external 2D
     * filter, user disabled, intensity 0.7 gives enabled true and level 0.
     */
    private void judgeWhetherToEnableInternalFilter() {
        if (mExternalFilter != null) {
            // The external filter uses 2D texture.
            // So the internal OES filter can be enabled.
            if (mExternalTextureType == Constants.TextureType.Texture2D) {
                mTargetInternalFilterEnabled = true;
                mTargetBeautifyLevel = mUserInternalFilterEnabled ? mUserBeautifyLevel : 0.0f;
            } else {
                mTargetInternalFilterEnabled = false;
                mTargetBeautifyLevel = mUserBeautifyLevel;
            }
        } else {
            // If no external filter, the internal OES filter depends on
            // whether the user calls disable or not.
            mTargetInternalFilterEnabled = mUserInternalFilterEnabled;
            mTargetBeautifyLevel = mUserBeautifyLevel;
        }
        // Posted to the back of the GL queue, because the beautify filter lives on that thread;
        // skipped before the first frame and while the stage is off.
        if (mEglHandler != null && mTargetInternalFilterEnabled) {
            mEglHandler.post(() -> {
                if (mFaceBeautifyFilter != null) {
                    mFaceBeautifyFilter.setBeautyLevel(mTargetBeautifyLevel);
                }
            });
        }
    }

    /**
     * Returns InvalidState and changes nothing if asked to enable while an external OES filter is
     * set; disabling always succeeds, recomputes the effective state and flags the context for
     * re-binding.
     */
    public Constants.QResult enableInternalFilter(boolean enable) {
        synchronized (mFilterLock) {
            if (enable && mExternalFilter != null && mExternalTextureType == Constants.TextureType.TextureOES) {
                PLogger.e(TAG, "Face beautify open failed. The external video filter is using OES texture");
                return Constants.QResult.InvalidState;
            }
            mUserInternalFilterEnabled = enable;
            judgeWhetherToEnableInternalFilter();
            mNeedRemake = true;
            return Constants.QResult.OK;
        }
    }

    @Override
    public boolean onVideoFrameFilter(VideoFrame videoFrame) {
        // The first frame starts the GL thread; release clears mEglHandler, so a frame after
        // release starts a new thread.
        if (mEglHandler == null) {
            mHandlerThread = new HandlerThread("VideoFrameFilterThread");
            mHandlerThread.start();
            mEglHandler = new Handler(mHandlerThread.getLooper());
        }
        // Only texture-backed frames are filtered; other frames pass through unchanged, and true
        // is returned in every case.
        if (videoFrame.getBuffer() instanceof TextureBufferImpl) {
            synchronized (mFilterLock) {
                byte[] cpuBuffer = null;
                // The YUV copy is made only when an external filter exists and asked for it;
                // otherwise that filter receives null.
                if (mExternalFilter != null && mCopyYuv) {
                    VideoFrame.I420Buffer i420Buffer = videoFrame.getBuffer().toI420();
                    // Chroma planes are half size rounded up, so a 641x481 frame needs 641·481 +
                    // 321·2·241 = 308321 + 154722 = 463043 bytes.
                    int chromaHeight = (i420Buffer.getHeight() + 1) / 2;
                    int chromaWidth = (i420Buffer.getWidth() + 1) / 2;
                    int minSize = i420Buffer.getWidth() * i420Buffer.getHeight() + chromaWidth * 2 * chromaHeight;
                    if (mYuvBuffer == null || mYuvBuffer.limit() != minSize) {
                        mYuvBuffer = ByteBuffer.allocateDirect(minSize);
                    }
                    YuvHelper.I420Copy(i420Buffer.getDataY(), i420Buffer.getStrideY(),
                            i420Buffer.getDataU(), i420Buffer.getStrideU(),
                            i420Buffer.getDataV(), i420Buffer.getStrideV(),
                            mYuvBuffer, i420Buffer.getWidth(), i420Buffer.getHeight());
                    cpuBuffer = mYuvBuffer.array();
                    i420Buffer.release();
                }
                // The internal stage runs before the external one, so the external filter sees the
                // beautified or transformed texture.
                internalFilterProcess((TextureBufferImpl) videoFrame.getBuffer());
                externalFilterProcess(
                        (TextureBufferImpl) videoFrame.getBuffer(),
                        videoFrame.getRotation(),
                        cpuBuffer);
            }
        }
        return true;
    }

    /**
     * Teardown is posted behind any queued GL tasks and ends by quitting the thread. The thread is
     * captured first because a later frame may replace mHandlerThread before the task runs.
     */
    public void release() {
        if (mEglHandler != null) {
            final HandlerThread handlerThread = mHandlerThread;
            mEglHandler.post(() -> {
                if (mFaceBeautifyFilter != null) {
                    mFaceBeautifyFilter.destroy();
                    mFaceBeautifyFilter = null;
                }
                if (mInternalTransFilter != null) {
                    mInternalTransFilter.destroy();
                    mInternalTransFilter = null;
                }
                if (mTransFilterInput != null) {
                    mTransFilterInput.destroy();
                    mTransFilterInput = null;
                }
                if (mExternalFilter != null) {
                    mExternalFilter.releaseOnGlThread();
                    mExternalFilter = null;
                }
                if (mEglBase != null) {
                    mEglBase.release();
                    mEglBase = null;
                }
                handlerThread.quit();
            });
            // Cleared at once, so configuration calls stop posting to the old thread and the next
            // frame creates a fresh one.
            mEglHandler = null;
        }
    }

    /**
     * Clamps to 0..1, so 1.3 becomes 1.0 and -0.2 becomes 0. The effective level stays 0 unless
     * both the user flag and the effective flag are on, and it is then posted to the GL thread.
     */
    public void setBeautifyIntensity(float intensity) {
        if (intensity > 1.0f) {
            intensity = 1.0f;
        } else if (intensity < 0) {
            intensity = 0;
        }
        mUserBeautifyLevel = intensity;
        mTargetBeautifyLevel = (mTargetInternalFilterEnabled && mUserInternalFilterEnabled) ? mUserBeautifyLevel : 0.0f;
        if (mEglHandler != null) {
            mEglHandler.post(() -> {
                if (mFaceBeautifyFilter != null) {
                    mFaceBeautifyFilter.setBeautyLevel(mTargetBeautifyLevel);
                }
            });
        }
    }
    /**
     * Parameters accumulate: rotations and offsets are added and scale is multiplied, after
     * restore first resets them to their defaults. A scale of 0 counts as no change. Example: from
     * 1.0, scales of 2 and then 1.5 give mScaling 3.0.
     */
    public void setBuiltinTransformParameters(boolean restore,float scale, float xRot,float yRot, float zRot,float xPro,float yPro){
        synchronized (mFilterLock) {
            if(restore){
                mScaling = 1.0f;
                mXRotation = 0.0f;
                mYRotation = 0.0f;
                mZRotation = 0.0f;
                mXProject = 0.0f;
                mYProject = 0.0f;
            }
            if(scale != 0.0f){
                mScaling *= scale;
            }
            mXRotation += xRot;
            mYRotation += yRot;
            mZRotation += zRot;
            mXProject += xPro;
            mYProject += yPro;
        }
    }
    /**
     * Turning the transform off also resets the accumulated parameters, so turning it back on
     * starts from scale 1 and the plain 180-degree x flip.
     */
    public void setDoBuiltinTransform(boolean doBuiltin){
        mDoBuiltinTransform = doBuiltin;
        synchronized (mFilterLock) {
            if(!mDoBuiltinTransform){
                mScaling = 1.0f;
                mXRotation = 0.0f;
                mYRotation = 0.0f;
                mZRotation = 0.0f;
                mXProject = 0.0f;
                mYProject = 0.0f;
            }
        }
    }
    /**
     * Read on the GL thread at the next frame; the beautify filter object is kept while beautify
     * is off.
     */
    public void setDoFaceBeauty(boolean doFaceBeauty){
        mDoFaceBeauty = doFaceBeauty;
    }

    /**
     * Refuses an OES external filter while the internal stage is effectively on. Otherwise it
     * replaces the filter (null removes it), stores the texture type and copy flag, flags the
     * context for re-binding and recomputes the effective internal state.
     */
    public Constants.QResult setExternalFilter(RtcVideoTextureFilter externalVideoFilter, Constants.TextureType externalTextureType, boolean copyYuvData) {
        synchronized (mFilterLock) {
            if (externalVideoFilter != null && externalTextureType == Constants.TextureType.TextureOES && mTargetInternalFilterEnabled) {
                PLogger.e(TAG, "External video filter set failed. The OES texture is occupied by internal face beautify.");
                return Constants.QResult.InvalidState;
            }
            // A different old filter is released on the GL thread before the new one is stored;
            // setting the same instance again keeps it.
            if (mExternalFilter != null && mExternalFilter != externalVideoFilter && mEglHandler != null) {
                ThreadUtils.invokeAtFrontUninterruptibly(mEglHandler, () -> {
                    mExternalFilter.releaseOnGlThread();
                    mExternalFilter = null;
                });
            }
            mExternalFilter = externalVideoFilter;
            mExternalTextureType = externalTextureType;
            mCopyYuv = copyYuvData;
            mNeedRemake = true;
            judgeWhetherToEnableInternalFilter();
            return Constants.QResult.OK;
        }
    }

}
