package com.fennoro.rainbow_android.alipay;

import java.util.Map;

/**
 * Alipay's payV2 answer, read from its map: resultStatus ("9000" paid, "6001" cancelled, ...),
 * result (the signed data to verify) and memo (Alipay's note). Missing keys read as "".
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = valueOf(rawResult.get("resultStatus"));
        result = valueOf(rawResult.get("result"));
        memo = valueOf(rawResult.get("memo"));
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "PayResult{resultStatus=" + resultStatus + ", result=" + result + ", memo=" + memo + "}";
    }
}
