/*
 * Full-screen image viewer that reads a list of image URLs, a start index and other extras from
 * the launching intent. With more than one URL, it builds one zoomable view and one indicator dot
 * per image and pages through them in a ViewPager. prePos keeps the enabled dot in step with the
 * selected page. With a single URL, it hides the pager and shows one zoomable view instead.
 * Tapping an image closes the screen, and a long press opens a confirm dialog that asks for
 * storage permission before handing that image's URL to SaveNetPhotoUtils.savePhoto.
 */
package com.ixrenia.bepay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.SaveNetPhotoUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.view.ViewpagerFixed;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowImgActivity extends BaseActivity {
    private FrameLayout bannerContainer;
    /**
     * 头页面viewpager
     */
    private ViewpagerFixed viewPager;
    /**
     * 当前点击位置,传到activity
     */
    private int index;
    /**
     * 显示点的容器
     */
    private LinearLayout dotGroup;
    /**
     * banner图
     */
    private List<PhotoView> imageList;
    private boolean isdead;
    /**
     * 记录上一次点的位置
     */
    private int prePos;
    /**
     * Used only when the intent carries exactly one URL; the pager is hidden in that case.
     */
    private PhotoView onePicIv;
    private int type;
    private String numberStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_showimg);
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.black));
        // initView must run first, because initEventListener reads index and the dots and adapter
        // that initViewPager sets up.
        initView();
        initEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    private void initView() {
        viewPager = findViewById(R.id.vp_headview_showimgact);
        dotGroup = findViewById(R.id.ll_dot_group_showimgact);
        onePicIv = findViewById(R.id.iv_showimgact_onepic);
        bannerContainer = findViewById(R.id.fl_vpcontainer_showimgact);
        // Page to open on; 0 when the extra is missing.
        index = getIntent().getIntExtra("index", 0);
        type = getIntent().getIntExtra("type", 3);
        numberStr = getIntent().getStringExtra("no");
        // The "imgs" extra must hold at least one URL, since the single-image branch reads element
        // 0.
        initViewPager(getIntent().getStringArrayListExtra("imgs"));
    }

    private void initEventListener() {
        int i = index;
        // initViewPager has already enabled the dot at prePos, so that dot is turned off before
        // the dot for index is turned on. The null checks skip an index that has no dot, as in the
        // single-image branch, where this code adds no dots.
        if (dotGroup.getChildAt(prePos) != null) {
            dotGroup.getChildAt(prePos).setEnabled(false);
        }
        // 判断点是否存在
        if (dotGroup.getChildAt(i) != null) {
            // 将i位置的点设为可用
            dotGroup.getChildAt(i).setEnabled(true);
        }
        // This jump overrides the start page chosen in initViewPager. The page listener is
        // attached only afterwards, so onPageSelected does not run for this jump, and prePos is
        // set by hand on the next line.
        viewPager.setCurrentItem(index);
        prePos = i;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Turns off the previous dot, turns on the new one and records it in prePos. The
            // modulo keeps the index inside the dot row: with 3 images, position 4 gives dot 1.
            @Override
            public void onPageSelected(int position) {
                // 设置position对应的小圆点可用，其他不可用
                position = position % imageList.size();
                // 判断点是否存在
                if (dotGroup.getChildAt(prePos) != null) {
                    dotGroup.getChildAt(prePos).setEnabled(false);
                }
                // 判断点是否存在
                if (dotGroup.getChildAt(position) != null) {
                    // 将position位置的点设为可用
                    dotGroup.getChildAt(position).setEnabled(true);
                }
                prePos = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1,
                                       int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Closes the screen on a tap that reaches the pager itself rather than an image.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 添加头布局
     */
    private void initViewPager(List<String> ls) {
        // More than one URL selects the paged layout; a list of one goes to the single-view
        // branch.
        if (ls.size() > 1) {
            imageList = new ArrayList<PhotoView>();
            // Clearing first keeps the dot count equal to the image count, which the page listener
            // relies on when it indexes dots by page.
            dotGroup.removeAllViews();
            //先添加图片
            for (int i = 0; i < ls.size(); i++) {
                PhotoView photoView = new PhotoView(this);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String imageurl = ls.get(i);
                photoView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewPager.LayoutParams.MATCH_PARENT,
                        ViewPager.LayoutParams.MATCH_PARENT));
                // Glide loads asynchronously, so a page can appear before its image has arrived.
                Glide.with(this).load(imageurl).into(photoView);
                // instantiateItem replaces this listener when the page is created; both close the
                // screen.
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        CommLogger.d("点击了图片===" + " photoview ");
                        finish();
                    }
                });
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSureDialogSavepic(imageurl);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                // Index i in imageList, in the dot row and in the URL list all refer to the same
                // image.
                imageList.add(photoView);
                // 添加小圆点到dot容器中
                View view = new View(this);
                view.setBackgroundResource(R.drawable.home_point_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        CommUtils.dp2px(this, 8), CommUtils.dp2px(this, 8));
                if (i != 0) {
                    params.leftMargin = CommUtils.dp2px(this, 10);
                }
                // 第一个点不添加左边距
                view.setLayoutParams(params);
                // Every dot starts disabled; the enabled state marks the current page and is set
                // below and by the page listener.
                view.setEnabled(false);
                dotGroup.addView(view);
            }
            // The adapter count equals the number of URLs, so page positions run from 0 to size
            // minus 1.
            viewPager.setAdapter(new TopHomeAdapter(ls.size()));
            // 确保起始位置对应第一张图片
            int pos = 50 - 50 % imageList.size();
            // 50 - 50 % size is the largest multiple of the image count not above 50, so it maps
            // to image 0. With 3 images, 50 % 3 = 2, pos = 48 and 48 % 3 = 0, which enables dot 0.
            viewPager.setCurrentItem(pos, false);// 设置pos的位置显示
            pos = pos % imageList.size();
            prePos = pos;// pos为everyPager对应的图片位置
            // One dot was added per image, so a child exists at pos.
            dotGroup.getChildAt(pos).setEnabled(true);
        } else {
            // In this branch imageList stays null and no dots are added; only onePicIv is used.
            onePicIv.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            String imageurl = ls.get(0);
            onePicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(this).load(imageurl).into(onePicIv);
            onePicIv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            onePicIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSureDialogSavepic(imageurl);
                    return false;
                }
            });

        }
    }

    /**
     * 点击确认保存图片到相册
     */
    private void showSureDialogSavepic(String url) {
        // Cancel only closes the dialog. Only the positive button starts the permission request,
        // so nothing is saved without confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getText(R.string.suretosave));
        builder.setNegativeButton(getText(R.string.cancel), null);
        builder.setPositiveButton(getText(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                XXPermissions.with(ShowImgActivity.this)
                        .permission(Permission.Group.STORAGE)//动态添加读写权限
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Saving runs only when every requested permission was granted; a
                                // partial grant does nothing.
                                if (all) {
                                    SaveNetPhotoUtils.savePhoto(ShowImgActivity.this, url);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // When never is true the library reports a permanent denial, so
                                // the app opens the system permission page for the denied
                                // permissions. Otherwise only a failure toast appears.
                                if (never) {
                                    CommUtils.showToast("拒绝授权，请手动授予存储权限");
                                    XXPermissions.startPermissionActivity(ShowImgActivity.this, permissions);
                                } else {
                                    CommUtils.showToast("获取存储权限失败");
                                }
                            }
                        });
            }
        });
        builder.create().show();
    }

    /**
     * Pager adapter over the prebuilt imageList: it hands out the same PhotoView objects instead
     * of creating new ones, and its count is fixed when it is constructed.
     */
    class TopHomeAdapter extends PagerAdapter {
        private int pagesize;

        public TopHomeAdapter(int size) {
            this.pagesize = size;
        }

        @Override
        public int getCount() {
            return pagesize;
        }

        /**
         * 最主要的方法做无限轮播
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // position modulo the image count picks the cached view; because the count equals the
            // image count, this is the position itself.
            PhotoView imageView = imageList.get(position % imageList.size());
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    CommLogger.d("点击了图片 photoview ===" + position % imageList.size());
                    finish();
                }
            });
            // ViewGroup.addView throws when the child already has a parent. destroyItem never
            // detaches views, so a page instantiated again is still attached and must be removed
            // first.
            container.removeView(imageView);
            container.addView(imageView);
            // This listener is reset on every call and, like the image taps, closes the screen.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommLogger.d("点击了图片 viewpager de container");
                    finish();
                }
            });
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        /**
         * Pages therefore stay attached to the container after they scroll out of view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // 视图在instantiateItem中复用，这里不移除
        }
    }
}
