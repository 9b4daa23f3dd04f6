/*
 * Holds a reward task for display: title, content, gold amounts, deadline, founder and accepted
 * people. Rank also reuses the People type for its user.
 */
package com.talvarel.qiyunonline.task.model;

import java.util.ArrayList;
import java.util.List;

public class Reward {
    public String title;
    public String content;
    public String id;

    public String taskPeopleNum;//领取任务人数
    public int gold;
    public int deadline;
    public People taskFounder = new People();

    public int rewardGold; //当前奖励值
    public String startAt;

    public List<People> accepted = new ArrayList<>();

    public static class People {
        public int id;
        public String level;
        public String department;
        public String name;
        public String avatar;
    }
}
