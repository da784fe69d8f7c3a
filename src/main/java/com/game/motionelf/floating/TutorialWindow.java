/*
 * Shows a full-screen overlay that pages through a game's tutorial pages, each with a title and an
 * image loaded through Universal Image Loader. createView must run before show, because show and
 * refreshPage use the views it looks up. hide removes the overlay and clears the root view and
 * window manager, so createView is needed again before the next show. Page state lives in
 * package-visible fields, which TutorialClickListener reads and changes before it calls
 * refreshPage. Close, more and know clicks are passed on as messages to the handler given to the
 * constructor.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.model.TutorialPage;

import java.util.ArrayList;

public class TutorialWindow
{
    private View rootView = null;
    private WindowManager windowManager;

    private View pointLayout = null;
    private TVTextView titleView = null;
    private ImageView imageView = null;

    /**
     * Holds five page-indicator dots from point1 to point5, so pages past the fifth get no dot.
     */
    private ArrayList pointViews = new ArrayList();

    public TutorialWindow(Context context, Handler handler)
    {
        this.context  = context;
        this.handler  = handler;

        initImageOptions();
    }

    /**
     * Copies the given pages into this window's own list and restarts at the first page. The list
     * must not be empty, because refreshPage reads the entry at index 0.
     */
    public void show(String game, ArrayList pages)
    {
        // Re-shows a root view that is still attached. After hide the root is null, so this step
        // is skipped.
        if(rootView != null)
            rootView.setVisibility(View.VISIBLE);

        gameName = game;

        this.pages.clear();
        this.pages.addAll(pages);

        // On the game's first tutorial the close button is hidden. The know click clears that
        // flag, so later showings include close.
        if(AppUtils.isFirstGameTutorial(context, game)) {
            closeButton.setVisibility(View.GONE);
        }
        else {
            closeButton.setVisibility(View.VISIBLE);
        }


        currentIndex = 0;

        refreshPage();
    }

    public void hide()
    {
        // Removing the view detaches the overlay. Nulling both fields makes a second hide do
        // nothing and means createView must run again.
        if(rootView != null)
        {
            rootView.setVisibility(View.GONE);

            windowManager.removeView(rootView);

            windowManager = null;
            rootView = null;
        }
    }

    public void createView()
    {
        rootView = View.inflate(context, R.layout.service_floating_game_common_tutorial, null);

        titleView = (TVTextView)rootView.findViewById(R.id.txt_title);
        closeButton = (TVButton)rootView.findViewById(R.id.btn_close);

        prevButton = (TVButton)rootView.findViewById(R.id.btn_left);
        nextButton = (TVButton)rootView.findViewById(R.id.btn_right);

        imageView = (ImageView)rootView.findViewById(R.id.iv_tutorial);

        moreButton = (TVButton)rootView.findViewById(R.id.btn_more);

        pointLayout = rootView.findViewById(R.id.layout_point);

        ImageView pointView = null;
        pointViews.clear();
        pointView = (ImageView)rootView.findViewById(R.id.point1);
        pointViews.add(pointView);

        pointView = (ImageView)rootView.findViewById(R.id.point2);
        pointViews.add(pointView);

        pointView = (ImageView)rootView.findViewById(R.id.point3);
        pointViews.add(pointView);

        pointView = (ImageView)rootView.findViewById(R.id.point4);
        pointViews.add(pointView);

        pointView = (ImageView)rootView.findViewById(R.id.point5);
        pointViews.add(pointView);


        knowButton = (TVButton)rootView.findViewById(R.id.btn_iknow);

        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // Chooses TYPE_TOAST only when the manufacturer string lacks the checked name and the SDK
        // is at least KitKat and below N_MR1. Otherwise it chooses TYPE_PHONE. For example, SDK 23
        // gives TOAST, while SDK 25 (N_MR1) gives PHONE.
        if((!Build.MANUFACTURER.toLowerCase().contains("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1))
        {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        else
        {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // The overlay takes no key focus, and touches outside the window's bounds go to the
        // windows behind it.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        params.gravity = Gravity.CENTER;
        params.width   = WindowManager.LayoutParams.MATCH_PARENT;
        params.height  = WindowManager.LayoutParams.MATCH_PARENT;
        params.format  = PixelFormat.TRANSPARENT;

        windowManager.addView(rootView, params);

        // All five buttons share one TutorialClickListener, which tells them apart by comparing
        // view identity.
        closeButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);

        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        knowButton.setOnClickListener(clickListener);
    }

    public void setTipEnabled(boolean enabled)
    {
        tipEnabled = enabled;
    }

    public void initImageOptions()
    {
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.transparent)				// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.color.transparent)		// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.color.transparent)			// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false)							// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)							// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(false)							// 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)			// 设置图片以如何的编码方式显示
                .build();
    }

    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = null;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
    /**
     * Passed to every displayImage call in refreshPage, and its callbacks do nothing.
     */
    public com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new TutorialImageListener(this);

    Handler handler = null;
    Context context = null;

    int currentIndex = 0;
    String gameName = "";

    ArrayList pages = new ArrayList();

    /**
     * Defaults to true and is sent as arg1 (1 or 0) in the close, more and know handler messages.
     */
    boolean tipEnabled = true;

    TVButton closeButton = null;
    TVButton moreButton = null;
    TVButton knowButton = null;

    TVButton prevButton = null;
    TVButton nextButton = null;

    /**
     * Needs createView to have run and needs a page at currentIndex. With 3 pages at index 0,
     * previous is hidden, next and the dots are shown, and know is hidden. At index 2, next and
     * the dots are hidden and know is shown. With a single page, both arrows are hidden and know
     * is shown.
     */
    final void refreshPage()
    {
        int size = pages.size();

        if(currentIndex == 0)
            prevButton.setVisibility(View.GONE);
        else
            prevButton.setVisibility(View.VISIBLE);

        if(currentIndex == size - 1)
        {
            nextButton.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
            knowButton.setVisibility(View.VISIBLE);
        }
        else
        {
            pointLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            knowButton.setVisibility(View.GONE);
        }

        TutorialPage page = (TutorialPage)pages.get(currentIndex);
        titleView.setText(page.getTitle());

        // A dot is shown for each index below the page count, solid for the current page and
        // hollow for the others. For example, 3 pages at index 1 give hollow, solid and hollow
        // dots, with the last two hidden.
        for(int i=0;i<pointViews.size();i++)
        {
            if(i < size)
            {
                ((ImageView)pointViews.get(i)).setVisibility(View.VISIBLE);
                if(i == currentIndex)
                    ((ImageView)pointViews.get(i)).setBackgroundResource(R.drawable.floating_frame_point_solid);
                else
                    ((ImageView)pointViews.get(i)).setBackgroundResource(R.drawable.floating_frame_point_hollow);
            }
            else
            {
                ((ImageView)pointViews.get(i)).setVisibility(View.GONE);
            }
        }

        // Starts an asynchronous load of the page's image URL into the image view, using the
        // options set in initImageOptions.
        imageLoader.displayImage(page.getImageUrl(), imageView, imageOptions, imageListener);
    }

    private View.OnClickListener clickListener = new TutorialClickListener(this);
}
