/*
 * Draws decoded video frames with OpenGL, taking each frame from one of two sources: a pixel
 * buffer that native code fills, or a SurfaceTexture-backed hardware surface. The decoder side
 * calls repaint, which fills the buffer (or just records frame size in hardware mode) and asks the
 * RenderCallback for a redraw. The GL thread then calls onNativeDrawFrame, which hands the frame
 * to SohuGLRender. onSurfaceCreated must run first to create the hardware texture, and resize
 * supplies the viewport size used when drawing. Pan and zoom gestures build ConversionMatrix,
 * which may be clamped to the viewport. Pending screenshots are served during drawing, and shared
 * state is guarded by synchronized(this).
 */
package com.sohu.player;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SohuVideoRender {

	/**
	 * Passed unchanged as the first argument of the native paint calls.
	 */
	public int handle;
	/**
	 * EGL context that was current when the hardware surface was created; screenshots of that
	 * texture use it, and it is handed to SohuScrotHelper.release before being replaced or
	 * dropped.
	 */
	private EGLContext	mCurEglContext			= null;

	public EGLContext getCurrentEglContext()
	{
		return mCurEglContext;
	}

	/**
	 * The hardware surface is only created when the running SDK is above this level.
	 */
	private static final int	EGLExt_SDK_VERSION	= 18;
	private static final int	CURRENT_SDK_VERSION	= Build.VERSION.SDK_INT;
	/**
	 * Column-major 4x4 identity used as the pristine value for resetMatrix.
	 */
	private float[]				IdentityMatrix		= new float[] {
			1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f };

	/**
	 * Accumulates pan and zoom in normalized device coordinates; it starts as identity and is
	 * pushed to glRender through setAngleXYZ.
	 */
	private float[]				ConversionMatrix	= new float[] {
			1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f };

	public interface RenderCallback{
		public void requestRender();
	}

	private RenderCallback			cb;

	void setRenderCallback(RenderCallback cb) {
		this.cb = cb;
	}

	enum PicFormat {
		TEA_PIX_FORMAT_INVALID(-1), TEA_PIX_FORMAT_DEFAULT(0), TEA_PIX_FORMAT_YUV420P(1), TEA_PIX_FORMAT_RGBA8888(2), TEA_PIX_FORMAT_BGRA8888(
				3);
		private int	value	= 0;

		private PicFormat(int value){
			this.value = value;
		}

		/**
		 * Overloads the built-in name lookup with a lookup by code; any code outside 0..3 yields
		 * TEA_PIX_FORMAT_INVALID.
		 */
		public static PicFormat valueOf(int value)	{	// 手写的从int到enum的转换函数
			switch (value)
			{
				case 0:
					return TEA_PIX_FORMAT_DEFAULT;
				case 1:
					return TEA_PIX_FORMAT_YUV420P;
				case 2:
					return TEA_PIX_FORMAT_RGBA8888;
				case 3:
					return TEA_PIX_FORMAT_BGRA8888;
				default:
					return TEA_PIX_FORMAT_INVALID;
			}
		}

		public int value() {
			return this.value;
		}
	}

	private boolean				isOverall			= false;
	private int					pixFormat			= PicFormat.TEA_PIX_FORMAT_INVALID.value();
	private ByteBuffer			byteBuffer			= null;
	private byte[]				nativeBuffer		= null;
	private byte[]				curPictureBuf		= null;
	private int					pixWidth			= 0;
	private int					pixHeight			= 0;
	private int					surfaceWidth		= 0;
	private int					surfaceHeight		= 0;
	private boolean				enableRender		= false;
	private SohuGLRender		glRender			= null;
	private Sohu360Surface			glSurface			= null;
	private boolean				isHardwareSurface	= false;
	private boolean				enableRestrictChanged         = false;

	/**
	 * repaint passes the byte[] form whichever array holds the current frame.
	 */
	static native boolean paint(int handle2, int width, int height, byte[] nativeBuffer);
	static native boolean paint(int handle2, int width, int height, ByteBuffer byteBuffer);

	public SohuVideoRender()
	{
		glRender = new SohuGLRender();
		// Below SDK 16 there is no glSurface, so getSurface returns null and hardware rendering
		// cannot be enabled.
		if (Build.VERSION.SDK_INT > 15) {
			glSurface = new Sohu360Surface();
		}

	}

	public void setDefisheye(boolean flag)
	{
		synchronized (this) {
			glRender.setDefisheye(flag);
		}
	}
       /**
     * true：全景； false：拇指水晶球模式
     * @param isOverall
     */
	public void set360Model(boolean isOverall) {
		this.isOverall = isOverall;
	}

       /**
     * @param matrix 变换矩阵
     * @return 无
     * @note 360水晶球旋转。
     */
    public void setAngleXYZ(float[] matrix)
	{
		synchronized (this) {
			glRender.setRenderMatrix(matrix);
		}
	}

       /**
     * @param hardSurface 是否使用硬件 Surface
     * @return 系统版本支持时返回 true
     */
    public boolean enableHardwareSurface(boolean hardSurface)
	{
		if (Build.VERSION.SDK_INT > 15) {
			isHardwareSurface = hardSurface;
			return true;
		}
		return false;
	}

	public boolean isHardwareSurface()
	{
		return isHardwareSurface;
	}

	public Surface getSurface()
	{
		if (null == glSurface)
			return null;
		synchronized (this)
		{
			DLog.v("GLSurface", "setSurface1");
			return glSurface.getSurface();
		}
	}

	public void setPixWxH(int pixWidth, int pixHeight)
	{
		this.pixWidth = pixWidth;
		this.pixHeight = pixHeight;
	}

	void enableRender(boolean enable)
	{
		synchronized (this) {
			enableRender = enable;
		}
	}

	/**
	 * Clears frame and size state so the next repaint reallocates; glRender is only released when
	 * isDestory is true, so a plain release keeps it for reuse.
	 */
	void release(boolean isDestory)
	{
		synchronized(this){
			enableRender = false;
			surfaceWidth = 0;
			surfaceHeight = 0;
			pixWidth = 0;
			pixHeight = 0;
			nativeBuffer = null;
			byteBuffer = null;
			curPictureBuf = null;
			cb = null;
			isHardwareSurface = false;
			SohuScrotHelper.release(mCurEglContext);

			// The EGL context is only dropped together with an existing surface texture; the frame
			// listener is detached before the surface is released.
			if (glSurface != null && glSurface.getSurfaceTexture() != null) {
				glSurface.getSurfaceTexture().setOnFrameAvailableListener(null);
				glSurface.releaseSurface();
				glSurface = null;
				mCurEglContext = null;
			}

			if(isDestory)
			{
				glRender.release();
			}
		}
	}

	public boolean isEnableRender()
	{
		return enableRender;
	}

	private void requestRender()
	{
		synchronized (this) {
			if (cb != null) {
				cb.requestRender();
			}
		}
	}

	void repaint(int pixFormat, int width, int height)
	{
		synchronized (this) {
			DLog.e("glrender", "repaint");
			if (isHardwareSurface) {
				pixWidth = width;
				pixHeight = height;
			}
			else {
				curPictureBuf = null;
				// The buffer is rebuilt only when format or size changes. YUV420P and DEFAULT use
				// 1.5 bytes per pixel, so 640x480 needs 460800 bytes; other formats use 4 bytes,
				// giving 1228800.
				if ((this.pixFormat != pixFormat) || (width != this.pixWidth) || (height != this.pixHeight)) {
					this.pixWidth = width;
					this.pixHeight = height;
					this.pixFormat = pixFormat;
					if ((pixFormat == PicFormat.TEA_PIX_FORMAT_DEFAULT.value()) || pixFormat == PicFormat.TEA_PIX_FORMAT_YUV420P.value()) {
						byteBuffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
					} else {
						byteBuffer = ByteBuffer.allocateDirect(width * height * 4);
					}
					
					// array() throws UnsupportedOperationException when the direct buffer has no
					// accessible backing array; a heap array of the same capacity then replaces
					// it, and byteBuffer is nulled so later frames take the nativeBuffer branch.
					try {
						byteBuffer.array();
					} catch (UnsupportedOperationException ex) {
						ex.printStackTrace();
						DLog.v("GLSurface", "allocat buff at fuck");
						nativeBuffer = new byte[byteBuffer.capacity()];
						byteBuffer = null;
					}
				}
				
				if (byteBuffer != null || nativeBuffer != null) {
					if (byteBuffer != null) {
						curPictureBuf = byteBuffer.array();
						SohuVideoRender.paint(handle, pixWidth, pixHeight, curPictureBuf);
					} else {
						SohuVideoRender.paint(handle, pixWidth, pixHeight, nativeBuffer);
						curPictureBuf = nativeBuffer;
					}
				}
			}

			if (cb != null) {
				cb.requestRender();
			}
		}
	}

	void onSurfaceCreated(GL10 gl, EGLConfig config) {
		synchronized (this) {
			// glRender is released before each new surface, so its state starts fresh with the new
			// context.
			glRender.release();
			DLog.v("GLSurface", "createSurface");
			// glSurface may exist from SDK 16, but the texture path also needs an SDK above 18;
			// otherwise, or if creation fails, hardware mode is forced off.
			if (glSurface != null && CURRENT_SDK_VERSION > EGLExt_SDK_VERSION) {
				if (glSurface.createSurface()) {
					EGLContext glEgl_ext = EGL14.eglGetCurrentContext();
					SohuScrotHelper.release(mCurEglContext);
					mCurEglContext = glEgl_ext;
					glSurface.getSurfaceTexture().setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
						@Override
						public void onFrameAvailable(SurfaceTexture texture) {
							// In hardware mode repaint ignores the format and only stores the size
							// and requests a redraw, so INVALID is passed.
							if (isHardwareSurface) {
								repaint(PicFormat.TEA_PIX_FORMAT_INVALID.value(), pixWidth, pixHeight);
							}
						}
					});
				} else {
					isHardwareSurface = false;
				}
			} else {
				isHardwareSurface = false;
			}
		}
	}

	void resize(int width, int height)
	{
		synchronized (this) {
			surfaceWidth = width;
			surfaceHeight = height;
			GLES20.glViewport(0, 0, width, height);
			if (glSurface != null)
				glSurface.resize(width, height);
		}
	}

	public void resetMatrix()
	{
		System.arraycopy(IdentityMatrix, 0, ConversionMatrix, 0, 16);
		setAngleXYZ(IdentityMatrix);
	}

	public boolean handleOffsetChanged(float xOffset, float yOffset)	{
		// Screen y grows downward while GL y grows upward, hence the negated yOffset.
		Matrix.translateM(ConversionMatrix, 0, xOffset, -yOffset, 0);
        if(enableRestrictChanged)	{
        	return restrictChanged();
        }

		setAngleXYZ(ConversionMatrix);
		
		return false;
	}

	public boolean handleScaleChanged(float scaleFactor, float pivotX, float pivotY)	{
		// Pivots are fractions of the view and are mapped to -1..1 with y flipped; pivotX 0.75 and
		// pivotY 0.25 give dx 0.5 and dy 0.5, so the zoom stays centered there. A scaleFactor of 0
		// leaves the scale unchanged.
		float dx = 2 * (pivotX - 0.5f);
		float dy = 2 * ((1.0f - pivotY) - 0.5f);

		Matrix.translateM(ConversionMatrix, 0, dx, dy, 0);
		Matrix.scaleM(ConversionMatrix, 0, 1 + scaleFactor, 1 + scaleFactor, 0);
		Matrix.translateM(ConversionMatrix, 0, -dx, -dy, 0);

		if(enableRestrictChanged)	{
			return restrictChanged();
		}

		setAngleXYZ(ConversionMatrix);

		return false;
	}

	private boolean restrictChanged()	{
        // Transform the top-left and bottom-right corners of the frame
        float[] vPMatrix = new float[4];  
        // The frame's top-left corner (-1,1) is transformed and divided by w to get its position
        // on screen.
        float[] vMatrix = new float[] {-1.0f, 1.0f, 0.0f, 1.0f };  
        Matrix.multiplyMV(vPMatrix, 0, ConversionMatrix, 0, vMatrix, 0);
        
        RectF rect = new RectF();  
        rect.left = vPMatrix[0] / vPMatrix[3];
        rect.top = vPMatrix[1] / vPMatrix[3];
        
        vMatrix = new float[] {1.0f, -1.0f, 0.0f, 1.0f };
        Matrix.multiplyMV(vPMatrix, 0, ConversionMatrix, 0, vMatrix, 0);
        rect.right = vPMatrix[0] / vPMatrix[3];
        rect.bottom = vPMatrix[1] / vPMatrix[3];
        DLog.e("restrictChanged", "left : " + rect.left + " right : " + rect.right + " top : " + rect.top + " bottom : " + rect.bottom);

        // 画面小于视口时重置矩阵
        if(rect.height() > -2.0f || rect.width() < 2.0f)	{
        	resetMatrix();
        	return true;
        }
         
		float xOffset = 0.0f;
		float yOffset = 0.0f;

		// A left edge inside the viewport moves the frame left; for example, left -0.8 gives
		// xOffset -0.2. Failing that, a right edge inside the viewport moves it right.
		if(rect.left > -1.0f)	{
			xOffset = -1.0f - rect.left;
		}
		else if(rect.right < 1)	{
			xOffset = 1.0f - rect.right;
		}
		
		// Likewise, a top below 1 moves the frame up, else a bottom above -1 moves it down.
		if(rect.top < 1.0f)	{
			yOffset = 1 - rect.top;
		}
		else if(rect.bottom > -1.0f)	{
			yOffset =  -1.0f - rect.bottom;
		}
		
		Matrix.translateM(ConversionMatrix, 0, xOffset, yOffset, 0);
		setAngleXYZ(ConversionMatrix);
		
		return false;
	}

	public void setEnableRestrict(boolean enable)	{
		enableRestrictChanged = enable;
		// Enabling the restriction clamps the current matrix at once.
		if(enableRestrictChanged)	{
			restrictChanged();
		}
	}

	void onNativeDrawFrame(GL10 gl)
	{
		synchronized (this) {
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();

			if (enableRender)
			{
				// The hardware path updates the texture and captures before rendering, so any
				// screenshot shows this frame. The software path draws only after repaint has
				// stored a frame.
				if (isHardwareSurface) {
					glRender.setRenderMode(PicFormat.TEA_PIX_FORMAT_DEFAULT.value(), pixWidth, pixHeight, isOverall, isHardwareSurface);
					glSurface.onDrawFrame();
					scrot(null);
						glRender.render(surfaceWidth, surfaceHeight, null, glSurface);
				}
				else if (curPictureBuf != null) {
					glRender.setRenderMode(pixFormat, pixWidth, pixHeight, isOverall, isHardwareSurface);
					scrot(curPictureBuf);
						glRender.render(surfaceWidth, surfaceHeight, curPictureBuf, isHardwareSurface ? glSurface : null);
				}
			}
		}
	}

	/**
	 * The capture is queued and runs in scrot on the next drawn frame, which requestRender
	 * triggers.
	 */
	public void scrotNow(final String filePath, SohuScrotListener listener)
	{
		SohuScrotHelper.addScrotEvent(filePath, listener);
		requestRender();
	}

	private void scrot(byte[] buff)
	{
		SohuScrotHelper.ScrotEvent event = SohuScrotHelper.getScrotEvent();
		if (event != null)
		{
			// A null buffer means hardware mode: the texture id and its SurfaceTexture transform
			// are passed with the EGL context. Otherwise the pixels are copied into a direct
			// buffer and rewound to 0 so the reader starts at the first byte.
			if (buff == null)
			{
				float[] mTransformMatrix = new float[16];
				glSurface.getSurfaceTexture().getTransformMatrix(mTransformMatrix);
				event.scrot(glSurface.getTextureid(), mTransformMatrix, pixWidth, pixHeight, mCurEglContext);
			}
			else {
				ByteBuffer buf = ByteBuffer.allocateDirect(buff.length);
				buf.put(buff);
				((Buffer) buf).position(0);
				event.scrot(buf, pixWidth, pixHeight);
			}
		}
	}
}
