/*
 * Keeps the user's acceptance of the privacy terms under the PASS_PRIVACY preference key through
 * SPUtil, and builds the agree/refuse dialog that sets it. The dialog text is HTML whose anchors
 * become link spans. A custom movement method catches taps on those links and passes their URL to
 * the listener. Agreeing stores true before the listener is told, refusing only notifies it, and
 * neither back nor an outside touch closes the dialog.
 */
package com.zalsarel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalsarel.base.R;

public class PolicyUtil {

    public static String PASS_PRIVACY = "PASS_PRIVACY";

    public static boolean getPrivacyState(Context context) {
        // Returns false when the key has never been stored.
        return (boolean) SPUtil.get(context, PASS_PRIVACY, false);
    }

    public static void setPrivacyState(Context context, boolean state) {
        SPUtil.put(context, PASS_PRIVACY, state);
    }

    public static AlertDialog createDialog(Activity context, PrivacyClickListener listener) {
        String title = "用户协议和隐私政策";
        // Each term name occurs twice, and replaceAll wraps every occurrence, so the text ends up
        // with four links. The corner-bracket characters have no regex meaning, so they match
        // literally.
        String content = "在您使用我们的服务前，请您务必审慎阅读、充分理解《用户协议》</a>和《隐私政策》的各条款。如您已详细阅读并同意《用户协议》和《隐私政策》，请点击“同意”开始使用我们的服务。";
        content = content.replaceAll("《用户协议》",
                "<a href='https://cdn.policy-host.example/private-policy/policy-default.html'>《用户协议》</a>");
        content = content.replaceAll("《隐私政策》",
                "<a href='https://cdn.policy-host.example/private-policy/policy-default.html'>《隐私政策》</a>");
        return createDialog(context, title, content, "同意并继续", "不同意", listener);
    }

    public static AlertDialog createDialog(Activity context,
                                           String title,
                                           String content,
                                           String positiveText,
                                           String negativeText,
                                           PrivacyClickListener listener) {
        View policyLayout = LayoutInflater.from(context).inflate(R.layout.layout_policy, null);

        TextView dialogContent = policyLayout.findViewById(R.id.dialog_privacy_content);

        // Html.fromHtml turns each anchor into a URLSpan, which the cast in onClickLinkSpan
        // depends on.
        dialogContent.setText(Html.fromHtml(content));
        // Link taps are routed to the listener instead of the default link handling.
        dialogContent.setMovementMethod(new CustomLinkMovementMethod(listener));

        AlertDialog dialog = new AlertDialog(context) {
            @Override
            public void onBackPressed() {
                // With setCancelable(false) below, this default back handling does not close the
                // dialog.
                super.onBackPressed();
            }
        };
        dialog.setTitle(title);
        dialog.setView(policyLayout);
        // 添加确定按钮，positiveText是按钮文字，监听器是对按钮的点击事件
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acceptance is stored before dismissing and notifying, so the listener
                        // already sees getPrivacyState return true.
                        SPUtil.put(context, PASS_PRIVACY, true);
                        dialog.dismiss();
                        // The listener must be non-null; all three of its callbacks are invoked
                        // without a check.
                        listener.onClickAgree();
                    }
                });
        // 添加取消按钮，negativeText是取消按钮文字，监听器是对按钮的点击事件
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClickRefuse();
                    }
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

    public interface PrivacyClickListener {
        public void onClickAgree();
        public void onClickRefuse();
        public void onClickLink(String url);
    }

    private static class CustomLinkMovementMethod extends LinkMovementMethod {
        private final PrivacyClickListener listener;
        /**
         * Span under the finger since ACTION_DOWN; it is cleared when the finger leaves it or
         * lifts.
         */
        private ClickableSpan pressedSpan;

        public CustomLinkMovementMethod(PrivacyClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                pressedSpan = getPressedSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                ClickableSpan touchedSpan = getPressedSpan(widget, buffer, event);
                // Moving off the pressed span cancels the press, and moving onto another span does
                // not start a new one.
                if (pressedSpan != null && touchedSpan != pressedSpan) {
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // A link fires only when the touch went down and up on the same span without
                // leaving it.
                if (pressedSpan != null) {
                    onClickLinkSpan(pressedSpan);
                }
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            return true;
        }

        private void onClickLinkSpan(ClickableSpan pressedSpan) {
            // The cast holds for spans made from HTML anchors.
            listener.onClickLink(((URLSpan) pressedSpan).getURL());
        }

        /**
         * Maps touch coordinates to a text offset by removing the padding, adding the scroll, then
         * finding the line and the character. Example: a touch at x=120 with 20 px left padding
         * and no scroll gives x=100 in layout coordinates.
         */
        private ClickableSpan getPressedSpan(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range at the offset, clamped to the text bounds, gathers the spans at
            // that point; when several match, the first is used.
            ClickableSpan[] spans = buffer.getSpans(Math.max(off, 0), Math.min(off, buffer.length()), ClickableSpan.class);
            if (spans.length > 0) {
                return spans[0];
            }
            return null;
        }
    }
}
