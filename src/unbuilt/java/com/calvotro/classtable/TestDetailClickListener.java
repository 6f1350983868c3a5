package com.calvotro.classtable;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calvotro.classtable.data.entity.Exam;
import com.calvotro.classtable.ui.activity.AddTestActivity;
import com.calvotro.classtable.ui.activity.TestDetailActivity;

/**
 * Variant 0 closes the detail screen. Any other variant edits or shares the current exam.
 */
public final class TestDetailClickListener implements Callback {
    public final int variant;
    public final TestDetailActivity activity;

    public TestDetailClickListener(TestDetailActivity testDetailActivity,
                                   int i) {
        this.variant = i;
        this.activity = testDetailActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        TestDetailActivity testDetailActivity = this.activity;
        int variant = this.variant;
        View view = (View) obj;
        switch (variant) {
            case 0: {
                NullChecks.checkParameterNotNull(view, "it");
                testDetailActivity.finish();
                return unit;
            }
            default: {
                NullChecks.checkParameterNotNull(view, "it");
                // Mode 0 opens AddTestActivity in edit mode (MODE 1) for the exam at examPosition.
                // The result comes back under request code 1001.
                if (testDetailActivity.mode == 0) {
                    Integer editMode = 1;
                    Pair modePair = new Pair("MODE", editMode);
                    // examPosition must be a valid index into pendingTests, or get throws.
                    String examID = ((Exam) testDetailActivity.pendingTests.get(testDetailActivity.examPosition)).getExamID();
                    Pair[] pairs = {modePair, new Pair("ID", examID)};
                    Intent intent = new Intent(testDetailActivity, AddTestActivity.class);
                    intent.putExtras(BundleUtils.bundleOf(pairs));
                    testDetailActivity.startActivityForResult(intent, 1001);
                } else {
                    // Other modes share the card inside the container's first child as an image.
                    float dpToPixels = ShareImageHelper.verticalPadding;
                    ViewGroup container = ((TestDetailBinding) testDetailActivity.getBinding()).container;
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
                    // Fails when the container is empty or its first child has no viewCard.
                    NullChecks.requireNonNull(cardView);
                    String shareText = testDetailActivity.getString(R.string.share_from_text);
                    NullChecks.checkExpressionValueIsNotNull(shareText, "getString(...)");
                    ShareImageHelper.shareViewAsImage(testDetailActivity, cardView, shareText);
                }
                return unit;
            }
        }
    }
}
