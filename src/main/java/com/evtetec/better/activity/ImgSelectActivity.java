/*
 * Grid of one folder's images for picking, started by ImgDirListActivity with the folder under
 * "data" and earlier picks under "hasSelected". The chosen paths live in selectedImages, the same
 * list object handed to ImgSelectAdapter. The right button returns that list as "hasSelected" with
 * RESULT_OK.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.ImageSelectListener;
import com.evtetec.better.adapter.ImgSelectAdapter;
import com.evtetec.better.utils.FileTraversal;

import java.util.ArrayList;

/**
 * 相册
 */
public class ImgSelectActivity extends BaseActivity2 {
	
	private GridView gridView;
	private ImgSelectAdapter adapter;
	ArrayList<String> selectedImages;
	FileTraversal dir;
	
	final void updateTitle() {
		// With at least one pick, the right button shows the count against a fixed 9; with none, a
		// toast appears and the button text is left as it was.
		if (selectedImages.size() > 0) {
			setRightButton(getString(R.string.finish_with_count, selectedImages.size(), 9));
		} else {
			showToast(R.string.image_picker_counter_none);
		}
	}
	
	private ImageSelectListener selectionListener = new SelectedCountListener(this);

	@Override
	protected View createContentView() {
		View view = inflateView(R.layout.activity_img_select, null);
		gridView = (GridView)view.findViewById(R.id.grid_images);
		return view;
	}

	@Override
	protected void onRightClick(View actionView) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("hasSelected", selectedImages);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		selectedImages = bundle.getStringArrayList("hasSelected");
		// A missing list becomes empty, so updateTitle and the adapter never receive null.
		if (selectedImages == null)
			selectedImages = new ArrayList<String>();
		// "data" must carry a FileTraversal, because folderName is read straight away.
		dir = bundle.getParcelable("data");
		setTitleText(dir.folderName);
		updateTitle();
		adapter = new ImgSelectAdapter(ImgSelectActivity.this, dir.imagePaths,
				selectionListener, selectedImages);
		gridView.setAdapter(adapter);
	}
}
