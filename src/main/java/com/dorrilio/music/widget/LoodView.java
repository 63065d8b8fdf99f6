/*
 * An auto-scrolling image banner: a ViewPager from the inflated layout shows seven Fresco image
 * views, one per entry of imageUrls, with seven dot views marking the current page. A
 * single-thread scheduler advances currentIndex every 3 s and a Handler moves the pager to it,
 * while page-change events keep currentIndex and the dots in step with swipes. Dragging restarts
 * the timer, and going idle on the first or last page without settling jumps to the other end.
 */
package com.dorrilio.music.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorrilio.music.R;
import com.dorrilio.music.uitl.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoodView extends FrameLayout {
    private List<ImageView> imageViews;
    private List<View> dots;
    private ViewPager viewPager;
    private ImageAdapter adapter;
    /**
     * Written by the scheduler thread and by onPageSelected on the UI thread; volatile so the
     * Handler reads the latest value.
     */
    private volatile int currentIndex;
    private ScheduledExecutorService scheduler;
    private Context context;
    private boolean isFirstLoad = true;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private int[] indices;

    /**
     * Bound to the Looper of the thread that creates the view, so setCurrentItem runs there and
     * not on the scheduler thread; the message carries nothing, and the target page is read from
     * currentIndex.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentIndex);
        }
    };

    /**
     * Only stores the context: no layout is inflated and no sliding starts, so the lists and pager
     * stay null.
     */
    public LoodView(Context context) {
        super(context);

        this.context = context;

    }

    public LoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        this.context = context;

    }

    public LoodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Order matters: initData creates the lists and the seven URL entries that initViews
        // iterates, and the slide task locks viewPager, which initViews assigns.
        initData();
        initViews(context);
        start();

    }
    /**
     * shutdownNow also interrupts a slide in progress; scheduler is null afterwards, so start()
     * must run before stop() is called again.
     */
    public void stop() {
        scheduler.shutdownNow();
        scheduler = null;
    }
    public void start() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first slide comes 1 s after start, then one every 3 s.
        scheduler.scheduleAtFixedRate(new SlideTask(), 1,3, TimeUnit.SECONDS);
    }
    private void shutdownScheduler() {
        // stop() may already have shut the scheduler down and cleared it.
        if (scheduler != null) scheduler.shutdown();
    }
    private void initViews(Context context) {
        // attachToRoot is true, so the layout's children, including the pager and dot views looked
        // up below, become children of this view.
        LayoutInflater.from(context).inflate(R.layout.load_view, this, true);
        for (String url : imageUrls) {
            final SimpleDraweeView imageView = new SimpleDraweeView(context);

            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                    if (info != null) {
                        QualityInfo qualityInfo = info.getQualityInfo();
                        FLog.d("Final image received! Size %d x %d",
                                "Quality level %d, good enough: %s, full quality: %s", info.getWidth(),
                                info.getHeight(), qualityInfo.getQuality(), qualityInfo.isOfGoodEnoughQuality(), qualityInfo.isOfFullQuality());
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo info) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // 加载图片失败时，显示默认图片
                    imageView.setImageURI(Uri.parse("res:/2131231092"));
                }

            };

            // If parsing throws, uri stays null and the view shows the fallback image instead of
            // getting a controller.
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri != null) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
                // setOldController hands over the view's current controller for Fresco to reuse;
                // the listener only logs the final image and shows the fallback on failure.
                imageView.setController(Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.getController()).setImageRequest(request).setControllerListener(listener).build());
            } else {
                // 加载失败时，显示默认图片
                imageView.setImageURI(Uri.parse("res:/2131231092"));
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }


        // Dot i marks page i; onPageSelected relies on dots and pages lining up by index.
        dots.add(findViewById(R.id.v_dot1));
        dots.add(findViewById(R.id.v_dot2));
        dots.add(findViewById(R.id.v_dot3));
        dots.add(findViewById(R.id.v_dot4));
        dots.add(findViewById(R.id.v_dot5));
        dots.add(findViewById(R.id.v_dot6));
        dots.add(findViewById(R.id.v_dot7));

        viewPager = findViewById(R.id.viewPager);
        viewPager.setFocusable(true);

        adapter = new ImageAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }
    private void initData() {
        indices = new int[0];
        // Started before the lists below exist; onPostExecute is posted to the UI thread, where
        // execute() must be called, so it cannot run before this constructor has returned and
        // initViews has filled imageViews.
        new AsyncTask<Void, Void, Void>() {
            // 在onPreExecute()完成后立即执行，用于执行较为费时的操作
            @Override
            protected Void doInBackground(Void... params) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    isFirstLoad = false;
                }
                return null;
            }

            // 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，后台的计算结果将通过该方法传递到UI线程，并且在界面上展示给用户
            @Override
            protected void onPostExecute(Void result) {
                showImages(result);
            }

            private void showImages(Void result) {
                // Expects seven views and seven URLs, as initData and initViews build them; fewer
                // of either throws IndexOutOfBoundsException.
                for (int i=0;i<7;i++){
                    imageViews.get(i).setImageURI(Uri.parse(imageUrls.get(i)));
                }
            }

        }.execute();
        // Seven entries, so initViews builds seven pages to match the seven dots.
        for (int i =0;i<7;i++){
            imageUrls.add("");
        }
        imageViews = new ArrayList<ImageView>();
        dots = new ArrayList<View>();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from its start so a scrolling parent does not take over
                // swipes on the banner.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    private class SlideTask implements Runnable {
        public void run() {
            // Locks on viewPager so one holder at a time updates the index. Example with seven
            // pages: index 6 becomes (6 + 1) % 7 = 0, wrapping to the first image.
            synchronized (viewPager) {
                currentIndex = (currentIndex + 1) % imageViews.size();
                // 更新UI
                handler.obtainMessage().sendToTarget();
            }
        }
    }
    private class ImageAdapter extends PagerAdapter {

        // 销毁位于position位置的页面
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the prebuilt image views, so destroying only detaches one, and
            // instantiateItem later adds the same object back.
            container.removeView(imageViews.get(position));
        }

        // 获取页面的总个数
        public int getCount() {
            return imageViews.size();
        }

        // 实例化位于position位置的Page
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        // 判断页面是否源自于一个Object对象
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so identity decides the match.
            return view == object;
        }

        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }

        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }
    }
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Set once the pager settles, and cleared only by a new drag.
         */
        boolean isSettling = false;
        // 页面滚动状态改变
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isSettling = false;
                    // Stops the old timer before start() makes a new one, so a single executor
                    // slides the pager and the next automatic slide comes 1 s after the drag
                    // began.
                    shutdownScheduler();
                    start();
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isSettling = true;
                    break;
                // Wrapping happens only when idle is reached with no settling since the last drag.
                // After settling, isSettling stays true and nothing jumps.
                case ViewPager.SCROLL_STATE_IDLE:
                    // 停在最后一页时跳到第一页，停在第一页时跳到最后一页，实现循环播放
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isSettling) {
                        // Example with seven pages: dragging past page 6 goes idle without
                        // settling, so the pager jumps to page 0; dragging back from page 0 jumps
                        // to page 6.
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !isSettling) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }

        // 页面正在滚动
        public void onPageScrolled(int position, float percent, int offsetPixels) {
        }

        // 页面选择改变
        public void onPageSelected(int position) {
            // Automatic sliding then continues from the page the user picked.
            currentIndex = position;
            for (int i = 0; i < dots.size(); i++) {
                if (i == position) {
                    dots.get(i).setBackgroundResource(R.mipmap.red_point);
                } else {
                    dots.get(i).setBackgroundResource(R.mipmap.grey_point);
                }
            }
        }
    }

}
