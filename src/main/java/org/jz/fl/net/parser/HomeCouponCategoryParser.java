/*
 * Parses the home-page category reply into CouponCategory beans with category type 0 and stores
 * the reply timestamp under "timestamp_category_home", the key requestHomeCouponCategory sends
 * back as "ver". The field mapping matches CouponCategoryParser except for that type value.
 */
package org.jz.fl.net.parser;

import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.fl.bean.CouponCategory;
import org.jz.fl.utils.PreferanceUtil;

public class HomeCouponCategoryParser extends LYBaseJsonParserUtils<CouponCategory> {
    
    private static final String TAG = "HomeCouponCategory";
    
    private static HomeCouponCategoryParser sInstance = new HomeCouponCategoryParser();
    
    public static HomeCouponCategoryParser getInstance() {
        return sInstance;
    }
    
    @Override
    public List<CouponCategory> parseJson(String jsonString) throws JSONException {
        Log.d(TAG, "content:" + jsonString);
        return super.parseJson(jsonString);
    }

    @Override
    public CouponCategory creatBean(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        CouponCategory bean = new CouponCategory();
        bean.setId(jsonObject.optString(JsonConstants.ITEMID));
        bean.setName(jsonObject.optString(JsonConstants.NAME));
        bean.setCate(jsonObject.optString(JsonConstants.CATE));
        bean.setDescription(jsonObject.optString(JsonConstants.DESCRIPTION));
        bean.setSort(jsonObject.optInt(JsonConstants.SORT));
        bean.setType(jsonObject.optInt(JsonConstants.TYPE));
        bean.setKeyWord(jsonObject.optString(JsonConstants.KEYWORD));
        bean.setIconUrl(jsonObject.optString(JsonConstants.ICONURL));
        bean.setParentId(jsonObject.optString(JsonConstants.PARENTID));
        bean.setParentCate(jsonObject.optString(JsonConstants.PARENTCATE));
        // Type 0 marks home categories, while CouponCategoryParser uses 1 for the same bean class,
        // so code reading a bean can tell which reply it came from.
        bean.setCategoryType(0);
        return bean;
    }

    @Override
    public void saveVersion(long version) {
        // This key is kept apart from "timestamp_category", so the home and general category
        // versions advance independently.
        PreferanceUtil.setNoRecoveryLong("timestamp_category_home",
                version);
    }

}
