/*
 * Fluent helper that creates one TextView when constructed and lets callers set its styling and
 * layout params through chained calls, each of which returns the builder. getTextView returns that
 * same view, so later builder calls still change it.
 */
package com.veltatec.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewBuilder {

    private TextView textView;
    
    public TextViewBuilder(Context context) {
        textView = new TextView(context);
    }
    
    public TextViewBuilder setSingleLine() {
        textView.setSingleLine();
        return this;
    }

    /**
     * The size goes to TextView.setTextSize(float), which reads it as scaled pixels.
     */
    public TextViewBuilder setTextSize(float size) {
        textView.setTextSize(size);
        return this;
    }

    public TextViewBuilder setTextColor(int color) {
        textView.setTextColor(color);
        return this;
    }
    
    public TextViewBuilder setEllipsize(TextUtils.TruncateAt at) {
        textView.setEllipsize(at);
        return this;
    }
    
    public TextViewBuilder setLayoutParams(ViewGroup.LayoutParams params) {
        textView.setLayoutParams(params);
        return this;
    }
    
    public TextView getTextView() {
        return this.textView;
    }
    
    public TextViewBuilder setGravity(int gravity) {
        textView.setGravity(gravity);
        return this;
    }
    
}
