/*
 * Shows a live preview from the first back-facing camera and, on a button press, captures one JPEG
 * that is large enough, saves it scaled and rotated, and returns it to the caller as an ImageFile
 * result. The camera opens only when three conditions hold: onResume has run, the TextureView
 * surface exists and the camera permission is granted. tryOpenCamera checks all three. Once the
 * device opens, stateCallback builds a preview session. A capture replaces that session with one
 * feeding an ImageReader, whose listener decodes, checks and saves the bytes on the background
 * thread, then returns the path through setResult and finish. Errors from any thread are posted to
 * the UI thread in handleError, which logs, shows a dialog and re-enables the shutter.
 */
package com.jalnonix.core.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Size;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.ImageFile;

import app.support.PermissionHelper;

import ui.DialogUtils;

/**
 * Activity whose result, when a picture is saved, is an ImageFile under the key that
 * getImageFromIntent reads.
 */
public class CameraAeatActivity extends CoreBaseActivity {
	// Current configuration of the camera
	private CameraDevice cameraDevice;
	/**
	 * Id chosen by getFrontCameraId in openCamera; createPreviewSession only proceeds when the
	 * opened device reports this same id.
	 */
	private String cameraId;

	// Background handler to process capture requests
	private Handler backgroundHandler;
	/**
	 * Created in onResume and joined in onPause; its handler runs the repeating preview request
	 * and every callback of the still-capture session, capture and ImageReader.
	 */
	private HandlerThread backgroundThread;

	// Actual session
    protected CaptureRequest.Builder previewRequestBuilder;
    /**
     * Assigned only once the preview session is configured; startPreview uses it together with
     * previewRequestBuilder.
     */
    protected CameraCaptureSession captureSession;

    // File created for the image
	protected File imageFile;
	/**
	 * Together with the camera permission, both flags must be true before tryOpenCamera opens the
	 * device.
	 */
	private boolean surfaceAvailable;
	private boolean resumed;
    /**
     * Chosen from the camera's SurfaceTexture output sizes in openCamera; while it is null,
     * onOpened builds no session.
     */
    private Size previewSize;
	/**
	 * Dimensions of the decoded capture, set just before the file is written; onCaptureCompleted
	 * and openImagePreview read it.
	 */
	private Size pictureSize;

	// Listener for status of camera
	private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
		@Override
		public void onOpened(CameraDevice camera) {
			// Stored before the check so that capturePhoto and closeCamera can reach the device
			// even when no preview session gets built.
			cameraDevice = camera;
			// Skips the session if openCamera never got as far as choosing an id and a preview
			// size.
			if (!TextUtils.isEmpty(cameraId) && previewSize != null) {
                createPreviewSession();
            }
		}

		@Override
		public void onDisconnected(CameraDevice camera) {
			// Releasing the device nulls cameraDevice, so a later shutter press shows the
			// camera-unavailable dialog instead of capturing.
			closeCamera();
		}

		@Override
		public void onError(CameraDevice camera, int error) {
			closeCamera();

			showStateError(error);
		}

        // Maps each camera error code to a message; codes not listed keep the generic
        // camera-access text.
        private void showStateError(int error) {
            int msgId = R.string.error_message_access_camara;
            switch (error) {
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    msgId = R.string.error_processing_image_camera_device;
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                    msgId = R.string.error_processing_image_aeat_privacy_policy;
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    msgId = R.string.error_processing_image_camera_use;
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                    msgId = R.string.error_processing_image_camera_service;
                    break;
            }

            showErrorText(getApplicationContext().getString(msgId), null);
        }
    };

	// Listener for the preview surface
	TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
			// The surface may appear before or after onResume, so both paths call tryOpenCamera
			// and whichever comes last opens the camera.
			surfaceAvailable = true;
			tryOpenCamera();
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
			// Not implemented
		}

		// Returning true lets the TextureView release the SurfaceTexture.
		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
			// Not implemented
		}
	};

    @BindView(R.id.textureView)
    TextureView textureView;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.take_picture_button)
	FloatingActionButton takePictureButton;

    /**
     * Asks only when the permission is missing; the answer arrives in onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        if (!PermissionHelper.hasCameraPermission(this)) {
            PermissionHelper.requestCameraPermission(this);
        }
    }

	/**
	 * Nulling the field makes repeated calls do nothing and marks the device as gone for
	 * capturePhoto and the session callbacks.
	 */
	private void closeCamera() {
		if (cameraDevice != null) {
			cameraDevice.close();
			cameraDevice = null;
		}
	}

    /**
     * Returns the id of the first listed camera whose LENS_FACING is LENS_FACING_BACK. When none
     * matches it throws a plain Exception with the error text, which openCamera reports as an
     * unexpected error.
     */
    private String getFrontCameraId(CameraManager cameraManager) throws Exception {
		String frontCameraId = null;
        for (String idCamera : cameraManager.getCameraIdList()) {
            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(idCamera);
			if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
				frontCameraId = idCamera;
                break;
            }
        }

		if (TextUtils.isEmpty(frontCameraId)) {
			throw new Exception(getString(R.string.error_getting_front_camera));
		}

		return frontCameraId;
    }

	/**
	 * Reads the extra written by openImagePreview; returns null for a null intent, missing or
	 * empty extras, a missing key, or a value that is not an ImageFile.
	 */
	public static ImageFile getImageFromIntent(Intent data) {
		if (data == null) {
			return null;
		}

		Bundle extras = data.getExtras();
		if (extras == null || extras.isEmpty()) {
			return null;
		}

		if (extras.containsKey("extra:imagepath")) {
			Serializable extra = extras.getSerializable("extra:imagepath");
			if (extra instanceof ImageFile) {
				return (ImageFile) extra;
			}
		}

		// Default
		return null;
	}

	/**
	 * Compares against the long side as width and the short side as height, so the view's
	 * orientation does not matter. After sorting by width, an exact match returns at once. A size
	 * equal in one dimension replaces the candidate when closer in the other. Example: target
	 * 1920x1080 with 1280x720, 1920x960 and 1920x1440 starts at 1280x720, takes 1920x960 (360 >
	 * 120), keeps it over 1920x1440 (120 < 360) and returns 1920x960.
	 */
	private Size chooseOptimalSize(List<Size> choices, int width, int height) {
		int w = Math.max(width, height);
		int h = Math.min(width, height);

		// Sorts the given list in place; a list from Arrays.asList reorders its backing array.
		Collections.sort(choices, new Comparator<Size>() {
			@Override
			public int compare(Size o1, Size o2) {
				if (o1.getWidth() > o2.getWidth()) {
					return 1;
				} else if (o1.getWidth() < o2.getWidth()) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		// The starting candidate is the narrowest size; an empty list throws here and openCamera's
		// catch reports it.
		Size optimalSize = choices.get(0);
		boolean foundOne = false;

		for (Size option : choices) {
			// Found an exact match
			if (option.getWidth() == w && option.getHeight() == h) {
				return option;
			}

			// Size is equal on width
			if (option.getWidth() == w) {
				// Replaces only when strictly closer, so on a tie the earlier, narrower size
				// stays.
				boolean actualIsNearestToHeight = Math.abs(optimalSize.getHeight() - h) > Math.abs(option.getHeight() - h);
				if (actualIsNearestToHeight) {
					optimalSize = option;
				}
				foundOne = true;
			} else if (option.getHeight() == h) {
				// Size is equal on height
				boolean actualIsNearestToWidth = Math.abs(optimalSize.getWidth() - w) > Math.abs(option.getWidth() - w);
				if (actualIsNearestToWidth) {
					optimalSize = option;
				}

				foundOne = true;
			} else if (!foundOne) {
				// Any size on which is nearest to desired size will do, but if we have one matching one dimension, keep that
				boolean actualIsNearestToWidth = Math.abs(optimalSize.getWidth() - w) > Math.abs(option.getWidth() - w);
				boolean actualIsNearestToHeight = Math.abs(optimalSize.getHeight() - h) > Math.abs(option.getHeight() - h);

				// Both distances must shrink; a size closer in only one dimension is ignored.
				if (actualIsNearestToHeight && actualIsNearestToWidth) {
					optimalSize = option;
				}
			}
		}

		return optimalSize;
	}

	private void showErrorRes(final int messageId, final Exception e) {
		showErrorDetails(messageId, "", e);
	}

	/**
	 * All error helpers end here and post to the UI thread, since camera and reader callbacks call
	 * them from other threads.
	 */
	private void showErrorDetails(final int messageId, final String errorMessage, final Exception e) {
		runOnUiThread(() -> handleError(errorMessage, messageId, e));
	}

    private void showUnexpectedError(final Exception e) {
        showErrorDetails(R.string.error_inesperado, "", e);
	}

	private void showErrorText(final String errorMessage, final Exception e) {
		// handleError prefers non-empty text, so the -1 id is not resolved when a message is
		// passed.
		showErrorDetails(-1, errorMessage, e);
	}

    @OnClick(R.id.take_picture_button)
    public void onTakePictureClicked() {
        // The spinner and disabled button stay until an error, a size check or a capture callback
        // restores them, or the activity finishes.
        setLoading(true);
        setControlsEnabled(false);

        capturePhoto();
    }

    private void tryOpenCamera() {
        // Called from onResume and onSurfaceTextureAvailable; opens only once all three conditions
        // hold, whatever order they arrive in.
        if (resumed && surfaceAvailable && PermissionHelper.hasCameraPermission(CameraAeatActivity.this)) {
            openCamera();
        }
    }

	private void setTakePictureEnabled(final boolean enabled) {
		takePictureButton.setEnabled(enabled);
	}

	private void handleError(String errorMessage, int messageId, Exception e) {
		// The user sees the resolved text, while the exception's message, when present, replaces
		// it in the Crashlytics log line.
		String message = TextUtils.isEmpty(errorMessage) ? getString(messageId) : errorMessage;
		String errMessage = e != null ? e.getMessage() : message;

		FirebaseCrashlytics.getInstance().log("Error processing image AEAT/OCR " + errMessage);
		// The dialog is shown only while the activity is not finishing; loading and controls are
		// restored either way.
		if (!isFinishing()) {
			DialogUtils.showMessage(getApplicationContext().getString(R.string.Atencion), message, CameraAeatActivity.this);
		}

		hideLoading();
		setControlsEnabled(true);
	}

    private void onRetryPermission(DialogInterface dialog, int which) {
        // Accepting the rationale dialog asks for the permission again.
        requestCameraPermission();
    }

    private void onPermissionCancel(DialogInterface dialog, int which) {
        // Cancelling finishes without setting a result.
        finish();
    }

    private void onCameraUseErrorDismissed(DialogInterface dialog, int which) {
        // Dismissing the camera-unavailable dialog closes the screen without a result.
        finish();
    }

	@SuppressLint("MissingPermission")
	private void openCamera() {
		// Re-enables the shutter on every open attempt, including after the permission flow
		// disabled it.
		setControlsEnabled(true);

		CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
		try {
            cameraId = getFrontCameraId(cameraManager);
			CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
			// Configure preview size
			StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
			if (map == null) {
				throw new Exception(getString(R.string.error_getting_front_camera));
			}

			// The view's pixel size is used, read here once the surface is available, since
			// tryOpenCamera only gets here after that.
			previewSize = chooseOptimalSize(Arrays.asList(map.getOutputSizes(SurfaceTexture.class)), textureView.getWidth(), textureView.getHeight());

			// Open up this camera
			cameraManager.openCamera(cameraId, stateCallback, null);
		} catch (Exception e) {
			showUnexpectedError(e);
		}
	}

	// The picture needs at least 3868706 pixels
	protected boolean checkMinimumSize(int width, int height) {
        // Example: 2592x1944 = 5038848 passes, while 1920x1080 = 2073600 fails and restores the
        // controls, as does the 1x1 default from capturePhoto.
        if ((width * height) < 3868706) {
 			showAlert(getString(R.string.Atencion), getString(R.string.message_error_dont_found_size_camera_aeat));
			hideLoading();
			setControlsEnabled(true);
			return false;
		}
		return true;
	}

	private void storeCapturedImage(Bitmap bitmap, OutputStream stream, int orientation) {
		// Records the decoded bitmap's dimensions, taken before compressBitmap scales it.
		pictureSize = new Size(bitmap.getWidth(), bitmap.getHeight());
		compressBitmap(bitmap, stream, orientation);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_digitalizacion);
		ButterKnife.bind(this);

		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getText(R.string.alinee_el_documento));
		}

        // tryOpenCamera checks the permission itself, so the camera opens only on a later call
        // once it is granted.
        requestCameraPermission();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.info, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation finishes without a result.
				finish();
				break;
			case R.id.info_action:
				// Opens the tutorial on top; this activity stays in place.
				startActivity(AeatTutorialActivity.createIntent(this, true));
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// The device is closed before its background thread stops; stopBackgroundThread then
		// blocks until that thread's queue has drained.
		closeCamera();
		stopBackgroundThread();
		hideLoading();

		super.onPause();
	}

    /**
     * Returns the first size in array order with at least 3868706 pixels, or null for null, empty
     * or all-too-small input. Which qualifying size that is depends on the array's order.
     */
    protected Size findLargeEnoughSize(Size[] sizes) {
		Size largeEnough = null;
        if (sizes != null && sizes.length > 0) {
			for (Size option : sizes) {
				if ((option.getWidth() * option.getHeight()) >= 3868706) {
					largeEnough = option;
                    break;
                }
            }
        }
		return largeEnough;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a denied request is handled here; a grant needs no action in this method.
        if (!PermissionHelper.isPermissionGranted(CameraAeatActivity.this, requestCode, permissions, grantResults)) {
            // The dialog is shown below API 23, when no permission names came back, or when the
            // system still allows a rationale; otherwise nothing is shown.
            boolean shouldRetryPermission =
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions.length <= 0 || PermissionHelper.shouldShowRationale(permissions[0], this);

            if (shouldRetryPermission) {
            	// The shutter stays off while the dialog is up; accepting asks again, cancelling
            	// finishes.
            	setControlsEnabled(false);

				DialogUtils.showConfirmDialog(getString(R.string.Atencion),
						getString(R.string.message_need_camera_permission),
						this,
						getString(R.string.Aceptar),
						(dialog, which) -> onRetryPermission(dialog, which),
						getString(R.string.Cancelar),
						(dialog, which) -> onPermissionCancel(dialog, which));
            }
        }
    }

    protected Size getPictureSize() {
        return pictureSize;
    }

    protected void setControlsEnabled(final boolean enabled) {
		// Posted to the UI thread because error and capture callbacks call this from background
		// threads.
		runOnUiThread(() -> setTakePictureEnabled(enabled));
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Registering here lets onSurfaceTextureAvailable reach tryOpenCamera when the surface
		// appears after resume.
		textureView.setSurfaceTextureListener(surfaceTextureListener);

		// Must run before any request uses backgroundHandler, since onPause nulls it.
		startBackgroundThread();

		tryOpenCamera();
	}

	protected void compressBitmap(Bitmap bitmap, OutputStream stream, int orientation) {
		// Scales to exactly 2339x1654 whatever the source aspect ratio, then rotates by the sensor
		// orientation, for example 90 degrees, because JPEG_ORIENTATION is set to 0.
		bitmap = Bitmap.createScaledBitmap(bitmap, 2339, 1654, true);
		if (orientation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}

		// JPEG at quality 80; the caller owns and closes the stream.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
	}

    protected File createImageFile() throws IOException {
        return DialogUtils.createImageFile(this);
    }

	/**
	 * Shown when the shutter is pressed with no open device; its button finishes the activity.
	 */
	private void showCameraUnavailable() {
    	hideLoading();

		String titulo = getString(R.string.Atencion);
		String message = getString(R.string.message_error_use_camera);
		String okText = getString(R.string.Aceptar);
		DialogUtils.showDialog(this,
			titulo,
			message,
			okText,
			(dialog, which) -> onCameraUseErrorDismissed(dialog, which), null, null);
    }

	private void startBackgroundThread() {
		// A new thread is made on each resume; the previous one was joined in onPause.
		backgroundThread = new HandlerThread("Camera Background");
		backgroundThread.start();
		backgroundHandler = new Handler(backgroundThread.getLooper());
	}

	private void stopBackgroundThread() {
		// quitSafely lets queued messages finish, and join waits for them before the fields are
		// cleared.
		backgroundThread.quitSafely();

		try {
			backgroundThread.join();
			backgroundThread = null;
			backgroundHandler = null;
		} catch (InterruptedException e) {
			e.printStackTrace();
			// On interrupt the fields stay set and the interrupt flag is restored.
			Thread.currentThread().interrupt();
		}
	}

    protected void createPreviewSession() {
        try {
            // Returns silently when the surface is gone, the device is closed, or the open device
            // is not the one chosen in openCamera.
            if (!textureView.isAvailable() || cameraDevice == null || !TextUtils.equals(cameraDevice.getId(), cameraId)) {
                return;
            }

            SurfaceTexture texture = textureView.getSurfaceTexture();
            // Sizing the buffer to previewSize makes the camera stream the chosen resolution into
            // the view.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            Surface surface = new Surface(texture);
            previewRequestBuilder.addTarget(surface);
            cameraDevice.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The device may have closed while configuration ran; the session is then not
                    // kept.
                    if (cameraDevice == null) {
                        return;
                    }
                    captureSession = session;
                    startPreview();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    showErrorRes(R.string.error_message_access_camara, null);
                }
            }, null);
        } catch (CameraAccessException e) {
            showUnexpectedError(e);
        }
    }

	private void startPreview() {
		// The repeating request keeps the preview running until the session is replaced or the
		// device closes.
		previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
		try {
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
		} catch (CameraAccessException e) {
			showErrorRes(R.string.error_message_access_camara, e);
		}
	}

	protected boolean isBitmapTooSmall(Bitmap bitmap) {
        // Same 3868706-pixel threshold as checkMinimumSize, applied to the decoded picture instead
        // of the requested size.
        return (bitmap.getHeight() * bitmap.getWidth()) < 3868706;
	}

	private void capturePhoto() {
		if (cameraDevice == null) {
        	showCameraUnavailable();
            return;
        }

		CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

		try {
			Size[] jpegSizes = null;
			CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraDevice.getId());
			int orientation = 0;
			// Sensor orientation read here drives the rotation in compressBitmap.
			if (characteristics != null) {
				StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
				jpegSizes = map.getOutputSizes(ImageFormat.JPEG);
				orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
			}

            // Starting at 1x1 makes checkMinimumSize reject the capture when no size qualifies.
            int width = 1;
            int height = 1;

            final Size largeEnough = findLargeEnoughSize(jpegSizes);
			if (largeEnough != null) {
                width = largeEnough.getWidth();
                height = largeEnough.getHeight();
            } else if (characteristics != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                final Size largeEnoughHighRes = findLargeEnoughSize(map.getHighResolutionOutputSizes(ImageFormat.JPEG));
                if (largeEnoughHighRes != null) {
                    width = largeEnoughHighRes.getWidth();
                    height = largeEnoughHighRes.getHeight();
                }
            }

            // Return immidiately if we don't have a good size
            if (!checkMinimumSize(width, height)) {
                return;
            }

            // We'll receive images here
            final ImageReader reader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 1);

            // Add the outputs
            List<Surface> outputSurfaces = new ArrayList<>(2);
            outputSurfaces.add(reader.getSurface());
            // Creating this session with the preview surface replaces the preview session,
            // although the still request targets only the reader.
            outputSurfaces.add(new Surface(textureView.getSurfaceTexture()));

            final CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
			captureBuilder.addTarget(reader.getSurface());
			// CONTROL_MODE_USE_SCENE_MODE is what makes the portrait CONTROL_SCENE_MODE take
			// effect.
			captureBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_USE_SCENE_MODE);
			captureBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, CameraMetadata.CONTROL_SCENE_MODE_PORTRAIT);

			// Rotation is left to compressBitmap through finalOrientation.
			captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, 0);

			final int finalOrientation = orientation;

            ImageReader.OnImageAvailableListener readerListener = new ImageReader.OnImageAvailableListener() {
				@Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = null;
                    try {
                        image = reader.acquireLatestImage();
                        // Copies the single JPEG plane, using the buffer's capacity as the length.
                        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                        byte[] bytes = new byte[buffer.capacity()];
                        buffer.get(bytes);
                        saveImage(bytes);
                    } catch (Exception e) {
                        showUnexpectedError(e);
                    } finally {
                        if (image != null) {
                            image.close();
                        }
                        // The reader is closed after one image, whether saving succeeded or not.
                        reader.close();
                    }
                }

                private void saveImage(byte[] bytes) throws IOException {
                    OutputStream output = null;
                    try {
                        // The file is created before decoding, so imageFile is set even when the
                        // picture is then rejected as too small.
                        imageFile = createImageFile();

                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // decodeByteArray returns null for undecodable bytes; the exception that
                        // follows is caught below and reported as unexpected.
                        if (isBitmapTooSmall(bitmap)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    showAlert(getString(R.string.Atencion), getString(R.string.message_error_resolucion_aeat_camera));
                                    setControlsEnabled(true);
                                }
                            });
                        } else {
                            output = new FileOutputStream(imageFile);
                            // storeCapturedImage sets pictureSize before finishCapture runs, which
                            // openImagePreview needs.
                            storeCapturedImage(bitmap, output, finalOrientation);

                            hideLoading();
                            runOnUiThread(() -> finishCapture());
                        }
                    } catch (Exception e) {
                        showUnexpectedError(e);
                    } finally {
                        if (output != null) {
                            output.close();
                        }
                    }
                }

                // With no file, shows an error dialog whose button re-enables the shutter;
                // otherwise returns the result.
                private void finishCapture() {
                    if (imageFile == null) {
                        hideLoading();
                        DialogUtils.showDialog(CameraAeatActivity.this, getString(R.string.Atencion), getString(R.string.error_processing_image_aeat), getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setControlsEnabled(true);
                            }
                        }, null, null);
                    } else {
                        // Ir al preview de la imagen
                        openImagePreview();
                    }
                }
            };

            // Runs on the background thread, so UI work inside the listener is posted with
            // runOnUiThread.
            reader.setOnImageAvailableListener(readerListener, backgroundHandler);

            final CameraCaptureSession.CaptureCallback captureListener = new CameraCaptureSession.CaptureCallback() {
				@Override
				public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
					super.onCaptureCompleted(session, request, result);
                    // Capture completion can arrive before or after the reader listener saves.
                    // With no file yet, the controls are restored. Once pictureSize is set, the
                    // result is returned from here.
                    if (!isFinishing() && imageFile == null) {
						runOnUiThread(() -> restoreControls());
                    } else if (pictureSize != null) {
                        openImagePreview();
                    }
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                    super.onCaptureFailed(session, request, failure);
                    // Closing the reader drops any pending image, so nothing is saved after a
                    // failure.
                    reader.close();
					handleCaptureFailure(failure);
                }

                private void handleCaptureFailure(CaptureFailure failure) {
                    // A null failure shows nothing.
                    if (failure != null) {
                        int reason = failure.getReason();
                        int msgId;
                        switch (reason) {
                            // REASON_ERROR and REASON_FLUSHED share one message; any other reason
                            // uses the generic camera text.
                            case CaptureFailure.REASON_ERROR:
                            case CaptureFailure.REASON_FLUSHED:
                                msgId = R.string.error_processing_image_camera_flushed;
                                break;
                            default:
                                msgId = R.string.error_message_access_camara;
                                break;
                        }

                        showErrorText(getApplicationContext().getString(msgId), null);
                    }
                }

                private void restoreControls() {
                    hideLoading();
                    setControlsEnabled(true);
                }
            };

            // The still session's callbacks run on the background handler, and the single capture
            // is sent as soon as the session is configured.
            cameraDevice.createCaptureSession(outputSurfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
					try {
                        session.capture(captureBuilder.build(), captureListener, backgroundHandler);
                    } catch (CameraAccessException e) {
						showUnexpectedError(e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    reader.close();
                    showErrorRes(R.string.error_message_access_camara, null);
                }
            }, backgroundHandler);
		} catch (CameraAccessException e) {
			// Covers getCameraCharacteristics, createCaptureRequest and createCaptureSession
			// failures.
			showErrorRes(R.string.error_message_access_camara, e);
		}
	}

	/**
	 * Wraps the saved path and size into an ImageFile, passing height before width, stores it
	 * under the key getImageFromIntent reads and finishes with RESULT_OK; imageFile and
	 * pictureSize must both be set.
	 */
	protected void openImagePreview() {
		Intent intent = new Intent(getApplicationContext(), ImagePreviewAeatActivity.class);
		ImageFile imagen = new ImageFile(imageFile.getPath(), pictureSize.getHeight(), pictureSize.getWidth());
		intent.putExtra("extra:imagepath", imagen);
		setResult(RESULT_OK, intent);
		finish();
	}

}
