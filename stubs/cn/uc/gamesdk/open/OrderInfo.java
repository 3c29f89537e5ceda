/*
 * Holds an order id and amount, both fixed at construction.
 */
package cn.uc.gamesdk.open;

/*
 * 桩（stand-in）：代替 UC 游戏 SDK 的订单信息，随支付事件交给接收者。
 */
public class OrderInfo {
    private final String mOrderId;
    private final String mOrderAmount;

    public OrderInfo(String orderId, String orderAmount) {
        mOrderId = orderId;
        mOrderAmount = orderAmount;
    }
}
