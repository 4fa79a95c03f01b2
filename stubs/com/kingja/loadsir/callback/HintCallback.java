/*
 * Stand-in for LoadSir's HintCallback: a page that shows one line of hint text.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Every page built here shows the builder's initial text, because this Builder has no setters;
 * LoadSir's Builder sets hint text, title and image.
 */
public class HintCallback extends Callback {
    private final String hint;

    private HintCallback(String hint) {
        this.hint = hint;
    }

    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    protected View onBuildView(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(hint);
        return text;
    }

    public static class Builder {
        private String hint = "";

        public HintCallback build() {
            return new HintCallback(hint);
        }
    }
}
