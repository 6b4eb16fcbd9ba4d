/*
 * Static helpers whose two String methods return an empty string for any input; Generic() does
 * nothing.
 */
package com.taltevia.g2reader.protocols;

import java.io.DataOutputStream;

public class Generic {
    public static void Generic() {
    }

    public static String responseRequest(String request, DataOutputStream out) {
        return "";
    }

    public static String enviarEvent(String toSend) {
        return "";
    }

}
