/*
 * Turns the category list reply into CouponCategory beans through the base parser and stores the
 * reply timestamp under "timestamp_category", the key NetInterfaceManager sends back as "ver" for
 * the category, goods and key-info requests.
 */
package org.jz.fl.net.parser;

import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.fl.bean.CouponCategory;
import org.jz.fl.utils.PreferanceUtil;

public class CouponCategoryParser extends LYBaseJsonParserUtils<CouponCategory> {
    
    private static final String TAG = "CouponCategoryParser";
    
    private static CouponCategoryParser sInstance = new CouponCategoryParser();
    
    public static CouponCategoryParser getInstance() {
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
        // Every read uses opt, so missing keys give "" for the string fields and 0 for sort and
        // type.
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
        // Marks beans from this parser with category type 1; HomeCouponCategoryParser fills the
        // same fields but sets 0, and that value is the only difference between the two mappings.
        bean.setCategoryType(1);
        return bean;
    }

    @Override
    public void saveVersion(long version) {
        PreferanceUtil.setNoRecoveryLong("timestamp_category",
                version);
    }

}
