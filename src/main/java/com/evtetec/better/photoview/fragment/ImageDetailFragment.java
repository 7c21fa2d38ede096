/*
 * Shows one image full screen in a zoomable PhotoDraweeView through Fresco and can write a bitmap
 * to the app image directory. newInstance stores the source in the "url" argument and onCreate
 * reads it back. onCreateView binds the views and a tap listener, and onActivityCreated then
 * builds the request, so the views must already exist. Strings starting with "http" are parsed
 * into an ImageBean that gives the real URL and its size; anything else is used as a local file
 * path. fetchImage decodes the remote image through the pipeline and hands the result to
 * ImageFetchSubscriber.
 */
package com.evtetec.better.photoview.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evtetec.better.R;
import com.evtetec.better.base.fragment.BaseFragment;
import com.evtetec.better.chn.model.ImageBean;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImageDetailFragment extends BaseFragment {

    private String imageUrl;

    PhotoDraweeView photoView;
    ProgressBar     progressBar;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, imageUrl stays null.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        photoView = (PhotoDraweeView) v.findViewById(R.id.photo_view);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        photoView.setOnPhotoTapListener(new PhotoTapListener(this));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageRequest request;
        // Remote images are downscaled so neither side exceeds 3379 pixels and the aspect ratio is
        // kept, using integer division.
        if (imageUrl.startsWith("http")) {
            ImageBean image = AppUtils.parseImageBean(imageUrl);
            Uri uri = Uri.parse(image.getUrl());
            // Width is over the limit. A 6758x2000 image gets newHeight 2000*3379/6758 = 1000,
            // giving 3379x1000. A tall one such as 4000x8000 gets newHeight 6758, which is still
            // over, so it is scaled by height instead: 4000*3379/8000 = 1689, giving 1689x3379.
            if (image.getWidth() > 3379) {
                int newHeight = image.getHeight() * 3379 / image.getWidth();
                if (newHeight > 3379) {
                    int newWidth = image.getWidth() * 3379 / image.getHeight();
                    request = ImageRequestBuilder.newBuilderWithSource(uri)
                            .setResizeOptions(new ResizeOptions(newWidth, 3379))
                            .build();
                } else {
                    request = ImageRequestBuilder.newBuilderWithSource(uri)
                            .setResizeOptions(new ResizeOptions(3379, newHeight))
                            .build();
                }
            } else if (image.getHeight() > 3379) {
                // Only the height is over: a 2000x6758 image becomes 1000x3379.
                int newWidth = image.getWidth() * 3379 / image.getHeight();
                request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(newWidth, 3379)).build();
            } else {
                request = ImageRequestBuilder.newBuilderWithSource(uri).build();
            }
        } else {
            // Local files are loaded at full size with no resize options.
            request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(imageUrl))).build();
        }
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setImageRequest(request);
        // Passing the old controller lets Fresco reuse it instead of building everything from
        // scratch.
        controller.setOldController(photoView.getController());
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        photoView.setHierarchy(hierarchy);
        controller.setControllerListener(new ImageControllerListener(this));
        photoView.setController(controller.build());
        photoView.setFocusable(true);
    }

    public void fetchImage() {
        ImageBean image = AppUtils.parseImageBean(imageUrl);
        Uri uri = Uri.parse(image.getUrl());
        ImageRequest request;
        // Here only the side that is too long is capped and the other side keeps its original
        // value: 2000x6758 requests 2000x3379. Height is checked before width.
        if (image.getHeight() > 3379) {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(image.getWidth(), 3379))
                    .build();
        } else if (image.getWidth() > 3379) {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(3379, image.getHeight()))
                    .build();
        } else {
            request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        }
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(request, this);
        // CallerThreadExecutor runs the subscriber callbacks directly on whichever thread delivers
        // the result.
        dataSource.subscribe(new ImageFetchSubscriber(this),
                CallerThreadExecutor.getInstance());
    }

    public void saveBitmap(Bitmap bitmap) {
        // Without an SD card nothing is written and no toast is shown.
        if (AppUtils.hasSdcard()) {
            File dir = new File(AppPaths.imageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, String.format("IMG_%d.jpg", System.currentTimeMillis()));
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // A null bitmap still leaves an empty file behind, but the user is told the save
                // failed.
                if (bitmap != null) {
                    // 第二参数是照片压缩的比例，此处表示不压缩
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // 保存成功后,将照片路径通知系统相册更新
                    Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    showToast(R.string.save_success);
                } else {
                    fos.flush();
                    fos.close();
                    showToast(R.string.save_fail);
                }
            } catch (Exception e) {
                // A failed write is logged and reported with the same failure toast.
                Logger.e(e.toString());
                showToast(R.string.save_fail);
            }

        }
    }

}
