// Stand-in for MaterialStyledDialogs: an AlertDialog whose title sits on a coloured header.
package com.github.javiersantos.materialstyleddialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {
    public interface ButtonCallback {
        void onClick();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, description, positiveText, negativeText;
        private boolean cancelable = true;
        private int headerColor;
        private ButtonCallback onPositive, onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored here, whereas the library lays out the header according to this style.
         */
        public Builder setStyle(Style style) { return this; }

        public Builder setTitle(CharSequence title) { this.title = title; return this; }

        public Builder setDescription(CharSequence description) { this.description = description; return this; }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        /**
         * Ignored here, whereas the library animates the dialog's entry when this is true.
         */
        public Builder withDialogAnimation(boolean animation) { return this; }

        public Builder setPositiveText(CharSequence text) { positiveText = text; return this; }

        public Builder setNegativeText(CharSequence text) { negativeText = text; return this; }

        public Builder setHeaderColor(int colorRes) { headerColor = colorRes; return this; }

        public Builder onPositive(ButtonCallback callback) { onPositive = callback; return this; }

        public Builder onNegative(ButtonCallback callback) { onNegative = callback; return this; }

        public AlertDialog show() {
            AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(description).setCancelable(cancelable);
            TextView header = new TextView(context);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            header.setPadding(pad, pad, pad, pad);
            header.setTextSize(20);
            header.setText(title);
            if (headerColor != 0) {
                header.setBackgroundColor(context.getColor(headerColor));
                header.setTextColor(Color.WHITE);
            }
            b.setCustomTitle(header);
            if (positiveText != null) b.setPositiveButton(positiveText, click(onPositive));
            if (negativeText != null) b.setNegativeButton(negativeText, click(onNegative));
            return b.show();
        }

        private static DialogInterface.OnClickListener click(ButtonCallback callback) {
            return (dialog, which) -> { if (callback != null) callback.onClick(); };
        }
    }
}
