/*
 * Holds a static list of 100 made-up ReceiptAndDisbursement records, built once when the class
 * loads. Each record has the same type label, a random balance from 0 to 9999, today's date as
 * yyyy-MM-dd and a random money amount from 0 to 4999, all kept as strings.
 */
package com.talvarel.qiyunonline.purse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;

public class Dummy {

    public static class ReceiptAndDisbursement {
        public String type;
        public String balance;
        public String time;
        public String money;

        public ReceiptAndDisbursement(String type, String balance, String time, String money) {
            this.type = type;
            this.balance = balance;
            this.time = time;
            this.money = money;
        }
    }

    public static List<ReceiptAndDisbursement> dummy = new ArrayList<>();

    static {

        Random r = new Random();
        for(int i = 0; i < 100; i++) {
            ReceiptAndDisbursement rd = new ReceiptAndDisbursement(
                    "在线支付",
                    String.valueOf(r.nextInt(10000)),
                    new DateTime().toString("yyyy-MM-dd"),
                    String.valueOf(r.nextInt(5000)));
            dummy.add(rd);
        }
    }

}
