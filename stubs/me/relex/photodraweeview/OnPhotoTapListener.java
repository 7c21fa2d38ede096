// Plain stand-in for photodraweeview's tap callback; x and y are the tap's place as fractions of the view's size.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {

	void onPhotoTap(View view, float x, float y);
}
