// Stand-in for the JPush SDK (cn.jpush.android.api): a push service. It keeps the alias this device is registered
// under in the SharedPreferences "jpush", key "alias"; an empty alias clears it. No messages are pushed.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {

    public static void setAlias(Context context, String alias) {
        SharedPreferences.Editor editor = context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit();
        if (alias == null || alias.length() == 0) {
            editor.remove("alias");
        } else {
            editor.putString("alias", alias);
        }
        editor.commit();
    }
}
