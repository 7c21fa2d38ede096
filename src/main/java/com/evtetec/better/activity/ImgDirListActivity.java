/*
 * Lists the device's image folders, grouped by PhotoHelper, as the first step of picking photos.
 * Tapping a folder opens ImgSelectActivity for result with request code 259, passing the folder
 * and the caller's "hasSelected" list. A successful result is handed back unchanged to whoever
 * started this activity, which then finishes.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.adapter.ImageFolderAdapter;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.FileTraversal;
import com.evtetec.better.utils.PhotoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImgDirListActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
	private List<FileTraversal> dirs;
	private PhotoHelper dirLoader;
	
	private ListView listView;
	private ImageFolderAdapter adapter;
	
	@Override
	protected View createContentView() {
		View view = inflateView(R.layout.activity_img_dir_list, null);
		listView = (ListView)view.findViewById(R.id.list_img_dirs);
		return view;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for 259 is forwarded; a cancelled pick leaves the folder list open.
		if ((requestCode == 259)
			&& (resultCode == RESULT_OK)) {    // 选择图片完成
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText(R.string.album);
		dirLoader = new PhotoHelper(this);
		dirs = dirLoader.groupImagesByFolder();
		List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
		// A null folder list gives an empty adapter. Rows are built in dirs order, and onItemClick
		// relies on that when it indexes dirs by row position.
		if (dirs != null) {
			for (int i = 0; i < dirs.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Each row holds the image count text, the folder's first image as cover and the
				// folder name.
				map.put("filecount", getString(R.string.alum_total, dirs.get(i).imagePaths.size()));
				map.put("imgpath", dirs.get(i).imagePaths.get(0) == null ? null : dirs.get(i).imagePaths.get(0));
				map.put("filename", dirs.get(i).folderName);
				mapList.add(map);
			}
		}
		adapter = new ImageFolderAdapter(ImgDirListActivity.this, mapList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(ImgDirListActivity.this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle data = new Bundle();
		data.putParcelable("data", dirs.get(position));
		data.putStringArrayList("hasSelected", getIntent().getStringArrayListExtra("hasSelected"));
		AppUtils.startActivityForResultWithBundle(ImgDirListActivity.this, ImgSelectActivity.class, data, 259);
	}
	
}
