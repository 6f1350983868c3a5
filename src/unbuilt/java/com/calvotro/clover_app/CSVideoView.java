/*
 * FrameLayout video player: a centered VideoView with an indeterminate ProgressBar stacked over it
 * on a black background, plus a control bar that updateController swaps in at the bottom.
 * updateController picks small or regular icons, inflates a horizontal or vertical control layout,
 * and fills the seek bar and time labels from duration and the current position. It also sets the
 * mute icon from the music stream volume and, in mode 3, adds a close button.
 * onConfigurationChanged resizes the VideoView and switches to mode 4 in landscape or mode 3 in
 * portrait. The controller buttons share one ControllerClickListener and the seek bar one
 * ControllerSeekListener, both created once in the constructor.
 */
package com.calvotro.clover_app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.calvotro.classtable.ClassDetailPresenter;
import com.calvotro.classtable.ControllerClickListener;
import com.calvotro.classtable.ControllerSeekListener;
import com.calvotro.classtable.DensityUtils;
import com.calvotro.classtable.ProgressUpdater;
import com.calvotro.classtable.R;
import com.calvotro.classtable.RxUtils;
import com.calvotro.classtable.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CSVideoView extends FrameLayout {

    public final VideoView videoView;
    public final ProgressBar loadingBar;

    public boolean fullscreen;

    /**
     * Video length in milliseconds. updateController divides it by 1000 for the seek bar maximum
     * and formats it as mm:ss; while it is 0, the seek bar range and the total label are left as
     * the layout has them.
     */
    public int duration;

    /**
     * When true, updateController still removes the current controller but adds none.
     */
    public boolean controllerDisabled = false;
    public boolean controlsHidden = false;

    public ViewGroup controllerView;

    public SeekBar seekBar;
    public TextView currentText;
    public TextView totalText;
    public ImageView playButton;
    public ImageView muteButton;
    public ImageView fullButton;
    public ImageView closeButton;

    // 图标资源ID的成员变量
    public int playIcon; // 播放图标
    public int pauseIcon; // 暂停图标
    public int unmuteIcon; // 非静音图标
    public int muteIcon; // 静音图标
    public int fullscreenIcon; // 全屏图标
    public int unfullscreenIcon;

    public final ControllerClickListener clickListener;

    public final ControllerSeekListener seekListener;

    public boolean seeking = false;

    /**
     * Current controller mode. Starting at 1 means the first updateController call with any other
     * mode builds a controller, while a call with 1 returns right after the icons are set.
     */
    public int mode = 1;
    public int lastMode = 1;
    /**
     * Formats milliseconds as minutes and seconds, so 95000 becomes 01:35. Hours are not shown, so
     * 3700000 ms also reads 01:40.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    /**
     * Built during field initialization, after the FrameLayout constructor and before the
     * constructor body, with this view passed in.
     */
    public final ProgressUpdater progressUpdater = new ProgressUpdater(this); // 使用外部类

    public CSVideoView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        duration = 0;
        // Durations are formatted in UTC, so the local zone's offset does not shift the minutes.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        setClipToPadding(true);
        setClipChildren(true);

        // 初始化videoView，父类为FrameLayout
        videoView = new VideoView(context);
        // Full width, content height and centered, so in portrait the video sits mid-height with
        // the black background showing above and below.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        videoView.setLayoutParams(lp);

        ViewUtils.setListener(this, new ClassDetailPresenter(this, 12));

        // The ControllerClickListener instances differ only in their second argument: 0 for taps
        // on the whole view, 1 shared by the play, mute and fullscreen buttons, 2 for the close
        // button.
        this.setOnClickListener(new ControllerClickListener(this, 0));

        clickListener = new ControllerClickListener(this, 1);
        seekListener = new ControllerSeekListener(this);

        // 初始化loadingBar，父类为FrameLayout
        loadingBar = new ProgressBar(context);
        final FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;
        loadingBar.setLayoutParams(lp2);
        loadingBar.setIndeterminate(true); // 设置为不确定模式
        // Starts hidden and stays centered over the video when shown.
        loadingBar.setVisibility(View.GONE);

        final int backgroundColor = Color.BLACK; // 背景颜色，默认为黑色
        setBackgroundColor(backgroundColor); // 设置背景颜色

        // 添加视频播放器和加载进度条，父类为FrameLayout
        addView(videoView);
        addView(loadingBar);
    }


    /**
     * Replaces the controller view for the given mode; the icon set is picked from the given mode.
     */
    public final void updateController(final Context context, final int mode) {

        // 更新图标资源ID
        if (mode == 2) {
            // Mode 2 uses the small icon set, and every other mode, including 3 and 4, uses the
            // regular set. The icons are assigned before the same-mode check, so they change even
            // when the call then returns early.
            playIcon = R.drawable.cs_ic_play_small;
            pauseIcon = R.drawable.cs_ic_pause_small;
            unmuteIcon = R.drawable.cs_ic_voice_unmute_small;
            muteIcon = R.drawable.cs_ic_voice_mute_small;
            fullscreenIcon = R.drawable.cs_ic_fullscreen_small;
            unfullscreenIcon = R.drawable.cs_ic_unfull_small;
        } else {
            playIcon = R.drawable.cs_ic_play;
            pauseIcon = R.drawable.cs_ic_pause;
            unmuteIcon = R.drawable.cs_ic_voice_unmute;
            muteIcon = R.drawable.cs_ic_voice_mute;
            fullscreenIcon = R.drawable.cs_ic_fullscreen;
            unfullscreenIcon = R.drawable.cs_ic_unfull;
        }

        // 检查当前模式是否已经是目标模式，如果是则直接返回，避免重复更新
        if (this.mode == mode) return;
        this.mode = mode;

        // 移除旧控制器视图
        if (controllerView != null) {
            removeView(controllerView);
            controllerView = null;
        }

        if (controllerDisabled) {
            // 如果控制器被禁用，则不显示控制器
            return;
        }

        // 根据选择的模式创建视图,这里根据布局类型创建对应的视图
        switch (RxUtils.ordinalOf(mode)) {
            // Results 1 and 3 of RxUtils.ordinalOf use the horizontal layout and 2 the vertical
            // one; any other result inflates nothing.
            case 1:
                controllerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_video_controller_horizontal, null);
                break;
            case 2:
                controllerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_video_controller_vertical, null);
                break;
            case 3:
                controllerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_video_controller_horizontal, null);
                break;
            default:
                break;
        }

        // 寻找视图
        seekBar = controllerView.findViewById(R.id.cs_seek_bar);
        currentText = controllerView.findViewById(R.id.cs_text_current);
        totalText = controllerView.findViewById(R.id.cs_text_total);

        // 对于不同模式的视图
        if (mode == 2) {
            currentText.setVisibility(View.GONE);
            totalText.setVisibility(View.GONE);
            currentText = null;
            totalText = null;
        } else {
            currentText.setVisibility(View.VISIBLE);
            totalText.setVisibility(View.VISIBLE);
        }

        playButton = controllerView.findViewById(R.id.cs_image_play);
        muteButton = controllerView.findViewById(R.id.cs_image_mute);
        fullButton = controllerView.findViewById(R.id.cs_image_full);

        // 设置进度条和时间文本
        seekBar.setOnSeekBarChangeListener(seekListener);
        // The seek bar works in whole seconds. With duration 95000 and position 30500, max is 95,
        // progress is 30 and the total label reads 01:35.
        if (duration > 0) {
            seekBar.setMax(duration / 1000);
            seekBar.setProgress(videoView.getCurrentPosition() / 1000); // 毫秒转换为秒
            if (totalText != null) {
                totalText.setText(timeFormat.format(new Date(duration)));
            }
        }
        // A new controller always starts with the pause icon, and fullscreen decides which of the
        // two fullscreen icons shows.
        playButton.setImageDrawable(getResources().getDrawable(pauseIcon)); // 显示暂停图标
        if (fullscreen) {
            fullButton.setImageDrawable(getResources().getDrawable(unfullscreenIcon));
        } else {
            fullButton.setImageDrawable(getResources().getDrawable(fullscreenIcon));
        }
        // The mute icon follows the music stream volume: 0 shows muteIcon and anything higher
        // shows unmuteIcon. If the audio service is unavailable, the button keeps the layout's own
        // image.
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                muteButton.setImageDrawable(getResources().getDrawable(muteIcon));// 如果是静音状态,则显示静音图标
            } else {
                muteButton.setImageDrawable(getResources().getDrawable(unmuteIcon));// 如果是非静音状态,则显示非静音图标
            }
        }


        // 设置点击事件
        playButton.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        fullButton.setOnClickListener(clickListener);

        // 设置视图
        controllerView.setTag("CONTROLVIEWTAG"); // 添加 tag, 防止被重复添加
        // 判断是否有同名 tag 的视图
        if (findViewWithTag("CONTROLVIEWTAG") != null) {
            // 如果找到了同名 tag 的视图，则移除它
            removeView(findViewWithTag("CONTROLVIEWTAG"));
        }

        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inset 16dp from the left, right and bottom edges, and pinned to the bottom of the
        // player.
        final int margin = DensityUtils.dpToPx(16f);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        lp.bottomMargin = margin;
        lp.gravity = Gravity.BOTTOM;
        addView(controllerView, lp);

        if (mode == 3) {
            // 创建关闭按钮
            if (closeButton == null) {
                closeButton = new ImageView(context);
                closeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.cs_ic_close));
                final int padding = DensityUtils.dpToPx(16f);
                closeButton.setPadding(padding, padding, padding, padding);
                closeButton.setOnClickListener(new ControllerClickListener(this, 2));
                final FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 关闭按钮的上边距取窗口可见区域的顶部位置
                Activity activity = (Activity) getContext();
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                final int topMargin = rect.top;
                lp1.topMargin = topMargin;
                closeButton.setLayoutParams(lp1);
            }
            addView(closeButton);
        } else {
            // 移除关闭按钮
            if (closeButton != null) {
                removeView(closeButton);
            }
        }
    }

    // 处理屏幕方向变化的情况，并调整视频播放器的宽度和高度
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 根据屏幕方向调整视频播放器的宽高
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时，视频播放器的高度铺满
            videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoView.requestLayout();
            // Hiding is immediate, and mode 4 also detaches the button in updateController.
            // Returning to portrait makes it visible again and re-adds it through mode 3.
            if (closeButton != null) closeButton.setVisibility(View.GONE);
            updateController(getContext(), 4);
        } else {
            // 竖屏时，视频播放器的宽度为屏幕宽度
            videoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.requestLayout();
            if (closeButton != null) closeButton.setVisibility(View.VISIBLE);
            // Portrait restores full width with content height and switches to mode 3, which is
            // what shows the close button.
            updateController(getContext(), 3);
        }
    }
}
