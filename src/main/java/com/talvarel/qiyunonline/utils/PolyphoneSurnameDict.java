/*
 * Supplies the pinyin helper library with a fixed reading for 75 characters that can be pronounced
 * more than one way, each mapped to a one-element array. Many readings are the surname ones, so 曾
 * and 单 convert as zeng and shan rather than ceng and dan.
 */
package com.talvarel.qiyunonline.utils;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.HashMap;
import java.util.Map;

public class PolyphoneSurnameDict extends PinyinMapDict {
    @Override
    public Map<String, String[]> mapping() {
        // A new HashMap is built on each call, so no two callers share one; a repeated key would
        // keep only the later put.
        Map<String, String[]> map = new HashMap<String, String[]>();
        // 覃 gives qin here rather than tan.
        map.put("覃", new String[]{"qin"});
        map.put("冯", new String[]{"feng"});
        map.put("缪", new String[]{"miao"});
        map.put("夏", new String[]{"xia"});
        map.put("瞿", new String[]{"qu"});
        map.put("曾", new String[]{"zeng"});
        map.put("石", new String[]{"shi"});
        // 解 gives xie, not the common jie.
        map.put("解", new String[]{"xie"});
        map.put("折", new String[]{"she"});
        map.put("那", new String[]{"na"});
        map.put("藏", new String[]{"zang"});
        map.put("褚", new String[]{"chu"});
        map.put("扎", new String[]{"zha"});
        map.put("景", new String[]{"jing"});
        map.put("翟", new String[]{"zhai"});
        map.put("都", new String[]{"du"});
        // 六 and 陆 both map to lu.
        map.put("六", new String[]{"lu"});
        map.put("薄", new String[]{"bo"});
        map.put("郇", new String[]{"xun"});
        map.put("晁", new String[]{"chao"});
        map.put("贲", new String[]{"ben"});
        map.put("贾", new String[]{"jia"});
        map.put("的", new String[]{"de"});
        // The traditional form 馮 is listed beside the simplified 冯 so both give feng.
        map.put("馮", new String[]{"feng"});
        map.put("哈", new String[]{"ha"});
        map.put("居", new String[]{"ju"});
        map.put("尾", new String[]{"wei"});
        map.put("盖", new String[]{"gai"});
        map.put("查", new String[]{"zha"});
        map.put("盛", new String[]{"sheng"});
        map.put("塔", new String[]{"ta"});
        map.put("和", new String[]{"he"});
        map.put("柏", new String[]{"bai"});
        // 朴 maps to piao rather than pu.
        map.put("朴", new String[]{"piao"});
        map.put("蓝", new String[]{"lan"});
        map.put("牟", new String[]{"mu"});
        map.put("殷", new String[]{"yin"});
        map.put("谷", new String[]{"gu"});
        map.put("乾", new String[]{"qian"});
        map.put("陆", new String[]{"lu"});
        map.put("乜", new String[]{"nie"});
        map.put("乐", new String[]{"le"});
        map.put("陶", new String[]{"tao"});
        map.put("阚", new String[]{"kan"});
        map.put("叶", new String[]{"ye"});
        map.put("强", new String[]{"qiang"});
        map.put("不", new String[]{"bu"});
        map.put("丁", new String[]{"ding"});
        map.put("阿", new String[]{"a"});
        map.put("汤", new String[]{"tang"});
        map.put("万", new String[]{"wan"});
        map.put("车", new String[]{"che"});
        map.put("称", new String[]{"chen"});
        map.put("沈", new String[]{"shen"});
        // 区 reads ou here; the everyday reading is qu.
        map.put("区", new String[]{"ou"});
        // 仇 reads qiu rather than chou.
        map.put("仇", new String[]{"qiu"});
        map.put("宿", new String[]{"su"});
        map.put("南", new String[]{"nan"});
        map.put("单", new String[]{"shan"});
        map.put("卜", new String[]{"bu"});
        map.put("鸟", new String[]{"niao"});
        map.put("思", new String[]{"si"});
        map.put("寻", new String[]{"xun"});
        map.put("於", new String[]{"yu"});
        map.put("烟", new String[]{"yan"});
        map.put("余", new String[]{"yu"});
        map.put("浅", new String[]{"qian"});
        map.put("艾", new String[]{"ai"});
        map.put("浣", new String[]{"wan"});
        map.put("无", new String[]{"wu"});
        map.put("信", new String[]{"xin"});
        map.put("许", new String[]{"xu"});
        map.put("齐", new String[]{"qi"});
        map.put("俞", new String[]{"yu"});
        map.put("若", new String[]{"ruo"});
        return map;
    }
}
