/*
 * Sends the app's POST requests to the backend, one public method per server action, through one
 * lazily created shared instance. Each method hands a fixed key to BaseAction.getRequestUrl. When
 * the URL arrives in onSuccess, the method fills a Base64Prarams with its arguments, and for many
 * calls with the user ID stored in ShopApplication.UserPF. It then passes URL, parameters and the
 * caller's HttpResponseHandler to BaseHttpUtil.post. If getting the URL fails, onFail runs the
 * inherited handling and then forwards the same error to that handler, so one handler sees both
 * kinds of failure.
 */
package com.obveria.yitaob2b.action;

import android.content.Context;
import android.util.Log;

import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.yitaob2b.app.ShopApplication;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 项目的网络请求操作类
 *
 */
public class AppAction {


    /**
     * Each constant is the key that a method below hands to BaseAction.getRequestUrl to pick an
     * endpoint. getRequestUrl receives the string value, not the constant's name. So when a key
     * changes, the value here must change, and the name may stay as it is.
     */
    private static final String LOGIN = "yz_login";
    private static final String SEND_CODE = "send_code";
    private static final String REGISTER = "yz_reg";
    private static final String FORGET_UPDATE_PWD = "yz_edit_pass";
    private static final String UPDATE_USER_KEY = "yz_edit_info";
    private static final String UPLOAD_HEAD_KEY = "yz_upload_pic";
    private static final String ADD_AGREE_KEY = "feedback";
    private static final String MY_AGREE_LIST = "feed_back_list";
    private static final String INDEX_KEY = "index_data";
    private static final String INDEX_LIST_KEY = "re_shop";
    private static final String SPECIAL_LIST = "product_list";
    private static final String EDIT_PASS = "edit_pass";
    private static final String SERCH_LIST = "product_serch";
    private static final String SHOP_CATE = "shop_cate";
    private static final String SHOP_GOODS = "shop_goods";
    private static final String GROUP_LIST = "group_list";
    private static final String CATE_LIST = "cate_list";
    private static final String SHOP_LIST = "shop_list";
    private static final String PRODUCT_LIST = "product_list_list";
    private static final String SPIKE_LIST = "spike_list";
    private static final String AREA_LIST = "area_list";
    /**
     * The value here is "class_zero_cate" while the name says one, and CKASS_TWO_CATE below holds
     * "class_one_cate". Match endpoints by these values, not by the names.
     */
    private static final String CLASS_ONE_CATE = "class_zero_cate";
    private static final String CKASS_TWO_CATE = "class_one_cate";
    private static final String GOODS_COMMENT_LIST = "goods_comment_list";
    private static final String DEAUFALT_ADDRESS_KEY = "my_address_is";
    private static final String MY_ADDRESS = "my_address";
    private static final String MY_MESSAGE = "my_message";
    private static final String MY_COLLECT = "my_collect";
    private static final String IS_ADDRESS = "is_address";
    private static final String DEL_ADDRESS = "del_my_address";
    private static final String ADDRESS_INSERT = "address_insert";
    private static final String MY_ORDER = "my_order";
    private static final String INSET_ORDER = "insert_order";
    private static final String DEL_COLLECT = "del_collect";
    private static final String HOT_SEARCH = "hot_search";
    private static final String COMMENT_INSERT = "comment_insert";
    private static final String A_GAME_URL = "a_game_url";
    private static final String SPE_LIST = "spe_list";
    private static final String GROUP_ORDERLIST = "group_orderlist";
    private static final String ADDRESS_UPDATE = "address_update";
    private static final String MY_MALL_ORDER = "my_mall_order";
    private static final String MALL_ORDER = "mall_order";
    private static final String CHARTS_PRODUCT = "charts_product";
    private static final String MALL = "mall_list";
    private static final String MY_POINT_LOG = "my_point_log";
    private static final String DATA_INDEX = "data_index";
    private static final String BUY_GROUPORDER = "buy_grouporder";
    private static final String INSERT_GROUPORDER = "insert_grouporder";
    private final static String INDEX_SWEEP = "sweep";
    /**
     * volatile is what makes the double-checked locking in getInstance sound. Without it, another
     * thread could see a non-null reference before the constructor's writes are visible to it.
     */
    private static volatile AppAction INSTANCE = null;

    /**
     * Returns the shared instance and creates it on the first call. The outer null check skips the
     * lock once the instance exists. The inner check, made while holding the class lock, stops two
     * threads that both saw null from each building their own object.
     */
    public static AppAction getInstance() {
        if (INSTANCE == null) {
            synchronized (AppAction.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppAction();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Loads the home page data for one city. Unlike most methods here, it uses the getRequestUrl
     * overload that also receives the DataFormType and the handler, so the URL lookup gets them
     * along with the key. Every parameter is final because the anonymous callback captures it and
     * reads it later, when onSuccess runs.
     */
    public void getIndexData(Context context, DataFormType from, final String city_id,
                             final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, INDEX_KEY, from, lis, new OnGetRequestUrl() {
            // Called with the resolved URL. Only here are the parameters built and the request
            // started, so nothing is posted if no URL arrives.
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                // city_id is put exactly as the caller passed it; this method does no checking or
                // defaulting.
                prarams.put("city_id", city_id);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            // Runs instead of onSuccess when no URL can be obtained. The inherited onFail runs
            // first, then the caller's handler gets the same Throwable and message through
            // onResponeseFail. Without the second call the caller would never hear of the failure,
            // because no request is posted on this path.
            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches one page of the home page list for a city, and like getIndexData passes the
     * DataFormType and handler into getRequestUrl too.
     */
    public void getIndexList(Context context, DataFormType from, final int page,
                             final String city_id, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, INDEX_LIST_KEY, from, lis, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                // The page number is turned into text here, so 3 goes out as "3". The other paging
                // methods pass the int straight to the put overload instead.
                params.put("page", String.valueOf(page));
                params.put("city_id", city_id);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Requests one page of products for the list whose id is given, filtered by city and the vip
     * value. Unlike the two methods above, this one uses the getRequestUrl overload that takes
     * only the context, key and callback.
     */
    public void getSpectalList(Context context, final String id, final int page,
                               final String city_id, final String vip, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, SPECIAL_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                // The method's id argument goes out under the key "special_id".
                prarams.put("special_id", id);
                prarams.put("page", page);
                prarams.put("city_id", city_id);
                prarams.put("vip", vip);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                // The failure path is identical in every method of this class: inherited handling
                // first, then onResponeseFail on the caller's handler with the unchanged Throwable
                // and message.
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Runs a product search by text, one page at a time, for a city and vip value.
     */
    public void getSerchList(Context context, final String like_message, final int page,
                             final String city_id, final String vip, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, SERCH_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                // like_message is forwarded untouched: no trimming and no length check. An empty
                // search text is still posted.
                prarams.put("like_message", like_message);
                prarams.put("page", page);
                prarams.put("city_id", city_id);
                prarams.put("vip", vip);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Asks for the categories of one shop. shop_id is the only parameter sent.
     */
    public void getShopCate(Context context, final String shop_id, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, SHOP_CATE, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("shop_id", shop_id);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Fetches one page of a shop's goods. cate_id and order are sent exactly as given, unlike
     * getShopList, which leaves cate_id out for one special value.
     */
    public void getShopGoods(Context context, final String shop_id, final int page,
                             final String cate_id, final String order, final String vip, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, SHOP_GOODS, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("shop_id", shop_id);
                prarams.put("page", page);
                prarams.put("cate_id", cate_id);
                prarams.put("order", order);
                prarams.put("vip", vip);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches one page of the group list. Category, sort order, city and vip go into the request
     * as given.
     */
    public void getGroupList(Context context, final int page, final String cate_id,
                             final String order, final String city_id, final String vip, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, GROUP_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("page", page);
                prarams.put("cate_id", cate_id);
                prarams.put("order", order);
                prarams.put("city_id", city_id);
                prarams.put("vip", vip);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches the category list. It calls the post overload that takes no parameter object, so the
     * only input is the resolved URL.
     */
    public void getShopCatelist(Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, CATE_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                BaseHttpUtil.post(urlString, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches one page of the spike list for a city and vip value.
     */
    public void getSpikelist(Context context, final int page, final String city_id, final String vip,
                             final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, SPIKE_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("page", page);
                prarams.put("city_id", city_id);
                prarams.put("vip", vip);
                BaseHttpUtil.post(urlString, prarams, lis);

            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches the area list. Like getShopCatelist, it posts without a parameter object.
     */
    public void getAreaList(Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, AREA_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                BaseHttpUtil.post(urlString, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches one page of shops, with location, district, sort order, optional category and city.
     * cate_id must not be null, because the callback calls equals on it and a null value would
     * throw inside onSuccess before anything is posted.
     */
    public void getShopList(Context context, final int page, final String lat, final String lng,
                            final String district_id, final String order, final String cate_id,
                            final String city_id, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, SHOP_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("page", page);
                prarams.put("lat", lat);
                prarams.put("lng", lng);
                prarams.put("district_id", district_id);
                prarams.put("order", order);
                // A category of "-1" means no filter. For example, cate_id "-1" leaves the cate_id
                // key out of the request, while cate_id "12" sends cate_id=12. Every other field
                // is put unconditionally.
                if (!cate_id.equals("-1")) {
                    prarams.put("cate_id", cate_id);
                }
                prarams.put("city_id", city_id);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches one page of products with up to ten filter values. Every filter is put as given,
     * with no check on its contents. d_price and h_price are passed as strings, and their order is
     * not checked here, so a low bound above the high bound is still posted.
     */
    public void getProductList(Context context, final String cate_id, final int page, final String order,
                               final String type, final String like, final String like_spe, final String d_price,
                               final String h_price, final String city_id, final String vip, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, PRODUCT_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("cate_id", cate_id);
                prarams.put("page", page);
                prarams.put("order", order);
                prarams.put("type", type);
                prarams.put("like", like);
                prarams.put("like_spe", like_spe);
                prarams.put("d_price", d_price);
                prarams.put("h_price", h_price);
                prarams.put("city_id", city_id);
                prarams.put("vip", vip);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches the top-level category list through the key whose value is "class_zero_cate". The
     * post carries no parameter object.
     */
    public void getClassOneCate(Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, CLASS_ONE_CATE, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                BaseHttpUtil.post(urlString, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches one page of the categories under one parent through the key "class_one_cate". The
     * parent id is sent as "cat_id", not "cate_id" as in the product methods, so the two spellings
     * must not be mixed up.
     */
    public void getClasstwoCate(Context context, final String cat_id, final int page,
                                final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, CKASS_TWO_CATE, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("page", page);
                prarams.put("cat_id", cat_id);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches the list for one category, sending only cat_id, with the same spelling as
     * getClasstwoCate.
     */
    public void getSpeList(Context context, final String cat_id, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, SPE_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("cat_id", cat_id);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * 登录
     *
     * @param context 请求的所在的上下文
     *
     * @param phone   用户登录的电话号码
     * @param pwd     用户登录的密码
     */
    public void login(Context context, final String phone, final String pwd, final String reg_type,
                      final String th_id, final HttpResponseHandler lis) {

        // The argument names differ from the keys sent: phone goes out as user_name and pwd as
        // user_pass. reg_type and th_id are forwarded unchanged, and this method reads no stored
        // user ID.
        BaseAction.getInstance().getRequestUrl(context, LOGIN, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("user_name", phone);
                prarams.put("user_pass", pwd);
                prarams.put("reg_type", reg_type);
                prarams.put("th_id", th_id);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param user_name
     * @param type
     * @param lis
     */
    public void sendCode(Context context, final String user_name, final String type, final HttpResponseHandler lis) {
        // Asks the server to send a code to user_name. The type string is forwarded unchanged, and
        // this method does nothing with it.
        BaseAction.getInstance().getRequestUrl(context, SEND_CODE, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("user_name", user_name);
                prarams.put("type", type);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * 用户注册
     *
     * @param context
     *            请求的所在的上下文
     * @param user_name
     *            注册时的用户的账号
     * @param user_pass
     *            注册时的用户的密码
     * @param reg_type
     *            注册时的用户使用的注册方式
     * @param user_nickname
     */

    public void register(Context context, final String user_name, final String user_pass,
                         final String reg_type, final String th_id, final String user_nickname, final HttpResponseHandler lis) {
        // Posts the new account's fields. th_id is put last even though it comes before
        // user_nickname in the signature; only the keys matter to the parameter object, not the
        // order of the arguments.
        BaseAction.getInstance().getRequestUrl(context, REGISTER, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("user_name", user_name);
                prarams.put("user_pass", user_pass);
                prarams.put("reg_type", reg_type);
                prarams.put("user_nickname", user_nickname);
                prarams.put("th_id", th_id);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * 忘记密码和修改密码
     *
     * @param context
     * @param user_name
     * @param user_pass
     * @param user_pass2
     * @param lis
     */

    public void getForget_pwd(Context context, final String user_name, final String user_pass,
                              final String user_pass2, final HttpResponseHandler lis) {
        // Sends both new-password fields as given. The method does not compare user_pass with
        // user_pass2 itself, so any match check must happen before the call or on the server.
        BaseAction.getInstance().getRequestUrl(context, FORGET_UPDATE_PWD, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("user_name", user_name);
                prarams.put("user_pass", user_pass);
                prarams.put("user_pass2", user_pass2);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * 更新用户信息
     *
     * @param context      请求的所在的上下文
     * @param nickName 要修改的昵称
     * @param sex      要修改的性别
     */
    public void updateUserInfo(Context context, final String nickName, final String sex, final HttpResponseHandler lis) {
        // Unlike login and register, the user is not passed in: u_id is read from
        // ShopApplication.UserPF inside onSuccess. The value sent is therefore the stored ID at
        // the moment the URL resolves, not at the moment of the call.
        BaseAction.getInstance().getRequestUrl(context, UPDATE_USER_KEY, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("user_nickname", nickName);
                prarams.put("sex", sex);
                BaseHttpUtil.post(url, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * 上传图片
     *
     * @param context 请求的所在的上下文
     * @param imgPath 上传的图片的路径
     */
    public void uploadHeadImg(Context context, final String imgPath, final HttpResponseHandler lis) {
        // Uploads a profile picture for the stored user. The path is only turned into a File
        // inside the callback, so the file has to exist when the URL resolves, not just when this
        // method is called.
        BaseAction.getInstance().getRequestUrl(context, UPLOAD_HEAD_KEY, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                // imgPath is wrapped in a File only when the URL has resolved. The file goes into
                // the request under "pic", alongside the stored user ID; without the file nothing is
                // posted and the caller gets the failure.
                File file = new File(imgPath);
                Base64Prarams prarams = new Base64Prarams();
                // The user ID is added before the file, so on the failure path below it is built
                // but never sent.
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                // put throws FileNotFoundException when the picture cannot be opened. That is the
                // one checked failure any method here handles itself.
                try {
                    prarams.put("pic", file);
                } catch (FileNotFoundException e) {
                    // The missing path is written to the Android error log under the tag "slg", so
                    // it can be found with logcat.
                    Log.e("slg", "图片没有找到：" + imgPath);
                    e.printStackTrace();
                    // The handler gets onResponeseFail and then onResponesefinish, and the return
                    // stops the post. The onFail branches in this class call only onResponeseFail,
                    // so this is the only place in the class that calls onResponesefinish
                    // directly.
                    lis.onResponeseFail(e, "图片没有找到");
                    lis.onResponesefinish();
                    return;
                }
                // Reached only when the file was added, so every posted upload carries both u_id
                // and pic.
                BaseHttpUtil.post(url, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * 修改密码
     *
     * @param context
     * @param oldPwd
     * @param newPwd
     * @param lis
     */
    public void editMyPwd(Context context,
                          final String oldPwd,
                          final String newPwd,
                          final HttpResponseHandler lis) {
        // Changes the password of the stored user. Old and new passwords go out as old_pass and
        // new_pass, and u_id comes from UserPF at callback time.
        BaseAction.getInstance().getRequestUrl(context, EDIT_PASS, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("old_pass", oldPwd);
                prarams.put("new_pass", newPwd);
                BaseHttpUtil.post(url, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * 添加意见反馈
     *
     * @param context 请求的所在的上下文
     * @param text    反馈信息
     */
    public void addAgree(Context context, final String text, final HttpResponseHandler lis) {
        // Submits feedback for the stored user. The text argument is sent under "feed_desc",
        // unchanged and without a length check.
        BaseAction.getInstance().getRequestUrl(context, ADD_AGREE_KEY, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("feed_desc", text);
                BaseHttpUtil.post(url, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * 获取意见反馈列表
     *
     * @param context 请求的所在的上下文
     */
    public void getAgrreList(Context context, final HttpResponseHandler lis) {

        // Fetches the stored user's feedback entries. u_id is the only parameter, and no page
        // number is sent.
        BaseAction.getInstance().getRequestUrl(context, MY_AGREE_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                BaseHttpUtil.post(url, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });

    }

    /**
     * Fetches a page of the mall list. The caller supplies u_id and gives the page as a String,
     * while the otherwise matching postMallList takes an int page.
     */
    public void postMall(Context context, final String u_id, final String page, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, MALL, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", u_id);
                prarams.put("page", page);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Fetches one page of the user's mall orders for the u_id the caller passes, with the page as
     * an int.
     */
    public void postMallList(Context context, final String u_id, final int page, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, MY_MALL_ORDER, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", u_id);
                prarams.put("page", page);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Fetches one page of the point log for the given u_id, with the page given as a String.
     */
    public void postPointList(Context context, final String u_id, final String page, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, MY_POINT_LOG, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", u_id);
                prarams.put("page", page);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Places a mall order with six caller-supplied fields. num and pay_integral arrive as strings
     * and are forwarded without any arithmetic, so any total must be worked out before this call.
     */
    public void postMallorder(Context context, final String u_id, final String integral_id, final String num, final String u_name, final String tel, final String pay_integral, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, MALL_ORDER, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", u_id);
                prarams.put("integral_id", integral_id);
                prarams.put("num", num);
                prarams.put("u_name", u_name);
                prarams.put("tel", tel);
                prarams.put("pay_integral", pay_integral);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Fetches one page of the charts product list for a city and vip value. No user ID is sent.
     */
    public void postChartsProduct(Context context, final int page, final String city_id, final String vip, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, CHARTS_PRODUCT, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("page", page);
                prarams.put("city_id", city_id);
                prarams.put("vip", vip);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });

    }

    /**
     * Fetches one page of the stored user's collected items. u_id comes from UserPF, not from the
     * caller.
     */
    public void postMyCollect(Context context, final int page, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, MY_COLLECT, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("page", page);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Fetches one page of the stored user's addresses. Its parameters match postMyCollect; only
     * the key differs.
     */
    public void postMyAddress(Context context, final int page, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, MY_ADDRESS, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("page", page);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Adds an address for the stored user. The last argument, address_1, goes out under
     * "address_info", and lat and lng are sent as the strings given.
     */
    public void postAddressInsert(Context context, final String address, final String consignee,
                                  final String phone_tel, final String lat, final String lng,
                                  final String address_1, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, ADDRESS_INSERT, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("address", address);
                prarams.put("consignee", consignee);
                prarams.put("phone_tel", phone_tel);
                prarams.put("lat", lat);
                prarams.put("lng", lng);
                prarams.put("address_info", address_1);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Sends the stored user ID with one address_id to the endpoint keyed "is_address". The same
     * two fields are sent by postDelAddress, so only the key tells the two calls apart.
     */
    public void IsAddress(Context context, final String address_id, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, IS_ADDRESS, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("address_id", address_id);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });

    }

    /**
     * Fetches one page of messages. Unlike the other paging methods that use the stored ID, u_id
     * here is taken from the caller.
     */
    public void postMessage(Context context, final int page, final String u_id, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, MY_MESSAGE, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("page", page);
                prarams.put("u_id", u_id);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Removes one collected item for the stored user, identified by collect_id.
     */
    public void postDelCollect(Context context, final String collect_id, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, DEL_COLLECT, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("collect_id", collect_id);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * 获取默认收货地址
     *
     * @param context 请求的上下文
     * @param lis     请求的回调
     */
    public void getDefaultAddress(Context context, final HttpResponseHandler lis) {
        // Fetches the stored user's default address through the key "my_address_is". The parameter
        // object has the single-letter name p but holds only u_id.
        BaseAction.getInstance().getRequestUrl(context, DEAUFALT_ADDRESS_KEY, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams p = new Base64Prarams();
                p.put("u_id", ShopApplication.UserPF.readUserId());
                BaseHttpUtil.post(urlString, p, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Deletes one address of the stored user. It sends the same fields as IsAddress, under a
     * different key.
     */
    public void postDelAddress(Context context, final String address_id, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, DEL_ADDRESS, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("address_id", address_id);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches one page of the stored user's orders. The type string is forwarded unchanged as a
     * filter value.
     */
    public void postMyOrder(Context context, final int page, final String type, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, MY_ORDER, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("page", page);
                prarams.put("type", type);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Creates an order from twelve caller fields plus the stored u_id, thirteen keys in all.
     * goods_list is a single string, so any encoding of several goods into it is up to the caller.
     */
    public void postInsertOrder(Context context, final String pay_type, final String consignee,
                                final String mobile, final String address, final String remark,
                                final String goods_list, final String ship_time, final String jifen,
                                final String micro_time, final String address_id, final String balbance,
                                final String isbalbance, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, INSET_ORDER, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("pay_type", pay_type);
                prarams.put("consignee", consignee);
                prarams.put("mobile", mobile);
                prarams.put("address", address);
                prarams.put("remark", remark);
                prarams.put("goods_list", goods_list);
                prarams.put("ship_time", ship_time);
                prarams.put("jifen", jifen);
                prarams.put("micro_time", micro_time);
                prarams.put("address_id", address_id);
                prarams.put("balbance", balbance);
                prarams.put("isbalbance", isbalbance);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Posts through BUY_GROUPORDER ("buy_grouporder"), not INSERT_GROUPORDER, which
     * insertGroupOrder uses. The arguments are put in a different order from the signature, which
     * has no effect on which key each value is sent under.
     */
    public void postGroupInsertOrder(Context context, final String address_id, final String all_price, final String balbance,
                                     final String remark, final String order_id, final String pay_type,
                                     final String is_group, final String u_id,
                                     final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, BUY_GROUPORDER, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("pay_type", pay_type);
                prarams.put("remark", remark);
                prarams.put("address_id", address_id);
                prarams.put("balbance", balbance);
                prarams.put("all_price", all_price);
                prarams.put("order_id", order_id);
                prarams.put("is_group", is_group);
                prarams.put("u_id", u_id);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Posts a comment for one ordered item, sending the stored u_id with the comment text, the
     * star level as a string, and the goods, order and og_id identifiers.
     */
    public void postCommentInsert(Context context, final String comment, final String star_level, final String goods_id,
                                  final String order_id, final String og_id, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, COMMENT_INSERT, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("comment", comment);
                prarams.put("star_level", star_level);
                prarams.put("goods_id", goods_id);
                prarams.put("order_id", order_id);
                prarams.put("og_id", og_id);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * In spite of its name, this method resolves GOODS_COMMENT_LIST ("goods_comment_list") and
     * sends only order_id, so it fetches a list rather than inserting a comment.
     */
    public void postGoodsCommentInsert(Context context, final String order_id, final HttpResponseHandler handler) {
        BaseAction.getInstance().getRequestUrl(context, GOODS_COMMENT_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("order_id", order_id);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * 修改地址
     *
     * @param context
     * @param address_id
     * @param consignee
     * @param phone_tel
     * @param lat
     * @param lng
     * @param address
     * @param address_info
     * @param lis
     */
    public void postAddressUpdate(Context context, final String address_id, final String consignee,
                                  final String phone_tel, final String lat, final String lng,
                                  final String address, final String address_info,
                                  final HttpResponseHandler lis) {
        // Updates an existing address. It sends the fields that postAddressInsert sends, plus
        // address_id to pick the record. Here address_info is passed by that name instead of being
        // renamed.
        BaseAction.getInstance().getRequestUrl(context, ADDRESS_UPDATE, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("address_id", address_id);
                prarams.put("u_id", ShopApplication.UserPF.readUserId());
                prarams.put("consignee", consignee);
                prarams.put("phone_tel", phone_tel);
                prarams.put("lat", lat);
                prarams.put("lng", lng);
                prarams.put("address", address);
                prarams.put("address_info", address_info);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Fetches one page for the given sweep_id and city through the key "sweep".
     */
    public void postSWEEP(Context context, final String sweep_id, final int page, final String city_id, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, INDEX_SWEEP, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("sweep_id", sweep_id);
                prarams.put("page", page);
                prarams.put("city_id", city_id);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Resolves A_GAME_URL and posts an empty Base64Prarams, so the request carries no fields.
     */
    public void getLuckBigTurntable(Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, A_GAME_URL, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Uses the key literal "del_message_time" written in place rather than a constant, so changing
     * that key means editing this line. u_id is given by the caller.
     */
    public void getDelateAllMessage(Context context, final String u_id, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, "del_message_time", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", u_id);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }



    /**
     * Sends "version" as the fixed literal "1", so the value does not follow any version
     * information held by the app.
     */
    public void getVersion(Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, "check_version", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("version","1");
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Resolves the inline key "new_shop_cate_list" and posts an empty parameter object.
     */
    public void getNewShopCateList(Context context, final HttpResponseHandler lis){
        BaseAction.getInstance().getRequestUrl(context, "new_shop_cate_list", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                BaseHttpUtil.post(urlString,prarams,lis);

            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Deletes an order by order_id alone. No user ID is added on this path.
     */
    public void getDeleteOrder(Context context,final String order_id,final HttpResponseHandler lis){
        BaseAction.getInstance().getRequestUrl(context, "del_user_order", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                prarams.put("order_id",order_id);
                BaseHttpUtil.post(urlString,prarams,lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });

    }


    /**
     * Sends the caller's u_id to the inline key "u_integrl".
     */
    public void getIntegrl(Context context,final String u_id,final HttpResponseHandler lis){
        BaseAction.getInstance().getRequestUrl(context, "u_integrl", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", u_id);
                BaseHttpUtil.post(urlString, prarams, lis);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });

    }


    /**
     * The parameter keys here are "payType" and "id" in camel case, unlike the snake_case
     * "pay_type" used by postZhiFu and postzZhifuYy.
     */
    public void getInfoForPay(Context context,final String payType,final String id,final HttpResponseHandler lis){
        BaseAction.getInstance().getRequestUrl(context, "", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                prarams.put("payType",payType);
                prarams.put("id",id);
                BaseHttpUtil.post(urlString, prarams, lis);

            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                lis.onResponeseFail(obj, msg);
            }
        });

    }


    /**
     * 获取城市列表
     * @param context
     * @param handler
     */
    public void postShopCity(Context context, final HttpResponseHandler handler) {
        // Fetches the city list with the inline key "city_list", using the post overload that
        // takes no parameter object.
        BaseAction.getInstance().getRequestUrl(context, "city_list", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                BaseHttpUtil.post(urlString, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Sends payment details to "zhifu_an". sale_price and all_price are strings forwarded as they
     * are, and no sum or check is done here.
     */
    public void postZhiFu(Context context,final String pay_type,final String u_id,
                          final String sale_price,final String all_price,
                          final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, "zhifu_an", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                prarams.put("pay_type",pay_type);
                prarams.put("u_id",u_id);
                prarams.put("sale_price",sale_price);
                prarams.put("all_price",all_price);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Sends payment details to "zhifu_yy": pay type, caller's u_id, a single price and g_id, each
     * as given.
     */
    public void postzZhifuYy(Context context,final String pay_type,final String u_id,
                          final String price,final String g_id,
                          final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, "zhifu_yy", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                prarams.put("pay_type",pay_type);
                prarams.put("u_id",u_id);
                prarams.put("price",price);
                prarams.put("g_id",g_id);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Sends only the caller's u_id to "user_four_info".
     */
    public void postUserFourInfo(Context context,final String u_id,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, "user_four_info", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                prarams.put("u_id",u_id);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * 热门搜索
     * @param context
     * @param handler
     */
    public void postHotSearch(Context context,final HttpResponseHandler handler){
        // Fetches the hot search terms. It uses the post overload without parameters, so no user
        // or city is sent.
        BaseAction.getInstance().getRequestUrl(context, HOT_SEARCH, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                BaseHttpUtil.post(urlString,handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * 收藏更改
     * @param context
     * @param u_id  用户ID
     * @param shop_id 店铺ID
     * @param handler
     */
    public void postIfCollectShop(Context context,final String u_id,final String shop_id,final  HttpResponseHandler handler){
        // Sends u_id and shop_id to "if_collect_shop". postCollectShop sends the same two fields,
        // so the key alone decides which of the two server actions runs.
        BaseAction.getInstance().getRequestUrl(context, "if_collect_shop", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                prarams.put("u_id",u_id);
                prarams.put("shop_id",shop_id);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Same fields as postIfCollectShop, sent to the key "collect_shop".
     */
    public void postCollectShop(Context context,final String u_id,final String shop_id,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, "collect_shop", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                prarams.put("u_id",u_id);
                prarams.put("shop_id",shop_id);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });

    }

    /**
     * Fetches one page of collected shops for the caller's u_id, with the page given as a String.
     */
    public void postCollectShoplis(Context context,final String u_id,final String page,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, "collect_shop_list", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                prarams.put("u_id",u_id);
                prarams.put("page",page);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }


    /**
     * Creates a group order through INSERT_GROUPORDER with six caller fields, including u_id.
     * Unlike postGroupInsertOrder, no ID is read from UserPF.
     */
    public void insertGroupOrder(Context context,final String address_id,final String u_id,final String remark,
                                 final String goods_id,final String goods_name,final String num,
                                 final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, INSERT_GROUPORDER, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                prarams.put("address_id",address_id);
                prarams.put("u_id",u_id);
                prarams.put("remark",remark);
                prarams.put("goods_id",goods_id);
                prarams.put("goods_name",goods_name);
                prarams.put("num",num);
                BaseHttpUtil.post(urlString, prarams, handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });

    }


    /**
     * Fetches one page of group orders for the caller's u_id, with the page as an int.
     */
    public  void getGroupOrderList(Context context,final String u_id,final int page,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, GROUP_ORDERLIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                prarams.put("page",page);
                prarams.put("u_id",u_id);
                BaseHttpUtil.post(urlString,prarams,handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

    /**
     * Resolves DATA_INDEX and posts an empty parameter object, so the URL is the request's only
     * input.
     */
    public  void getData_index(Context context,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, DATA_INDEX, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams prarams=new Base64Prarams();
                BaseHttpUtil.post(urlString,prarams,handler);
            }

            @Override
            public void onFail(Throwable obj, String msg) {
                super.onFail(obj, msg);
                handler.onResponeseFail(obj, msg);
            }
        });
    }

}
