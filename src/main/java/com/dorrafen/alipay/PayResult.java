/*
 * Pulls only the resultStatus value out of the payment result string; other keys are ignored and
 * the status stays null when input is null or lacks it.
 */
package com.dorrafen.alipay;

/**
 * Reads the Alipay SDK's result string: resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus=")) {
                // Strips one leading { and one trailing }, so "resultStatus={9000}" yields "9000".
                resultStatus = part.substring("resultStatus=".length()).replaceAll("^\\{|\\}$", "");
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
