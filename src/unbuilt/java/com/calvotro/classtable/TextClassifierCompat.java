/*
 * Gets the TextClassifier for a TextView's context, falling back to TextClassifier.NO_OP when the
 * context supplies no TextClassificationManager.
 */
package com.calvotro.classtable;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public abstract class TextClassifierCompat {

    public static TextClassifier getTextClassifier(TextView textView) {
        TextClassificationManager textClassificationManager;
        textClassificationManager = textView.getContext().getSystemService(TextClassificationManager.class);
        return textClassificationManager != null ? textClassificationManager.getTextClassifier() : TextClassifier.NO_OP;
    }
}
