/*
 * Base for bottom-sheet pickers. The constructor inflates the shared frame into a Dialog, adds the
 * subclass layout into content_container and finds one NumberPicker for each id passed. Subclasses
 * implement onSubmit to read their wheels; cancel only dismisses. BaseBuilder wraps a picker and
 * forwards style setters to it, returning the builder typed as the subclass so calls can chain.
 */
package com.zalrarix.exchange.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 选择器底部弹框：顶栏（取消、标题、确定）下面是各选择器自己的滚轮。
 * Cancel or a tap outside closes it; submit hands the choice to onSubmit and closes it.
 */
abstract class BasePickerView {
    final Dialog dialog;
    final View topBar;
    final View contentView;
    final Button btnCancel;
    final Button btnSubmit;
    final TextView tvTitle;
    /**
     * In the same order as the wheelIds given to the constructor; an id missing from the layout
     * leaves a null entry.
     */
    final NumberPicker[] wheels;

    BasePickerView(Context context, int layoutId, int... wheelIds) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the dialog hosts it.
        View root = inflater.inflate(R.layout.layout_basepickerview, null);
        dialog = new Dialog(context, R.style.custom_dialog2);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height; with the bottom gravity this makes the sheet sit at the
        // bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs after the dialog and its window exist, since setOverlayColor reaches the window.
        setOverlayColor(context.getResources().getColor(R.color.pickerview_bgColor_overlay));
        ViewGroup container = (ViewGroup) root.findViewById(R.id.content_container);
        // Inflated against container for its layout params but not attached, then added once
        // below.
        contentView = inflater.inflate(layoutId, container, false);
        container.addView(contentView);
        topBar = root.findViewById(R.id.rv_topbar);
        btnCancel = (Button) root.findViewById(R.id.btnCancel);
        btnSubmit = (Button) root.findViewById(R.id.btnSubmit);
        tvTitle = (TextView) root.findViewById(R.id.tvTitle);
        wheels = new NumberPicker[wheelIds.length];
        for (int i = 0; i < wheelIds.length; i++) {
            wheels[i] = (NumberPicker) contentView.findViewById(wheelIds[i]);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSubmit runs before dismiss, so it reads the wheels while they are still
                // showing.
                onSubmit(v);
                dialog.dismiss();
            }
        });
    }

    /** Reports the current choice to the caller's listener. */
    abstract void onSubmit(View v);

    public void show() {
        dialog.show();
    }

    /** Only the alpha of the colour is used: it sets how dark the screen behind turns. */
    void setOverlayColor(int color) {
        // Example: a colour with alpha 0x80 (128) gives a dim of 128/255, about 0.5; the RGB part
        // has no effect.
        dialog.getWindow().setDimAmount(Color.alpha(color) / 255f);
    }

    // NumberPicker takes a text size and colour from Android 10 on; older systems keep their own.
    void setWheelTextSize(int sp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Converts sp to pixels with the screen's scaled density; for example, 18sp at a
            // scaled density of 2 is 36px.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                    contentView.getResources().getDisplayMetrics());
            for (NumberPicker wheel : wheels) {
                wheel.setTextSize(px);
            }
        }
    }

    void setWheelTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (NumberPicker wheel : wheels) {
                wheel.setTextColor(color);
            }
        }
    }

    /** Shows the given texts, one for each value from min to max. */
    static void setWheel(NumberPicker wheel, int min, int max, String[] texts) {
        // Old texts are cleared first, because NumberPicker rejects a displayed array shorter than
        // its range while the bounds change.
        wheel.setDisplayedValues(null);
        // Min drops to 0 before max is set, so the new max is never below a min left from an
        // earlier call.
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        // texts needs max - min + 1 entries; for example, min 1 and max 12 need 12 texts.
        wheel.setDisplayedValues(texts);
    }

    /** The setters both pickers' builders share; each returns the builder for chaining. */
    abstract static class BaseBuilder<B extends BaseBuilder<B, P>, P extends BasePickerView> {
        /**
         * The picker being styled; each setter changes it at once rather than at build time.
         */
        final P picker;

        BaseBuilder(P picker) {
            this.picker = picker;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            // The unchecked cast holds as long as each subclass names itself as B.
            return (B) this;
        }

        /** Kept for the callers; NumberPicker draws its own divider. */
        public B setDividerColor(int color) {
            // The colour is ignored and nothing changes.
            return self();
        }

        public B setTextColorCenter(int color) {
            // Has an effect only from Android 10, because setWheelTextColor checks the version.
            picker.setWheelTextColor(color);
            return self();
        }

        public B setTitleBgColor(int color) {
            picker.topBar.setBackgroundColor(color);
            return self();
        }

        public B setBgColor(int color) {
            picker.contentView.setBackgroundColor(color);
            return self();
        }

        public B setSubmitColor(int color) {
            picker.btnSubmit.setTextColor(color);
            return self();
        }

        public B setCancelColor(int color) {
            picker.btnCancel.setTextColor(color);
            return self();
        }
    }
}
