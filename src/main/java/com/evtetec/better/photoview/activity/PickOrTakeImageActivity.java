/*
 * Lets the user browse device images grouped by directory, pick images, or take a new photo with
 * the camera, and returns the chosen paths to the caller under the "hasSelected" extra. onCreate
 * reads the already-selected paths and the mode from the Intent, builds the views, then runs
 * initData, which starts a background ImageLoadTask thread and creates both adapters over the
 * shared selectedImages and directories lists. currentDirectory decides what the grid shows: -1
 * means the flat list of all images, otherwise an index into directories. The pick helpers keep
 * each image's pick flag and corner number in step between the flat list and the per-directory
 * models. The capture target is kept in the static AppPaths.photoPath, which is saved and restored
 * with instance state so onActivityResult can still find it.
 */
package com.evtetec.better.photoview.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ImageUploader;
import com.evtetec.better.photoview.adapter.DirectoryAdapter;
import com.evtetec.better.photoview.adapter.ImageGridAdapter;
import com.evtetec.better.photoview.adapter.SelectionListener;
import com.evtetec.better.photoview.model.ImageDirectoryModel;
import com.evtetec.better.photoview.model.SingleImageModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as click listener for the directory title and bar, and as item-click listener for the
 * rows of the directory list.
 */
public class PickOrTakeImageActivity extends BaseActivity2 implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * 记录已选择的图片
     */
    ArrayList<String> selectedPaths;

    /**
     * PickOrTakeImageActivity运行在选取图片或拍照模式中
     */
    int mode;

    /**
     * 记录已选择的图片数量
     */
    int pickedCount = 0;

    /**
     * 显示目录列表的Panel
     */
    RelativeLayout directoryPanel;

    /**
     * 目录列表组件
     */
    ListView directoryList;

    /**
     * 默认的actionbar标题
     */
    private String title;

    /**
     * 顶部显示当前目录的文本视图
     */
    private TextView directoryTitle;

    private TextView footerText;

    /**
     * 目录导航条视图
     */
    private RelativeLayout directoryBar;

    /**
     * 目录导航条图标
     */
    private ImageView arrowView;

    /**
     * 显示图片的网格组件
     */
    GridView imageGrid;

    /**
     * 记录当前目录，-1为所有图片
     */
    int currentDirectory;

    /**
     * 图片扫描器
     */
    ImageScanner imageScanner;

    /**
     * 所有图片列表
     */
    ArrayList<SingleImageModel> selectedImages;

    /**
     * 用于映射显示图片的网格组件
     */
    ImageGridAdapter imageAdapter;

    /**
     * 映射当前显示目录的组件
     */
    DirectoryAdapter directoryAdapter;

    /**
     * 所有的目录信息
     */
    private ArrayList<ImageDirectoryModel> directories;

    /**
     * 底部目录列表的显示动画（仅Android版本>=11支持）
     */
    private ObjectAnimator showAnimator;

    /**
     * 底部目录列表的隐藏动画（仅Android版本>=11支持）
     */
    private ObjectAnimator hideAnimator;

    /**
     * 处理图片选择事件的listener
     */
    private SelectionListener selectionListener = new ItemSelectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path only when the static field is empty, so a value still held in the
        // process wins. If the process was recreated while the camera ran, this brings back the
        // file path that onActivityResult needs.
        if (savedInstanceState != null && AppPaths.photoPath == null) {
            AppPaths.photoPath = savedInstanceState.getString("photoPath");
        }
        setToolbarTitle(R.string.picture);
        // Paths picked earlier arrive through "hasSelected". A missing extra falls back to an
        // empty list, so the later size() and add() calls always have a list to work on.
        selectedPaths = this.getIntent().getStringArrayListExtra("hasSelected");
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<String>();
        }
        // Defaults to 0. onActivityResult acts on modes 1 and 2 after a capture, and only mode 2
        // puts the done count into the menu title at start.
        mode = getIntent().getIntExtra("mode", 0);
        if (mode == 2) {
            updateTitle();
        }
        initViews();
        initData();
    }

    @Override
    protected View inflateLayout() {
        return inflateView(R.layout.layout_pick_take_photo, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the pending capture path in the saved state so onCreate can restore it if the
        // activity is rebuilt while the camera app is in front.
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", AppPaths.photoPath);
    }

    private void initViews() {

        imageGrid = (GridView) findViewById(R.id.grid_image);
        directoryTitle = (TextView) findViewById(R.id.dir_title);
        footerText = (TextView) findViewById(R.id.dir_count);
        directoryBar = (RelativeLayout) findViewById(R.id.dir_bar);
        directoryBar.setOnClickListener(this);
        directoryPanel = (RelativeLayout) findViewById(R.id.directory_panel);
        directoryList = (ListView) findViewById(R.id.directory_listview);
        directoryList.setOnItemClickListener(this);
        directoryTitle.setText(getString(R.string.all_pictures));
        directoryTitle.setOnClickListener(this);
        arrowView = (ImageView) findViewById(R.id.directory_arrow);

        // On API 11 and above the directory list slides by animating its bottomMargin between
        // minus 400dp and 0 over 500 ms. Below 11 both animators stay null, so every use of them
        // sits behind the same version check.
        if (Build.VERSION.SDK_INT >= 11) {
            showAnimator = ObjectAnimator.ofInt(directoryList, "bottomMargin", -AppUtils.dip2px(this, 400.0F),
                    0);
            showAnimator.addUpdateListener(new ShowAnimatorListener(this));
            showAnimator.setDuration(500);
            hideAnimator = ObjectAnimator.ofInt(directoryList, "bottomMargin", 0,
                    -AppUtils.dip2px(this, 400.0F));
            hideAnimator.addUpdateListener(new HideAnimatorListener(this));
            hideAnimator.setDuration(500);
        }
    }

    private void initData() {
        selectedImages = new ArrayList<SingleImageModel>();
        directories = new ArrayList<ImageDirectoryModel>();
        imageScanner = new ImageScanner(this);
        // -1 opens the all-images view. Both adapters are handed the same selectedImages and
        // directories list objects, so later additions to those lists are visible to them.
        currentDirectory = -1;
        if (selectedPaths.size() > 0) {
            pickedCount = selectedPaths.size();
        }
        startLoading();
        directoryAdapter = new DirectoryAdapter(this, currentDirectory, directories);
        imageAdapter = new ImageGridAdapter(this, currentDirectory, selectedImages, directories,
                selectionListener, mode);
        imageAdapter.setAdapterCallback(new AdapterCallback(this));
    }

    /**
     * 拍照
     */
    final void takePhoto() {
        if (AppUtils.hasSdcard()) {
            File dir = new File(AppPaths.imageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The current time in milliseconds gives each capture a new file name.
            File file = new File(dir, String.format("IMG_%d.jpg", System.currentTimeMillis()));
            // The path is stored before the camera starts because onActivityResult reads the photo
            // location from AppPaths.photoPath, not from the returned Intent.
            AppPaths.photoPath = file.getAbsolutePath();
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                // Request code 259 is the one matched in onActivityResult.
                startActivityForResult(intent, 259);
            } catch (Exception e) {
                AppUtils.showToast(this, R.string.takepic_error);
            }
        } else {
            // 提示未装SD卡
            AppUtils.showToast(this, R.string.force_sdcard);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.menu.menu_finish;
    }

    /**
     * 设置Actionbar标题
     * 
     * @param menuTitle
     */
    public void setMenuTitle(String menuTitle) {
        title = menuTitle;
        // Calls onPrepareOptionsMenu directly with the toolbar's menu so the new title is applied
        // immediately.
        onPrepareOptionsMenu(toolbar.getMenu());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns the current selectedPaths with RESULT_OK under the same "hasSelected" key it was
        // read from, then closes.
        if (item.getItemId() == R.id.action_done) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("hasSelected", selectedPaths);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View inView) {
        switch (inView.getId()) {
            case R.id.directory_panel:
            case R.id.dir_title:
                toggleDirectoryPanel();
                break;
        }
    }

    /**
     * After an image is unpicked, every image whose corner number is larger than the removed one's
     * drops by one, so the numbers stay contiguous. For example, picks 1, 2, 3 with 2 removed
     * leave 1, 2. The position's own entry is never shifted because it is not greater than itself.
     * Each change is mirrored into the other view: a flat-list change goes to every directory by
     * path, and a directory change goes to flat entries whose path matches ignoring case.
     */
    private void shiftCornerNums(int position) {
        if (currentDirectory == -1) {
            for (int idx = 0; idx < selectedImages.size(); idx++) {
                if (selectedImages.get(idx).getCornerNum() > selectedImages.get(position)
                        .getCornerNum()) {
                    selectedImages.get(idx).setCornerNum(
                            selectedImages.get(idx).getCornerNum() - 1);
                    for (ImageDirectoryModel dir : directories) {
                        dir.toggleSetImageNum(selectedImages.get(idx).path, selectedImages.get(idx)
                                .getCornerNum());
                    }
                }
            }
        } else {
            for (int idx = 0; idx < directories.get(currentDirectory).getSize(); idx++) {
                if (directories.get(currentDirectory).getImagePickNum(idx) > directories
                        .get(currentDirectory).getImagePickNum(position)) {
                    ((SingleImageModel) directories.get(currentDirectory).getImages().get(idx))
                            .setCornerNum(directories.get(currentDirectory).getImagePickNum(idx) - 1);
                    for (SingleImageModel siModel : selectedImages) {
                        if (siModel.path.equalsIgnoreCase(directories.get(currentDirectory)
                                .getImagePath(idx))) {
                            siModel.setCornerNum(directories.get(currentDirectory).getImagePickNum(
                                    idx));
                        }
                    }
                }
            }
        }
    }

    private void toggleDirectoryPanel() {
        // Below API 11 the panel is shown or hidden at once, and the bottomMargin is reset to 0 so
        // the list sits in place without animation.
        if (Build.VERSION.SDK_INT < 11) {
            if (directoryPanel.getVisibility() == View.VISIBLE) {
                directoryPanel.setVisibility(View.GONE);
                arrowView.setBackgroundResource(R.drawable.drop_down_arrow);
            } else {
                arrowView.setBackgroundResource(R.drawable.drop_up_arrow);
                directoryPanel.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) directoryList
                        .getLayoutParams();
                params.bottomMargin = 0;
                directoryList.setLayoutParams(params);
                ((ViewGroup) directoryList.getParent()).invalidate();
            }
        } else {
            if (directoryPanel.getVisibility() == View.VISIBLE) {
                // This branch only starts hideAnimator and leaves the panel's visibility untouched
                // here. Showing makes the panel visible first so the slide-in can be seen.
                hideAnimator.start();
                arrowView.setBackgroundResource(R.drawable.drop_down_arrow);
            } else {
                arrowView.setBackgroundResource(R.drawable.drop_up_arrow);
                directoryPanel.setVisibility(View.VISIBLE);
                showAnimator.start();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View cView, int index, long rID) {
        // Row 0 of the directory list is the all-images entry, so the row index minus one gives
        // currentDirectory. Row 0 gives -1, and row 3 gives directories index 2. Clicking the row
        // that is already selected does nothing.
        if (currentDirectory != index - 1) {
            currentDirectory = index - 1;
            switchDirectory();
        }
    }

    /**
     * 更新Actionbar标题
     */
    final void updateTitle() {
        if (selectedPaths.size() > 0) {
            // Shows the count against a fixed limit of 9; with 3 paths selected, done_num is
            // formatted with 3 and 9.
            setMenuTitle(getString(R.string.done_num, selectedPaths.size(),
                    9));
        } else {
            setMenuTitle(getString(R.string.done));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_done);
        if (item != null) {
            // The icon is cleared so the done item shows as text. The title stays null unless
            // setMenuTitle has run, which at start happens only in mode 2.
            item.setIcon(null);
            item.setTitle(title);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open directory panel first and leaves the activity only when the panel is
        // not visible.
        if (directoryPanel.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT < 11) {
                directoryPanel.setVisibility(View.GONE);
            } else {
                hideAnimator.start();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void startLoading() {
        loadImagesAsync();
    }

    private void switchDirectory() {
        directoryAdapter.setSelectedIndex(currentDirectory);
        if (currentDirectory == -1) {
            directoryTitle.setText(getString(R.string.all_pictures));
        } else {
            // The heading shows only the last path segment of the directory.
            directoryTitle.setText(new File(directories.get(currentDirectory).directoryPath)
                    .getName());
        }
        imageAdapter.setData(currentDirectory, selectedImages);
        // The adapter is set on the grid again after setData so the grid rebuilds from the new
        // data, and then it scrolls to the top.
        imageGrid.setAdapter(imageAdapter);
        imageGrid.smoothScrollToPosition(0);
        // The row checked before is found by its "picked" tag, hidden and untagged. The new row is
        // found by the tag currentDirectory + 1, its row index; its grandparent is the row view
        // whose dir_check is shown and tagged.
        View lastView = directoryList.findViewWithTag("picked");
        if (lastView != null) {
            lastView.setVisibility(View.GONE);
            lastView.setTag(null);
        }
        View view = (View) directoryList
                .findViewWithTag(currentDirectory + 1).getParent().getParent();
        if (view != null) {
            view.findViewById(R.id.dir_check).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dir_check).setTag("picked");
        }

        if (Build.VERSION.SDK_INT < 11) {
            directoryPanel.setVisibility(View.GONE);
        } else {
            hideAnimator.start();
        }
    }

    private void loadImagesAsync() {
        // Images are scanned on a plain background thread so the UI thread is not blocked.
        Thread thread = new Thread(new ImageLoadTask(this));
        thread.start();
    }

    private boolean isItemPicked(int position) {
        // The position is read in the current view: an index into selectedImages for -1, otherwise
        // into the current directory's images.
        return currentDirectory == -1 ? selectedImages.get(position).isPicked : directories
                .get(currentDirectory).getImagePickOrNot(position);
    }

    private void togglePicked(int position) {
        // In the flat view the flag flips and each directory toggles the image by path. In a
        // directory view the directory toggles by position, and every flat entry whose path
        // matches ignoring case flips.
        if (currentDirectory == -1) {
            selectedImages.get(position).isPicked = !selectedImages.get(position).isPicked;
            for (ImageDirectoryModel dir : directories) {
                dir.toggleSetImage(selectedImages.get(position).path);
            }
        } else {
            directories.get(currentDirectory).toggleSetImage(position);
            for (SingleImageModel simodel : selectedImages) {
                if (simodel.path.equalsIgnoreCase(directories.get(currentDirectory).getImagePath(
                        position))) {
                    simodel.isPicked = !simodel.isPicked;
                }
            }
        }
    }

    private void setCornerNum2(int position, int num) {
        // Sets the corner number with the same two-way mirroring as togglePicked, so both views
        // show the same number for one path.
        if (currentDirectory == -1) {
            selectedImages.get(position).setCornerNum(num);
            for (ImageDirectoryModel dir : directories) {
                dir.toggleSetImageNum(selectedImages.get(position).path, num);
            }
        } else {
            directories.get(currentDirectory).toggleSetImageNum(position, num);
            for (SingleImageModel simodel : selectedImages) {
                if (simodel.path.equalsIgnoreCase(directories.get(currentDirectory).getImagePath(
                        position))) {
                    simodel.setCornerNum(num);
                }
            }
        }
    }

    private String getImagePath2(int position) {
        if (currentDirectory == -1) {
            // 使用所有图片目录
            return selectedImages.get(position).path;
        } else {
            // 使用当前明确选择的目录
            return directories.get(currentDirectory).getImagePath(position);
        }
    }

    /**
     * 添加图片到指定目录
     * 
     * @param directoryPath
     * @param imagePath
     * @param creationTime
     */
    final void addImage(final int index, final String directoryPath, final String imagePath,
            final long creationTime, final long fileSize, final boolean haveUploaded) {
        // Directories are grouped by path, compared ignoring case. The first image from an unseen
        // directory creates its model at the end of the list, so directory order follows the order
        // images first appear.
        ImageDirectoryModel directory = findDirectory(directoryPath);
        if (directory == null) {
            directory = new ImageDirectoryModel();
            directory.directoryPath = directoryPath;
            directories.add(directory);
        }
        directory.addImage(index, imagePath, creationTime, fileSize, haveUploaded);
    }

    /**
     * 查找指定路径的图片目录
     * 
     * @param directoryPath
     * @return
     */
    private ImageDirectoryModel findDirectory(final String directoryPath) {
        // Linear search; returns null when no directory matches.
        for (ImageDirectoryModel directory : directories) {
            if (directory.directoryPath.equalsIgnoreCase(directoryPath)) {
                return directory;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled capture leaves the activity open with
        // photoPath still set.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 259:
                    switch (mode) {
                        // Mode 1 finishes with RESULT_OK but no Intent, so the new photo's
                        // location is only available through AppPaths.photoPath. Other modes
                        // besides 1 and 2 do nothing after a capture.
                        case 1:
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case 2:
                            // 按说这种模式的逻辑是最简单的，这里拍照之后只需要把新照片添加进已选择的图片列表就好。
                            ImageUploader.processImage(AppPaths.photoPath);
                            // 通知系统扫描该文件（扫描指定文件）
                            Uri uri = Uri.fromFile(new File(AppPaths.photoPath));
                            // The scan broadcast makes the new file known to the media store so it
                            // appears in galleries.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    uri);
                            sendBroadcast(intent);

                            // The new photo is added to the earlier selections, and the full list
                            // is returned at once without going back to the grid.
                            selectedPaths.add(AppPaths.photoPath);
                            pickedCount++;
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("hasSelected", selectedPaths);
                            Intent dat = new Intent();
                            dat.putExtras(bundle);
                            setResult(RESULT_OK, dat);
                            finish();
                            break;
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
