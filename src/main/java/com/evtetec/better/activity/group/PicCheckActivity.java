/*
 * Preview screen for a chosen image. It reads the image's pixel dimensions, loads the image
 * through Fresco into a zoomable PhotoDraweeView, and a title-bar confirm button returns
 * RESULT_OK. The caller passes the image as a Uri extra named imageUri, and PicCheckImageListener
 * observes the load.
 */
package com.evtetec.better.activity.group;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.utils.PhotoHelper;

import me.relex.photodraweeview.PhotoDraweeView;

public class PicCheckActivity extends BaseActivity2 implements OnClickListener{
	PhotoDraweeView photoView;

	@Override
	protected View createContentView() {
		View view = inflateView(R.layout.activity_pic_check, null);
		photoView=(PhotoDraweeView) view.findViewById(R.id.pic_check_photo);
		getRightButton().setOnClickListener(this);
		
        Uri mImageUri = (Uri) getIntent().getParcelableExtra("imageUri");
		
		// outHeight and outWidth give the source size that decides whether resize options are
		// needed.
		BitmapFactory.Options opts = PhotoHelper.readImageBounds(this, mImageUri);
	      int imageHeight = opts.outHeight;
	      int imageWidth = opts.outWidth;
	      
	      ImageRequest requset = null;
	      // large images are requested with explicit resize options
	      if (imageHeight > 3379 || imageWidth > 3379) {
	          // The scale keeps the aspect ratio and brings the longer side to 3379. Example:
	          // 6758x3379 gives a scale of 0.5 and a 3379x1689 resize. Math.max(1, …) stops a very
	          // thin image from rounding a side down to 0.
	          float scale = 3379f / Math.max(imageWidth, imageHeight);
	          ResizeOptions resizeOptions = new ResizeOptions(Math.max(1, (int) (imageWidth * scale)),
	                  Math.max(1, (int) (imageHeight * scale)));
	            requset = ImageRequestBuilder.newBuilderWithSource(mImageUri)
	                    .setResizeOptions(resizeOptions)
	                    .setAutoRotateEnabled(true)
	                    .build();
	        }else{
	        	 // Smaller images are requested at full size. Both branches enable EXIF-based
	        	 // auto-rotation.
	        	 requset = ImageRequestBuilder.newBuilderWithSource(mImageUri)
	                    .setAutoRotateEnabled(true)
	                    .build();
	        }
	      
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(requset);
        
        ControllerListener listener = new PicCheckImageListener(PicCheckActivity.this);
        builder.setControllerListener(listener);
        photoView.setController(builder.build());
        return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baseTitleRightTextView:
			// Confirming sets only RESULT_OK with no data, so the caller must still hold the Uri
			// it sent.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButton("确认发送");
	}

}
