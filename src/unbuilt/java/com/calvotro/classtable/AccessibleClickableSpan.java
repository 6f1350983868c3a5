/*
 * Text span that, when clicked, performs the stored accessibility action on the host's node info.
 * It passes its span id in a Bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID and does not use the
 * clicked View itself.
 */
package com.calvotro.classtable;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleClickableSpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityHost host;
    public final int action;

    public AccessibleClickableSpan(int spanId, AccessibilityHost accessibilityHost, int action) {
        this.spanId = spanId;
        this.host = accessibilityHost;
        this.action = action;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.host.nodeInfo.performAction(this.action, bundle);
    }
}
