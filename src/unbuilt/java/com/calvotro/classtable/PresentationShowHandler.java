/*
 * Decides whether a presentation may be shown, shows it, and returns the outcome. Variant 0
 * presents a model in an Activity and returns a Boolean. Variant 1 places a hybrid view inside a
 * FrameLayout and returns that view or null. Hybrids at position 1 go only through variant 1, and
 * all other models only through variant 0. Both variants require every pre-download image of the
 * captured item to be in the image loader's memory cache and PresentationRules.canPresent to allow
 * the model against its stored record. Variant 0 also honors the global isShowing flag.
 */
package com.calvotro.classtable;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calvotro.clover_app.models.presentaion.CSAdBaseHybridModel;
import com.calvotro.clover_app.models.presentaion.CSAdItemModel;
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

import java.util.List;

public final class PresentationShowHandler extends ProviderFunction implements TriFunction {
    /**
     * Set by the constructor: the (controller, appStartInfo, item) order gives 1, and the (item,
     * controller, appStartInfo) order gives 0.
     */
    public final int variant;
    public final CSPresentationController controller;
    public final CSAppStartInfoModel appStartInfo;
    /**
     * The item captured at construction. Image readiness and layout settings are read from it, not
     * from the model passed to invoke.
     */
    public final CSPresentationItemModel presentationItem;

    public PresentationShowHandler(CSPresentationController controller, CSAppStartInfoModel appStartInfo,
                                   CSPresentationItemModel presentationItem) {
        super(3);
        this.variant = 1;
        this.controller = controller;
        this.appStartInfo = appStartInfo;
        this.presentationItem = presentationItem;
    }

    @Override
    public final Object invoke(Object parent, Object obj, Object obj2) {
        CSPresentationItemModel presentationItem = this.presentationItem;
        CSPresentationController controller = this.controller;
        CSAppStartInfoModel appStartInfo = this.appStartInfo;
        switch (this.variant) {
            case 0: {
                Activity activity = (Activity) parent;
                CSPresentationItemModel model = (CSPresentationItemModel) obj;
                String trigger = (String) obj2;
                NullChecks.checkParameterNotNull(activity, "activity");
                NullChecks.checkParameterNotNull(model, "model");
                NullChecks.checkParameterNotNull(trigger, "trigger");
                CSAdBaseHybridModel hybrid = model.getHybrid();
                Boolean result;
                // Hybrids at position 1 are refused here, because variant 1 shows them in place.
                if (hybrid != null && hybrid.getPosition() == 1) {
                    result = Boolean.FALSE;
                } else {
                    if (presentationItem instanceof CSAdItemModel) {
                        List<String> pre_download_image_urls = ((CSAdItemModel) presentationItem).getPre_download_image_urls();
                        if (pre_download_image_urls != null) {
                            // Only present once every pre-downloaded image is in the memory cache
                            for (String key : pre_download_image_urls) {
                                ImageLoader loader = ImageLoader.instance;
                                CachedImage cached;
                                Bitmap bitmap;
                                // A missing loader, a null URL or a cache miss all count as not
                                // ready, so a single missing bitmap returns false before any rule
                                // is checked.
                                if (loader != null && key != null
                                        && (cached = (CachedImage) ((BitmapMap) ((MemoryCache) loader.memoryCache).entries).get(key)) != null) {
                                    bitmap = cached.bitmap;
                                } else {
                                    bitmap = null;
                                }
                                if (bitmap == null) {
                                    return Boolean.FALSE;
                                }
                            }
                        }
                    }
                    boolean is_concurrent;
                    // While another presentation is showing, this one goes ahead only if it allows
                    // concurrency; with nothing showing, it may go ahead.
                    if (PresentationManager.isShowing) {
                        is_concurrent = model.is_concurrent();
                    } else {
                        is_concurrent = true;
                    }
                    // The rule check can still veto. For example, with nothing showing
                    // is_concurrent starts true, and a false canPresent turns the result to false.
                    if (!PresentationRules.canPresent(model, PresentationManager.getRecord(model.getPresentationName()))) {
                        is_concurrent = false;
                    }
                    if (is_concurrent) {
                        // The flag is set before showInActivity, so a later call sees a
                        // presentation in progress.
                        PresentationManager.isShowing = true;
                        controller.showInActivity(activity, model,
                                new ActivityPresentationCallback(model, controller, activity, trigger),
                                new PresentationEventCallback(controller, model, appStartInfo, 0));
                    }
                    // The returned Boolean is true only when showInActivity was called.
                    result = is_concurrent;
                }
                return result;
            }
            default: {
                FrameLayout frameLayout = (FrameLayout) parent;
                CSPresentationItemModel item = (CSPresentationItemModel) obj;
                boolean dismissInTimeout = (Boolean) obj2;
                NullChecks.checkParameterNotNull(frameLayout, "parent");
                NullChecks.checkParameterNotNull(item, "model");
                CSAdBaseHybridModel hybrid2 = item.getHybrid();
                // Only position 1 hybrids are placed in the container; any other model returns
                // null.
                if (hybrid2 != null && hybrid2.getPosition() == 1) {
                    // With dismissInTimeout set, the view is returned only when the hybrid allows
                    // scroll-to-present.
                    if (dismissInTimeout) {
                        CSAdBaseHybridModel scrollHybrid = item.getHybrid();
                        if (scrollHybrid == null || !scrollHybrid.getScroll_to_present()) {
                            return null;
                        }
                    }
                    // Look for a view that is already shown in the parent
                    int childIndex = 0;
                    View contentView;
                    while (true) {
                        if (childIndex >= frameLayout.getChildCount()) {
                            contentView = null;
                            break;
                        }
                        int nextIndex = childIndex + 1;
                        contentView = frameLayout.getChildAt(childIndex);
                        if (contentView == null) {
                            throw new IndexOutOfBoundsException();
                        }
                        // Matches by the CSTagInview tag set below, so a view that was already
                        // added is reused instead of a second one being created.
                        if (NullChecks.equalsNullSafe(contentView.getTag(), "CSTagInview")) {
                            break;
                        }
                        childIndex = nextIndex;
                    }
                    if (contentView != null) {
                        // The cs_tag_onpresent tag makes notifyPresented fire at most once per
                        // view, and never while dismissInTimeout is set.
                        if (!dismissInTimeout && contentView.getTag(R.id.cs_tag_onpresent) == null) {
                            CSPresentationController.notifyPresented(controller, appStartInfo, item);
                            contentView.setTag(R.id.cs_tag_onpresent, Boolean.TRUE);
                        }
                        return contentView;
                    }
                    List<String> pre_download_image_urls2;
                    int imagesReady;
                    if (presentationItem instanceof CSAdItemModel
                            && (pre_download_image_urls2 = ((CSAdItemModel) presentationItem).getPre_download_image_urls()) != null) {
                        // Unlike variant 0, this loop does not stop early; any miss leaves
                        // imagesReady at 0.
                        imagesReady = 1;
                        for (String key2 : pre_download_image_urls2) {
                            ImageLoader loader2 = ImageLoader.instance;
                            CachedImage cached2;
                            Bitmap bitmap2;
                            if (loader2 != null && key2 != null
                                    && (cached2 = (CachedImage) ((BitmapMap) ((MemoryCache) loader2.memoryCache).entries).get(key2)) != null) {
                                bitmap2 = cached2.bitmap;
                            } else {
                                bitmap2 = null;
                            }
                            if (bitmap2 == null) {
                                imagesReady = 0;
                            }
                        }
                    } else {
                        imagesReady = 1;
                    }
                    // Both the rule check and image readiness must pass before a view is created.
                    if ((PresentationRules.canPresent(item, PresentationManager.getRecord(item.getPresentationName())) ? imagesReady : 0) != 0) {
                        contentView = controller.createHybridView(frameLayout, item, new HybridPresentationCallback(2, item, controller));
                        if (contentView != null) {
                            // The created view must carry layout params. Their width and height
                            // are copied into new FrameLayout params with the chosen gravity.
                            int width = contentView.getLayoutParams().width;
                            int height = contentView.getLayoutParams().height;
                            CSAdBaseHybridModel hybrid3 = presentationItem.getHybrid();
                            // Throws if the captured item has no hybrid settings.
                            NullChecks.requireNonNull(hybrid3);
                            int content_vertical_align = hybrid3.getContent_vertical_align();
                            // 49 = top, 81 = bottom, 17 = center (all horizontally centered)
                            int gravity = Gravity.CENTER;
                            if (content_vertical_align != 1) {
                                if (content_vertical_align != 2) {
                                } else {
                                    gravity = 81;
                                }
                            } else {
                                gravity = 49;
                            }
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, gravity);
                            CSAdBaseHybridModel hybrid4 = presentationItem.getHybrid();
                            NullChecks.requireNonNull(hybrid4);
                            int transition_style = hybrid4.getTransition_style();
                            // Transition styles 1 to 4 map to a GravityTransition at top, bottom,
                            // start and end. Style 5 gives null, and every other value gives a
                            // NoOpTransition.
                            TransitionAnimation gravityTransition2 = transition_style != 1 ? transition_style != 2 ? transition_style != 3 ? transition_style != 4 ? transition_style != 5 ? new NoOpTransition() : null : new GravityTransition(Gravity.END) : new GravityTransition(Gravity.START) : new GravityTransition(Gravity.BOTTOM) : new GravityTransition(Gravity.TOP);
                            CSAdBaseHybridModel hybrid5 = presentationItem.getHybrid();
                            NullChecks.requireNonNull(hybrid5);
                            if (hybrid5.getAnimated()) {
                                // The transition begins before addView, so the insertion below
                                // happens under it.
                                TransitionHelper.beginTransition(frameLayout, gravityTransition2);
                            }
                            // Tagging before adding lets the child search above find this view on
                            // the next call.
                            contentView.setTag("CSTagInview");
                            frameLayout.addView(contentView, layoutParams);
                            if (!dismissInTimeout) {
                                CSPresentationController.notifyPresented(controller, appStartInfo, item);
                                contentView.setTag(R.id.cs_tag_onpresent, Boolean.TRUE);
                                return contentView;
                            }
                        }
                        // Reached when dismissInTimeout is set, returning the added view without
                        // notifying, or when createHybridView returned null.
                        return contentView;
                    }
                }
                return null;
            }
        }
    }

    /**
     * Builds the Activity variant; the first constructor builds the FrameLayout variant.
     */
    public PresentationShowHandler(CSPresentationItemModel presentationItem,
                                   CSPresentationController controller, CSAppStartInfoModel appStartInfo) {
        super(3);
        this.variant = 0;
        this.presentationItem = presentationItem;
        this.controller = controller;
        this.appStartInfo = appStartInfo;
    }
}
