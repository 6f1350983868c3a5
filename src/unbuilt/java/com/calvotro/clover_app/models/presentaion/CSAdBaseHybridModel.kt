/*
 * Turns a tree of hybrid ad models into Android views and drives their optional motion effects and
 * dismissal. `generateHybridView` inflates the outer presentation layout, configures the close
 * control and card, then walks each child model through `generateContentView`. That method
 * recurses through containers and stacks, picks a layout per model subclass and applies margins
 * and gravity from each model's `layout`. Effects run after layout through `view.post`, and every
 * animator and sensor listener they create is added to `ClassTableConfig` lists. The companion
 * also holds shared state: `currentBaseWidth`, which each generation call overwrites, and a lazily
 * created `SensorManager`.
 */
package com.calvotro.clover_app.models.presentaion

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.StateSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager

import com.calvotro.classtable.AppContext
import com.calvotro.classtable.CSHSBColor
import com.calvotro.classtable.ClassTableConfig
import com.calvotro.classtable.ColorMixer
import com.calvotro.classtable.FlagParser
import com.calvotro.classtable.ImageLoaderHolder
import com.calvotro.classtable.R
import com.calvotro.clover_app.CSVideoView
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.annotations.JsonAdapter

/**
 * Base node of the hybrid layout tree, built from JSON. `generateContentView` switches on the
 * concrete subclass, so a node whose subclass matches none of its branches produces no view and is
 * dropped. `style` is only stored here.
 */
open class CSAdBaseHybridModel(
    val style: String? = null
) {
    /**
     * When true, `showInViewDismissAnim` runs its exit transition before hiding the view; when
     * false the view is only set to GONE and stays in its parent.
     */
    var animated: Boolean = false

    /**
     * Integer codes for entry and exit transitions as read from the model. `showInViewDismissAnim`
     * reads them to pick a `Fade` or a `Slide` edge.
     */
    object CSTransitionStyle {
        const val FADE = 0
        const val TOP_TO_BOTTOM = 1
        const val BOTTOM_TO_TOP = 2
        const val LEFT_TO_RIGHT = 3
        const val RIGHT_TO_LEFT = 4
        const val NONE = 5

        /**
         * Only meaningful for `dismiss_transition_style`: the exit is derived from
         * `transition_style` so the view leaves toward the edge it entered from.
         */
        const val REVERSE = 99
    }
    /**
     * The default of 0 is `CSTransitionStyle.FADE`, so a model that omits this field is treated as
     * fading in and, with the REVERSE default below, also fades out.
     */
    var transition_style: Int = 0
    /**
     * With REVERSE, `showInViewDismissAnim` maps the entry style to the opposite slide edge; any
     * other code is used directly as the exit style.
     */
    var dismiss_transition_style: Int = CSTransitionStyle.REVERSE
    /**
     * Optional margins, size and the `inside` flag. `generateContentView` turns the margins into
     * FrameLayout gravity and turns the sizes into explicit width and height.
     */
    var layout: CSHybridLayout? = null
    /**
     * Optional effect, applied after the view is laid out. Its `name` selects interpolating,
     * rotation or translation handling.
     */
    var effect: CSHybridEffect? = null
    /**
     * Corner radius before `AppContext.dp` conversion. At the root it also gives the card an
     * elevation and a white background; on a child it only rounds a `CardView` result.
     */
    var radius: Int? = null

    //弹窗样式在此控制
    var position: Int = CSPosition.POPUP
    var content_vertical_align: Int = ContentVerticalAlign.CENTER
    var parent_skip_long_content = false
    //通知图片背景高度是否忽略安全距离，默认为包含
    var body_include_safe_area = true
    var parent_include_bottom_inset = false
    //弹窗关闭相关
    //点击外部间距是否关闭弹窗
    var disappear_to_dismiss = false
    //是否支持向上滑动关闭弹窗
    var scroll_to_dismiss = false
    //是否支持向下滑动弹窗
    var scroll_to_present = false
    /**
     * `IN_VIEW` makes the inner and link dismiss paths run `showInViewDismissAnim` before calling
     * `onDismiss`; `POPUP` only calls `onDismiss`.
     */
    object CSPosition {
        const val POPUP = 0
        const val IN_VIEW = 1
    }

    object ContentVerticalAlign {
        const val CENTER = 0
        const val TOP = 1
        const val BOTTOM = 2
    }

    /**
     * Gson fills this list through `CSHybridListSerializer` instead of its default reflection, so
     * the adapter decides which subclasses appear here. A null list and an empty list both yield
     * no children.
     */
    @JsonAdapter(CSHybridListSerializer::class)
    var views: List<CSAdBaseHybridModel>? = null

    /**
     * Width of the content, converted with `AppContext.dp`. It is copied into `currentBaseWidth`
     * and sets the width of both the inflated root view and its `view_content` container.
     */
    var base_width: Double = 414.0 // 基础宽度
    var base_scale: Double = 3.0
    /**
     * Non-null by default, so the outer close control is configured unless the model explicitly
     * clears this field.
     */
    var close: CSHybridClose? = CSHybridClose()

    /**
     * Everything here is shared by all models: `currentBaseWidth` is overwritten on each
     * `generateHybridView` call, and started animators and sensor listeners go into
     * `ClassTableConfig` lists.
     */
    companion object {
        // Dispatches a posted effect by name. "translation" is skipped here because it needs the
        // decoded bitmap and runs from the image branch of `generateContentView`; unknown names do
        // nothing.
        private fun dealWithEffect(
            effect: CSHybridEffect,
            resultView: View
        ) {
            when (effect.name) {
                "interpolating" -> {
                    dealWithInterpolatingEffect(effect, resultView)
                }
                "translation" -> {
                    // 平移效果在图片视图生成时处理
                }
                "rotation" -> {
                    dealWithRotationEffect(effect, resultView)
                }
                else -> {}
            }
        }

        // Registers one listener for both accelerometer and magnetometer events. On every event it
        // recomputes device orientation and shifts the view in proportion to the tilt, up to
        // `range_h` and `range_v`.
        private fun dealWithInterpolatingEffect(
            effect: CSHybridEffect,
            resultView: View
        ) {
            if (effect.name != "interpolating") return
            // With both ranges zero the computed offsets would always be zero, so no sensors are
            // registered.
            if (effect.range_h == 0 && effect.range_v == 0) return
            // 用加速度和磁力传感器的数据模拟陀螺仪
            val sensorListener = object : SensorEventListener {
                // Start as zero vectors and keep the latest reading of each sensor. An event from
                // either sensor can then be combined with the last value of the other.
                private var accelerometerValues = FloatArray(3)
                private var magneticFieldValues = FloatArray(3)

                // Runs on every sensor event of either type, so the translation updates at the
                // combined rate of both sensors.
                override fun onSensorChanged(event: SensorEvent) {
                    when (event.sensor.type) {
                        // `event.values` belongs to the event object, so it is cloned before the
                        // reference is kept across callbacks.
                        Sensor.TYPE_ACCELEROMETER -> accelerometerValues = event.values.clone()
                        Sensor.TYPE_MAGNETIC_FIELD -> magneticFieldValues = event.values.clone()
                    }
                    applyInterpolatingEffect(effect, accelerometerValues, magneticFieldValues, resultView)
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
            }
            // ACCELEROMETER表示 加速度传感器
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME)
            // MAGNETIC_FIELD表示 磁场传感器
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME)
            // The listener is held in `ClassTableConfig.sensorListeners`. This method keeps no
            // other reference, so that list is the only handle to it from here.
            ClassTableConfig.sensorListeners.add(sensorListener)
        }

        // Spins the view one full turn per cycle, clockwise for true and counter-clockwise for
        // false.
        private fun dealWithRotationEffect(effect: CSHybridEffect, resultView: View) {
            if (effect.name != "rotation") return
            // The effect is skipped when clockwise is null or duration is 0.
            if (effect.clockwise == null || effect.duration == 0) return
            // The sign of `direction` decides the spin way. Each update multiplies the 0→1
            // fraction by ±360, so a fraction of 0.25 gives 90° or −90°.
            val direction: Float = if (effect.clockwise!!) { 360f } else { -360f }

            ValueAnimator.ofFloat(0f, 1f).apply {
                // `duration` is in seconds, so 2 becomes a 2000 ms turn.
                duration = effect.duration * 1000L
                // Ten repeats after the first run give 11 turns in total, after which rotation
                // stops at the final value of a full turn.
                repeatCount = 10
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    val percent = animation.animatedValue as Float
                    resultView.rotation = percent * direction
                }
                start()
                // Added after `start()`, so the list only receives animators that are already
                // running.
                ClassTableConfig.animators.add(this)
            }
        }

        // Makes an `ImageView` scroll its bitmap endlessly along one axis. Two copies are stitched
        // together and the image matrix is shifted by one copy's scaled length per cycle; because
        // the copies are identical, each repeat's reset is seamless. It is called from a `post` so
        // the measured size is available.
        fun dealWithTranslationEffect(
            effect: CSHybridEffect,
            originBitmap: Bitmap,
            resultView: ImageView
        ) {
            if (effect.name != "translation") return
            // An effect with neither axis set has no direction to scroll, so nothing changes.
            if (effect.axis_h == 0 && effect.axis_v == 0) return
            val measuredWidth = resultView.measuredWidth
            val measuredHeight = resultView.measuredHeight
            val bitmapW = originBitmap.width
            val bitmapH = originBitmap.height
            val imageViewRatio = measuredWidth.toFloat() / measuredHeight
            val bitmapRatio = bitmapW.toFloat() / bitmapH
            val resultBitmap: Bitmap
            val params = resultView.layoutParams
            // Pins the layout size to the current measurement so that swapping in the larger
            // stitched bitmap below does not resize the view.
            params.width = resultView.measuredWidth
            params.height = resultView.measuredHeight
            // One cycle moves the image by exactly one bitmap length over `duration` seconds;
            // repeats reset the matrix through the listeners added below.
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = effect.duration * 1000L
                repeatCount = 10
                interpolator = LinearInterpolator()
            }
            // Registered in the shared animator list before the early aspect-ratio returns below.
            ClassTableConfig.animators.add(animator)

            val matrix = Matrix()
            // Vertical scrolling takes precedence: whenever `axis_v` is non-zero, `axis_h` is
            // ignored.
            if (effect.axis_v != 0) {
                // The image must be at least as tall, relative to its width, as the view. Scaled
                // to the view width it then covers the full height; a wider image returns here.
                if (bitmapRatio > imageViewRatio) return
                // 图片纵向拼接两份，循环滚动
                resultBitmap = Bitmap.createBitmap(
                        bitmapW,
                        bitmapH * 2,
                        Bitmap.Config.ARGB_8888
                )
                // Draws the bitmap twice, one copy under the other, to make the strip the matrix
                // scrolls through.
                val canvas = Canvas(resultBitmap)
                canvas.drawBitmap(originBitmap, 0f, 0f, null)
                canvas.drawBitmap(originBitmap, 0f, bitmapH.toFloat(), null)
                var lastHeight = 0
                var offsetHeight = 0f
                // Fills the view width. For example, a 300 px wide view and a 100×400 bitmap give
                // a scale of 3, so one scaled copy is 1200 px tall.
                val widthScale = (measuredWidth / bitmapW.toFloat())

                matrix.setScale(widthScale, widthScale)
                var translateHeight = 0f
                // Continuing the example with a 300 px view height: −1 starts at −900, showing the
                // bottom of the first copy, and moves by −1200 to the bottom of the second copy. 1
                // starts at −1200 and moves down by 1200 to the top. Any other value leaves both
                // at 0, so nothing moves.
                when (effect.axis_v) {
                    -1 -> {
                        translateHeight = -(bitmapH * widthScale - measuredHeight)
                        offsetHeight = -bitmapH * widthScale
                    }
                    1 -> {
                        translateHeight = -(bitmapH * widthScale)
                        offsetHeight = bitmapH * widthScale
                    }
                }
                matrix.postTranslate(0f, translateHeight)
                // Matrix translations accumulate, so only the change since the last frame is
                // applied. `lastHeight` holds the previous integer offset.
                animator.addUpdateListener { animation ->
                    val percent = animation.animatedValue as Float
                    val nowHeight = (offsetHeight * percent).toInt()
                    val scrollYDelta = nowHeight - lastHeight
                    lastHeight = nowHeight
                    matrix.postTranslate(0f, scrollYDelta.toFloat())
                    resultView.imageMatrix = matrix
                    Log.d(
                        "TranslationEffect",
                        "UpdateListener - percent:${percent}"
                    )
                }
                animator.addListener(object : Animator.AnimatorListener {
                    // At each repeat the matrix is rebuilt to its start position and the running
                    // offset is cleared, so the next cycle starts from the same frame as the
                    // first.
                    override fun onAnimationRepeat(animation: Animator) {
                        lastHeight = 0
                        matrix.reset()
                        matrix.setScale(widthScale, widthScale)
                        matrix.postTranslate(0f, translateHeight)
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            } else {
                // The horizontal branch needs the image at least as wide, relative to its height,
                // as the view; a taller image returns here.
                if (bitmapRatio < imageViewRatio) return
                // 图片横向拼接两份，循环滚动
                resultBitmap = Bitmap.createBitmap(
                    bitmapW * 2,
                        bitmapH,
                        Bitmap.Config.ARGB_8888
                )

                // Draws the bitmap twice side by side, making a strip two copies wide.
                val canvas = Canvas(resultBitmap)
                canvas.drawBitmap(originBitmap, 0f, 0f, null)
                canvas.drawBitmap(originBitmap, bitmapW.toFloat(), 0f, null)

                var lastWidth = 0
                var offsetWidth = 0f
                // Fills the view height. The horizontal offsets follow the same rule as the
                // vertical ones, with width and height swapped.
                val heightScale = (measuredHeight / bitmapH.toFloat())
                matrix.setScale(heightScale, heightScale)
                var translateWidth = 0f
                // −1 starts with the right edge of the first copy aligned to the view and scrolls
                // left by one copy; 1 starts at the second copy and scrolls right back to the
                // first.
                when (effect.axis_h) {
                    -1 -> {
                        translateWidth = -(bitmapW * heightScale - measuredWidth)
                        offsetWidth = -bitmapW * heightScale
                    }
                    1 -> {
                        translateWidth = -(bitmapW * heightScale)
                        offsetWidth = bitmapW * heightScale
                    }
                }
                matrix.postTranslate(translateWidth, 0f)

                // Same delta scheme as the vertical branch: each frame adds only the change in the
                // integer offset to the matrix.
                animator.addUpdateListener { animation ->
                    val percent = animation.animatedValue as Float
                    val nowWidth = (offsetWidth * percent).toInt()
                    val scrollXDelta = nowWidth - lastWidth
                    lastWidth = nowWidth
                    matrix.postTranslate(scrollXDelta.toFloat(), 0f)
                    resultView.imageMatrix = matrix
                }
                animator.addListener(object : Animator.AnimatorListener {
                    // Rebuilds the matrix from scratch, so the rounding left by the integer deltas
                    // does not build up across repeats.
                    override fun onAnimationRepeat(animation: Animator) {
                        lastWidth = 0
                        matrix.reset()
                        matrix.setScale(heightScale, heightScale)
                        matrix.postTranslate(translateWidth, 0f)
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }
            // MATRIX scale type is required, otherwise the view ignores `imageMatrix`; the start
            // matrix is set before the animator begins moving it.
            resultView.setImageBitmap(resultBitmap)
            resultView.scaleType = ImageView.ScaleType.MATRIX
            resultView.imageMatrix = matrix
            animator.start()
        }

        // Builds the whole presentation view. It inflates the base layout, configures the close
        // control and card, generates each child into the card and wires dismiss callbacks. It
        // then measures against `maxWidth` and scales the content down if it does not fit.
        // `onDismiss` receives either the close view that was clicked or `baseView` for inner and
        // link dismissals.
        fun generateHybridView(
            hybridModel : CSAdBaseHybridModel,
            maxWidth : Int,
            maxHeight : Int,
            link : String? = null,
            dismissWhenLink : Boolean = false,
            onDismiss: ((View) -> Unit)?
        ): View {
            // Shared state: the latest call overwrites this for every model.
            currentBaseWidth = AppContext.dp(hybridModel.base_width.toInt())
            // Inflate 布局
            val baseView = LayoutInflater.from(ClassTableConfig.appContext()).inflate(R.layout.cs_ad_presentation_layout,null).apply {
                // Root layout params are set before measuring, because the view is inflated
                // without a parent and would otherwise have none.
                this.layoutParams = ViewGroup.MarginLayoutParams(AppContext.dp(hybridModel.base_width.toInt()),ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val inflater = LayoutInflater.from(baseView.context)

            // The outer close control always calls `onDismiss` with itself as the argument. Unlike
            // inner dismissals it never runs the IN_VIEW exit animation.
            baseView.findViewById<ViewGroup>(R.id.view_close).apply {
                val onCloseClick: (View) -> Unit = { v -> onDismiss?.invoke(v) }
                this.setOnClickListener(onCloseClick)
                val hybridClose = hybridModel.close
                // Margins and texts come from `close`; a null `close` leaves the close control
                // exactly as the layout defines it.
                if (hybridClose !== null) {
                    if (hybridClose.hidden) {
                        this.visibility = View.GONE
                    }
                    (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = AppContext.dp(hybridClose.top)
                        rightMargin = AppContext.dp(hybridClose.right)
                        bottomMargin = AppContext.dp(hybridClose.bottom)
                    }

                    baseView.findViewById<TextView>(R.id.text_close).apply {
                        this.text = hybridClose.title
                    }

                    baseView.findViewById<TextView>(R.id.text_countdown).apply {
                        // The countdown label shows only for positive values; zero or negative
                        // hides it.
                        if (hybridClose.countdown > 0) {
                            this.text = hybridClose.countdown.toString()
                        }else{
                            this.visibility = View.GONE
                        }
                    }

                }
            }


            // 内容信息FrameLayout设置圆角
            val container_dialog = baseView.findViewById<CardView>(R.id.container_dialog)
            // Without a radius the card keeps the elevation and background the layout gives it.
            val radius = hybridModel.radius
            if (radius !== null) {
                container_dialog.radius = AppContext.dp(radius).toFloat()
                container_dialog.cardElevation = AppContext.dp(2).toFloat()
                container_dialog.setCardBackgroundColor(Color.WHITE)
            }

            // 内容容器逻辑
            if (hybridModel.views !== null) {
                // Children are added in list order, so later children are drawn above earlier ones
                // in the card.
                for (childModel : CSAdBaseHybridModel in hybridModel.views!!) {
                    val childView = generateContentView(childModel,null, inflater) {
                        // Inner close views dismiss the whole presentation. For IN_VIEW the exit
                        // transition is started on `baseView` before the caller is told.
                        if (hybridModel.position == CSPosition.IN_VIEW) {
                            showInViewDismissAnim(hybridModel, baseView)
                        }
                        onDismiss?.invoke(baseView)
                    }
                    if (childView !== null) {
                        container_dialog.addView(childView)
                    }
                }
            }

            // A content tap dismisses only when a link exists and `dismissWhenLink` is set. The
            // link's value is not otherwise read in this method.
            val onContentClick: (View) -> Unit = {
                if (link != null && dismissWhenLink) {
                    if (hybridModel.position == CSPosition.IN_VIEW) {
                        showInViewDismissAnim(hybridModel, baseView)
                    }
                    onDismiss?.invoke(baseView)
                }
            }
            container_dialog.setOnClickListener(onContentClick)

            // Width is forced to `maxWidth`. A height spec with mode 0 is
            // `MeasureSpec.UNSPECIFIED`, so the view measures to its natural height.
            val  widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
            val  heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
            val baseContainer = baseView.findViewById<View>(R.id.view_content)
            // The inner content keeps the `base_width` design width even when the root is forced
            // narrower, which is what the scaling below compares.
            baseContainer.layoutParams.apply {
                width = AppContext.dp(hybridModel.base_width.toInt())
            }
            // Measure and layout run right away so the sizes can be read before the view is
            // attached anywhere.
            baseView.measure(widthMeasureSpec,heightMeasureSpec)
            baseView.layout(0,0, baseView.measuredWidth, baseView.measuredHeight)
            val currentContainerHeight = baseView.measuredHeight
            // 记录调用栈，便于调试
            val callerInfo = buildString {
                // Collects up to four caller frames for the debug log, skipping the first four
                // stack entries.
                var count = 0
                for ((i, stackTraceElement) in Thread.currentThread().stackTrace.withIndex()) {
                    // Frames whose method name contains the given marker are skipped and do not
                    // count toward the four.
                    if (i >= 4 && !stackTraceElement.methodName.contains("\\\$default")) {
                        if (count > 0) {
                            this.append(" <- ")
                        }
                        // Frames from this companion are written as bare method names; others are
                        // prefixed with their class.
                        if (!Companion::class.java.name.equals(stackTraceElement.className)) {
                            this.append(stackTraceElement.className)
                            this.append(".")
                        }
                        this.append(stackTraceElement.methodName.replace("\\\$app_debug",""))
                        count += 1
                        if (count >= 4) {
                            break
                        }
                    }
                }
            }
            // `maxHeight` is only used in this log line.
            Log.d("CSAdBaseHybridModel","baseView.measuredHeight:${currentContainerHeight} - maxHeight:${maxHeight} ${callerInfo}")
            // Shrinks oversized content to fit. For example, content measured 1242 px wide in a
            // 1080 px root gives a width ratio of about 0.87. If the content is not taller than
            // the root, the height ratio is at least 1, so both scales become 0.87.
            if (baseContainer.measuredHeight > baseView.measuredHeight || baseContainer.measuredWidth > maxWidth) {
                // Fixes the root layout params at the measured size so the scaled content does not
                // change the root's size.
                baseView.layoutParams = ViewGroup.MarginLayoutParams(baseView.measuredWidth, baseView.measuredHeight)
                val hRatio: Float = baseView.measuredHeight / baseContainer.measuredHeight.toFloat()
                val wRatio: Float = baseView.measuredWidth / baseContainer.measuredWidth.toFloat()
                // The smaller ratio is taken so both dimensions fit while the aspect is kept.
                // Scale only affects drawing, not the measured size, and pivots about the view's
                // centre by default.
                val ratio = Math.min(hRatio, wRatio)
                baseContainer.scaleX = ratio;
                baseContainer.scaleY = ratio;
                if (baseContainer.measuredHeight > baseView.measuredHeight) {
                    val isScroll = baseView is ScrollView
                }
            }

            // The returned view is detached. The caller must add it to a parent before
            // `showInViewDismissAnim` can use `baseView.parent`.
            return baseView
        }

        // Recursively builds one model into a view, or returns null to drop it. `containerModel`
        // is the enclosing model whose `layout.inside` images skip bitmap sizing; stacks pass
        // null. `onInnerDismissClicked` is forwarded to nested close views. After the type branch,
        // shared code applies layout margins, gravity, size, radius and a posted effect.
        private fun generateContentView(
            hybridModel: CSAdBaseHybridModel,
            containerModel: CSAdBaseHybridModel?,
            inflater: LayoutInflater,
            onInnerDismissClicked: (View) -> Unit
        ): View? {
                    var resultView: View? = null
                    var layoutParams: ViewGroup.LayoutParams? = null
                    when (hybridModel) {
                        is CSContainerHybridView -> {
                            // Containers start full width. Children are generated with this model
                            // as their container and inherit the same dismiss callback.
                            val view = inflater.inflate(R.layout.cs_hybrid_container, null) as CardView
                            resultView = view
                            view.layoutParams = FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT
                            )
                            if (hybridModel.views !== null) {
                                for (subChildModel in hybridModel.views!!) {
                                    val subChildView = generateContentView(subChildModel, hybridModel, inflater) {
                                        onInnerDismissClicked(it)
                                    }
                                    if (subChildView !== null) {
                                        // If any child has a positive width, the container
                                        // switches to WRAP_CONTENT and sizes itself around its
                                        // children.
                                        if (subChildView.layoutParams.width > 0) {
                                            view.layoutParams.width = LayoutParams.WRAP_CONTENT
                                        }
                                        view.addView(subChildView)
                                    }
                                }
                            }
                        }
                        is CSTitleSubTitleHybridView -> {
                            resultView = generateTitleSubTitleView(hybridModel, inflater)
                        }
                        is CSImageHybridView -> {
                            // Images without a url produce no view at all. The `return null`
                            // leaves `generateContentView` entirely, not just the `apply` block.
                            resultView = (inflater.inflate(R.layout.cs_hybrid_image, null) as ShapeableImageView).apply {
                                if (hybridModel.url == null) {
                                    return null
                                }
                                // The explicit `width` takes priority over `layout.width`; both
                                // are converted with `AppContext.dp`, and WRAP_CONTENT is used
                                // when neither is positive.
                                val width = if (hybridModel.width > 0) {
                                    AppContext.dp(hybridModel.width)
                                } else if ((hybridModel.layout?.width ?: 0) > 0) {
                                    hybridModel.layout?.width?.let { AppContext.dp(it) } ?: LayoutParams.WRAP_CONTENT
                                } else {
                                    LayoutParams.WRAP_CONTENT
                                }
                                // Height starts at 0. It stays 0 unless the cached-bitmap path or
                                // `layout.height` below replaces it.
                                layoutParams =
                                    FrameLayout.LayoutParams(width, 0)
                                val imageOptions = ImageLoaderHolder.instance
                                if (imageOptions != null) {
                                    // Only already-cached bitmaps are shown; on a cache miss this
                                    // view is left empty and nothing is loaded here.
                                    val bitmap = imageOptions.cache.get(hybridModel.url!!)
                                    if (bitmap != null) {
                                        this.setImageBitmap(bitmap)
                                        // An image flagged `inside` within a container keeps the
                                        // container-driven size instead; everywhere else it is
                                        // sized from the bitmap.
                                        val resizeToBitmap = if (hybridModel.layout != null && containerModel != null) {
                                            !hybridModel.layout!!.inside
                                        } else {
                                            true
                                        }
                                        if (resizeToBitmap) {
                                            val imageRatio = (bitmap.width.toFloat() / bitmap.height)
                                            // Without a set width the bitmap is treated as 3×: a
                                            // 600×300 bitmap gives dp(200)×dp(100). With a set
                                            // width, the height follows the aspect instead, so a
                                            // width of 900 px gives a height of 450 px.
                                            var imageWidth = AppContext.dp(bitmap.width / 3)
                                            var imageHeight = AppContext.dp(bitmap.height / 3)
                                            if (width != LayoutParams.WRAP_CONTENT) {
                                                imageWidth = width
                                                imageHeight = (width / imageRatio).toInt()
                                            }
                                            layoutParams.width = imageWidth
                                            layoutParams.height = imageHeight
                                        }
                                        // Posted so the view is measured before
                                        // `dealWithTranslationEffect` reads its size. This
                                        // translation path is separate from the effect posted for
                                        // every view at the end of this method.
                                        if (hybridModel.effect !== null && hybridModel.effect!!.name == "translation") {
                                            post {
                                                dealWithTranslationEffect(hybridModel.effect!!, bitmap, this)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        is CSConfirmButtonHybridView -> {
                            // Text, its colour and the shadow come from the model; the shadow
                            // colour setter exists only on API 28 and newer, so older devices only
                            // get the elevation.
                            val textView = inflater.inflate(R.layout.cs_hybrid_text_confirm, null) as TextView
                            resultView = textView
                            textView.apply {
                                this.text = hybridModel.title
                                this.setTextColor(CSHSBColor.parseColor(hybridModel.title_color))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    this.outlineSpotShadowColor = CSHSBColor.parseColor(hybridModel.shadow_color)
                                }
                                elevation = hybridModel.shadow_height
                            }
                            // `mutate()` gives this button its own drawable state, so recolouring
                            // does not change other users of the same resource. The pressed fill
                            // passes `btn_color`, 0.1 and black to `ColorMixer.mix`.
                            val cs_btn_confirm_pressed_background = ContextCompat.getDrawable(inflater.context, R.drawable.cs_btn_confirm_pressed)?.mutate() as LayerDrawable
                            cs_btn_confirm_pressed_background.findDrawableByLayerId(R.id.solid).apply {
                                (this as GradientDrawable).setColor(
                                    ColorMixer.mix(
                                        CSHSBColor.parseColor(hybridModel.btn_color),
                                        0.1f, Color.BLACK
                                    )
                                )
                            }
                            val shadowLayerDrawable =  cs_btn_confirm_pressed_background.findDrawableByLayerId(R.id.shadow)

                            (shadowLayerDrawable as GradientDrawable).setColor(CSHSBColor.parseColor(hybridModel.shadow_color))
                            val cs_btn_confirm_normal_background = ContextCompat.getDrawable(inflater.context, R.drawable.cs_btn_confirm_normal)?.mutate() as LayerDrawable
                            cs_btn_confirm_normal_background.findDrawableByLayerId(R.id.solid).apply {
                                (this as GradientDrawable).setColor(CSHSBColor.parseColor(hybridModel.btn_color))
                            }

                            val shadowLayerDrawable2 = cs_btn_confirm_normal_background.findDrawableByLayerId(R.id.shadow)

                            (shadowLayerDrawable2 as GradientDrawable).setColor(CSHSBColor.parseColor(hybridModel.shadow_color))


                            // The pressed state is added first because a `StateListDrawable` uses
                            // the first matching entry, and the wildcard matches every state.
                            textView.background =  StateListDrawable().apply {
                                this.addState(intArrayOf(android.R.attr.state_pressed), cs_btn_confirm_pressed_background)
                                this.addState(StateSet.WILD_CARD, cs_btn_confirm_normal_background)
                            }
                        }
                        is CSBackgroundHybridView -> {
                            // A plain coloured fill sized to its parent, typically drawn behind
                            // the siblings that follow it.
                            resultView = (inflater.inflate(R.layout.cs_hybrid_background, null) as ShapeableImageView).apply {
                                this.setBackgroundColor(CSHSBColor.parseColor(hybridModel.bg_color))
                                this.layoutParams =
                                    FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                            }
                        }
                        is CSVideoPlayerHybridView -> {
                            // Video is skipped on API 24 and lower: the model yields no view.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                                return null
                            }
                            resultView = (inflater.inflate(R.layout.cs_hybrid_video, null) as CSVideoView).apply {
                                this.layoutParams =
                                    FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

                                val model = hybridModel
                                if (model.url == null) {
                                    return@apply
                                }

                                // Playback options come from the url's query string, and each
                                // missing flag gets its default before being passed to
                                // `FlagParser.isOn`.
                                val uri = Uri.parse(model.url)

                                val autorepeat = uri.getQueryParameter("autorepeat") ?: "1"
                                val mute = uri.getQueryParameter("mute") ?: "1"
                                val gravity = uri.getQueryParameter("gravity") ?: "0"
                                val control = uri.getQueryParameter("control") ?: "0"

                                // Each query flag is mapped onto one `CSVideoView` property.
                                // `controlsHidden`, set from autorepeat, is the value the
                                // completion listener checks below.
                                this.controllerDisabled = !FlagParser.isOn(control)
                                this.seeking = FlagParser.isOn(mute)
                                this.controlsHidden = FlagParser.isOn(autorepeat)
                                // A gravity of "1" maps to mode 2 and "2" to mode 3; any other
                                // value, including the default "0", maps to 1.
                                this.lastMode = when (gravity) {
                                    "1" -> 2
                                    "2" -> 3
                                    else -> 1
                                }
                                val url = model.url
                                this.fullscreen = false
                                this.loadingBar?.visibility  = View.VISIBLE
                                this.updateController(this.context, 2)
                                this.videoView.setVideoURI(Uri.parse(url))

                                this.videoView.setOnPreparedListener {
                                    this.loadingBar?.visibility  = View.GONE
                                }
                                // When `controlsHidden` is true the video restarts from the
                                // beginning on completion; otherwise it stops at the end.
                                this.videoView.setOnCompletionListener {
                                    if (this.controlsHidden) {
                                        this.videoView.seekTo(0)
                                        this.videoView.start()
                                    }
                                }

                                // Playback is requested at once; the loading bar stays visible
                                // until the prepared callback hides it.
                                this.videoView.start()
                            }
                        }
                        is CSWebHybridView -> {
                            // A web view fills the parent width and loads `url` when one is
                            // present; without a url it stays blank.
                            resultView = (inflater.inflate(R.layout.cs_hybrid_web, null) as WebView).apply {
                                this.layoutParams =
                                    FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                                if (hybridModel.url !== null) {
                                    this.loadUrl(hybridModel.url!!)
                                }
                            }
                        }
                        is CSTitleSubTitleBannerHybridView -> {
                            // Banner children receive the same dismiss callback, so close views
                            // inside it dismiss the presentation.
                            resultView = generateTitleSubTitleBannerView(hybridModel, inflater) {
                                onInnerDismissClicked(it)
                            }
                        }
                        is CSCloseHybridView -> {
                            // `button_style` 1 uses the round icon layout; every other value uses
                            // the titled layout with its countdown label.
                            if (hybridModel.button_style == 1) {
                                resultView = (inflater.inflate(R.layout.cs_hybrid_close_round, null) as ImageView).apply {
                                    if (hybridModel.hidden == true) {
                                        this.visibility = View.GONE
                                    }
                                    // The click goes to the callback passed by the caller; inside
                                    // stacks that callback is empty, so the button does nothing
                                    // there.
                                    val onCloseClick: (View) -> Unit = { onInnerDismissClicked(it) }
                                    this.setOnClickListener(onCloseClick)
                                    this.layoutParams =
                                        FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                                }
                            } else {
                                resultView = (inflater.inflate(R.layout.cs_hybrid_close, null) as ViewGroup).apply {
                                    if (hybridModel.hidden == true) {
                                        this.visibility = View.GONE
                                    }
                                    val onCloseClick: (View) -> Unit = { onInnerDismissClicked(it) }
                                    this.setOnClickListener(onCloseClick)
                                    this.findViewById<TextView>(R.id.text_close).apply {
                                        this.text = hybridModel.title
                                    }

                                    // As with the outer close, the countdown label shows only for
                                    // positive values.
                                    this.findViewById<TextView>(R.id.text_countdown).apply {
                                        if (hybridModel.countdown > 0) {
                                            this.text = hybridModel.countdown.toString()
                                        }else{
                                            this.visibility = View.GONE
                                        }
                                    }

                                }

                            }
                        }
                        is CSHybridTextView -> {
                            // The gravity set here only places the text in a FrameLayout parent,
                            // and the shared block below overwrites it with centre or margin-based
                            // gravity.
                            resultView = (inflater.inflate(R.layout.cs_hybrid_text, null) as TextView).apply {
                                val model = hybridModel
                                layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                                    // `align` 0 maps to START and 2 to END; any other value,
                                    // including 1, maps to CENTER.
                                    this.gravity = when(model.align) {
                                        0 -> {
                                            Gravity.START
                                        }
                                        2 -> {
                                            Gravity.END
                                        }
                                        else -> {
                                            Gravity.CENTER
                                        }
                                    }

                                }

                                this.text = model.text
                                this.textSize = model.font_size
                                this.setLines(model.lines)
                                this.setTextColor(CSHSBColor.parseColor(model.text_color))
                            }
                        }
                        is CSHybridVStackView -> {
                            // A vertical stack places its children one under another. `spacing`
                            // becomes a transparent divider, and stack children receive no
                            // container model and an empty dismiss callback.
                            resultView = (inflater.inflate(R.layout.cs_hybrid_v_stack, null) as LinearLayout).apply {
                                val showDivider = LinearLayout.SHOW_DIVIDER_MIDDLE
                                this.layoutParams =
                                    FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                                // SHOW_DIVIDER_MIDDLE puts dividers only between children. With a
                                // spacing of 8 there are gaps of dp(8) between items and none at
                                // the ends.
                                this.dividerDrawable  = ShapeDrawable().apply {
                                    this.intrinsicHeight = AppContext.dp(hybridModel.spacing.toInt())
                                    this.alpha = 0
                                }
                                this.setShowDividers(showDivider)

                                if (hybridModel.views !== null) {
                                    for (subChildModel in hybridModel.views!!) {
                                        val subChildView = generateContentView(subChildModel,null, inflater) {}
                                        if (subChildView !== null) {
                                            this.addView(subChildView)
                                        }
                                    }
                                }

                                // `align` 1 centres the children horizontally and 2 aligns them to
                                // the end; anything else aligns them to the start.
                                this.gravity = when(hybridModel.align) {
                                    1 -> {
                                        Gravity.CENTER_HORIZONTAL
                                    }
                                    2 -> {
                                        Gravity.END
                                    }
                                    else -> {
                                        Gravity.START
                                    }
                                }
                            }
                        }
                        is CSHybridHStackView -> {
                            // A horizontal stack spans the full width, and its divider width gives
                            // the horizontal gap between children.
                            resultView = (inflater.inflate(R.layout.cs_hybrid_h_stack, null) as LinearLayout).apply {
                                val showDivider = LinearLayout.SHOW_DIVIDER_MIDDLE
                                this.layoutParams =
                                    FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                                this.dividerDrawable  = ShapeDrawable().apply {
                                    this.intrinsicWidth = AppContext.dp(hybridModel.spacing.toInt())
                                    this.alpha = 0
                                }
                                this.setShowDividers(showDivider)

                                if (hybridModel.views !== null) {
                                    for (subChildModel in hybridModel.views!!) {
                                        val subChildView = generateContentView(subChildModel,null, inflater) {}
                                        if (subChildView !== null) {
                                            this.addView(subChildView)
                                        }
                                    }
                                }

                                // `align` 1 centres the children vertically and 2 puts them at the
                                // bottom; anything else puts them at the top.
                                this.gravity = when(hybridModel.align) {
                                    1 -> {
                                        Gravity.CENTER_VERTICAL
                                    }
                                    2 -> {
                                        Gravity.BOTTOM

                                    }
                                    else -> {Gravity.TOP}
                                }
                            }
                        }
                        is CSHybridSpacerView -> {
                            // A weight of 1 makes spacers share the free space of a stack. These
                            // params are not FrameLayout params, so the margin and gravity block
                            // below skips them.
                            resultView = (inflater.inflate(R.layout.cs_hybrid_spacer, null) as Space).apply {
                                this.layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
                            }
                        }
                        else -> {}
                    }

                    // The params set in the branch above are reused; views without any get
                    // WRAP_CONTENT FrameLayout params next.
                    resultView?.let {
                        it.layoutParams?.let { params ->
                            layoutParams = params
                        }
                    }

                    layoutParams = layoutParams ?: FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )

                    // Only FrameLayout params receive margins and gravity, so `layout` has no
                    // effect on spacers.
                    if (layoutParams is FrameLayout.LayoutParams) {
                        (layoutParams as FrameLayout.LayoutParams).apply {
                            // CENTER is the default. The checks below replace the horizontal part
                            // and OR in a vertical part, and Gravity's axis bits let TOP or BOTTOM
                            // override the centred vertical bit.
                            this@apply.gravity = Gravity.CENTER
                            val childLayout = hybridModel.layout
                            if (childLayout !== null) {
                                // Each side missing from `layout` gets a margin of 0.
                                this@apply.leftMargin = (childLayout.left?.let { AppContext.dp(it) } ?: 0)
                                this@apply.topMargin = (childLayout.top?.let { AppContext.dp(it) } ?: 0)
                                this@apply.rightMargin = (childLayout.right?.let { AppContext.dp(it) } ?: 0)
                                this@apply.bottomMargin = (childLayout.bottom?.let { AppContext.dp(it) } ?: 0)

                                // Example: with only left=16 and top=8, gravity becomes START then
                                // START|TOP, with margins dp(16) and dp(8). Setting both left and
                                // right centres the view horizontally.
                                if (childLayout.left !== null  && childLayout.right == null) {
                                    this@apply.gravity = Gravity.START
                                }
                                if (childLayout.right !== null  && childLayout.left == null) {
                                    this@apply.gravity = Gravity.END
                                }
                                if (childLayout.right !== null  && childLayout.left !== null) {
                                    this@apply.gravity = Gravity.CENTER_HORIZONTAL
                                }
                                // With only top set, the centred horizontal bit from the default
                                // is kept, giving TOP|CENTER_HORIZONTAL.
                                if (childLayout.top !== null  && childLayout.bottom == null) {
                                    this@apply.gravity = this@apply.gravity or Gravity.TOP
                                }
                                if (childLayout.bottom !== null  && childLayout.top == null) {
                                    this@apply.gravity = this@apply.gravity or Gravity.BOTTOM
                                }
                                if (childLayout.bottom !== null  && childLayout.top !== null) {
                                    this@apply.gravity = this@apply.gravity or Gravity.CENTER_VERTICAL
                                }
                                // Ensures the params never end up with NO_GRAVITY.
                                if (this@apply.gravity == Gravity.NO_GRAVITY) {
                                    this@apply.gravity = Gravity.CENTER
                                }
                                // An explicit width or height in `layout` replaces any size chosen
                                // above, including the bitmap-derived image size.
                                childLayout.width?.let {
                                    this@apply.width = AppContext.dp(it)
                                }
                                childLayout.height?.let {
                                    this@apply.height = AppContext.dp(it)
                                }
                            }
                        }
                        // Written back because a fallback params object made above is not yet
                        // attached to the view.
                        resultView?.layoutParams = layoutParams
                    }

                    // The radius only takes effect on `CardView` results, such as containers;
                    // other view types ignore it.
                    hybridModel.radius?.let { childRadius ->
                        resultView?.let { view ->
                            if (view is CardView) {
                                view.radius = AppContext.dp(childRadius).toFloat()
                            }
                        }
                    }

                    // Posted so the effect runs after layout, when sizes are known. A translation
                    // effect on an image also reaches `dealWithEffect`, which ignores it.
                    resultView?.let { view ->
                        view.post {
                            val effect = hybridModel.effect
                            if (effect != null) {
                                dealWithEffect(effect, view)
                            }
                        }
                    }

                    return resultView

        }

        // Builds the banner layout: optional pretitle, title, subtitle, padding from `insets`, and
        // generated children for the main and bottom containers. `onInnerDismissClicked` is
        // forwarded to the children so nested close views dismiss the presentation.
        private fun generateTitleSubTitleBannerView(
            childModel: CSTitleSubTitleBannerHybridView,
            inflater: LayoutInflater,
            onInnerDismissClicked: (View) -> Unit
        ): View {
            val baseView = inflater.inflate(R.layout.cs_hybrid_title_subtitle_banner, null) as ViewGroup
            baseView.findViewById<TextView>(R.id.text_pre_title).apply {
                // The pretitle is hidden only when null; an empty string still shows, with its
                // colour and size applied.
                if (childModel.pretitle == null) {
                    visibility = View.GONE
                } else {
                    text = childModel.pretitle
                    this.setTextColor(CSHSBColor.parseColor(childModel.pretitle_color))
                    this.textSize = childModel.pretitle_size
                }
            }

            baseView.findViewById<TextView>(R.id.text_title).apply {
                text = childModel.title
                this.setTextColor(CSHSBColor.parseColor(childModel.title_color))
                this.textSize = childModel.title_size
            }
            baseView.findViewById<TextView>(R.id.text_sub_title).apply {
                text = childModel.subtitle
                this.setTextColor(CSHSBColor.parseColor(childModel.subtitle_color))
                this.textSize = childModel.subtitle_size
            }

            // `insets` is ordered top, left, bottom, right: [8, 16, 8, 16] gives padding left 16,
            // top 8, right 16, bottom 8, each passed through `AppContext.dp`. Missing entries
            // count as 0.
            childModel.insets?.let { insets ->
                baseView.setPadding(AppContext.dp(insets.getOrNull(1) ?: 0), AppContext.dp(insets.getOrNull(0) ?: 0), AppContext.dp(insets.getOrNull(3) ?: 0), AppContext.dp(insets.getOrNull(2) ?: 0))
            }

            val container_main = baseView.findViewById<ViewGroup>(R.id.layout_main_container)
            if (childModel.main_container !== null) {
                // Negative side margins cancel the banner's left and right padding, so the main
                // container spans the full banner width.
                val lp = container_main.layoutParams as ViewGroup.MarginLayoutParams
                childModel.insets?.let {
                    insets -> lp.leftMargin = -AppContext.dp(insets.getOrNull(1) ?: 0)
                    lp.rightMargin = -AppContext.dp(insets.getOrNull(3) ?: 0)
                }

                if (childModel.main_container!!.views != null) {
                    for (subChildModel in childModel.main_container!!.views!!) {
                        val subChildView =
                            generateContentView(subChildModel,childModel.main_container, inflater) {
                                onInnerDismissClicked(it)
                            }
                        if (subChildView !== null) {
                            // An `inside` image is resized after the banner's layout pass to the
                            // main container's measured height, and the container is laid out
                            // again.
                            if (subChildModel is CSImageHybridView) {
                                subChildModel.layout?.apply {
                                    if (this.inside) {
                                        baseView.doOnLayout {
                                            subChildView.layoutParams.height = container_main.measuredHeight
                                            container_main.requestLayout()
                                        }
                                    }
                                }

                            }
                            container_main.addView(subChildView)
                        }
                    }
                }
            }

            // Bottom children are added in order; a null container or a null view list leaves the
            // bottom area empty.
            val container_bottom = baseView.findViewById<ViewGroup>(R.id.layout_bottom_container)
            if (childModel.bottom_container !== null) {
                if (childModel.bottom_container!!.views != null) {
                    for (subChildModel in childModel.bottom_container!!.views!!) {
                        val subChildView =
                            generateContentView(subChildModel, childModel.bottom_container,  inflater) {
                                onInnerDismissClicked(it)
                            }
                        if (subChildView !== null) {
                            container_bottom.addView(subChildView)
                        }
                    }
                }
            }

            return  baseView
        }

        // Same structure as the banner, plus a header image. Its children get empty dismiss
        // callbacks, and the main container can be rounded.
        private fun generateTitleSubTitleView(
            childModel: CSTitleSubTitleHybridView,
            inflater: LayoutInflater
        ): View {
            val baseView = inflater.inflate(R.layout.cs_hybrid_title_subtitle, null) as ViewGroup
            baseView.findViewById<TextView>(R.id.text_title).apply {
                // Unlike the banner, the title and subtitle are hidden when null or empty.
                if (childModel.title.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    text = childModel.title
                    this.setTextColor(CSHSBColor.parseColor(childModel.title_color))
                    this.textSize = childModel.title_size
                }

            }

            baseView.findViewById<TextView>(R.id.text_sub_title).apply {
                if (childModel.subtitle.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    text = childModel.subtitle
                    this.setTextColor(CSHSBColor.parseColor(childModel.subtitle_color))
                    this.textSize = childModel.subtitle_size
                }

            }

            // The header is loaded through the shared Picasso instance only when
            // `ImageLoaderHolder.instance` is set; otherwise the image view is left as inflated.
            baseView.findViewById<ImageView>(R.id.image_header).apply {
                val imageOptions = ImageLoaderHolder.instance
                if (imageOptions != null) {
                    imageOptions.picasso.load(childModel.header).into(this)
                }
            }

            childModel.insets?.let { insets ->
                baseView.setPadding(AppContext.dp(insets.getOrNull(1) ?: 0), AppContext.dp(insets.getOrNull(0) ?: 0), AppContext.dp(insets.getOrNull(3) ?: 0), AppContext.dp(insets.getOrNull(2) ?: 0))
            }

            // The main container is a `CardView` here so that `main_container.radius` can round
            // it.
            val container_main = baseView.findViewById<CardView>(R.id.layout_main_container)
            if (childModel.main_container !== null) {
                val lp = container_main.layoutParams as ViewGroup.MarginLayoutParams
                childModel.insets?.let {
                    insets -> lp.leftMargin = -AppContext.dp(insets.getOrNull(1) ?: 0)
                    lp.rightMargin = -AppContext.dp(insets.getOrNull(3) ?: 0)
                }
                if (childModel.main_container!!.radius != null) {
                    container_main.radius = AppContext.dp(childModel.main_container!!.radius!!).toFloat()
                }
                if (childModel.main_container!!.views != null) {
                    for (subChildModel in childModel.main_container!!.views!!) {
                        // Close views inside this layout get an empty callback, so they do not
                        // dismiss anything.
                        val subChildView = generateContentView(subChildModel, childModel.main_container,  inflater) {}
                        if (subChildView !== null) {
                            if (subChildModel is CSImageHybridView) {
                                subChildModel.layout?.apply {
                                    if (this.inside) {
                                        baseView.doOnLayout {
                                            subChildView.layoutParams.height = container_main.measuredHeight
                                            container_main.requestLayout()
                                        }
                                    }
                                }

                            }
                            container_main.addView(subChildView)
                        }
                    }
                }
            }


            val container_bottom = baseView.findViewById<ViewGroup>(R.id.layout_bottom_container)
            if (childModel.bottom_container !== null) {
                if (childModel.bottom_container!!.views != null) {
                    for (subChildModel in childModel.bottom_container!!.views!!) {
                        val subChildView =
                            generateContentView(subChildModel, childModel.bottom_container, inflater) {}
                        if (subChildView !== null) {
                            container_bottom.addView(subChildView)
                        }
                    }
                }
            }

            return baseView
        }

        // Hides an IN_VIEW presentation, running a transition first when `animated` is true. When
        // a transition was chosen, its end listener also removes `baseView` from its parent. When
        // `animated` is true, `baseView` must have a `ViewGroup` parent or the cast throws.
        fun showInViewDismissAnim(hybridModel: CSAdBaseHybridModel, baseView: View) {
            // The exit style maps directly to a transition. For example, BOTTOM_TO_TOP slides out
            // through the top edge and RIGHT_TO_LEFT through the start edge.
            val eTransition : Transition? =
            if (hybridModel.dismiss_transition_style == CSTransitionStyle.FADE) {
                Fade()
            } else if (hybridModel.dismiss_transition_style == CSTransitionStyle.BOTTOM_TO_TOP) {
                Slide(Gravity.TOP)
            } else if (hybridModel.dismiss_transition_style == CSTransitionStyle.TOP_TO_BOTTOM) {
                Slide(Gravity.BOTTOM)
            } else if (hybridModel.dismiss_transition_style == CSTransitionStyle.RIGHT_TO_LEFT) {
                Slide(Gravity.START)
            } else if (hybridModel.dismiss_transition_style == CSTransitionStyle.LEFT_TO_RIGHT) {
                Slide(Gravity.END)
            } else if (hybridModel.dismiss_transition_style == CSTransitionStyle.REVERSE) {
                // REVERSE mirrors the entry: a view that entered BOTTOM_TO_TOP leaves through the
                // bottom. NONE and unknown codes give no transition.
                when (hybridModel.transition_style) {
                    CSTransitionStyle.BOTTOM_TO_TOP -> {
                        Slide(Gravity.BOTTOM)
                    }
                    CSTransitionStyle.TOP_TO_BOTTOM -> {
                        Slide(Gravity.TOP)
                    }
                    CSTransitionStyle.LEFT_TO_RIGHT -> {
                        Slide(Gravity.START)
                    }
                    CSTransitionStyle.RIGHT_TO_LEFT -> {
                        Slide(Gravity.END)
                    }
                    CSTransitionStyle.FADE -> {
                        Fade()
                    }
                    else -> {
                        null
                    }
                }
            } else {
                null
            }
            // The view is removed only through this listener, so without a transition, or with
            // `animated` false, it stays in the parent as GONE.
            eTransition?.let {
                it.addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        (baseView.parent as? ViewGroup)?.removeView(baseView)
                    }
                })
            }

            // When `eTransition` is null, `beginDelayedTransition` uses the default transition,
            // and the view is then not removed.
            if (hybridModel.animated) {
                TransitionManager.beginDelayedTransition(
                    baseView.parent as ViewGroup,
                    eTransition
                )
            }


            // This visibility change is what the delayed transition animates; it must come after
            // `beginDelayedTransition`.
            baseView.visibility = View.GONE

        }
        // Created on first use from the app context, so a model without an interpolating effect
        // never fetches the sensor service.
        private val sensorManager: SensorManager by lazy {
            ClassTableConfig.appContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }

        // Each `generateHybridView` call overwrites this value, so it holds the base width of the
        // most recently generated model.
        var currentBaseWidth : Int = AppContext.dp(414)

        // Maps device tilt to a translation of the view. Roll and pitch, in degrees, become
        // fractions of the half-range, which are then scaled by `range_h` and `range_v`.
        fun applyInterpolatingEffect(effect : CSHybridEffect, accelerometerValues : FloatArray, magneticFieldValues : FloatArray, targetView : View) {
            val values = FloatArray(3)
            val R = FloatArray(9)
            // The returned success flag is not checked; with the zero vectors used before the
            // first readings, R may not describe a valid orientation.
            SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues)
            // `values` receives azimuth, pitch and roll in radians; only pitch (index 1) and roll
            // (index 2) are used below.
            SensorManager.getOrientation(R, values)
            // 要经过一次数据格式的转换，转换为度（2个矢量磁场方向和地球重力方向得到的角度）
            values[1] = Math.toDegrees(values[1].toDouble()).toFloat()
            values[2] = Math.toDegrees(values[2].toDouble()).toFloat()


            // 当前手机的旋转角比例 * 需要平移的最大距离 = 需要平移的距离
            var rollRatio = values[2] / 180
            // Roll spans ±180° and pitch ±90°, so each ratio lies in [−1, 1]. A roll of 45° gives
            // 0.25, which with a scaled range of 60 means a target of 15 along X.
            var pitchRatio = values[1] / 90

            // Moves larger than dp(2) in a single event are dropped rather than smoothed.
            val lowPassFilter = AppContext.dp(2).toFloat()
            val scaleXMax = AppContext.dp(effect.range_h)
            val scaleYMax = AppContext.dp(effect.range_v)


            var scaleX = rollRatio * scaleXMax
            var scaleY = pitchRatio * scaleYMax

            // The distance between the new target and the current translation decides whether each
            // axis is updated.
            val offsetX = Math.abs(scaleX - targetView.getTranslationX())
            val offsetY = Math.abs(scaleY - targetView.getTranslationY())
            // Continuing the example with a threshold of 6: a current X of 14 is within 1 of the
            // target, so X moves to 15; from 0 the gap is 15, so X stays.
            if (offsetX <= lowPassFilter) {
                targetView.setTranslationX(scaleX)
            }
            if (offsetY <= lowPassFilter) {
                targetView.setTranslationY(scaleY)
            }
        }
    }
}
