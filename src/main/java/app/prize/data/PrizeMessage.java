package app.prize.data;

/**
 * 传递给网页的消息
 */
public final class PrizeMessage {
    /**
     * 与网页交互的数据
     */
    public static String message = "";
}
