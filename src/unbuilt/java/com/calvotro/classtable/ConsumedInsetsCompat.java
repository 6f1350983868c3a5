/*
 * Insets wrapper built on platform WindowInsets. COMPAT_CONSUMED wraps the platform's consumed
 * insets, and getInsets maps a compat type mask to platform types and wraps the platform result.
 */
package com.calvotro.classtable;

import android.view.WindowInsets;

public final class ConsumedInsetsCompat extends PlatformInsetsImpl {
    public static final InsetsCompat COMPAT_CONSUMED = InsetsCompat.toCompat(null, WindowInsets.CONSUMED);

    public ConsumedInsetsCompat(InsetsCompat insetsCompat,
                                WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    @Override
    public InsetsValue getInsets(int i) {
        return InsetsValue.of(this.platformInsets.getInsets(InsetsTypeMapper.toPlatformTypes(i)));
    }
}
