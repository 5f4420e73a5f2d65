/*
 * Runs the version check. It looks up the "check_version" address through BaseAction, posts to it,
 * reads "version" from the reply's obj and compares it with the installed versionCode. A newer
 * server version opens the saved update address. Otherwise a toast shows the up-to-date text, and
 * on any failure a toast shows the failure message.
 */
package com.obveria.network.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * 系统工具类
 */
public class SystemUtil {

    /**
     * 安装包的versionCode，读不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With 0, any positive server version counts as newer.
            return 0;
        }
    }

    /**
     * 检查更新：服务器版本较新时打开更新地址，否则提示已是最新版本
     */
    public static void checkUpdateApp(final Context context) {
        BaseAction.getInstance().getRequestUrl(context, "check_version", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                BaseHttpUtil.post(url, new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int statusCode, BaseJsonEntity baseJson) {
                        // Example: a server "15" against an installed 14 opens the update page; a
                        // server 14 or lower shows the up-to-date toast.
                        int version = Integer.parseInt(FastJsonUtils.getStr(baseJson.getObj(), "version"));
                        if (version > getVersionCode(context)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(BaseApplication.BASE_SHAREPREFERENCE.readUpdate_Url()));
                            // Needed because the context may not be an Activity, and starting an
                            // activity from a non-activity context requires a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String msg) {
                        // Keeps the inherited logging before the toast.
                        super.onResponeseFail(reason, msg);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                // Keeps the inherited logging before the toast.
                super.onFail(obj, msg);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
