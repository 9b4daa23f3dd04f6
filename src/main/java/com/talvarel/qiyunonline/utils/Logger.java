/*
 * Offers static d, v, i, e and w methods taking a tag and a message; their bodies are empty, so
 * calls leave no output. The private helpers build a location prefix from a stack frame.
 */
package com.talvarel.qiyunonline.utils;

public class Logger {

    public static void d(String tag, String log) {
    }

    public static void v(String tag, String log) {

    }

    public static void i(String tag, String log) {

    }

    public static void e(String tag, String log) {

    }

    public static void w(String tag, String log) {

    }

    private static StackTraceElement getInvoker() {
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String getLogString(StackTraceElement methodStack, String message) {
        if (message == null) message = "";
        // Produces at Class.method(File:line) with a trailing space, then a newline and the
        // message; a null message becomes empty.
        return callLogDetail(methodStack) + "\n" + message;
    }

    private static String callLogDetail(StackTraceElement methodStack) {
        String clzName = methodStack.getClassName();
        String methodName = methodStack.getMethodName();
        String fileName = methodStack.getFileName();
        int lineNum = methodStack.getLineNumber();

        StringBuilder sb = new StringBuilder();
        sb.append("at ");
        sb.append(clzName);
        sb.append(".");
        sb.append(methodName);
        sb.append("(").append(fileName).append(":").append(lineNum).append(") ")
        ;
        return sb.toString();
    }
}
