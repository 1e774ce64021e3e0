/*
 * Holds icon glyphs as one-character string constants, which are implicitly public static final as
 * interface fields, and the comment on each names the picture it stands for. A TextView shows the
 * icon only when its typeface has a glyph at that code point.
 */
package com.evtetro.xgjy.util;

public interface IFontTable {

    /**
     * 相机
     */
    String CAMERA = "\uE63B";
    /**
     * 设置
     */
    String HELP = "\uE60A";
    /**
     * 紧急
     */
    String NOTIFY = "\uE651";

    /**
     * 提示
     */
    String HINT = "\uE69C";

    /**
     * 错误
     */
    String ERROR = "\uE609";
    /**
     * 批注
     */
    String REMARK = "\uE60B";
    /**
     * 条形码
     */
    String BAR_CODE = "\uE6C0";
    /**
     * A second bar-code string with its own code point and no comment of its own, so check the
     * font before swapping it for BAR_CODE.
     */
    String BAR_CODE1 = "\uE802";

    /**
     * 预览
     */
    String PREVIEW = "\uE662";

    /**
     * 右箭头，大
     */
    String RIGHT_ARROW = "\uE62A";

    /**
     * 向右的小箭头
     */
    String LITTLE_RIGHT_ARRAW = "\uE69A";

    /**
     * 人物
     */
    String PERSON = "\uE612";

    /**
     * 历史记录
     */
    String HISTORY = "\uE63C";

    /**
     * 右对勾
     */
    String RIGHT = "\uE63D";

    /**
     * 放大镜
     */
    String SEARCH = "\uE610";

    /**
     * 购物车
     */
    String CART = "\uE6E6";

    /**
     * 垃圾桶
     */
    String BAKET = "\uE6E9";

    /**
     * 加号
     */
    String PLUS = "\uE607";

    /**
     * 左右箭头
     */
    String WRONG_QUEST = "\uE604";

    /**
     * 书本
     */
    String BOOK = "\uE613";

    /**
     * 减号
     */
    String SUBTRACTION = "\uE605";

    /**
     * 扫描条码
     */
    String SCANNER_TIAO = "\uE600";

    /**
     * 删除
     */
    String DELETE = "\uE630";

    /**
     * 拍照的相机
     */
    String CAMAER2 = "\uE631";

    /**
     * 书本带标识
     */
    String BOOK_FLAG = "\uE7D2";

    /**
     * 右勾起
     */
    String RIGHT_HAND = "\uE648";

    /**
     * 详情
     */
    String CREATE = "\uE615";

    /**
     * 删除准备
     */
    String CLOSE = "\uE83F";

    /**
     * 收藏
     */
    String STOW = "\uE621";
}
