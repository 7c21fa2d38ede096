// Plain working replacement for the photodraweeview view: a Fresco SimpleDraweeView that shows the whole image
// (fit centre, no zoom) and reports a single tap to its OnPhotoTapListener.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Unlike the library view, this stub never zooms: setImageSize does nothing and tap fractions use
 * the whole view, not the displayed image.
 */
public class PhotoDraweeView extends SimpleDraweeView {

	private final GestureDetector tapDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoDraweeView(Context context) {
		this(context, null);
	}

	public PhotoDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (photoTapListener != null) {
					photoTapListener.onPhotoTap(PhotoDraweeView.this, e.getX() / getWidth(), e.getY() / getHeight());
				}
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	/** Told the decoded image's size; with no zoom the image is shown whole and nothing depends on it. */
	public void setImageSize(int width, int height) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		tapDetector.onTouchEvent(event);
		return true;
	}
}
