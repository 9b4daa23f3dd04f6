/*
 * Holds one ranking row: a Reward.People user, score, level, Hornr entry, and reward and achieves
 * counts.
 */
package com.talvarel.qiyunonline.task.model;

public class Rank {
    public Reward.People user = new Reward.People();
    public int score;
    public int level;
    public Hornr hornr;

    public int reward;

    public int achieves;


    public static class Hornr {
        public String name;
        public String description;
        public String createAt;
    }
}
