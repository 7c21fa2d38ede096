/*
 * Shows one image in a zoomable PhotoDraweeView through Fresco, and can write a Bitmap to external
 * storage as a JPEG. newInstance stores the argument string under "url". onCreate reads it back,
 * onCreateView inflates the layout and finds the views, and onActivityCreated builds the request
 * and attaches a controller, so onActivityCreated depends on both earlier steps. loadImage sends a
 * second, separate fetch of the same image to a BitmapLoadSubscriber. saveBitmap writes whatever
 * Bitmap it is given and reports the outcome with a toast.
 */
package com.evtetec.better.fragment;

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
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoViewFragment extends BaseFragment {

    /**
     * Raw argument string that AppUtils.parseImageBean turns into a URL plus width and height. It
     * is null when the fragment has no arguments.
     */
    private String imageUrl;

    PhotoDraweeView photoView;

    ProgressBar progressBar;

    /**
     * Putting the value in the arguments Bundle lets it survive fragment re-creation; onCreate
     * reads it back under the same "url" key.
     */
    public static PhotoViewFragment newInstance(String imageUrl) {
        PhotoViewFragment imageFragment = new PhotoViewFragment();

        Bundle args = new Bundle();
        args.putString("url", imageUrl);

        imageFragment.setArguments(args);
        return imageFragment;
    }

    /**
     * Fetches the decoded image outside the view's controller. With CallerThreadExecutor,
     * subscriber callbacks run on whichever thread completes the data source, which need not be
     * the UI thread.
     */
    public void loadImage() {
        ImageBean imageBean = AppUtils.parseImageBean(imageUrl);
        Uri uri = Uri.parse(imageBean.getUrl());

        ImageRequest request;
        // Only images taller than 3379 get resize options: 3379 high, the width keeping the ratio.
        if (imageBean.getHeight() > 3379) {
            // Because height is above 3379, the division cannot be by zero. Example: 2000x6758
            // gives 2000*3379/6758 = 1000, so the request is 1000x3379. Math.max keeps a very
            // narrow image, such as 1x5000 whose quotient is 0, at width 1.
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(Math.max(1, imageBean.getWidth() * 3379 / imageBean.getHeight()), 3379))
                    .build();
        } else {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();
        }

        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);

        dataSource.subscribe(new BitmapLoadSubscriber(this), CallerThreadExecutor.getInstance());
    }

    /**
     * Does nothing, with no toast, when external storage is not mounted. The file name comes from
     * the current millis, so time 1234 gives IMG_1234.jpg, and two saves in the same millisecond
     * write to the same file.
     */
    public void saveBitmap(Bitmap bitmap) {
        if (AppUtils.isExternalStorageMounted()) {
            File dir = new File(AppConfig2.betterDir);
            if (!dir.exists()) {
                // The result of mkdirs is ignored; if the directory is still missing,
                // FileOutputStream throws and the catch below shows the failure toast.
                dir.mkdirs();
            }
            long timestamp = System.currentTimeMillis();
            File file = new File(dir, String.format("IMG_%d.jpg", timestamp));
            try {
                FileOutputStream fos = new FileOutputStream(file);

                // A null bitmap still leaves the empty file that was just opened; the stream is
                // closed on both branches.
                if (null != bitmap) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();

                    // The media-scanner broadcast makes the new file visible to gallery apps. If
                    // the fragment is detached, getActivity() is null and the exception goes to
                    // the catch below.
                    Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    getActivity().sendBroadcast(intent);

                    showToast(R.string.image_save_success);
                } else {
                    fos.flush();
                    fos.close();

                    showToast(R.string.image_save_fail);
                }
            } catch (Exception e) {
                Logger.logError(e.toString());
                showToast(R.string.image_save_fail);
            }
        }
    }

    /**
     * Builds the same request as loadImage; the size rule must be changed in both places to keep
     * them in sync.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageBean imageBean = AppUtils.parseImageBean(imageUrl);
        Uri uri = Uri.parse(imageBean.getUrl());

        ImageRequest request;
        if (imageBean.getHeight() > 3379) {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(Math.max(1, imageBean.getWidth() * 3379 / imageBean.getHeight()), 3379))
                    .build();
        } else {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();
        }

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(request);
        // Passing the old controller lets Fresco reuse it rather than start from scratch.
        builder.setOldController(photoView.getController());

        // FIT_CENTER shows the whole image inside the view before any zooming.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(this.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        photoView.setHierarchy(hierarchy);

        builder.setControllerListener(new ImageLoadListener(this));

        photoView.setController(builder.build());
        photoView.setFocusable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        View rootView = inflater.inflate(R.layout.fragment_photo, container, false);
        photoView = (PhotoDraweeView) rootView.findViewById(R.id.image_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading);

        // Taps on the photo are sent to PhotoTapListener, which is given this fragment.
        photoView.setOnPhotoTapListener(new PhotoTapListener(this));

        return rootView;
    }
}
