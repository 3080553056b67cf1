/*
 * Holds the wheel's eight prize entries as a static list, built once in the class initializer in a
 * fixed order. Each entry has a title, a message and an integer tag.
 */
package app.prize.data;

import java.util.ArrayList;

import app.prize.model.ValriLorItem;

/**
 * 奖励列表
 */
public final class PrizeList {

    /**
     * Singleton handle. The prizes list itself is static, so reading it does not need this
     * instance.
     */
    public static final PrizeList INSTANCE = new PrizeList();

    /**
     * 奖励列表
     */
    public static ArrayList<ValriLorItem> prizes;

    static {
        prizes = new ArrayList<>();
        // The order matters. RewardCallback picks slots 0 to 7, and 20金币 and 30金币 each appear
        // twice, at indices 2 and 6 and at 3 and 7.
        prizes.add(new ValriLorItem("未抽中", "很遗憾您未抽中，再试一次吧", -1));
        prizes.add(new ValriLorItem("10金币", "恭喜获得10金币", 0));
        prizes.add(new ValriLorItem("20金币", "恭喜获得20金币", 0));
        prizes.add(new ValriLorItem("30金币", "恭喜获得30金币", 0));
        prizes.add(new ValriLorItem("四倍卡", "发财啦，下次奖励翻4倍", 2));
        prizes.add(new ValriLorItem("两倍卡", "发财啦，下次奖励翻2倍", 1));
        prizes.add(new ValriLorItem("20金币", "恭喜获得20金币", 0));
        prizes.add(new ValriLorItem("30金币", "恭喜获得30金币", 0));
    }
}
