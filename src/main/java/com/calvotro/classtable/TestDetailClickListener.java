/*
 * Click callback for the test detail screen; it receives the clicked view and returns Unit.
 * Variant 0 closes the activity. Any other variant acts on the activity's mode: in mode 0 it opens
 * the add-test screen in edit mode for the exam at examPosition and waits for a result, and
 * otherwise it shares the current card as an image. Every branch first rejects a null view with a
 * NullPointerException.
 */
package com.calvotro.classtable;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;

import com.calvotro.classtable.data.entity.Exam;
import com.calvotro.classtable.ui.activity.AddTestActivity;
import com.calvotro.classtable.ui.activity.TestDetailActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TestDetailClickListener implements Function1<Object, Unit> {
    /**
     * 0 closes the screen; any other value runs the edit-or-share branch.
     */
    public final int variant;
    public final TestDetailActivity activity;

    public TestDetailClickListener(TestDetailActivity testDetailActivity,
                                   int variant) {
        this.variant = variant;
        this.activity = testDetailActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        TestDetailActivity testDetailActivity = this.activity;
        int variant = this.variant;
        View view = (View) obj;
        switch (variant) {
            case 0: {
                Intrinsics.checkNotNullParameter(view, "it");
                testDetailActivity.finish();
                return unit;
            }
            default: {
                Intrinsics.checkNotNullParameter(view, "it");
                // Mode 0 sends MODE=1 and the current exam's ID as extras, so the add-test screen
                // can load that exam for editing.
                if (testDetailActivity.mode == 0) {
                    Integer editMode = 1;
                    Pair modePair = new Pair("MODE", editMode);
                    // examPosition must be a valid index into the presenter's exams, or get throws.
                    String examID = testDetailActivity.presenter.exams.get(testDetailActivity.examPosition).getExamID();
                    Pair[] pairs = {modePair, new Pair("ID", examID)};
                    Intent intent = new Intent(testDetailActivity, AddTestActivity.class);
                    intent.putExtras(BundleKt.bundleOf(pairs));
                    // startActivityForResult delivers the outcome to the activity's result
                    // callback under request code 1001.
                    testDetailActivity.startActivityForResult(intent, 1001);
                } else {
                    // Other modes share the card inside the pager's first page as an image.
                    ViewGroup container = (ViewGroup) testDetailActivity.getBinding().viewPager.getChildAt(0);
                    View cardView = null;
                    View child = null;
                    try {
                        if (false) {
                            throw (IllegalAccessException) null;
                        }
                        child = container.getChildAt(0);
                    } catch (IllegalArgumentException | IllegalAccessException e) {}
                    if (child != null) {
                        cardView = child.findViewById(R.id.viewCard);
                    }
                    // Throws NullPointerException if the pager has no page yet or that page has no
                    // view with id viewCard, so sharing never runs without a card.
                    Intrinsics.checkNotNull(cardView);
                    String shareText = testDetailActivity.getString(R.string.share_from_text);
                    Intrinsics.checkNotNullExpressionValue(shareText, "getString(...)");
                    ShareImageHelper.shareViewAsImage(testDetailActivity, cardView, shareText);
                }
                return unit;
            }
        }
    }
}
