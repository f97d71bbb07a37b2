// Stand-in for the tap-target hint overlay (short names): b_3.K() shows a dialog with the given texts and colours; a tap dismisses it.
package k.a.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 {

    public static class b_3 {

        private final Activity activity;
        private String primaryText;
        private String secondaryText;
        private int backgroundColour = Color.BLACK;
        private int textColour = Color.WHITE;

        public b_3(Activity activity) {
            this.activity = activity;
        }

        /**
         * The target is ignored, so the hint is neither anchored to it nor highlights it.
         */
        public b_3 a(View target) {
            return this;
        }

        public b_3 c(int colour) {
            backgroundColour = colour;
            return this;
        }

        public b_3 a(String text) {
            primaryText = text;
            return this;
        }

        public b_3 b(String text) {
            secondaryText = text;
            return this;
        }

        public b_3 b(int colour) {
            textColour = colour;
            return this;
        }

        public void K() {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            for (String text : new String[]{primaryText, secondaryText}) {
                TextView line = new TextView(activity);
                line.setText(text);
                line.setTextColor(textColour);
                content.addView(line);
            }
            content.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(content);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColour));
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }
}
