package com.welnera.healtheveryone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.views.dialog.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the screens with a share button. The screenshot is saved as a PNG under the app folder
 * and handed to the chosen network's app through the system share intent.
 */
public class ShareBaseActivity extends BaseActivity {

    private static final String PACKAGE_WEIXIN = "com.tencent.mm";
    private static final String CLASS_WEIXIN_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_WEIBO = "com.sina.weibo";

    /**
     * The bitmap is often the root view's live drawing cache, so it is copied at once and the
     * cache is released; the copy is what gets shared.
     */
    public void showShareDialog(final String text, Bitmap bitmap) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        final Bitmap shareBitmap = copy != null ? copy : bitmap;
        if (copy != null) {
            getWindow().getDecorView().setDrawingCacheEnabled(false);
        }

        ShareDialog shareDialog = new ShareDialog(this, R.style.networkLoadingDialogTheme);
        shareDialog.setShareDialogListener(new ShareDialog.ShareDialogListener() {
            @Override
            public void ShareDialogClick(int shareType) {
                shareImage(shareType, text, shareBitmap);
            }
        });
        shareDialog.show();
    }

    private void shareImage(int shareType, String text, Bitmap bitmap) {
        File file = new File(getApp().getAppFilePath() + "share.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            showToastShort("分享图片保存失败");
            return;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }

        String packageName;
        switch (shareType) {
            case ShareDialog.SHARE_FRIEND:
            case ShareDialog.SHARE_WEIXIN:
                packageName = PACKAGE_WEIXIN;
                break;
            case ShareDialog.SHARE_QQ:
                packageName = PACKAGE_QQ;
                break;
            default:
                packageName = PACKAGE_WEIBO;
                break;
        }

        // Friend circle goes to WeChat's timeline screen when it exists, otherwise to WeChat
        // itself; a network whose app is missing falls back to the system chooser.
        Intent target = new Intent(intent);
        if (shareType == ShareDialog.SHARE_FRIEND) {
            target.setClassName(PACKAGE_WEIXIN, CLASS_WEIXIN_TIMELINE);
        } else {
            target.setPackage(packageName);
        }
        if (target.resolveActivity(getPackageManager()) == null) {
            target = new Intent(intent);
            target.setPackage(packageName);
        }
        if (target.resolveActivity(getPackageManager()) == null) {
            target = Intent.createChooser(intent, "分享到");
        }
        startActivity(target);
    }
}
