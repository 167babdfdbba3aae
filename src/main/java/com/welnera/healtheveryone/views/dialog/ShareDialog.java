/*
 * Offers four share targets as image buttons. Pressing one reports its SHARE_ constant to
 * ShareDialogListener and then dismisses the dialog. The close button dismisses without any
 * callback and outside touches are ignored, so the listener is called only when a target is
 * chosen.
 */
package com.welnera.healtheveryone.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.welnera.healtheveryone.R;

public class ShareDialog extends Dialog {
    /**
     * These codes, 1 to 4, are passed to ShareDialogClick to say which button was pressed.
     */
    public static final int SHARE_FRIEND = 1;
    public static final int SHARE_WEIBO = 2;
    public static final int SHARE_WEIXIN = 3;
    public static final int SHARE_QQ = 4;

    private Context mContext;
    private ShareDialogListener mShareDialogListener;

    private ImageButton cCloseBtn;
    private ImageButton cShareFriend;
    private ImageButton cShareWeibo;
    private ImageButton cShareWeixin;
    private ImageButton cShareQQ;

    public ShareDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Set this before the user taps a target; with no listener set, a tap only closes the dialog.
     */
    public void setShareDialogListener(ShareDialogListener shareDialogListener) {
        this.mShareDialogListener = shareDialogListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_share);

        cCloseBtn = (ImageButton) findViewById(R.id.dialog_share_close);
        cShareFriend = (ImageButton) findViewById(R.id.dialog_share_friend);
        cShareWeibo = (ImageButton) findViewById(R.id.dialog_share_weibo);
        cShareWeixin = (ImageButton) findViewById(R.id.dialog_share_weixin);
        cShareQQ = (ImageButton) findViewById(R.id.dialog_share_qq);

        // Touches outside the window don't close it.
        setCanceledOnTouchOutside(false);

        cCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the listener acts while the dialog is still
                // showing.
                if (mShareDialogListener != null) mShareDialogListener.ShareDialogClick
                        (SHARE_FRIEND);

                dismiss();
            }
        });

        cShareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialogListener != null) mShareDialogListener.ShareDialogClick
                        (SHARE_WEIBO);

                dismiss();
            }
        });

        cShareWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialogListener != null) mShareDialogListener.ShareDialogClick
                        (SHARE_WEIXIN);

                dismiss();
            }
        });

        cShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialogListener != null) mShareDialogListener.ShareDialogClick
                        (SHARE_QQ);

                dismiss();
            }
        });
    }

    /**
     * Receives one of SHARE_FRIEND, SHARE_WEIBO, SHARE_WEIXIN or SHARE_QQ.
     */
    public interface ShareDialogListener {
        void ShareDialogClick(int shareType);
    }
}
