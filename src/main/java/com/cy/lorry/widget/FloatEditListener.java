package com.cy.lorry.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 控制输入框输入数字的变化
 */
public class FloatEditListener implements TextWatcher {

    /**
     * 小数点前面第一个位置的数字为 ".";</p>
     * 小数点后的数字超过2位
     */
    private int warnType = -1;


    /**
     * 小数点的数字位置
     */
    private int dotIndex = -1;

    /**
     * 字符序列长度
     */
    private int len = -1;

    /**
     * @param s      改变前的序列
     * @param start  光标所处位置
     * @param count  需要移除的序列总数
     * @param after  插入的序列总数
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * @param s      改变后的序列
     * @param start  光标所处位置
     * @param before 移除的字符总数
     * @param count  插入的字符总数
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //检测是否符合条件
        len = s.length();
        // The dot index is searched in the trimmed text but used as a position in the untrimmed
        // text, so a leading space shifts every deletion.
        dotIndex = s.toString().trim().indexOf(".");
        if (dotIndex == 0) {
            // A leading dot deletes everything from the dot to the end, which leaves an empty
            // field.
            warnType = 0;
        } else if (dotIndex > 0) {
            // The decimal part is the text after the dot. For "1.234" it is "234", which sets
            // warnType 1 and truncates to "1.23".
            String decimal = s.subSequence(dotIndex + 1, len).toString().trim();
            if (decimal.length() > 2) {
                warnType = 1;
            } else if (decimal.length() == 1 && decimal.contains(".")) {
                warnType = 2;
            }
        }
    }

    /**
     * 修正输入框
     * @param s 针对改变后的输入序列
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Each branch resets warnType before deleting, because the delete fires onTextChanged
        // again and recomputes the state.
        if (warnType == 0) {
            warnType = -1;
            s.delete(dotIndex, len);
        } else if (warnType == 1) {
            warnType = -1;
            s.delete(dotIndex+3, len);
        } else if (warnType == 2) {
            warnType = -1;
            s.delete(dotIndex+1, len);
        }
    }

}
