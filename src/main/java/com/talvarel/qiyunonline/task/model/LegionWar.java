/*
 * Plain model of one legion war with no Gson annotations; peoples reuses the Reward.People type.
 */
package com.talvarel.qiyunonline.task.model;

import java.util.List;

public class LegionWar {
    public String title;

    public String startTime;

    public String reward;

    public String deadline;

    public int progress;

    public boolean isMine;

    public List<Reward.People> peoples;

}
