/*
 * Wraps the private "user_info" preferences file, with a read and a save method for each stored
 * field of the current user: login flag, id, profile, VIP, balance, points, favourite counts and
 * the chosen address. Each save writes one key and commits synchronously, so the value is on disk
 * when the call returns. A read returns its default when the key was never saved. The key string
 * in each read must match the one in its save.
 */
package com.obveria.yitaob2b.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在本地的用户数据
 */
public class UserPF {
    private SharedPreferences sp;

    public UserPF(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public boolean readIsLogin() {
        // False until saveIsLogin(true) has been called.
        return sp.getBoolean("IsLogin", false);
    }

    public void saveIsLogin(boolean value) {
        // commit writes before returning, so a read right after sees the new value.
        sp.edit().putBoolean("IsLogin", value).commit();
    }

    public String readUserId() {
        // "0" when no user id has been saved.
        return sp.getString("UserId", "0");
    }

    public void saveUserId(String value) {
        sp.edit().putString("UserId", value).commit();
    }

    public String readUserNickName() {
        return sp.getString("UserNickName", "");
    }

    public void saveUserNickName(String value) {
        sp.edit().putString("UserNickName", value).commit();
    }

    public String readUserImg() {
        return sp.getString("UserImg", "");
    }

    public void saveUserImg(String value) {
        sp.edit().putString("UserImg", value).commit();
    }

    public String readUserSex() {
        return sp.getString("UserSex", "");
    }

    public void saveUserSex(String value) {
        sp.edit().putString("UserSex", value).commit();
    }

    public String readVip() {
        // "0" when nothing has been saved under Vip.
        return sp.getString("Vip", "0");
    }

    public void saveVip(String value) {
        sp.edit().putString("Vip", value).commit();
    }

    public String readCity_id() {
        // "1" when nothing is stored under City_id.
        return sp.getString("City_id", "1");
    }

    public String readBalance() {
        // Balance, points and the counts below are kept as strings with the default "0". Callers
        // parse them if they need numbers.
        return sp.getString("Balance", "0");
    }

    public void saveBalance(String value) {
        sp.edit().putString("Balance", value).commit();
    }

    public String readUserPayPoint() {
        return sp.getString("UserPayPoint", "0");
    }

    public void saveUserPayPoint(String value) {
        sp.edit().putString("UserPayPoint", value).commit();
    }

    public String readGoodsNum() {
        return sp.getString("GoodsNum", "0");
    }

    public void saveGoodsNum(String value) {
        sp.edit().putString("GoodsNum", value).commit();
    }

    public String readShopNum() {
        return sp.getString("ShopNum", "0");
    }

    public void saveShopNum(String value) {
        sp.edit().putString("ShopNum", value).commit();
    }

    public String readAddressId() {
        // The address fields default to the empty string until an address has been saved.
        return sp.getString("AddressId", "");
    }

    public void saveAddressId(String value) {
        sp.edit().putString("AddressId", value).commit();
    }

    public String readAddressSel() {
        return sp.getString("AddressSel", "");
    }

    public void saveAddressSel(String value) {
        sp.edit().putString("AddressSel", value).commit();
    }

    public String readAddressName() {
        return sp.getString("AddressName", "");
    }

    public void saveAddressName(String value) {
        sp.edit().putString("AddressName", value).commit();
    }

    public String readAddressPhone() {
        return sp.getString("AddressPhone", "");
    }

    public void saveAddressPhone(String value) {
        sp.edit().putString("AddressPhone", value).commit();
    }
}
