/*
 * Receives trade results from the Alibaba Baichuan trade SDK, telling an add-to-cart result from a
 * purchase result by its result type.
 */
package org.jz.fl.manager;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public class TaoBaoKeTradeCallback implements AlibcTradeCallback {
    /**
     * 交易成功回调
     * @param tradeResult 包含交易的订单id 以及购物车还是物流信息
     */
    @Override
    public void onTradeSuccess(AlibcTradeResult tradeResult) {
        // Cart is checked first, then pay; any other result type matches neither branch.
        if (tradeResult.resultType.equals(AlibcResultType.TYPECART)){
            //交易成功并且是加购行为
        } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)){
            //交易成功并且是购买行为
        }
    }

    /**
     * 交易失败回调
     * @param errCode   代表交易失败
     * @param errMsg    错误信息
     */
    @Override
    public void onFailure(int errCode, String errMsg) {
    }


}
